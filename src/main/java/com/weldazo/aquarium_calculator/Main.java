/*
 * One activity with four panels chosen by toggle buttons: a CO2 estimate from pH and KH, a
 * hardness converter between degrees and ppm, a tank calculator for volume, footprint area and
 * water weight over ten shapes, and a volume and temperature converter. Every value lives in a
 * field of the activity. onStart loads the fields from shared preferences and calls
 * showSelectedTab, whose setup method for the chosen panel fills the inputs and attaches
 * listeners, and onPause writes the fields back. Each input listener parses the edited field into
 * a field and calls that panel's update method, which recomputes and writes the result views. The
 * settings dialog changes digitMode, which formatNumber applies to volume results.
 */
package com.weldazo.aquarium_calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Every panel's state sits in plain fields shared by all listeners; lastEditedVolume also sets the
 * direction of the temperature conversion.
 */
public class Main extends Activity {
	/**
	 * Measurements are doubles but onPause saves them as floats; most of the code treats 0 as not
	 * entered, so restores and updates skip zero values.
	 */
	double ph, kh, co2, dimension1, dimension2, dimension3, dimension4, dimension5, area, weight, volume1, volume2, tempC, tempF, dh, hardnessPpm;
	/**
	 * tab runs 1 to 4 and tankType 0 to 9 indexing tankIcons and tankNames; unit1 and unit2 index
	 * the conversion table; lastEditedHardness and lastEditedVolume hold 1 or 2 for the side that
	 * was typed, so the other side is the one computed.
	 */
	int tab, unitSystem, tankType=0, digitMode, digitCount1, digitCount2, unit1, unit2, dimensionCount, lastEditedHardness, lastEditedVolume;
	/**
	 * Set once the pH or tank watchers are attached, so a repeated tab setup does not add a second
	 * set of watchers to the same fields.
	 */
	boolean phWatchersAdded, tankWatchersAdded;
	RadioGroup unitGroup;
	RadioButton gallonsButton;
	private RadioButton literButton;
	Spinner tankSpinner, unitSpinner1, unitSpinner2;
	private AdView adView;
	
	/**
	 * Parallel arrays indexed by tankType; setupTankTab fills both before the spinner adapter
	 * reads them.
	 */
	int [] tankIcons = new int[10];
	String [] tankNames = new String[10];
	
	
	/**
	 * Spinner adapter that draws each row from tankNames and tankIcons by position rather than
	 * from its own items, so both arrays must be filled before the spinner renders.
	 */
	public class ImageSpinnerAdapter extends ArrayAdapter {
			
		public ImageSpinnerAdapter(Context context, int resource, String [] objects){
			super(context, resource, objects);
		}
		/**
		 * Inflates a fresh row on every call and ignores convertView, so the closed spinner and
		 * its drop-down list both show the icon and name for the position.
		 */
		public View createItemView(int position, View convertView, ViewGroup parent){
			final View itemView = getLayoutInflater().inflate(R.layout.spinner_tank_selector, parent, false);
			final String name = tankNames[position];
			final TextView nameText = (TextView) itemView.findViewById(R.id.tank_textview);
			nameText.setText(name);
			final int iconID = tankIcons[position];
			final ImageView icon = (ImageView) itemView.findViewById(R.id.tank_icon);
			icon.setImageResource(iconID);
			return itemView;
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}
	}
	
	/**
	 * Stores the chosen shape and calls updateTankInputs, which shows the fields that shape needs
	 * and then recomputes or clears the results.
	 */
	final OnItemSelectedListener tankSelectedListener = new OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			tankType = position;
			
			tankSpinner.setSelection(position);
			updateTankInputs();
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/**
	 * Computes co2 as 3 × KH × 10^(7 − pH), shows it with at most one decimal and turns values
	 * above 35 red. Example: pH 6 and KH 4 give 3 × 4 × 10 = 120, shown in red; pH 7 and KH 4 give
	 * 12 in black.
	 */
	void updateCo2Display() {
		final TextView co2TextView = (TextView) findViewById(R.id.co2_val_textview);
		// Either input at 0 (empty or unparsable text) shows 0 without computing anything.
		if (ph==0 || kh==0) {
			co2TextView.setTextColor(Color.BLACK);
			co2TextView.setText("0");
			return;
		}
		co2=3*kh*Math.pow(10, 7-ph);
		final String outcomeStr;
		// Values above 1000 show as 1000+, while the co2 field keeps the full number.
		if (co2>1000) {
			outcomeStr="1000+";
		} else {
			final DecimalFormat outcomeFormat = new DecimalFormat("0.#");
			outcomeStr = outcomeFormat.format(co2);
		}
		if (co2>35d) {
			co2TextView.setTextColor(Color.RED);
		} else {
			co2TextView.setTextColor(Color.BLACK);
		}
		co2TextView.setText(outcomeStr);
	}
	
	/**
	 * Saved pH and KH are restored only when both are nonzero. The watchers are attached once, after
	 * the first restore, so filling the fields then does not fire them.
	 */
	void setupPhTab() {
		final EditText phText = (EditText) findViewById(R.id.ph_value_edittext);
		final EditText khText = (EditText) findViewById(R.id.kh_value_edittext);
		phText.requestFocus();
		if (ph!=0 && kh!=0) {
			final DecimalFormat phFormat = new DecimalFormat("0.#");
			final String phStr = phFormat.format(ph);
			phText.setText("");
			phText.setText(phStr);
			final DecimalFormat khFormat = new DecimalFormat("0.#");
			final String khStr = khFormat.format(kh);
			khText.setText(khStr);
			updateCo2Display();
		}
		// The fields keep their watchers and the button its listener when the tab is shown again.
		if (phWatchersAdded) {
			return;
		}
		phWatchersAdded=true;
		phText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			// Every edit rereads the whole field; text that does not parse, including an empty
			// field, leaves ph at 0, so the result shows 0. Example: "7." parses to 7 and "."
			// leaves 0.
			public void afterTextChanged(Editable s) {
				ph=0;
				try {
					ph=Float.parseFloat(phText.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				updateCo2Display();
			}
		});
		khText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			// Same rule as the pH watcher: unparsable KH text leaves kh at 0.
			public void afterTextChanged(Editable s) {
				kh=0;
				try {
					kh=Float.parseFloat(khText.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				updateCo2Display();
			}
		});
		final Button phResetButton = (Button) findViewById(R.id.ph_reset_button);
		phResetButton.setOnClickListener(new OnClickListener() {
			
			// The cleared texts also run the two watchers attached above, which keep ph and kh at
			// 0 and show 0 again.
			public void onClick(View v) {
				ph=0;
				kh=0;
				co2=0;
				TextView phTextView = (TextView) findViewById(R.id.ph_value_edittext);
				phTextView.setText("");
				TextView khTextView = (TextView) findViewById(R.id.kh_value_edittext);
				khTextView.setText("");
				final TextView co2TextView = (TextView) findViewById(R.id.co2_val_textview);
				co2TextView.setTextColor(Color.BLACK);
				co2TextView.setText("0");
			}
		});
		
	}
	
