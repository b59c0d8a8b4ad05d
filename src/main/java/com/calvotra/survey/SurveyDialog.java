/*
 * Shows one survey question as a dialog, either a free-text form (type 1) or up to five radio
 * choices (type 2), and hands its send and close buttons to listener classes that read and write
 * its fields. The constructor sizes the window, and onCreate picks the layout by type and binds
 * the views. The send listeners check selectedIndex or answerText and show emptyDialog when
 * nothing was given. Otherwise they send a private chat through the static app to the participant
 * matching recipient. Any other type value sets no content.
 */
package com.calvotra.survey;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.ConfirmDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class SurveyDialog extends Dialog {
	String question = "";
	int type;
	String option1, option2, option3, option4, option5;
	RadioGroup choiceGroup;
	/**
	 * -1 means no choice yet; ChoiceChangeListener sets it, and SendChoiceListener will not send
	 * while it stays at -1.
	 */
	int selectedIndex = -1;
	TextView questionView;
	EditText answerText;
	String recipient;
	RadioButton radio1, radio2, radio3, radio4, radio5;
	RelativeLayout sendLayout, closeLayout;
	/**
	 * Kept here so that the dismiss listeners can close the notice they belong to.
	 */
	AnnounceDialog emptyDialog;
	/**
	 * Static and replaced on each onCreate, so all open survey dialogs share the most recent
	 * instance.
	 */
	static MibevoSampleApplication app;
	ConfirmDialog warningDialog;

	public SurveyDialog(Context context, String question, int type, String option1, String option2, String option3,
			String option4, String option5, String user) {
		super(context);
		android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());

		// Large, normal and xlarge screens get 90% of the width and height; for example, 1080x1920
		// pixels gives 972x1728, cast to int. Normal and xlarge screens also set y to 40. Small or
		// undefined sizes keep the copied default size.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
			params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9);
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
			params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9);
			params.y = 40;
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
			params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9);
			params.y = 40;
		}

		getWindow().setAttributes(params);
		this.question = question;
		this.type = type;
		this.option1 = option1;
		this.option3 = option3;
		this.option2 = option2;
		this.option5 = option5;
		this.option4 = option4;
		// Matched against the first row of GetParticipants() when an answer is sent.
		recipient = user;

	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which each branch below calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		// Keeps the soft keyboard hidden when the dialog opens, even in the type-1 form with its
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		app = new MibevoSampleApplication();

		if (type == 1) {
			// descriptive
			setContentView(R.layout.servya_dialog_layout_descriptive);
			questionView = (TextView) findViewById(R.id.servey_txt);
			questionView.setText(question);
			answerText = (EditText) findViewById(R.id.serveyy_txt);
			sendLayout = (RelativeLayout) findViewById(R.id.senddd);
			sendLayout.setOnClickListener(new SurveySendListener(this));

			closeLayout = (RelativeLayout) findViewById(R.id.close);
			closeLayout.setOnClickListener(new DescriptiveCloseListener(this));
		} else if (type == 2) {
			// test
			setContentView(R.layout.servya_dialog_layout_test);

			questionView = (TextView) findViewById(R.id.servey_txt);
			questionView.setText(question);

			choiceGroup = (RadioGroup) findViewById(R.id.radioGroup);
			choiceGroup.clearCheck();
			radio1 = (RadioButton) findViewById(R.id.radioButton1);
			radio2 = (RadioButton) findViewById(R.id.radioButton2);
			radio3 = (RadioButton) findViewById(R.id.radioButton3);
			radio4 = (RadioButton) findViewById(R.id.radioButton4);
			radio5 = (RadioButton) findViewById(R.id.radioButton5);

			// Only buttons for non-empty options are made visible; the others keep the visibility
			// the layout gives them.
			if (!option1.equals(""))
				radio1.setVisibility(View.VISIBLE);
			if (!option2.equals(""))
				radio2.setVisibility(View.VISIBLE);
			if (!option3.equals(""))
				radio3.setVisibility(View.VISIBLE);
			if (!option4.equals(""))
				radio4.setVisibility(View.VISIBLE);
			if (!option5.equals(""))
				radio5.setVisibility(View.VISIBLE);

			// Text is set on all five buttons, whether empty or not.
			radio1.setText(option1);
			radio2.setText(option2);
			radio3.setText(option3);
			radio4.setText(option4);
			radio5.setText(option5);

			// The listener is attached after clearCheck, so that reset never reaches it and
			// selectedIndex starts at -1.
			choiceGroup.setOnCheckedChangeListener(new ChoiceChangeListener(this));
			sendLayout = (RelativeLayout) findViewById(R.id.sendddd);
			sendLayout.setOnClickListener(new SendChoiceListener(this));

			closeLayout = (RelativeLayout) findViewById(R.id.close);
			closeLayout.setOnClickListener(new ChoiceCloseListener(this));
		}
	}

}
