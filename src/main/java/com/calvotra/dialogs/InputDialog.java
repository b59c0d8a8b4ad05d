/*
 * A titleless dialog with a transparent background that shows a description, a text field preset
 * to the given text, and clear, positive and negative buttons. The constructor only stores values.
 * onCreate inflates the layout and wires the views, so getInput works only once the dialog has
 * been created. The clear button empties the field through ClearInputListener. The positive button
 * runs the caller's listener, which can read getInput. The negative button falls back to a plain
 * dismiss listener when the caller passes null.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;

public final class InputDialog extends Dialog
{

	/**
	 * Package-private so that ClearInputListener can reach it and clear it.
	 */
	EditText input;
	private Activity activity;
	private String initialText;
	private String description;
	private Button clearButton;
	private Button positiveButton;
	private Button negativeButton;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	private TextView descriptionView;
	
	public final String getInput()
	{
		return input.getText().toString();
	}
	
	public InputDialog(Activity act,String initialText, String description, View.OnClickListener positiveListener, View.OnClickListener negativeListener)
	{
		super(act);
		this.activity = act;
		this.initialText = initialText;
		this.description = description;
		this.positiveListener = positiveListener;
		this.negativeListener= negativeListener;
	}
	
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires window features to be requested before setContentView adds content;
		// otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input);
		this.setCanceledOnTouchOutside(false);
		
		descriptionView = (TextView)findViewById(R.id.txt_description);
		descriptionView.setTypeface(AppFonts.typeface);
		descriptionView.setText(description);
		
		
		input = (EditText)findViewById(R.id.txt_input);
		input.setText(initialText);
		
		clearButton = (Button)findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new ClearInputListener(this));
		
		positiveButton = (Button)findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(positiveListener);
		
		negativeButton = (Button)findViewById(R.id.negative_button);
		negativeButton.setOnClickListener(negativeListener!=null ? negativeListener : new DismissClickListener(this));
	}
}
