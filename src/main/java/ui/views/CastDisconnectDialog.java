/*
 * Dialog that names the cast device now playing and offers to disconnect from it or cancel.
 * onCreate inflates the layout, wires both buttons, and formats the "playing on" text with the
 * device name held by the controller's fullscreenHost. onDetachedFromWindow clears the controller,
 * so the disconnect handler only works while the dialog is attached.
 */
package ui.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.longtailvideo.jwplayer.R;

import player.viewmodel.PlayerViewModel;

public final class CastDisconnectDialog extends Dialog {
    public PlayerViewModel controller;

    public CastDisconnectDialog(Context context, PlayerViewModel controller) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.components_cast_disconnect_dialog);

        findViewById(R.id.cast_dialog_disconnect_tv)
                .setOnClickListener(this::onDisconnect);

        findViewById(R.id.cast_dialog_cancel_tv)
                .setOnClickListener(this::onCancel);

        TextView playingOnTextView = findViewById(R.id.cast_dialog_playing_on_tv);
        String defaultName = getContext().getResources().getString(R.string.jwplayer_cast_default_device_name);
        String format = getContext().getResources().getString(R.string.jwplayer_cast_playing_on);

        // Reads the LiveData value once, so a later change of name does not update the text while
        // the dialog is open.
        String deviceName = (String) controller.fullscreenHost.getDeviceName().getValue();
        // When no device name is set yet, the default name string is used instead.
        if (deviceName == null) {
            deviceName = defaultName;
        }

        // The format string takes the device name as its single argument.
        playingOnTextView.setText(String.format(format, deviceName));

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.controller = null;
    }

    private void onCancel(View view) {
        cancel();
    }

    private void onDisconnect(View view) {
        // Disconnects the cast session first, then closes the dialog.
        controller.fullscreenHost.disconnect();
        dismiss();
    }
}
