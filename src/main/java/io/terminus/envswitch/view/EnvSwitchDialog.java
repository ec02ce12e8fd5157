/*
 * Shows a dialog listing one row per EnvComponent, each with the component's name and a radio
 * button, and hands the picked environment id to a listener. The constructor stores the list and
 * listener, sets the layout and then builds the rows, so the list must be set before setup runs.
 * Tapping a row's radio button closes the dialog and passes that row's id to the listener.
 */
package io.terminus.envswitch.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.terminus.envswitch.R;
import io.terminus.envswitch.model.EnvComponent;

import java.util.List;

public class EnvSwitchDialog extends Dialog implements View.OnClickListener {
    private EnvSwitchDialogListener switchDialogListener;
    private List<EnvComponent> configs;
    private LinearLayout EnvLayout;
    public EnvSwitchDialog(@NonNull Context context, List<EnvComponent> configs, EnvSwitchDialogListener listener) {
        super(context, R.style.Dialog);
        // setup iterates configs right after this, so a null list would throw from the
        // constructor.
        this.configs = configs;
        switchDialogListener = listener;
        setContentView(R.layout.env_switch_dialog);
        setup();
    }

    private void setup() {
        EnvLayout = findViewById(R.id.EnvLayout);
        // Clears whatever children the layout already holds, so only rows built from configs are
        // shown.
        EnvLayout.removeAllViews();
        for(EnvComponent ec: configs) {
            View view = View.inflate(getContext(), R.layout.item_env_layout, null);
            String envId = ec.getId();
            String envName = ec.getName();
            // The radio button carries the id as its tag, since onClick receives the button and
            // reads the id from it.
            view.findViewById(R.id.EnvRadioBtn).setTag(envId);
            view.setTag(envId);
            ((TextView)view.findViewById(R.id.EnvTitle)).setText(envName);
            view.findViewById(R.id.EnvRadioBtn).setOnClickListener(this);
            EnvLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        String envId = (String)v.getTag();
        // The dialog is closed before the listener runs; with a null listener a tap only closes
        // it.
        dismiss();
        if(switchDialogListener != null) {
            switchDialogListener.onEnvSwitch(envId);
        }
    }
}
