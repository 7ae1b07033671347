/*
 * Builds navigation drawer rows from three parallel arrays, with each row showing an icon, a title
 * and a hint taken at the same position.
 */
package com.valrotia.colormixer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// SERVES ADAPTER FOR NAVIGATION DRAWER MENU
public class CustomMenuAdapter extends ArrayAdapter<String> {
	private final String[] drawerValues;
	private final Integer[] drawerImages;
	private final String[] drawerHints;
	private final Activity context;

	// Const
	public CustomMenuAdapter(Activity context, String[] drawerValues, String[] drawerHints, Integer[] drawerImages) {
		// The titles set the row count, so the hints and images must be at least as long as
		// drawerValues.
		super(context, R.layout.menu_adapter, drawerValues);
		this.context = context;
		this.drawerValues = drawerValues;
		this.drawerImages = drawerImages;
		this.drawerHints = drawerHints;
	}

	// Main get view
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Each call inflates a fresh row and ignores the recycled view.
		View rowView = inflater.inflate(R.layout.menu_adapter, null, true);

		// Get views
		ImageView menuIcon = rowView.findViewById(R.id.menuIcon);
        TextView mTitle = rowView.findViewById(R.id.mTitle);
        TextView mHint = rowView.findViewById(R.id.mHint);

		// Set values
        menuIcon.setImageResource(drawerImages[position]);
        mTitle.setText(drawerValues[position]);
        mHint.setText(drawerHints[position]);

		return rowView;
	} // End getVIew

} // End Adapter
