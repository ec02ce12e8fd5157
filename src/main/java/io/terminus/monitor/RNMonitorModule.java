/*
 * Exposes a React Native module named "RNMonitor" that forwards tracking calls from JavaScript to
 * the RNMobClickAgent and PerFormanceTool singletons. The constructor initializes both singletons
 * with the context. init then sets the app key and upload model, starts an FPS frame callback on
 * the UI thread and may register for lifecycle events. Each tracking method checks the static
 * hasInit flag, so calls made before init are dropped without error. Map arguments are turned into
 * JSON with Gson and read back as model objects; the frame callback is stopped when the React
 * instance is destroyed.
 */
package io.terminus.monitor;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.ChoreographerCompat;
import com.facebook.react.modules.debug.FpsDebugFrameCallback;
import com.google.gson.Gson;

import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.model.ErrorModel;
import io.terminus.monitor.model.EventModel;
import io.terminus.monitor.model.RequestModel;
import io.terminus.monitor.module.PerFormanceTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RNMonitorModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private final ReactApplicationContext reactContext;
    private FpsDebugFrameCallback callback;
    private static final String REAL_TIME = "REAL_TIME";
    private static final String WIFI_LIMIT = "WIFI_LIMIT";
    private static final String REAL_TIME_WIFI = "REAL_TIME_WIFI";
    private Timer timer;
    /**
     * Static, so it is shared across module instances and stays true for the process once any init
     * has run.
     */
    static boolean hasInit = false;

    public RNMonitorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        RNMobClickAgent.getInstance().init(reactContext.getApplicationContext());
        PerFormanceTool.getInstance().init(reactContext);
    }

    @ReactMethod
    public void init(String appkey,int model) {
        hasInit = true;
        RNMobClickAgent.getInstance().setAppKey(appkey);
        // Turns the integer from JavaScript into an UploadModel; the integers to pass are the ones
        // exported by getConstants.
        UploadModel	uModel = 	UploadModel.getModel(model);
        RNMobClickAgent.getInstance().setUploadModel(uModel);
        // The frame callback is created and started on the UI thread, and the null check keeps
        // repeated init calls from starting a second callback.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback ==null){
                    callback = new FpsDebugFrameCallback(ChoreographerCompat.getInstance(), reactContext);
                    callback.start();
                }
            }
        });
        if (timer == null){
            // Registration lets onHostDestroy run and cancel the timer.
            reactContext.addLifecycleEventListener(this);
        }
    }

    @Override
    public String getName() {
        return "RNMonitor";
    }

    @Override
    @ReactMethod
    public Map<String, Object> getConstants() {
        // JavaScript reads these as module constants, so it can pass RNMonitor.REAL_TIME and the
        // others straight to init as the model argument.
        Map<String, Object> constants = new HashMap<String, Object>();
        constants.put(REAL_TIME, UploadModel.REAL_TIME.model);
        constants.put(WIFI_LIMIT, UploadModel.WIFI_LIMIT.model);
        constants.put(REAL_TIME_WIFI, UploadModel.REAL_TIME_WIFI.model);
        return constants;
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Stops the FPS callback started in init once the React instance is torn down.
        if (callback != null) {
            callback.stop();
        }
    }

    @ReactMethod
    public void onSignIn(String userId){
        if (hasInit){
            RNMobClickAgent.getInstance().setSignin(userId);
        }
    }

    @ReactMethod
    public void onCusEvent(ReadableMap map){
        if (hasInit){
            // The cast expects the bridge's native map; toHashMap gives plain Java values, which
            // Gson writes as JSON and then reads into EventModel by matching keys to field names.
            ReadableNativeMap nativeMap  = (ReadableNativeMap) map;
            String event_str = new Gson().toJson(nativeMap.toHashMap());
            EventModel eventModel  = new Gson().fromJson(event_str, EventModel.class);
            RNMobClickAgent.getInstance().onEvent(eventModel);
        }

    }


    @ReactMethod
    public void	sendRequest(ReadableMap map){
        if (hasInit){
            ReadableNativeMap nativeMap  = (ReadableNativeMap) map;
            String event_str = new Gson().toJson(nativeMap.toHashMap());
            // Same JSON round trip as onCusEvent, here producing a RequestModel that goes through
            // the same onEvent path.
            RequestModel requestModel = new Gson().fromJson(event_str, RequestModel.class);
            RNMobClickAgent.getInstance().onEvent(requestModel);
        }
    }


    @ReactMethod
    public void	onError(ReadableMap map){

        if (hasInit){
            ReadableNativeMap nativeMap  = (ReadableNativeMap) map;
            String event_str = new Gson().toJson(nativeMap.toHashMap());
            // Same conversion again, producing an ErrorModel.
            ErrorModel errorModel = new Gson().fromJson(event_str, ErrorModel.class);
            RNMobClickAgent.getInstance().onEvent(errorModel);
        }
    }


    @ReactMethod
    public void	onPageStart(String pageId,String _pageCurName){

        if (hasInit) {
            // onPageEnd takes only the pageId, so the same id links the end of a page to this
            // start.
            RNMobClickAgent.getInstance().onPageStart(pageId, _pageCurName);
        }
    }

    @ReactMethod
    public void	onPageEnd(String pageId){

        if (hasInit) {
            RNMobClickAgent.getInstance().onPageEnd(pageId);
        }
    }
    @ReactMethod
    public void	pageLoadTime(String pageName,String pageTime){

        if (hasInit) {
            // The page name and time go on as the strings received from JavaScript, with no
            // parsing here.
            PerFormanceTool.getInstance().pageLoadTime(pageName,pageTime);
        }
    }
}
