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

    static Menu startMenu() {
        return Robolectric.buildActivity(Menu.class).setup().get();
    }

    static void tapEntry(Menu menu, int position) {
        ListView list = menu.findViewById(R.id.menu_listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuListsItsTwelveEntries() {
        ListView list = startMenu().findViewById(R.id.menu_listView);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("ABOUT", list.getAdapter().getItem(11));
    }
}
