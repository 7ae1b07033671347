/*
 * Builds score list rows from parallel nickname and score lists, with each row showing both behind
 * a leading space and an icon chosen by rank.
 */
package com.valrotia.colormixer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// SERVES ADAPTER TO HOLD SCORES. YEAH.
public class CustomScoresAdapter extends ArrayAdapter<String> {
	private final ArrayList<String> NicknameValues;
	private final ArrayList<String> ScoreValues;
	private final Integer[] drawerImages;
	private final Activity context;

	// Const
	public CustomScoresAdapter(Activity context, ArrayList<String> NicknameValues, ArrayList<String> ScoreValues, Integer[] drawerImages) {
		// The row count follows NicknameValues, so ScoreValues must hold at least as many entries.
		// The layout passed here is not the one getView inflates.
		super(context, R.layout.menu_adapter, NicknameValues);
		this.context = context;
		this.NicknameValues = NicknameValues;
		this.ScoreValues = ScoreValues;
		this.drawerImages = drawerImages;
	}

	// Main get view
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh scoresadapter row is inflated on every call, and the recycled view is ignored.
		View rowView = inflater.inflate(R.layout.scoresadapter, null, true);

		// Get views
        ImageView scoreAdapterIcon = rowView.findViewById(R.id.scoreAdapterIcon);
		TextView scoreAdapterNickname = rowView.findViewById(R.id.scoreAdapterNickname);
		TextView scoreAdapterScore = rowView.findViewById(R.id.scoreAdapterScore);

		// Set values
		scoreAdapterNickname.setText(" "+NicknameValues.get(position));
		scoreAdapterScore.setText(" "+ScoreValues.get(position));

		// Select image
        if(position <= 2) {
            scoreAdapterIcon.setImageResource(drawerImages[0]);
        } else {
            scoreAdapterIcon.setImageResource(drawerImages[1]);
        }

		return rowView;
	} // End getVIew

} // End Adapter
