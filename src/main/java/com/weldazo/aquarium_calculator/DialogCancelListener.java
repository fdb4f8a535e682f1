/*
 * Closes the digit dialog when its negative button is pressed, leaving digitMode and the shown
 * label unchanged.
 */
package com.weldazo.aquarium_calculator;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final DigitPickerListener picker;
	
	DialogCancelListener(DigitPickerListener picker){
		this.picker=picker;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
