package com.calvotra.survey;

import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class SurveySendListener implements View.OnClickListener
{
	final SurveyDialog dialog;

	SurveySendListener(SurveyDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		if (dialog.answerText.getText().toString().isEmpty())
		{
			dialog.emptyDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,
					MibevoSampleApplication.currentActivity.getString(R.string.dialog_empty_servey_ti),
					MibevoSampleApplication.currentActivity.getString(R.string.dialog_empty_servey),
					new EmptyDialogDismissListener(this));
			dialog.emptyDialog.setCanceledOnTouchOutside(false);
			dialog.emptyDialog.show();
		}
		else
		{
			// send answer

			String[][] participants = SurveyDialog.app.GetParticipants();
			for (int k = 0; k < participants[0].length; k++)
			{
				if (participants[0][k].equals(dialog.recipient))
				{
					SurveyDialog.app.SendPrivateChat(participants[1][k], participants[0][k],
							"@ DescriptiveVotereply \u0001" + dialog.answerText.getText().toString());
					dialog.dismiss();
				}
			}
		}
	}
}