	/**
	 * Formats with grouping and at most digitMode fraction digits, dropping trailing zeros; a
	 * digitMode outside 0 to 7 returns an empty string. Example in a locale with comma grouping:
	 * digitMode 2 turns 1234.5678 into 1,234.57 and digitMode 0 turns it into 1,235.
	 */
	String formatNumber(double number) {
		String numberStr="";
		if (digitMode==0) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###");
			numberStr = numberFormat.format(number);
		}
		if (digitMode==1) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.#");
			numberStr = numberFormat.format(number);
		}
		if (digitMode==2) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.##");
			numberStr = numberFormat.format(number);
		}
		if (digitMode==3) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.###");
			numberStr =numberFormat.format(number);
		}
		if (digitMode==4) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.####");
			numberStr =numberFormat.format(number);
		}
		if (digitMode==5) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.#####");
			numberStr =numberFormat.format(number);
		}
		if (digitMode==6) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.######");
			numberStr =numberFormat.format(number);
		}
		if (digitMode==7) {
			final DecimalFormat numberFormat = new DecimalFormat("#,###.#######");
			numberStr =numberFormat.format(number);
		}
		return numberStr;
	}
	
	//Dialog
	void showSettingsDialog() {
		// Builds the settings dialog; only the digit row changes state, while the other rows open
		// an about dialog or an external page.
		final Dialog dialog = new Dialog(this,  android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(R.layout.settings_dialog);
		dialog.show();
		final View digitButton = dialog.findViewById(R.id.digit_button);
		final View aboutButtonTextView = dialog.findViewById(R.id.about_text_view);
		final View rateButtonTextView = dialog.findViewById(R.id.rate_text_view);
		final View moreButtonTextView = dialog.findViewById(R.id.more_apps_text_view);
		final TextView digitTextView = (TextView) dialog.findViewById(R.id.digit_text_view);
		//digit
		final CharSequence[] digitOptions = {getString(R.string.dialog_digit_int), getString(R.string.dialog_digit_1), getString(R.string.dialog_digit_2), getString(R.string.dialog_digit_3), getString(R.string.dialog_digit_4), getString(R.string.dialog_digit_5)};
		// digitOptions holds six labels, so here digitMode indexes 0 to 5, and a picked row index
		// becomes the new digitMode through DigitChoiceListener.
		digitTextView.setText(digitOptions[digitMode]);
		digitButton.setOnClickListener(new DigitPickerListener(this, digitOptions, digitTextView));
		//about
		aboutButtonTextView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				final AlertDialog.Builder aboutDialog = new AlertDialog.Builder(Main.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				aboutDialog.setTitle(R.string.about_dialog_title);
				aboutDialog.setIcon(R.drawable.ic_launcher_calculator);
				aboutDialog.setMessage(R.string.about_dialog_text);
				aboutDialog.setNeutralButton("OK", null);
				AlertDialog aboutDialogOpen = aboutDialog.create();
				aboutDialogOpen.show();
			}
		});
		//rate
		rateButtonTextView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Tries the first string as a URI and, if no activity can handle it, opens the
				// second one instead.
				String appId = getString(R.string.app_id_market);
				String id = getString(R.string.app_id);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appId)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(id)));
				}
			}
		});
		//Moar apps
		moreButtonTextView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Same fallback as the rate row: the second string is used only when the first URI
				// finds no activity.
				String appId2 = getString(R.string.app_id_market2);
				String dev = getString(R.string.dev_id);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appId2)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dev)));
				}
			}
		});
	}
	
	//tank
		
	void updateTankInputs() {
		// Shows and labels the inputs the current shape needs: the first three fields start
		// visible and the last two hidden, then each shape hides or reveals from there. When all
		// of that shape's dimensions are nonzero it recomputes and returns; otherwise flow reaches
		// resetTankInputs(1), which blanks the results but keeps the entered dimensions.
		final TextView textView1 = (TextView) findViewById(R.id.dimension1_textview);
		final TextView textView2 = (TextView) findViewById(R.id.dimension2_textview);
		final TextView textView3 = (TextView) findViewById(R.id.dimension3_textview);
		final TextView textView4 = (TextView) findViewById(R.id.dimension4_textview);
		final TextView textView5 = (TextView) findViewById(R.id.dimension5_textview);
		final EditText editText1 = (EditText) findViewById(R.id.dimension1_edittext);
		final EditText editText2 = (EditText) findViewById(R.id.dimension2_edittext);
		final EditText editText3 = (EditText) findViewById(R.id.dimension3_edittext);
		final EditText editText4 = (EditText) findViewById(R.id.dimension4_edittext);
		final EditText editText5 = (EditText) findViewById(R.id.dimension5_edittext);
		editText1.setVisibility(View.VISIBLE);
		textView1.setVisibility(View.VISIBLE);
		editText2.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.VISIBLE);
		editText3.setVisibility(View.VISIBLE);
		textView3.setVisibility(View.VISIBLE);
		editText4.setVisibility(View.GONE);
		textView4.setVisibility(View.GONE);
		editText5.setVisibility(View.GONE);
		textView5.setVisibility(View.GONE);
		if (tankType==0) {
			textView1.setText(R.string.length_label);
			textView2.setText(R.string.width_label);
			textView3.setText(R.string.height_label);
			dimensionCount=3;
			if (dimension1!=0 && dimension2!=0 && dimension3!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==1) {
			textView1.setText(R.string.side_length_label);
			textView2.setText(R.string.height_label);
			editText3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			dimensionCount=2;
			if (dimension1!=0 && dimension2!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==2) {
			editText4.setVisibility(View.VISIBLE);
			textView4.setVisibility(View.VISIBLE);
			textView1.setText(R.string.length_label);
			textView2.setText(R.string.side_length_label);
			textView3.setText(R.string.water_height_label);
			textView4.setText(R.string.height_label);
			dimensionCount=4;
			if (dimension1!=0 && dimension2!=0 && dimension3!=0 && dimension4!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==3) {
			editText3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			textView1.setText(R.string.side_length_label);
			textView2.setText(R.string.height_label);
			dimensionCount=2;
			if (dimension1!=0 && dimension2!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==4) {
			textView1.setText(R.string.length_a_label);
			textView2.setText(R.string.side_length_label);
			textView3.setText(R.string.height_label);
			dimensionCount=3;
			if (dimension1!=0 && dimension2!=0 && dimension3!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==5) {
			textView1.setText(R.string.hex_side_length_label);
			textView2.setText(R.string.height_label);
			editText3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			dimensionCount=2;
			if (dimension1!=0 && dimension2!=0) {
				calculateTankResult();
				return;
			}
			
		}
		if (tankType==6) {
			textView1.setText(R.string.diameter_label);
			textView2.setText(R.string.height_label);
			editText3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			dimensionCount=2;
			if (dimension1!=0 && dimension2!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==7) {
			editText4.setVisibility(View.VISIBLE);
			textView4.setVisibility(View.VISIBLE);
			editText5.setVisibility(View.VISIBLE);
			textView5.setVisibility(View.VISIBLE);
			textView1.setText(R.string.length_a_label);
			textView2.setText(R.string.side_length_label);
			textView3.setText(R.string.glass_side_label);
			textView4.setText(R.string.inner_width_label);
			textView5.setText(R.string.height_label);
			dimensionCount=5;
			if (dimension1!=0 && dimension2!=0 && dimension3!=0 && dimension4!=0 && dimension5!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==8) {
			textView1.setText(R.string.diameter_label);
			editText3.setVisibility(View.GONE);
			textView2.setText(R.string.height_label);
			textView3.setVisibility(View.GONE);
			dimensionCount=2;
			if (dimension1!=0 && dimension2!=0) {
				calculateTankResult();
				return;
			}
		}
		if (tankType==9) {
			textView1.setText(R.string.side_length_label);
			editText3.setVisibility(View.GONE);
			textView2.setText(R.string.height_label);
			textView3.setVisibility(View.GONE);
			dimensionCount=2;
			if (dimension1!=0 && dimension2!=0) {
				calculateTankResult();
				return;
			}
		}
		// An out-of-range tankType returns here, leaving the previous results on screen instead of
		// clearing them.
		if (tankType<0 || tankType>9) {
			return;
		}
		resetTankInputs(1);
	}

	void resetTankInputs(int scope) {
		// Any scope zeroes co2, area and weight; scope 0 also clears the dimensions, their fields
		// and the results, and scope 1 only writes 0 into the three result views. Clearing the
		// fields under scope 0 runs the dimension watchers once they are attached, and each of
		// them calls resetTankInputs(1).
		co2=0;
		area=0;
		weight=0;
		if (scope==0) {
			dimension1=0;
			dimension2=0;
			dimension3=0;
			dimension4=0;
			dimension5=0;
		}
		if (scope==0) {
			final TextView editText1 = (TextView) findViewById(R.id.dimension1_edittext);
			editText1.setText("");
			final TextView editText2 = (TextView) findViewById(R.id.dimension2_edittext);
			editText2.setText("");
			final TextView editText3 = (TextView) findViewById(R.id.dimension3_edittext);
			editText3.setText("");
			final TextView editText4 = (TextView) findViewById(R.id.dimension4_edittext);
			editText4.setText("");
			final TextView editText5 = (TextView) findViewById(R.id.dimension5_edittext);
			editText5.setText("");
		}
		if (scope==0 || scope==1) {
			final TextView volumeResult = (TextView) findViewById(R.id.volume_text);
			volumeResult.setText("0");
			final TextView areaResult = (TextView) findViewById(R.id.area_text);
			areaResult.setText("0");
			final TextView weightResult = (TextView) findViewById(R.id.weight_text);
			weightResult.setText("0");
		}
	}

	
	/**
	 * Computes footprint area, volume and water weight for the current shape, then writes all
	 * three results. The checked button picks the unit labels and the factor per cubic unit:
	 * 0.004329 for gallons, 0.001 for liters. For the shapes that check them, countError 1 means a
	 * needed dimension is zero and shows 0, and countError 2 means the dimensions cannot form the
	 * shape and shows the error text with a toast.
	 */
	void calculateTankResult() {
		// co2 holds the tank volume in this tab
		String unit = "";
		String weightUnit = "";
		String areaUnit = "";
		// If neither button is checked, unitSystem keeps its previous value and the unit labels
		// stay empty.
		if (gallonsButton.isChecked()) {
			unitSystem=0;
			unit = " gallons";
			weightUnit = " lbs";
			areaUnit = " sq in";
		}
		int countError=0;
		area=0;
		if (literButton.isChecked()) {
			unitSystem=1;
			unit = " liters";
			weightUnit = " Kg";
			areaUnit = " sq cm";
		}
		// Rectangle: area is length × width. Example in liters: 50 × 30 × 40 = 60000, × 0.001 = 60
		// liters, area 1500 sq cm.
		if (tankType==0) {
			area=(dimension1*dimension2);
			if (unitSystem==0) {
				co2=(dimension1 * dimension2 * dimension3)*(0.004329f);
			} else {
				co2=(dimension1 * dimension2 * dimension3)*(0.001f);
			}
		}
		// Square base from one side: 20 × 20 × 30 × 0.001 = 12 liters.
		if (tankType==1) {
			area=(dimension1*dimension1);
			if (unitSystem==0) {
				co2=(dimension1 * dimension1 * dimension2)*(0.004329f);
			} else {
				co2=(dimension1 * dimension1 * dimension2)*(0.001f);
			}
		}
		// Rectangle dimension1 × dimension2 plus a circular segment with chord dimension1 and
		// height x = dimension3 − dimension2; r = x/2 + chord²/(8x) is the circle radius, theta
		// the central angle, and the segment area r²/2 × (theta − sin theta). Example: chord 40
		// and x 10 give r = 5 + 1600/80 = 25, theta = 2·acos(0.6) ≈ 1.855, and a segment of about
		// 279.6.
		if (tankType==2) {
			final double x=dimension3-dimension2;
			final double r=x/2+(Math.pow(dimension1, 2))/(8*x);
			final double theta=2*(Math.acos((r-x)/r));
			area=(Math.pow(r, 2)/2*(theta-Math.sin(theta))+(dimension1*dimension2));
			if (unitSystem==0) {
				co2=(dimension4*area)*(0.004329f);
			} else {
				co2=(dimension4*area)*(0.001f);
			}
			// x at or below 0 leaves no segment, so it is error 2; a zero dimension then overrides
			// it as error 1 because that check comes second.
			if (dimension2>=dimension3) {
				countError=2;
			}
			if (dimension1==0 || dimension2==0 || dimension3==0 || dimension4==0) {
				countError=1;
			}
		}
		if (tankType==3) {
			// Area is dimension1² times a fixed factor and dimension2 is the height; example: side
			// 10 gives an area of about 259.8.
			area=(Math.pow(dimension1, 2)*2.598076f);
			if (unitSystem==0) {
				co2=(dimension2 * area)*(0.004329f);
			} else {
				co2=(dimension2 * area)*(0.001f);
			}
		}
		if (tankType==4) {
			// A square of side dimension1 with one corner cut off by a right triangle whose legs
			// are dimension1 − dimension2. Example: 20 and 10 give 400 − 50 = 350.
			area=(dimension1*dimension1)-(dimension1-dimension2)*(0.5)*(dimension1-dimension2);
			if (unitSystem==0) {
				co2=(dimension3 * area)*(0.004329f);
			} else {
				co2=(dimension3 * area)*(0.001f);
			}
			if (dimension1==0 || dimension2==0 || dimension3==0) {
				countError=1;
			}
			// Here error 2 (dimension2 longer than dimension1) is checked last, so it wins over
			// error 1.
			if (dimension2>dimension1) {
				countError=2;
			}
		}
		if (tankType==5) {
			// Circle area with dimension1 as diameter, d² × π/4; example: 20 gives about 314.2.
			area=(Math.pow(dimension1, 2)*(float) (Math.PI/4));
			if (unitSystem==0) {
				co2=(dimension2 * area)*(0.004329f);
			} else {
				co2=(dimension2 * area)*(0.001f);
			}
		}
		if (tankType==6) {
			// The same circle area written as (d/2)² × π.
			area=(Math.pow(dimension1/2, 2)*(float) Math.PI);
			if (unitSystem==0) {
				co2=(dimension2 * area)*(0.004329f);
			} else {
				co2=(dimension2 * area)*(0.001f);
			}
		}
		if (tankType==7) {
			// Rectangle dimension1 × dimension2 joined to a band of height y = √(dimension3² −
			// x²), where x is half of dimension1 − dimension4; the band adds y × dimension4 plus
			// two triangles of x·y/2. Example: 30, 10 and 13 give x = 10, y = √69 ≈ 8.31, and an
			// added area of about 83.1 + 83.1.
			final double x=(dimension1-dimension4)/2;
			double y=Math.pow(dimension3,  2)-Math.pow(x, 2);
			y=Math.sqrt(y);
			area=(dimension1*dimension2+(y*dimension4)+(y*0.5*x*2));
			// x larger than dimension3 makes the square root NaN and dimension4 larger than
			// dimension1 makes x negative; both are error 2, and a zero dimension then overrides
			// it as error 1.
			if (x>dimension3 || x < 0) {
				countError=2;
			}
			if (dimension1==0 || dimension2==0 || dimension3==0 || dimension4==0 || dimension5==0) {
				countError=1;
			}
			if (unitSystem==0) {
				co2=(dimension5 * area)*(0.004329f);
			} else {
				co2=(dimension5 * area)*(0.001f);
			}
		}
		if (tankType==8) {
			// Half of the circle whose diameter is dimension1.
			area=(Math.pow(dimension1/2, 2)*(float) (Math.PI/2));
			if (unitSystem==0) {
				co2=(dimension2 * area)*(0.004329f);
			} else {
				co2=(dimension2 * area)*(0.001f);
			}
		}
		if (tankType==9) {
			// Area is dimension1² times a fixed factor, with dimension2 as the height.
			area=(Math.pow(dimension1, 2)*4.8284273f);
			if (unitSystem==0) {
				co2=(dimension2 * area)*(0.004329f);
			} else {
				co2=(dimension2 * area)*(0.001f);
			}
		}
		// The volume always shows at most three decimals, whatever digitMode holds.
		final DecimalFormat volumeFormat = new DecimalFormat("0.###");
		final String volumeStr = volumeFormat.format(co2);
		final TextView volumeResult = (TextView) findViewById(R.id.volume_text);
		final TextView areaResult = (TextView) findViewById(R.id.area_text);
		// co2 is zeroed so the weight block below is skipped; for error 2 the 0 just written is
		// then replaced by the error text.
		if (countError!=0) {
			co2=0;
			volumeResult.setText("0");
			areaResult.setText("0");
			final TextView weightResult = (TextView) findViewById(R.id.weight_text);
			weightResult.setText("0");
			if (countError==2) {
				volumeResult.setText(R.string.error);
				areaResult.setText(R.string.error);
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(this, R.string.error_toast, duration);
				toast.show();
			}
			area=0;
		} else {
			// A zero volume with no error leaves the volume view as it was.
			if (co2!=0) {
				volumeResult.setText(volumeStr+unit);
			}
		}
		// In gallons the weight is volume × 8.3454 in lbs, in liters it equals the volume in Kg.
		// Example: 10 gallons shows 83.5 lbs.
		if (co2!=0) {
			DecimalFormat areaFormat = new DecimalFormat("0.#");
			String areaStr = areaFormat.format(area);
			areaResult.setText(areaStr+areaUnit);
			if (gallonsButton.isChecked()) {
				weight=co2*8.3454f;
			} else {
				weight=co2;
			}
			DecimalFormat weightFormat = new DecimalFormat("0.#");
			String weightStr = weightFormat.format(weight);
			final TextView weightResult = (TextView) findViewById(R.id.weight_text);
			weightResult.setText(weightStr+weightUnit);
		}
	}
	
	void setupTankTab() {
		// Binds the tank panel: fills the shape arrays and adapter, selects the saved shape and
		// unit, restores the saved dimensions, and on the first call attaches the watchers and
		// buttons.
		final EditText editText1 = (EditText) findViewById(R.id.dimension1_edittext);
		final EditText editText2 = (EditText) findViewById(R.id.dimension2_edittext);
		final EditText editText3 = (EditText) findViewById(R.id.dimension3_edittext);
		final EditText editText4 = (EditText) findViewById(R.id.dimension4_edittext);
		final EditText editText5 = (EditText) findViewById(R.id.dimension5_edittext);
		gallonsButton = (RadioButton) findViewById(R.id.gallon_option);
		literButton = (RadioButton) findViewById(R.id.liter_option);
		unitGroup = (RadioGroup) findViewById(R.id.unit_option);
		tankIcons[0] = R.drawable.rectangular;
		tankIcons[1] = R.drawable.cubic;
		tankIcons[2] = R.drawable.bow_front;
		tankIcons[3] = R.drawable.pentagonal;
		tankIcons[4] = R.drawable.cylinder;
		tankIcons[5] = R.drawable.hexagonal;
		tankIcons[6] = R.drawable.tub;
		tankIcons[7] = R.drawable.corner;
		tankIcons[8] = R.drawable.half_cylinder;
		tankIcons[9] = R.drawable.half_hexagonal;
		tankNames[0] = getString(R.string.tank_type_0);
		tankNames[1] = getString(R.string.tank_type_1);
		tankNames[2] = getString(R.string.tank_type_2);
		tankNames[3] = getString(R.string.tank_type_3);
		tankNames[4] = getString(R.string.tank_type_4);
		tankNames[5] = getString(R.string.tank_type_5);
		tankNames[6] = getString(R.string.tank_type_6);
		tankNames[7] = getString(R.string.tank_type_7);
		tankNames[8] = getString(R.string.tank_type_8);
		tankNames[9] = getString(R.string.tank_type_9);
		tankSpinner = (Spinner) findViewById(R.id.tank_selector_spinner);
		final ImageSpinnerAdapter adapter = new ImageSpinnerAdapter(this, R.layout.spinner_tank_selector, tankNames);
		tankSpinner.setAdapter(adapter);
		// The listener is set before setSelection, so a change of selection reaches
		// updateTankInputs.
		tankSpinner.setOnItemSelectedListener(tankSelectedListener);
		tankSpinner.setSelection(tankType);
		// A unitSystem other than 0 or 1 checks neither button.
		if (unitSystem==0) {
			gallonsButton.setChecked(true);
		}
		if (unitSystem==1) {
			literButton.setChecked(true);
		}
		// Saved dimensions are first written before the TextWatchers are attached. A single
		// calculation follows if any of them is nonzero.
		final DecimalFormat tankFormat = new DecimalFormat("0.###");
		editText1.requestFocus();
		// On a later call the watchers are already attached, so each of these writes also runs its
		// watcher.
		if (dimension1!=0) {
			editText1.setText(tankFormat.format(dimension1));
		}
		if (dimension2!=0) {
			editText2.setText(tankFormat.format(dimension2));
		}
		if (dimension3!=0) {
			editText3.setText(tankFormat.format(dimension3));
		}
		if (dimension4!=0) {
			editText4.setText(tankFormat.format(dimension4));
		}
		if (dimension5!=0) {
			editText5.setText(tankFormat.format(dimension5));
		}
		if (dimension1!=0 || dimension2!=0 || dimension3!=0 || dimension4!=0 || dimension5!=0) {
			calculateTankResult();
		}
		// The fields keep their watchers and the buttons their listeners when the tab is shown
		// again.
		if (tankWatchersAdded) {
			return;
		}
		tankWatchersAdded=true;
		editText1.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			// Each dimension watcher rereads its field: empty or unparsable text stores 0 and
			// blanks the results, while a nonzero value recomputes with whatever the other
			// dimensions hold.
			public void afterTextChanged(Editable s) {
				dimension1=0;
				try {
					dimension1 = Double.parseDouble(editText1.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				if (dimension1!=0) {
					calculateTankResult();
				} else {
					resetTankInputs(1);
				}
			}
		});
		editText2.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {

				dimension2=0;
				try {
					dimension2 = Double.parseDouble(editText2.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				if (dimension2!=0) {
					calculateTankResult();
				} else {
					resetTankInputs(1);
				}
			}
		});
		editText3.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				
				dimension3=0;
				try {
					dimension3 = Double.parseDouble(editText3.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				if (dimension3!=0) {
					calculateTankResult();
				} else {
					resetTankInputs(1);
				}
			}
		});
		editText4.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				
				dimension4=0;
				try {
					dimension4 = Double.parseDouble(editText4.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				if (dimension4!=0) {
					calculateTankResult();
				} else {
					resetTankInputs(1);
				}
			}
		});
		editText5.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				
				dimension5=0;
				try {
					dimension5 = Double.parseDouble(editText5.getText().toString());
				} catch (NumberFormatException nfe) {
					
				}
				if (dimension5!=0) {
					calculateTankResult();
				} else {
					resetTankInputs(1);
				}
			}
		});
		// Switching between gallons and liters recomputes with the new labels and factor.
		unitGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				calculateTankResult();
			}
		});
		final Button tankResetButton = (Button) findViewById(R.id.tank_reset_button);
		tankResetButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				resetTankInputs(0);
			}
		});
		final Button tankSelectTypeButton = (Button) findViewById(R.id.tank_select_type_button);
		tankSelectTypeButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Shows the hint layout for the current shape, hint_tank1 to hint_tank10 for
				// tankType 0 to 9; a type outside that range gives a dialog with no view.
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(Main.this);
				LayoutInflater inflater = LayoutInflater.from(Main.this);
				View view = null;
				if (tankType==0) {
					view = inflater.inflate(R.layout.hint_tank1, null);
				}
				if (tankType==1) {
					view = inflater.inflate(R.layout.hint_tank2, null);
				}
				if (tankType==2) {
					view = inflater.inflate(R.layout.hint_tank3, null);
				}
				if (tankType==3) {
					view = inflater.inflate(R.layout.hint_tank4, null);
				}
				if (tankType==4) {
					view = inflater.inflate(R.layout.hint_tank5, null);
				}
				if (tankType==5) {
					view = inflater.inflate(R.layout.hint_tank6, null);
				}
				if (tankType==6) {
					view = inflater.inflate(R.layout.hint_tank7, null);
				}
				if (tankType==7) {
					view = inflater.inflate(R.layout.hint_tank8, null);
				}
				if (tankType==8) {
					view = inflater.inflate(R.layout.hint_tank9, null);
				}
				if (tankType==9) {
					view = inflater.inflate(R.layout.hint_tank10, null);
				}
				alt_bld.setView(view);
				alt_bld.setIcon(R.drawable.triangular_tank);
				alt_bld.show();
			}
		});
	}
	
	void convertTemperature() {
		// lastEditedVolume 1 converts Fahrenheit to Celsius with one decimal, and 2 converts
		// Celsius to Fahrenheit as plain double text. Example: 212 gives 100 and 25 gives 77.0.
		// The result field's limit is widened to 20 characters so its 4-character input filter
		// does not cut the computed text.
		final InputFilter [] resultFilters = new InputFilter[1];
		resultFilters[0] = new InputFilter.LengthFilter(20);
		//f to c
		if (lastEditedVolume==1) {
			tempC=(tempF-32)*5/9;
			DecimalFormat tempFormat = new DecimalFormat("0.#");
			String tempStr = tempFormat.format(tempC);
			TextView tempResult = (TextView) findViewById(R.id.temp_c_result);
			tempResult.setFilters(resultFilters);
			tempResult.setText(tempStr);
		}
		//c to f
		if (lastEditedVolume==2) {
			tempF=(tempC*9/5)+32;
			TextView tempResult = (TextView) findViewById(R.id.temp_f_result);
			tempResult.setFilters(resultFilters);
			tempResult.setText(String.valueOf(tempF));
		}
	}
	public class FirstUnitSpinnerListener implements OnItemSelectedListener {
		/**
		 * Stores the first unit index and reconverts only when the first value is nonzero, in the
		 * direction lastEditedVolume holds.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			unit1=position;
			if (volume1!=0) {
				convertVolume();
			}
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	}
	public class SecondUnitSpinnerListener implements OnItemSelectedListener {
		/**
		 * Stores the second unit index and reconverts only when the second value is nonzero.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			unit2=position;
			if (volume2!=0) {
				convertVolume();
			}
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	}
	void convertVolume() {
		// lastEditedVolume 1 fills the second field with volume1 × table[unit1][unit2], and 2
		// fills the first with volume2 × table[unit2][unit1]. Example: source index 3 and target
		// index 4 use 1000.0, so 2 becomes 2,000 at digitMode 3.
		final InputFilter [] resultFilters = new InputFilter[1];
		resultFilters[0] = new InputFilter.LengthFilter(20);
		// Row i, column j is the factor from unit i to unit j, with 1.0 on the diagonal; rows and
		// columns follow the spinner positions from the volume_units array.
		double [][] conversionFactor = {
			{1.0, 4731.76473, 0.0625, 0.2365882365, 236.5882365, 8.0, 0.5, 0.25, 16.0, 48.0},
			{0.000211338, 1.0, 1.3209e-05, 5e-05, 0.05, 0.001690701, 0.000105669, 5.2834e-05, 0.003381402, 0.010144207},
			{16.0, 75708.23568, 1.0, 3.785411784, 3785.411784, 128.0, 8.0, 4.0, 256.0, 768.0},
			{4.2267528377, 20000.0, 0.2641720523581484, 1.0, 1000.0, 33.814022701843, 2.113376418865187, 1.056688209432594, 67.628045404, 202.884136211},
			{0.004226752838, 20.0, 0.0002641720523581484, 0.001, 1.0, 0.033814022701843, 0.002113376418865187, 0.001056688209432594, 0.067628045404, 0.202884136211},
			{0.125, 591.47059125, 0.0078125, 0.0295735295625, 29.5735295625, 1.0, 0.0625, 0.03125, 2.0, 6.0},
			{2.0, 9463.52946, 0.125, 0.473176473, 473.176473, 16.0, 1.0, 0.5, 32.0, 96.0},
			{4.0, 18927.05892, 0.25, 0.946352946, 946.352946, 32.0, 2.0, 1.0, 64.0, 192.0},
			{0.0625, 295.735295625, 0.00390625, 0.0147867648, 14.78676478, 0.5, 0.03125, 0.015625, 1.0, 3.0},
			{0.02083333333, 98.578431875, 0.0013020833333333, 0.00492892159375, 4.92892159375, 0.166666666666667, 0.0104166666666667, 0.0052083333333333, 0.3333333333333, 1.0}
		};
		if (lastEditedVolume==1) {
			volume2=volume1*conversionFactor[unit1][unit2];
			final TextView volumeResult = (TextView) findViewById(R.id.volume2);
			volumeResult.setFilters(resultFilters);
			volumeResult.setText(formatNumber(volume2));
			// A zero source shows a blank result when its field was empty and 0 when it held text
			// such as 0, judged by the length saved in digitCount1.
			if (volume1==0 && digitCount1 == 0) {
				volumeResult.setText("");
			}
			if (volume1==0 && digitCount1 != 0) {
				volumeResult.setText("0");
			}
		}
		if (lastEditedVolume==2) {
			volume1=volume2*conversionFactor[unit2][unit1];
			TextView volumeResult = (TextView) findViewById(R.id.volume1);
			volumeResult.setFilters(resultFilters);
			volumeResult.setText(formatNumber(volume1));
			if (volume2==0 && digitCount2 == 0) {
				volumeResult.setText("");
			}
			if (volume2==0 && digitCount2 != 0) {
				volumeResult.setText("0");
			}
		}
	}
	void setupVolumeTab(){
		// Sets up both unit spinners and the four converter fields, restores saved values, and
		// attaches one key listener shared by all four fields plus the reset button; typed input
		// is limited to 8 characters for volumes and 4 for temperatures.
		unitSpinner1 = (Spinner) findViewById(R.id.unit1);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.volume_units, R.layout.spinner_text_field);
		unitSpinner1.setAdapter(adapter1);
		unitSpinner1.setOnItemSelectedListener(new FirstUnitSpinnerListener());
		unitSpinner2 = (Spinner) findViewById(R.id.unit2);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.volume_units, R.layout.spinner_text_field);
		unitSpinner2.setAdapter(adapter2);
		unitSpinner2.setOnItemSelectedListener(new SecondUnitSpinnerListener());
		// Selections are set after the listeners are attached, so the saved indexes reach unit1
		// and unit2 through them.
		unitSpinner1.setSelection(unit1);
		unitSpinner2.setSelection(unit2);
		final EditText volume1Result = (EditText) findViewById(R.id.volume1);
		final EditText volume2Result = (EditText) findViewById(R.id.volume2);
		final EditText tempFResult = (EditText) findViewById(R.id.temp_f_result);
		final EditText tempCResult = (EditText) findViewById(R.id.temp_c_result);
		final InputFilter [] tempFilters = new InputFilter[1];
		final InputFilter [] volumeFilters = new InputFilter[1];
		tempFilters[0] = new InputFilter.LengthFilter(4);
		volumeFilters[0] = new InputFilter.LengthFilter(8);
		volume1Result.setFilters(volumeFilters);
		volume2Result.setFilters(volumeFilters);
		tempFResult.setFilters(tempFilters);
		tempCResult.setFilters(tempFilters);
		boolean volumeRestored=false;
		volume1Result.requestFocus();
		// Only one side is restored: a saved volume1 wins, and volume2 is zeroed so convertVolume
		// derives it from volume1.
		if (volume1!=0) {
			volume1Result.setText(formatNumber(volume1));
			volume2=0;
			lastEditedVolume=1;
			volumeRestored=true;
		} else if (volume2!=0) {
			volume2Result.setText(formatNumber(volume2));
			lastEditedVolume=2;
			volumeRestored=true;
		}
		// Temperatures are restored only when both are nonzero, and no conversion is rerun for
		// them.
		if (tempF!=0 && tempC!=0) {
			final DecimalFormat formatC = new DecimalFormat("0.#");
			tempFResult.setText(formatC.format(tempF));
			tempCResult.setText(formatC.format(tempC));
		}
		if (volumeRestored) {
			convertVolume();
		}
		OnKeyListener volumeListener = new OnKeyListener() {
			
			// Runs for every key event on any of the four fields and returns false, so the field
			// still handles the key itself; the text read is whatever the field holds when the
			// event arrives.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				final String fieldText=((EditText) v).getText().toString();
				if (v==volume1Result) {
					// Unparsable text keeps the previous volume1 instead of resetting it, since
					// neither catch assigns. Example: 1,234 fails parseDouble but the grouped
					// parse gives 1234.
					try {
						volume1 = Double.parseDouble(fieldText);
					} catch (NumberFormatException nfe) {
						// A restored or converted value keeps the grouping that formatNumber wrote.
						try {
							volume1 = NumberFormat.getInstance().parse(fieldText).doubleValue();
						} catch (ParseException pe) {
						}
					}
					
					lastEditedVolume=1;
					digitCount1=volume1Result.getText().length();
					// convertVolume gives the result field a 20-character limit; typing in a field
					// restores its own 8-character limit.
					volume1Result.setFilters(volumeFilters);
					convertVolume();
				}
				// An emptied field zeroes the value and blanks the other side, after convertVolume
				// has already run with the old value.
				if (v==volume1Result && volume1Result.getText().length() ==0) {
					volume1=0;
					final TextView volumeResult = (TextView) findViewById(R.id.volume2);
					volumeResult.setText("");
				}
				if (v==volume2Result) {
					try {
						volume2 = Double.parseDouble(fieldText);
					} catch (NumberFormatException nfe) {
						// A restored or converted value keeps the grouping that formatNumber wrote.
						try {
							volume2 = NumberFormat.getInstance().parse(fieldText).doubleValue();
						} catch (ParseException pe) {
						}
					}
					lastEditedVolume=2;
					digitCount2=volume2Result.getText().length();
					volume2Result.setFilters(volumeFilters);
					convertVolume();
				}
				if (v==volume2Result && volume2Result.getText().length() ==0) {
					volume2 = 0;
					TextView volumeResult = (TextView) findViewById(R.id.volume1);
					volumeResult.setText("");
				}
				// Temperature edits reuse lastEditedVolume, 1 for Fahrenheit typed and 2 for
				// Celsius, so a later unit change in the spinners converts in whichever direction
				// the last temperature edit set; unparsable text keeps the old value.
				if (v==tempFResult && tempFResult.getText().length() !=0) {
					try {
						tempF = Double.parseDouble(fieldText);
					} catch (NumberFormatException e) {
						
					}
					lastEditedVolume=1;
					tempFResult.setFilters(tempFilters);
					convertTemperature();
				}
				if (v==tempFResult && tempFResult.getText().length() ==0) {
					tempF = 0;
					TextView tempResult = (TextView) findViewById(R.id.temp_c_result);
					tempResult.setText("");
				}
				if (v==tempCResult && tempCResult.getText().length() !=0) {
					try {
						tempC = Double.parseDouble(fieldText);
					} catch (NumberFormatException e) {
						
					}
					lastEditedVolume=2;
					tempCResult.setFilters(tempFilters);
					convertTemperature();
				}
				if (v==tempCResult && tempCResult.getText().length() ==0) {
					tempC = 0;
					TextView tempResult = (TextView) findViewById(R.id.temp_f_result);
					tempResult.setText("");
				}
				return false;
			}
		};
		volume1Result.setOnKeyListener(volumeListener);
		volume2Result.setOnKeyListener(volumeListener);
		tempFResult.setOnKeyListener(volumeListener);
		tempCResult.setOnKeyListener(volumeListener);
		final Button volumeResetButton = (Button) findViewById(R.id.volume_reset_button);
		volumeResetButton.setOnClickListener(new OnClickListener() {
			
			// Clears all four values and fields and reapplies the 8- and 4-character input limits.
			public void onClick(View v) {
				volume1=0;
				volume2=0;
				tempF=0;
				tempC=0;
				TextView volumeResult = (TextView) findViewById(R.id.volume1);
				volumeResult.setText("");
				TextView volumeResult2 = (TextView) findViewById(R.id.volume2);
				volumeResult2.setText("");
				TextView tempResult = (TextView) findViewById(R.id.temp_f_result);
				tempResult.setText("");
				tempResult = (TextView) findViewById(R.id.temp_c_result);
				tempResult.setText("");
				volumeFilters[0] = new InputFilter.LengthFilter(8);
				volume1Result.setFilters(volumeFilters);
				volume2Result.setFilters(volumeFilters);
				tempFilters[0] = new InputFilter.LengthFilter(4);
				tempFResult.setFilters(tempFilters);
				tempCResult.setFilters(tempFilters);
			}
		});
	}
	
	void updateHardnessDisplay() {
		// lastEditedHardness 1 turns degrees into ppm (× 17.848) and 2 turns ppm into degrees,
		// both shown as whole numbers. The rating index rises at ppm strictly above 50, 100, 200,
		// 300 and 450. Example: 10 degrees gives 178.48 ppm, shown as 178, index 2; 300 ppm gives
		// 16.8, shown as 17, index 3.
		final String [] ratings = {getString(R.string.dh_rating_0), getString(R.string.dh_rating_1), getString(R.string.dh_rating_2), getString(R.string.dh_rating_3), getString(R.string.dh_rating_4), getString(R.string.dh_rating_5)};
		int status=0;
		if (lastEditedHardness==1) {
			hardnessPpm = dh*17.848;
			DecimalFormat hardnessFormat = new DecimalFormat("#");
			String hardnessStr = hardnessFormat.format(hardnessPpm);
			final TextView hardnessResult = (TextView) findViewById(R.id.hardness_ppm_result);
			InputFilter [] resultFilters = new InputFilter[1];
			resultFilters[0] = new InputFilter.LengthFilter(4);
			hardnessResult.setFilters(resultFilters);
			hardnessResult.setText(hardnessStr);
		}
		if (lastEditedHardness==2) {
			dh = hardnessPpm/17.848;
			final TextView hardnessResult = (TextView) findViewById(R.id.hardness_result);
			hardnessResult.setText(new DecimalFormat("#").format(dh));
		}
		if (hardnessPpm>50) {
			status=1;
		}
		if (hardnessPpm>100) {
			status=2;
		}
		if (hardnessPpm>200) {
			status=3;
		}
		if (hardnessPpm>300) {
			status=4;
		}
		if (hardnessPpm>450) {
			status=5;
		}
		// A zero ppm leaves the rating view unchanged; the key listener blanks it instead.
		if (hardnessPpm!=0) {
			final TextView ratingResult = (TextView) findViewById(R.id.hardness_result2);
			ratingResult.setText(ratings[status]);
		}
	}
	
	void setupHardnessTab() {
		// Restores a saved degree value with its ppm and rating, limits the fields to 2 and 3
		// characters, and installs one key listener for both fields plus the reset button;
		// setOnKeyListener replaces any earlier listener, so repeated setup does not stack them.
		final EditText hardnessResult = (EditText) findViewById(R.id.hardness_result);
		final EditText hardnessPpmResult = (EditText) findViewById(R.id.hardness_ppm_result);
		hardnessResult.requestFocus();
		// Only the degree value is saved in onPause, so the ppm side is always recomputed from it.
		if (dh!=0) {
			final DecimalFormat hardnessFormat = new DecimalFormat("0.#");
			hardnessResult.setText(hardnessFormat.format(dh));
			lastEditedHardness=1;
			updateHardnessDisplay();
			
		}
		final InputFilter [] dhFilters = new InputFilter[1];
		final InputFilter [] ppmFilters = new InputFilter[1];
		dhFilters[0] = new InputFilter.LengthFilter(2);
		ppmFilters[0] = new InputFilter.LengthFilter(3);
		hardnessResult.setFilters(dhFilters);
		hardnessPpmResult.setFilters(ppmFilters);
		OnKeyListener hardnessListener = new OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				final String fieldText=((EditText) v).getText().toString();
				// Both values are zeroed before parsing, so the untouched side stays 0 until
				// updateHardnessDisplay derives it, and unparsable text ends at 0; if both stay 0
				// the rating is cleared at the end.
				dh=0;
				hardnessPpm=0;
				if (v==hardnessResult && hardnessResult.getText().length() !=0) {
					try {
						dh = Float.parseFloat(fieldText);
					} catch (NumberFormatException e) {
						
					}
					lastEditedHardness=1;
					// Limits are reapplied before the update; in degree mode updateHardnessDisplay
					// then widens the ppm field to 4 characters, for example so 99 degrees can
					// show 1767.
					hardnessResult.setFilters(dhFilters);
					hardnessPpmResult.setFilters(ppmFilters);
					updateHardnessDisplay();
				}
				if (v==hardnessResult && hardnessResult.getText().length() ==0) {
					hardnessPpm = 0;
					TextView ppmResult = (TextView) findViewById(R.id.hardness_ppm_result);
					ppmResult.setText("");
				}
				if (v==hardnessPpmResult && hardnessPpmResult.getText().length() !=0) {
					try {
						hardnessPpm = Float.parseFloat(fieldText);
					} catch (NumberFormatException e) {
						
					}
					lastEditedHardness=2;
					hardnessResult.setFilters(dhFilters);
					hardnessPpmResult.setFilters(ppmFilters);
					updateHardnessDisplay();
				}
				if (v==hardnessPpmResult && hardnessPpmResult.getText().length() ==0) {
					dh = 0;
					TextView dhResult = (TextView) findViewById(R.id.hardness_result);
					dhResult.setText("");
				}
				if (dh==0 && hardnessPpm==0) {
					TextView ratingResult = (TextView) findViewById(R.id.hardness_result2);
					ratingResult.setText("");
				}
				return false;
			}
		};
		hardnessResult.setOnKeyListener(hardnessListener);
		hardnessPpmResult.setOnKeyListener(hardnessListener);
		final Button hardnessResetButton = (Button) findViewById(R.id.hardness_reset_button);
		hardnessResetButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dh=0;
				hardnessPpm=0;
				TextView resultView = (TextView) findViewById(R.id.hardness_result);
				resultView.setText("");
				resultView = (TextView) findViewById(R.id.hardness_ppm_result);
				resultView.setText("");
				resultView = (TextView) findViewById(R.id.hardness_result2);
				resultView.setText("");
				dhFilters[0] = new InputFilter.LengthFilter(2);
				ppmFilters[0] = new InputFilter.LengthFilter(3);
				hardnessResult.setFilters(dhFilters);
				hardnessPpmResult.setFilters(ppmFilters);
			}
		});
	}
	
	void showSelectedTab() {
		// Shows the panel for tab 1 to 4 and runs its setup; any other value changes no panel or
		// toggle. onStart calls it after loading the saved state, so each setup sees restored
		// values.
		final ToggleButton phButton = (ToggleButton) findViewById(R.id.ph_tab);
		final ToggleButton hardnessButton = (ToggleButton) findViewById(R.id.hardness_tab);
		final ToggleButton tankButton = (ToggleButton) findViewById(R.id.tank_tab);
		final ToggleButton volumeButton = (ToggleButton) findViewById(R.id.volume_tab);
		final RelativeLayout phLayout = (RelativeLayout) findViewById(R.id.ph_co2_layout);
		final RelativeLayout hardnessLayout = (RelativeLayout) findViewById(R.id.hardness_layout);
		final RelativeLayout tankLayout = (RelativeLayout) findViewById(R.id.tank_layout);
		final RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volume_layout);
		if (tab==1) {
			phLayout.setVisibility(View.VISIBLE);
			hardnessLayout.setVisibility(View.GONE);
			tankLayout.setVisibility(View.GONE);
			volumeLayout.setVisibility(View.GONE);
			setupPhTab();
			phButton.setChecked(true);
		}
		if (tab==2) {
			hardnessLayout.setVisibility(View.VISIBLE);
			phLayout.setVisibility(View.GONE);
			tankLayout.setVisibility(View.GONE);
			volumeLayout.setVisibility(View.GONE);
			setupHardnessTab();
			hardnessButton.setChecked(true);
		}
		if (tab==3) {
			tankLayout.setVisibility(View.VISIBLE);
			hardnessLayout.setVisibility(View.GONE);
			phLayout.setVisibility(View.GONE);
			volumeLayout.setVisibility(View.GONE);
			tankButton.setChecked(true);
			setupTankTab();
		}
		if (tab==4) {
			volumeLayout.setVisibility(View.VISIBLE);
			hardnessLayout.setVisibility(View.GONE);
			tankLayout.setVisibility(View.GONE);
			phLayout.setVisibility(View.GONE);
			volumeButton.setChecked(true);
			setupVolumeTab();
		}
	}
	
	//SYSTEM METHODS
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No Activity Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// Window features must be requested before content is set, so requestWindowFeature comes
		// first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Ads
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

	    // The ad view is kept in a field so onPause, onResume and onDestroy can forward lifecycle
	    // calls to it.
	    adView = (AdView) this.findViewById(R.id.ad_view);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		final ToggleButton phButton = (ToggleButton) findViewById(R.id.ph_tab);
		final ToggleButton hardnessButton = (ToggleButton) findViewById(R.id.hardness_tab);
		final ToggleButton tankButton = (ToggleButton) findViewById(R.id.tank_tab);
		final ToggleButton volumeButton = (ToggleButton) findViewById(R.id.volume_tab);
		final RelativeLayout phLayout = (RelativeLayout) findViewById(R.id.ph_co2_layout);
		final RelativeLayout hardnessLayout = (RelativeLayout) findViewById(R.id.hardness_layout);
		final RelativeLayout tankLayout = (RelativeLayout) findViewById(R.id.tank_layout);
		final RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volume_layout);
		final ImageView settingsButton = (ImageView) findViewById(R.id.settings);
		phButton.setOnClickListener( new View.OnClickListener() {
			
			// Each tab toggle sets tab, checks itself and unchecks the others, shows its panel and
			// reruns that panel's setup, as showSelectedTab does for the same value.
			public void onClick(View v) {
				tab=1;
				hardnessButton.setChecked(false);
				tankButton.setChecked(false);
				phButton.setChecked(true);
				volumeButton.setChecked(false);
				phLayout.setVisibility(View.VISIBLE);
				hardnessLayout.setVisibility(View.GONE);
				tankLayout.setVisibility(View.GONE);
				volumeLayout.setVisibility(View.GONE);
				setupPhTab();
			}
		});
		hardnessButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				tab=2;
				hardnessButton.setChecked(true);
				phButton.setChecked(false);
				tankButton.setChecked(false);
				volumeButton.setChecked(false);
				hardnessLayout.setVisibility(View.VISIBLE);
				phLayout.setVisibility(View.GONE);
				tankLayout.setVisibility(View.GONE);
				volumeLayout.setVisibility(View.GONE);
				setupHardnessTab();
			}
		});
		tankButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				tab=3;
				tankButton.setChecked(true);
				phButton.setChecked(false);
				hardnessButton.setChecked(false);
				volumeButton.setChecked(false);
				tankLayout.setVisibility(View.VISIBLE);
				phLayout.setVisibility(View.GONE);
				hardnessLayout.setVisibility(View.GONE);
				volumeLayout.setVisibility(View.GONE);
				setupTankTab();
			}
		});
		volumeButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				tab=4;
				volumeButton.setChecked(true);
				phButton.setChecked(false);
				hardnessButton.setChecked(false);
				tankButton.setChecked(false);
				volumeLayout.setVisibility(View.VISIBLE);
				phLayout.setVisibility(View.GONE);
				hardnessLayout.setVisibility(View.GONE);
				tankLayout.setVisibility(View.GONE);
				setupVolumeTab();
			}
		});
		settingsButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showSettingsDialog();
			}
		});
		}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// State is written on every pause as floats, so each double is rounded to float precision;
		// for example 0.1 comes back as about 0.10000000149. hardnessPpm, co2, area and weight are
		// not stored and are derived again by the setup methods.
		final Editor outcome = getSharedPreferences("AquariumCalcSettings", Context.MODE_PRIVATE).edit();
		outcome.putInt("tab", tab);
		outcome.putFloat("PH", (float)ph);
		outcome.putFloat("KH", (float)kh);
		outcome.putFloat("DH", (float)dh);
		outcome.putInt("radioOp", unitSystem);
		outcome.putInt("tankType", tankType);
		outcome.putFloat("D1", (float)dimension1);
		outcome.putFloat("D2", (float)dimension2);
		outcome.putFloat("D3", (float)dimension3);
		outcome.putFloat("D4", (float)dimension4);
		outcome.putFloat("D5", (float)dimension5);
		outcome.putFloat("vol1", (float)volume1);
		outcome.putFloat("vol2", (float)volume2);
		outcome.putFloat("tempF", (float)tempF);
		outcome.putFloat("tempC", (float)tempC);
		outcome.putInt("spin1", unit1);
		outcome.putInt("spin2", unit2);
		outcome.putInt("digit", digitMode);
		// apply() commits the edits in the background without blocking the pause.
		outcome.apply();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	@Override
		protected void onStart() {
			super.onStart();
			// Runs on every start, not only the first, so returning to the activity reloads the
			// last saved state and rebuilds the current panel. When nothing is saved the defaults
			// are tab 1, unit indexes 1 and 3, and digitMode 3; the keys must match those written
			// in onPause.
			final SharedPreferences options = getSharedPreferences("AquariumCalcSettings", MODE_PRIVATE);
			tab = options.getInt("tab", 1);
			ph = options.getFloat("PH", 0);
			kh = options.getFloat("KH", 0);
			dh = options.getFloat("DH", 0);
			unitSystem = options.getInt("radioOp", 0);
			tankType = options.getInt("tankType", 0);
			dimension1 = options.getFloat("D1", 0);
			dimension2 = options.getFloat("D2", 0);
			dimension3 = options.getFloat("D3", 0);
			dimension4 = options.getFloat("D4", 0);
			dimension5 = options.getFloat("D5", 0);
			volume1 = options.getFloat("vol1", 0);
			volume2 = options.getFloat("vol2", 0);
			tempF = options.getFloat("tempF", 0);
			tempC = options.getFloat("tempC", 0);
			unit1 = options.getInt("spin1", 1);
			unit2 = options.getInt("spin2", 3);
			digitMode = options.getInt("digit", 3);
			showSelectedTab();
		}
	
}
