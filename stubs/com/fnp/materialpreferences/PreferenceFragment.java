// Stand-in for the material-preferences library (see PreferenceActivity): shows the preferences
// xml that addPreferencesFromResource() names; values land in the default SharedPreferences.
package com.fnp.materialpreferences;

import android.os.Bundle;

public abstract class PreferenceFragment extends android.preference.PreferenceFragment {
    public abstract int addPreferencesFromResource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(addPreferencesFromResource());
    }
}
