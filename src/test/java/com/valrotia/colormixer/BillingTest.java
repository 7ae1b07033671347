/*
 * Runs the remove-ads flow from the menu under Robolectric. Purchases are fed in through
 * BillingClient's recordNextPurchase, recordPurchase and clearRecordedPurchases calls. The tests
 * then check the answer dialogs, the SP_BILLING_KEY_ADS_REMOVED preference and the visibility of
 * the ad banner. Recorded purchases are cleared after every test, so no test sees another's
 * purchases.
 */
package com.valrotia.colormixer;

import static com.valrotia.colormixer.FreeMixingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Reads the same default shared preferences file that the app writes the ads-removed flag to.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Taps menu entry 10 and checks that the Note dialog appears. It presses the given button,
     * which is positive to buy and neutral to restore in these tests. It then returns the dialog
     * shown next, formatted as "title: message".
     */
    static String removeAds(Menu menu, int button) {
        MenuTest.tapEntry(menu, 10);
        assertEquals("Note", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs work posted to the main looper, so that the answer dialog exists before the latest
        // dialog is read.
        idle();
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(answer).getTitle() + ": " + shadowOf(answer).getMessage();
    }

    @After
    public void unpaid() {
        // Runs after each test so that recorded purchases do not leak into the next one.
        BillingClient.clearRecordedPurchases();
    }

    @Test
    public void purchaseIsRefusedUnpaidAndRemovesAdsOncePaid() {
        Menu menu = MenuTest.startMenu();
        // With no purchase recorded, buying ends in the cancelled answer and the flag stays false.
        assertEquals("Billing service error: The user has cancelled the purchase.", removeAds(menu, AlertDialog.BUTTON_POSITIVE));
        assertFalse(prefs().getBoolean("SP_BILLING_KEY_ADS_REMOVED", false));

        // Makes the next purchase flow come back with a purchased removeads item, which sets the
        // flag and leads to an acknowledgement toast.
        BillingClient.recordNextPurchase(new Purchase("removeads", "token-1", Purchase.PurchaseState.PURCHASED));
        assertEquals("Purchase successful: Thank you for your purchase! Ads are removed.", removeAds(menu, AlertDialog.BUTTON_POSITIVE));
        assertTrue(prefs().getBoolean("SP_BILLING_KEY_ADS_REMOVED", false));
        assertEquals("Purchase acknowledged.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreFindsNothingUnpaidAndRestoresAPurchase() {
        Menu menu = MenuTest.startMenu();
        // Restoring with nothing recorded reports that no purchases were made.
        assertEquals("Error: No purchases made.", removeAds(menu, AlertDialog.BUTTON_NEUTRAL));

        BillingClient.recordPurchase(new Purchase("removeads", "token-2", Purchase.PurchaseState.PURCHASED));
        assertEquals("Restore successful: Purchase restored. Restart the app to remove ads.", removeAds(menu, AlertDialog.BUTTON_NEUTRAL));
        assertTrue(prefs().getBoolean("SP_BILLING_KEY_ADS_REMOVED", false));
    }

    @Test
    public void bannerIsHiddenOnlyWhileAdsAreRemoved() {
        assertEquals(View.VISIBLE, MenuTest.startMenu().findViewById(R.id.adView).getVisibility());

        BillingClient.recordPurchase(new Purchase("removeads", "token-3", Purchase.PurchaseState.PURCHASED));
        // The flag is also written directly, so the banner checks do not depend on a restore
        // having run first.
        prefs().edit().putBoolean("SP_BILLING_KEY_ADS_REMOVED", true).commit();
        assertEquals(View.GONE, MenuTest.startMenu().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, GamesTest.open(5, RGBSliders.class).findViewById(R.id.adView).getVisibility());
        assertTrue(prefs().getBoolean("SP_BILLING_KEY_ADS_REMOVED", false));

        // Once the recorded purchase is gone, the next menu start turns the flag back to false.
        // Ownership is therefore checked again on each menu start.
        BillingClient.clearRecordedPurchases(); // no longer owned
        MenuTest.startMenu();
        assertFalse(prefs().getBoolean("SP_BILLING_KEY_ADS_REMOVED", false));
    }
}
