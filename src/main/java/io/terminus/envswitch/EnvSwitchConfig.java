/*
 * A lazily created singleton that holds the environment list sent from JS. setConfigs stores the
 * list and at once picks an environment: the saved id, else the first default, else the first
 * entry. It then emits an "envswitch" event with that entry. onActivityResume counts resumes in
 * debuggable builds, or when canSwitchInRelease is set, and periodically shows EnvSwitchDialog.
 * The dialog calls back onEnvSwitch, which saves the chosen id and emits the event. Everything
 * goes through EnvSwitchModule's static context, so that module must be constructed first.
 */
package io.terminus.envswitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.terminus.envswitch.model.EnvComponent;
import io.terminus.envswitch.view.EnvSwitchDialog;
import io.terminus.envswitch.view.EnvSwitchDialogListener;

import java.util.List;

public class EnvSwitchConfig implements EnvSwitchDialogListener{

    private static EnvSwitchConfig config;
    private static final String EVENT_NAME = "envswitch";
    private static final String ENV_SWITCH_LOCAL_CONFIG_KEY = "env.switch.config";

    private static final Integer SWITCH_COUNT_LIMIT = 3;
    /**
     * Counts resumes. Resumes 1 to 3 raise it from 0 to 3. The 4th shows the dialog and resets it
     * to 0, then it increments to 1. The next dialog comes on the 7th resume.
     */
    private Integer count = 0;


    private List<EnvComponent> configs;

    private Boolean canSwitchInRelease = false;

    private EnvSwitchConfig() {
    }

    public static EnvSwitchConfig shareInstance() {
        if (config == null) {
            config = new EnvSwitchConfig();
        }
        return config;
    }

    public void setCanSwitchInRelease(Boolean canSwitchInRelease) {
        this.canSwitchInRelease = canSwitchInRelease;
    }

    public List<EnvComponent> getConfigs() {
        return configs;
    }

    public void setConfigs(List<EnvComponent> configs) {
        this.configs = configs;
        readLocalConfig(configs);
    }

    private boolean isDebugApk(Context mContext) {
        ApplicationInfo info = mContext.getApplicationInfo();
        // The debuggable flag wins; otherwise canSwitchInRelease decides.
        return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ? true : canSwitchInRelease;
    }

    public void onActivityResume(Context context) {
        if (isDebugApk(context)) {
            if (count >= SWITCH_COUNT_LIMIT) {
                EnvSwitchDialog dialog = new EnvSwitchDialog(context, configs, this);
                dialog.show();
                count = 0;
            }
            count += 1;
        }
    }

    @Override
    public void onEnvSwitch(String envId) {
        if (envId != null) {
            // The id is saved with a synchronous commit, so the next setConfigs call selects it.
            SharedPreferences sp = EnvSwitchModule.getReactContext().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ENV_SWITCH_LOCAL_CONFIG_KEY, envId);
            editor.commit();

            // Only the first entry with a matching id is emitted. An unknown id is still saved,
            // but no event is sent.
            for (EnvComponent config : configs) {
                if (envId.equals(config.getId())) {
                    sendSwitchEvent(EnvSwitchModule.getReactContext(), config);
                    break;
                }
            }
        }
    }

    protected void sendSwitchEvent(ReactContext context, EnvComponent config) {
        // A null context or config sends nothing.
        if (context != null && config != null) {
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(EVENT_NAME, config.toWritableMap());
        }
    }

    protected void readLocalConfig(List<EnvComponent> configs) {
        EnvComponent sendComponent = null;
        String localId = EnvSwitchModule.getReactContext().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE).getString(ENV_SWITCH_LOCAL_CONFIG_KEY, null);

        for (EnvComponent config : configs) {
            // With no saved id, the first default entry is picked. With a saved id, only an exact
            // id match counts and defaults are ignored.
            if (localId == null && config.getDefault()) {
                sendComponent = config;
                break;
            } else if (localId != null && localId.equals(config.getId())) {
                sendComponent = config;
                break;
            }
        }

        // If nothing matched, the first entry is used. An empty list leaves it null, so no event
        // is sent.
        if (sendComponent == null && configs.size() > 0) {
            sendComponent = configs.get(0);
        }

        sendSwitchEvent(EnvSwitchModule.getReactContext(), sendComponent);
    }
}
