/*
 * Single callback that takes the id of the chosen environment, such as dev or prod in the tests.
 */
package io.terminus.envswitch.view;

public interface EnvSwitchDialogListener {
    void onEnvSwitch(String envId);
}
