/*
 * Drives the Menu activity under Robolectric and checks where each tapped entry leads: settings
 * that write to the default SharedPreferences, the colour list, the store link and the about
 * dialog, plus Scores started on its own. Most tests start a fresh Menu with startMenu, tap a row
 * with tapEntry, then take the Intent the menu started from its shadow and build the next activity
 * from it. The settings and first-start checks read the same default preference store that the
 * menu itself uses.
 */
package com.valrotia.colormixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so the list is laid out
     * and filled before any test reads it.
     */
    static Menu startMenu() {
        return Robolectric.buildActivity(Menu.class).setup().get();
    }

    /**
     * getView builds a fresh row for the position so the click passes a real view; idling the main
     * looper then runs the posted work, such as a dialog or a toast, before the caller asserts.
     */
    static void tapEntry(Menu menu, int position) {
        ListView list = menu.findViewById(R.id.menu_listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuListsItsTwelveEntries() {
        ListView list = startMenu().findViewById(R.id.menu_listView);
        assertEquals(12, list.getAdapter().getCount());
        // Twelve entries means the positions run 0 to 11, so ABOUT is the last row.
        assertEquals("ABOUT", list.getAdapter().getItem(11));
    }

    @Test
    public void firstStartStoresDefaultsOnceAndFirstBackOnlyWarns() {
        Menu menu = startMenu();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        assertEquals("9999", prefs.getString("new_game_highscore", null));
        assertEquals("999", prefs.getString("speedmatching_highscore", null));
        String uuid = prefs.getString("user_uuid", "");
        // 36 is the length of a UUID string in its usual form: 32 hex digits in groups of
        // 8-4-4-4-12, joined by four hyphens.
        assertEquals(36, uuid.length());
        prefs.edit().putString("new_game_highscore", "42").apply();
        // A second Menu on the same preferences must keep the stored UUID and the edited score of
        // 42, which shows that the defaults are not written over existing values.
        startMenu();
        assertEquals(uuid, prefs.getString("user_uuid", ""));
        assertEquals("42", prefs.getString("new_game_highscore", null));

        // The first back press only shows the toast and leaves the activity running.
        menu.onBackPressed();
        assertEquals("Press back again to exit...", ShadowToast.getTextOfLatestToast());
        assertTrue(!menu.isFinishing());
    }

    @Test
    public void settingsStoreWhatTheUserEnters() {
        Menu menu = startMenu();
        tapEntry(menu, 8);
        // getNextStartedActivity also removes the intent from the shadow's queue, so the intent is
        // read once and used to start the settings screen.
        Intent next = shadowOf(menu).getNextStartedActivity();
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());

        // Row 0 opens the nickname dialog; android.R.id.edit is the text field of an
        // EditTextPreference dialog, and the positive button saves what it holds.
        list.performItemClick(null, 0, 0); // Nickname
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(android.R.id.edit)).setText("Ann");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        android.preference.ListPreference difficulty = (android.preference.ListPreference)
                ((android.preference.PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).findPreference("practice_difficulty");
        // Entry value index 3 is expected to be stored as "3" below.
        difficulty.setValue(difficulty.getEntryValues()[3].toString()); // what the list dialog does for its last entry
        // Row 4 is a check box that starts true, so one click stores false.
        list.performItemClick(null, 4, 4); // Vibration
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        assertEquals("Ann", prefs.getString("my_scorename", ""));
        assertEquals("3", prefs.getString("practice_difficulty", ""));
        assertEquals(false, prefs.getBoolean("vibration_enabled", true));
    }

    @Test
    public void commonColorsListsTheTwentyTwoColours() {
        Menu menu = startMenu();
        tapEntry(menu, 7);
        CommonColors colors = Robolectric.buildActivity(CommonColors.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = colors.findViewById(R.id.commoncolors_listViewOutput);
        assertEquals(22, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(8, null, list);
        // Row 8 holds 255, 115 and 115; in hex 255 is FF and 115 is 7*16+3, or 73, which gives
        // #FF7373.
        assertEquals("R255 G115 B115", ((TextView) row.findViewById(R.id.commonAdapter_rgbOutput)).getText().toString());
        assertEquals("#FF7373", ((TextView) row.findViewById(R.id.commonAdapter_hexOutput)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePage() {
        Menu menu = startMenu();
        tapEntry(menu, 9);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valrotia.colormixer", intent.getDataString());
    }

    @Test
    public void aboutClosesOrOpensTheContactPage() {
        Menu menu = startMenu();
        tapEntry(menu, 11);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("About", ((TextView) about.findViewById(R.id.fancy_title)).getText().toString());
        assertEquals("Color Mixer", ((TextView) about.findViewById(R.id.fancy_subtitle)).getText().toString());
        about.findViewById(R.id.fancy_negative).performClick();
        assertTrue(!about.isShowing());
        // A null result means the negative button started no activity.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        tapEntry(menu, 11);
        about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.fancy_positive).performClick();
        assertTrue(!about.isShowing());
        assertEquals("http://www.colormixer-dev.example/contact.html", shadowOf(menu).getNextStartedActivity().getDataString());
        assertEquals("Navigating to colormixer-dev.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoresShowsItsHelpHint() {
        Scores scores = Robolectric.buildActivity(Scores.class).setup().get();
        assertNotNull(scores.findViewById(R.id.scores_scoreListView));
        // Scores is built directly, without going through the menu, and its help view opens an
        // alert whose title is checked.
        scores.findViewById(R.id.action_help).performClick();
        assertEquals("Score hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
