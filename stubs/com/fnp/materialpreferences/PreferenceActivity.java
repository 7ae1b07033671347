// Stand-in for the material-preferences library, which no registry here serves: an activity that
// shows the preference fragment that it is given.
package com.fnp.materialpreferences;

import androidx.appcompat.app.AppCompatActivity;

public class PreferenceActivity extends AppCompatActivity {
    public void setPreferenceFragment(PreferenceFragment preferenceFragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, preferenceFragment).commit();
    }
}
