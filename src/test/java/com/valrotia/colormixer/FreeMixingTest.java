/*
 * Exercises the FreeMixing activity under Robolectric. It covers mixing by tapping colour circles,
 * the hex, RGB, HSV and CMYK readouts, copying to the clipboard and clearing. It also covers the
 * per-circle colour editor and saving, loading, updating and deleting palettes through menu items.
 * DatabaseHelper's row operations are tested directly. Several of the static helpers here are
 * imported by the other test classes.
 */
package com.valrotia.colormixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeMixingTest {

    /**
     * Menu entry 0 starts Free Mixing. The activity is built from the intent the menu actually
     * started, and setup takes it through create, start and resume.
     */
    static FreeMixing openFreeMixing() {
        Menu menu = MenuTest.startMenu();
        MenuTest.tapEntry(menu, 0);
        return Robolectric.buildActivity(FreeMixing.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Circle buttons carry GradientDrawable backgrounds, whose colour comes back as a
     * ColorStateList; its default colour is the circle's fill.
     */
    static int circleColor(View button) {
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    /**
     * A depth-first, pre-order search that checks the root itself first and returns the first view
     * of the given type, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs every task already due on the main looper, such as work posted by a dialog button.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingCirclesMixesConvertsCopiesAndClears() {
        FreeMixing activity = openFreeMixing();
        Button red = activity.findViewById(R.id.freemixing_redBtn);
        Button white = activity.findViewById(R.id.freemixing_whiteBtn);
        red.performClick();
        white.performClick();
        // Each circle reads "count\npercent". With one red and one white, each channel is averaged
        // with integer division: green is (0+255)/2 = 127, giving #ff7f7f. HSV then has saturation
        // 128/255 = 0.502 and value 1.00, and CMYK has magenta and yellow 1 - 127/255 ≈ 50%.
        assertEquals("1\n50%", text(red));
        assertEquals("#ff7f7f", text(activity.findViewById(R.id.hexOut)));
        assertEquals("R255G127B127", text(activity.findViewById(R.id.rgbOut)));
        assertEquals("0.00,0.502,1.00", text(activity.findViewById(R.id.hsvOut)));
        assertEquals("0%,50%,50%,0%", text(activity.findViewById(R.id.cmykOut)));
        assertEquals(Color.rgb(255, 127, 127), ((ColorDrawable) activity.findViewById(R.id.freemixing_colorOutput).getBackground()).getColor());

        white.performClick(); // percents are whole numbers taken from 1000 / count
        // Three taps give 1000/3 = 333, so red shows 33% and white 2*333 = 666, that is 66%.
        assertEquals("1\n33%", text(red));
        assertEquals("2\n66%", text(white));

        activity.findViewById(R.id.rgbConversionLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With two whites, green and blue average (0+255+255)/3 = 170.
        assertEquals("R255G170B170", clipboard.getText().toString());
        assertEquals("R255G170B170 copied to clipboard.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.freemixing_clearBtn).performClick();
        // Clearing waits for confirmation in a dialog; idle lets the reset that follows run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0\n0%", text(red));
        assertEquals("0\n0%", text(white));
    }

    @Test
    public void circleEditorRecoloursOneCircleAndIgnoresBadHex() {
        FreeMixing activity = openFreeMixing();
        Button red = activity.findViewById(R.id.freemixing_redBtn);
        int green = circleColor(activity.findViewById(R.id.freemixing_greenBtn));
        red.performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText hex = editor.findViewById(R.id.selectorHex);
        // The editor opens on the long-pressed circle's own colour.
        assertEquals("#ff0000", hex.getText().toString());

        ((SeekBar) editor.findViewById(R.id.seekBarG)).setProgress(128);
        // Moving the bar updates both the readout and the hex field; 128 is 0x80, giving #ff8000.
        assertEquals("128", text(editor.findViewById(R.id.seekGValOut)));
        assertEquals("#ff8000", hex.getText().toString());

        // "#12" is too short and "#zz0000" is not hex. Neither may move the green bar away from
        // 128.
        for (String bad : new String[]{"#12", "#zz0000"}) {
            hex.setText(bad);
            editor.findViewById(R.id.applyHexBtn).performClick();
            assertEquals(128, ((SeekBar) editor.findViewById(R.id.seekBarG)).getProgress());
        }
        // Upper-case input is accepted and shown again in lower case; 0x88 is 136.
        hex.setText("#FF8800");
        editor.findViewById(R.id.applyHexBtn).performClick();
        assertEquals(136, ((SeekBar) editor.findViewById(R.id.seekBarG)).getProgress());
        assertEquals("#ff8800", hex.getText().toString());

        editor.findViewById(R.id.saveCircleColorBtn).performClick();
        // Saving recolours only the edited circle, and tapping it then mixes the new colour alone.
        assertEquals(Color.rgb(255, 136, 0), circleColor(red));
        assertEquals(green, circleColor(activity.findViewById(R.id.freemixing_greenBtn)));
        red.performClick();
        assertEquals("#ff8800", text(activity.findViewById(R.id.hexOut)));
    }

    @Test
    public void palettesSaveLoadUpdateAndDelete() {
        FreeMixing activity = openFreeMixing();
        View green = activity.findViewById(R.id.freemixing_greenBtn);
        shadowOf(activity).clickMenuItem(R.id.action_load);
        // With no rows stored, Load only shows a toast.
        assertEquals("You have no saved palettes yet!", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_save_changes);
        // Save changes needs a loaded palette to overwrite.
        assertEquals("Open saved color configuration to editor to make changes!", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The save prompt is an AppCompat AlertDialog, and its EditText is located by searching
        // the decor view.
        androidx.appcompat.app.AlertDialog save = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(save.getWindow().getDecorView(), EditText.class).setText("Mine");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mine saved!", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_coating_mix);
        // The coating_mix preset turns the green circle to #B71483. Loading Mine then brings back
        // the green as it was saved.
        assertEquals(Color.parseColor("#B71483"), circleColor(green));
        shadowOf(activity).clickMenuItem(R.id.action_load);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Color.parseColor("#028102"), circleColor(green));
        assertEquals("Mine loaded!", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_coating_mix);
        shadowOf(activity).clickMenuItem(R.id.action_save_changes);
        // Because a palette is loaded, Save changes updates that row in place rather than adding
        // one.
        assertEquals("Mine updated!", ShadowToast.getTextOfLatestToast());
        Cursor row = new DatabaseHelper(activity).getAllData();
        assertTrue(row.moveToFirst());
        // Column 0 holds the id and column 1 the name, and columns 2 to 12 hold the eleven
        // colours. Column 3 is therefore the second colour, green.
        assertEquals("#B71483", row.getString(3));
        row.close();
        shadowOf(activity).clickMenuItem(R.id.action_load);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        assertEquals(Color.parseColor("#B71483"), circleColor(green));

        shadowOf(activity).clickMenuItem(R.id.action_load);
        list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The long-click listener is called directly, with no row view and position 0; only the
        // position picks the palette.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting needs the confirmation button and a looper pass before the toast appears.
        assertEquals("Palette Mine removed!", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_load);
        assertEquals("You have no saved palettes yet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpMenuShowsTheHelpDialog() {
        FreeMixing activity = openFreeMixing();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals("Free Mixing help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void rgbToCmykKeepsBlackInkAloneForBlack() {
        FreeMixing activity = openFreeMixing();
        // Pure red needs no cyan or black ink, and full magenta and yellow.
        assertEquals("0%,100%,100%,0%", activity.rgbToCMYK(255, 0, 0));
        assertEquals("0%,0%,0%,0%", activity.rgbToCMYK(255, 255, 255));
        // For black K is 100%, and C, M and Y stay at 0% instead of being computed over 1 - K = 0.
        assertEquals("0%,0%,0%,100%", activity.rgbToCMYK(0, 0, 0));
        // For (1,1,1), K = 1 - 1/255 = 99.6%, which rounds to 100%, and C, M and Y are (1 - 1/255
        // - K) / (1 - K) = 0.
        assertEquals("0%,0%,0%,100%", activity.rgbToCMYK(1, 1, 1));
    }

    @Test
    public void databaseHelperInsertsUpdatesAndDeletesRows() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // insertData takes a name and eleven colours and returns true on success.
        assertTrue(db.insertData("A", "#000001", "#000002", "#000003", "#000004", "#000005", "#000006", "#000007", "#000008", "#000009", "#000010", "#000011"));
        Cursor rows = db.getAllData();
        assertTrue(rows.moveToFirst());
        String id = rows.getString(0);
        // Column 12 is the eleventh and last colour.
        assertEquals("#000011", rows.getString(12));
        rows.close();

        db.updateData(id, "B", "#ffffff", "#000002", "#000003", "#000004", "#000005", "#000006", "#000007", "#000008", "#000009", "#000010", "#000011");
        rows = db.getDataByID(id);
        assertTrue(rows.moveToFirst());
        assertEquals("B", rows.getString(1));
        assertEquals("#ffffff", rows.getString(2));
        rows.close();

        // deleteData takes an int id, while getDataByID and updateData take the id as a String.
        db.deleteData(Integer.parseInt(id));
        rows = db.getAllData();
        assertFalse(rows.moveToFirst());
        rows.close();
    }
}
