/*
 * Room settings dialog with close, pin and lock buttons. It reads the current room's pin and lock
 * state from RoomDetails.currentRoom and shows the matching icons. It passes each state to
 * PinClickListener and LockClickListener, so a click requests the opposite state.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.calvotra.activities.RoomDetails;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;

public final class RoomSettingDialog extends Dialog {
    /**
     * Used by PinResetTimerTask to reach the UI thread.
     */
    Activity activity;
    /**
     * Static so the pin timer and other classes can reach the buttons; they refer to the views of
     * the latest dialog.
     */
    public static Button pinButton;
    public static Button lockButton;
    public static Button settingButton;

    public RoomSettingDialog(final Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_room_setting);
        setCanceledOnTouchOutside(false);
        RoomSettingDialog.settingButton = (Button) findViewById(R.id.btn_room_setting);
        RoomSettingDialog.settingButton.setTypeface(AppFonts.typeface);
        RoomSettingDialog.settingButton.setOnClickListener(new RoomSettingDismissListener(this));
        RoomSettingDialog.pinButton = (Button) findViewById(R.id.btn_room_pin);
        RoomSettingDialog.pinButton.setTypeface(AppFonts.typeface);
        int pinDrawable = R.drawable.unpinned;
        // A room counts as pinned when its getRoomId value contains the text true.
        if (RoomDetails.currentRoom.getRoomId().contains("true")) {
            pinDrawable = R.drawable.pinned;
        }
        RoomSettingDialog.pinButton.setCompoundDrawablesWithIntrinsicBounds(pinDrawable, 0, 0, 0);
        // The same check is repeated so that the listener receives the pinned state the icon
        // shows.
        boolean pinned = RoomDetails.currentRoom.getRoomId().contains("true");
        pinButton.setCompoundDrawablesWithIntrinsicBounds(pinned ? R.drawable.pinned : R.drawable.unpinned, 0, 0, 0);
        RoomSettingDialog.pinButton.setOnClickListener(new PinClickListener(this, pinned));
        RoomSettingDialog.lockButton = (Button) findViewById(R.id.btn_room_lock);
        RoomSettingDialog.lockButton.setTypeface(AppFonts.typeface);
        // Locked likewise means getModeratorUrl contains true; both the icon and the listener use
        // this value.
        boolean locked = RoomDetails.currentRoom.getModeratorUrl().contains("true");
        lockButton.setCompoundDrawablesWithIntrinsicBounds(locked ? R.drawable.locked : R.drawable.unlocked, 0, 0, 0);
        lockButton.setOnClickListener(new LockClickListener(this, locked));
    }
}
