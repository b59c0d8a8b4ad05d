/*
 * Keypad dialog that builds a digit string in numberView and keeps a separate digit count, which
 * decides whether OK is enabled. All thirteen keys share one KeypadListener. OK goes to a
 * SubmitClickListener and cancel to a ClearAndDismissListener. appendDigit changes only the text
 * and addDigit changes only the count and OK state, so keeping them in step depends on calling
 * both for each key.
 */
package com.calvotra.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotra.corporate.R;

/**
 * Phone-style keypad for a PIN: a new PIN for the current room when settingRoomPin is set, else
 * the PIN that lets the user into a room. OK is enabled only while the digit count is within range.
 */
public final class DialpadDialog extends Dialog {

	Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, poundButton, starButton, okButton, cancelButton;
	TextView numberView;
	ImageView deleteButton;
	View.OnClickListener keyListener = new KeypadListener(this);
	boolean settingRoomPin;
	/**
	 * Counted apart from numberView's text: it rises only in addDigit and falls only in
	 * deleteDigit, and never drops below 0.
	 */
	private int digitCount;

	public DialpadDialog(Context context, boolean settingRoomPin) {
		super(context);
		this.settingRoomPin = settingRoomPin;
		digitCount = 0;
	}

	/**
	 * Lowers the count, updates OK, then removes the last character if the text is not empty.
	 * Example: at 4 digits a delete leaves 3 and disables OK, while at 13 it leaves 12 and enables
	 * OK. With an empty text and a count of 0, nothing changes and OK stays disabled.
	 */
	final void deleteDigit() {

		if (digitCount > 0) {
			digitCount--;
		}
		String numberString = numberView.getText().toString();
		int len = numberString.length();

		// As in addDigit, OK is enabled for 4 to 12 digits only.
		if ((digitCount < 4) || (digitCount > 12)) {
			okButton.setBackgroundResource(R.drawable.dialog_inactive_bcg);
			okButton.setEnabled(false);
		} else {
			okButton.setBackgroundResource(R.drawable.single_btn_dialog);
			okButton.setEnabled(true);
		}

		if (len > 0) {
			numberString = numberString.substring(0, len - 1);
		}
		numberView.setText(numberString, TextView.BufferType.EDITABLE);
		numberView.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * Adds one character to the end of the shown text but leaves digitCount and OK untouched, so
	 * addDigit has to be called too for the count to follow.
	 */
	final void appendDigit(char number) {
		String numberString = numberView.getText().toString();
		String newNumberString = numberString + number;
		numberView.setText(newNumberString, TextView.BufferType.EDITABLE);
	}

	/**
	 * Raises the count first, then enables OK only for 4 to 12 digits. Example: the fourth digit
	 * enables OK, and the thirteenth disables it again.
	 */
	final void addDigit() {
		digitCount++;

		if ((digitCount > 3) && (digitCount <= 12)) {
			okButton.setBackgroundResource(R.drawable.single_btn_dialog);
			okButton.setEnabled(true);
		} else {
			okButton.setBackgroundResource(R.drawable.dialog_inactive_bcg);
			okButton.setEnabled(false);
		}
	}

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dialpad);
		setCanceledOnTouchOutside(false);

		button1 = (Button) findViewById(R.id.Button01);
		button2 = (Button) findViewById(R.id.Button02);
		button3 = (Button) findViewById(R.id.Button03);
		button4 = (Button) findViewById(R.id.Button04);
		button5 = (Button) findViewById(R.id.Button05);
		button6 = (Button) findViewById(R.id.Button06);
		button7 = (Button) findViewById(R.id.Button07);
		button8 = (Button) findViewById(R.id.Button08);
		button9 = (Button) findViewById(R.id.Button09);

		button0 = (Button) findViewById(R.id.Button00);
		deleteButton = (ImageView) findViewById(R.id.button_del);

		poundButton = (Button) findViewById(R.id.ButtonPound);
		starButton = (Button) findViewById(R.id.ButtonStar);
		okButton = (Button) findViewById(R.id.ok_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);

		numberView = (TextView) findViewById(R.id.number);
		// Starts empty with an editable buffer, matching the zero count set in the constructor.
		numberView.setText("", TextView.BufferType.EDITABLE);

		button1.setOnClickListener(keyListener);
		button2.setOnClickListener(keyListener);
		button3.setOnClickListener(keyListener);
		button4.setOnClickListener(keyListener);
		button5.setOnClickListener(keyListener);
		button6.setOnClickListener(keyListener);
		button7.setOnClickListener(keyListener);
		button8.setOnClickListener(keyListener);
		button9.setOnClickListener(keyListener);
		button0.setOnClickListener(keyListener);
		deleteButton.setOnClickListener(keyListener);
		poundButton.setOnClickListener(keyListener);
		starButton.setOnClickListener(keyListener);

		// OK starts disabled because the count is 0, below the minimum of 4.
		okButton.setBackgroundResource(R.drawable.dialog_inactive_bcg);
		okButton.setEnabled(false);

		okButton.setOnClickListener(new SubmitClickListener(this));

		cancelButton.setOnClickListener(new ClearAndDismissListener(this));

	}
}
