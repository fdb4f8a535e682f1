package com.weldazo.aquarium_calculator;

import android.content.DialogInterface;

/**
 * Applies a picked row of the digit dialog: the row index becomes digitMode, its label is shown,
 * the volume conversion is reformatted, and the dialog closes.
 */
class DigitChoiceListener implements android.content.DialogInterface.OnClickListener{
	final DigitPickerListener picker;
	
	DigitChoiceListener(DigitPickerListener picker){
		this.picker=picker;
	}

	public void onClick(DialogInterface dialog, int which) {
		picker.main.digitMode = which;
		picker.display.setText(picker.labels[which]);
		picker.main.convertVolume();
		dialog.dismiss();
	}

}
