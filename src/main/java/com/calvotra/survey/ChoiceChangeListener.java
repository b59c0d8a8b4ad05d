/*
 * Keeps SurveyDialog.selectedIndex equal to the position of the checked radio button within
 * choiceGroup; SendChoiceListener sends that index as the answer.
 */
package com.calvotra.survey;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ChoiceChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final SurveyDialog dialog;

	ChoiceChangeListener(SurveyDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		// A -1 id, as from a cleared group, or an id with no matching button leaves selectedIndex
		// unchanged.
		if (null != radioButton && checkedId >= 0)
		{
			int selectedRadioButtonId = dialog.choiceGroup.getCheckedRadioButtonId();
			View radioButtonView = dialog.choiceGroup.findViewById(selectedRadioButtonId);
			// indexOfChild counts every child of the group, hidden ones included.
			dialog.selectedIndex = dialog.choiceGroup.indexOfChild(radioButtonView);

		}
	}

}
