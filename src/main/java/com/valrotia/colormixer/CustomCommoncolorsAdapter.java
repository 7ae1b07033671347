/*
 * Turns parallel arrays of hex strings and R, G, B values into list rows, each with a colour
 * swatch, a channel line and the hex text.
 */
package com.valrotia.colormixer;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// SERVES ADAPTER TO HOLD COMMON COLORS:
public class CustomCommoncolorsAdapter extends ArrayAdapter<String> {
	private final String[] HEXValue;
	private final Integer[] RValues;
	private final Integer[] GValues;
	private final Integer[] BValues;
	private final Activity context;

	// Const
	CustomCommoncolorsAdapter(Activity context, String[] HEXValue, Integer[] RValues, Integer[] GValues, Integer[] BValues) {
		// The hex array sets the row count, so the channel arrays are read at the same position
		// and must be at least as long.
		super(context, R.layout.commoncolorsadapter, HEXValue);
		this.context = context;
		this.RValues = RValues;
		this.GValues = GValues;
		this.BValues = BValues;
		this.HEXValue = HEXValue;
	}

	// Main get view
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call, and the recycled view passed in is not reused.
		View rowView = inflater.inflate(R.layout.commoncolorsadapter, null, true);

		// Get views
		ImageView colorOutput = rowView.findViewById(R.id.commonAdapter_colorOutput);
		TextView rgbOutput = rowView.findViewById(R.id.commonAdapter_rgbOutput);
		TextView hexOutput = rowView.findViewById(R.id.commonAdapter_hexOutput);

		// Set values
		colorOutput.setBackgroundColor(Color.rgb(RValues[position], GValues[position], BValues[position]));
		// Channels R 0, G 128, B 128 give the text "R0 G128 B128".
		rgbOutput.setText("R"+RValues[position]+" G"+GValues[position]+" B"+BValues[position]);
		hexOutput.setText(HEXValue[position]);

		return rowView;
	} // End getVIew

} // End Adapter
