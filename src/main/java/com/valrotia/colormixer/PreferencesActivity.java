/*
 * Settings screen whose single fragment loads its entries from R.xml.preferences. NewGame opens it
 * when no nickname is stored.
 */
package com.valrotia.colormixer;

import android.os.Bundle;

import com.fnp.materialpreferences.PreferenceActivity;
import com.fnp.materialpreferences.PreferenceFragment;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPreferenceFragment(new MyPreferenceFragment());
	}

	// ---------------------------------------------------------------------------------------------------------------
	// Settings:
	public static class MyPreferenceFragment extends PreferenceFragment {
		@Override
		public int addPreferencesFromResource() {
			return R.xml.preferences;
		}
	}

}
