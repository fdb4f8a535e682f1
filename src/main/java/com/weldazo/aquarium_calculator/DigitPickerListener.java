/*
 * Opens a single-choice dialog of digit labels when its view is clicked, with the activity's
 * current digitMode preselected. A picked row goes to DigitChoiceListener, which reads this
 * object's activity, labels and display view. The negative button goes to DialogCancelListener.
 */
package com.weldazo.aquarium_calculator;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DigitPickerListener implements OnClickListener{
	final Main main;
	final CharSequence[] labels;
	final TextView display;
	
	DigitPickerListener(Main main, CharSequence[] labels, TextView display){
		this.main=main;
		this.labels=labels;
		this.display=display;
	}

	public void onClick(View v) {
		final AlertDialog.Builder adbDigit = new AlertDialog.Builder(main, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		adbDigit.setTitle(R.string.dialog_digit_title);
		adbDigit.setSingleChoiceItems(labels, main.digitMode, new DigitChoiceListener(this));
		adbDigit.setNegativeButton(R.string.dialog_digit_cancel, new DialogCancelListener(this));
		adbDigit.show();
	}

}
