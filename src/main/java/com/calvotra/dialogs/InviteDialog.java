/*
 * Invitation dialog with four buttons: close, copy link, email and SMS. onCreate fills
 * invitationText from a string template before wiring the buttons. The copy handler reads the
 * selected room URL, and the email and SMS handlers read invitationText, each at click time.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.calvotra.activities.RoomDetails;
import com.calvotra.activities.UserActivity;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class InviteDialog extends Dialog {
    /**
     * The button fields are static, so they hold the views of the most recently created invite
     * dialog.
     */
    private static Button copyButton;
    private static Button emailButton;
    private static Button roomLinkButton;
    private static Button smsButton;
    String invitationText;

    public InviteDialog(Activity ctx) {
        super(ctx);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        // The portal value must already be stored. The default here is null, and the replace calls
        // below need a string.
        String portal = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("portal", null);
        String username = UserActivity.selectedUser.getUserName();
        String portalHost = portal.replace("https://", "");
        this.invitationText = MibevoSampleApplication.currentActivity.getString(R.string.invitation_txt_fa);
        this.invitationText = this.invitationText.replace("RoomURL", RoomDetails.selectedRoomUrl).replace("invitername", username).replace("portaladdress", portal).replace("inviterlink", username + "@" + portalHost);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite);
        roomLinkButton = (Button) findViewById(R.id.btn_room_link);
        copyButton = (Button) findViewById(R.id.btn_copy);
        emailButton = (Button) findViewById(R.id.btn_email);
        smsButton = (Button) findViewById(R.id.btn_sms);
        roomLinkButton.setTypeface(AppFonts.typeface);
        // The room-link button only closes the dialog.
        roomLinkButton.setOnClickListener(new InviteDismissListener(this));
        copyButton.setTypeface(AppFonts.typeface);
        copyButton.setOnClickListener(new CopyLinkClickListener(this));
        emailButton.setTypeface(AppFonts.typeface);
        emailButton.setOnClickListener(new EmailClickListener(this));
        smsButton.setTypeface(AppFonts.typeface);
        smsButton.setOnClickListener(new SmsClickListener(this));
    }
}
