/*
 * Collects analytics records from the React Native monitor into one shared queue and posts them to
 * the collection server. Every event, page and page-load call goes through record. record stamps
 * the type, app key, user id and time, appends the record, and then uses the upload model and
 * network to decide whether to call upload now. init must run before any upload or Wi-Fi check,
 * because both read the Context. setAppKey and setSignin only affect records made after them. The
 * instance lock guards the queue, and upload runs on the calling thread while that lock is held.
 */
package io.terminus.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.model.ErrorModel;
import io.terminus.monitor.model.EventModel;
import io.terminus.monitor.model.RequestModel;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据采集: each record is queued, then the queue goes to the collection server as one JSON array
 * when the upload model allows. A failed send keeps the records for the next one.
 */
public class RNMobClickAgent {
    private static final String TAG = "RNMobClickAgent";
    // Non-real-time models wait for this many records.
    private static final int BATCH_SIZE = 10;
    /**
     * Built on the first getInstance call. MonitorTest clears it by reflection so that each test
     * starts with an empty queue.
     */
    private static RNMobClickAgent instance;

    private final Gson gson = new Gson();
    /**
     * Records waiting to be sent. The queue is cleared only after a 2xx response, so it keeps
     * growing while the server refuses or cannot be reached.
     */
    private final List<JsonObject> records = new ArrayList<JsonObject>();
    /**
     * Maps page id to {name, start time from elapsedRealtime}. onPageStart fills it and onPageEnd
     * empties it.
     */
    private final Map<String, Object[]> startedPages = new HashMap<String, Object[]>();
    private Context context;
    private String appKey;
    private String userId;
    /**
     * REAL_TIME until setUploadModel changes it, so each record is sent as soon as it is queued.
     */
    private UploadModel uploadModel = UploadModel.REAL_TIME;

    public static synchronized RNMobClickAgent getInstance() {
        if (instance == null) {
            instance = new RNMobClickAgent();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUploadModel(UploadModel uploadModel) {
        this.uploadModel = uploadModel;
    }

    public void setSignin(String userId) {
        this.userId = userId;
    }

    public void onEvent(EventModel event) {
        record("event", event);
    }

    public void onEvent(RequestModel request) {
        record("request", request);
    }

    public void onEvent(ErrorModel error) {
        record("error", error);
    }

    public synchronized void onPageStart(String pageId, String name) {
        // A second start with the same page id replaces the earlier name and start time.
        startedPages.put(pageId, new Object[]{name, SystemClock.elapsedRealtime()});
    }

    // A page that was not started is not recorded.
    public void onPageEnd(String pageId) {
        Object[] page;
        synchronized (this) {
            // The entry is removed under the lock, so a second onPageEnd for the same id finds
            // nothing and records nothing.
            page = startedPages.remove(pageId);
        }
        if (page != null) {
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("pageId", pageId);
            fields.put("name", page[0]);
            // elapsedRealtime does not jump when the wall clock changes. For example, a page
            // started at 1000 and ended at 1250 gives a duration of 250.
            fields.put("duration", SystemClock.elapsedRealtime() - (Long) page[1]);
            record("page", fields);
        }
    }

    public void onPageLoad(String pageName, String time) {
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("pageName", pageName);
        fields.put("loadTime", time);
        record("pageLoad", fields);
    }

    private synchronized void record(String type, Object fields) {
        // fields must serialize to a JSON object, which all three models and the page maps do.
        // type, appKey, userId and time are added after the object's own fields and replace any
        // field with the same name.
        JsonObject record = gson.toJsonTree(fields).getAsJsonObject();
        record.addProperty("type", type);
        record.addProperty("appKey", appKey);
        record.addProperty("userId", userId);
        record.addProperty("time", System.currentTimeMillis());
        records.add(record);
        // Trace for WIFI_LIMIT, which is not real time and is Wi-Fi only: ten records made on
        // mobile data pass the size test but fail the network test, so the eleventh record, made
        // on Wi-Fi, sends all eleven. REAL_TIME sends on every record whatever the network.
        if ((uploadModel.isRealTime() || records.size() >= BATCH_SIZE)
                && (!uploadModel.isWifiOnly() || isWifi())) {
            upload();
        }
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void upload() {
        // The batch holds every queued record, including those kept from failed sends, in the
        // order they were recorded.
        JsonArray batch = new JsonArray();
        for (JsonObject record : records) {
            batch.add(record);
        }
        try {
            // The URL comes from the string resource monitor_upload_url, read through the Context
            // given to init.
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.monitor_upload_url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            connection.disconnect();
            // Any 2xx status, such as 200 or 201, clears the queue. Any other status keeps it for
            // the next send.
            if (status / 100 == 2) {
                records.clear();
            } else {
                Log.w(TAG, "upload refused: " + status);
            }
        } catch (IOException e) {
            // An unreachable server, or a timeout after ten seconds, lands here. The records stay
            // queued and nothing is thrown to the caller.
            Log.w(TAG, "upload failed, records kept", e);
        }
    }
}
