/*
 * Runs the app's main menu, a twelve-entry list whose clicks start other screens, usually after an
 * interstitial ad, or open the rate, remove-ads and about actions. onCreate builds the list and
 * loads ads unless the SP_BILLING_KEY_ADS_REMOVED preference is true. It also seeds default high
 * scores and a random user UUID in shared preferences, then connects billing. That preference
 * links billing to ads: purchases and restores set it, a startup query finding no remove-ads
 * purchase clears it, and the ad methods check it. Camera permission is requested at startup on
 * Android M and when Color Camera is chosen.
 */
package com.valrotia.colormixer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * PurchasesUpdatedListener lets the billing client built in initInAppBilling report finished
 * purchase flows to onPurchasesUpdated.
 */
public class Menu extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = Menu.class.getSimpleName();

    private ListView menu_listView;
    private SharedPreferences sharedPreferences;
    private static final int CAMERA_REQUEST = 1888; // Camera results
    /**
     * The Color Camera request; onRequestPermissionsResult opens the camera screen only for this
     * code, not for the startup request.
     */
    private static final int REQUEST_CAMERA_PERMISSION_RESULT = 1;
    /**
     * Code for the startup request; onRequestPermissionsResult acts only on the Color Camera code,
     * so a grant made at startup opens no screen.
     */
    private static final int STARTUP_CAMERA_PERMISSION_RESULT = 2;
    /**
     * Holds the one loaded interstitial. It is null until onAdLoaded, after a failed load, and
     * right after an ad is shown.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Static, so every Menu instance shares it. The lifecycle callbacks set and clear it, and
     * genericErrorDialog reads it to skip dialogs while the screen is not in front.
     */
    private static boolean activityActive = false;

    private String userUUID = null;

    // In App billing
    private BillingClient mBillingClient;

    @Override
    protected void onPause() {
        super.onPause();
        activityActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityActive = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        activityActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activityActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        activityActive = true;

        // Android M Permission check
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            AndroidMarshmallowPermissionRequest(); // Request permission
        }

        // Tinted translucent status bar on KitKat
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        // Build menu
        menu_listView = findViewById(R.id.menu_listView);
        // Must follow findViewById, because BuildMenuAdapter sets the adapter and click listener
        // on menu_listView.
        BuildMenuAdapter();

        // Must be set before initInterstitialAd, which reads the ads-removed flag from these
        // preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Initialize Interstitial Ad
        initInterstitialAd(true);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // When the lookup falls back to its default, a starting high score of 9999 is saved for
        // the New Game mode.
        String high_score = prefs.getString("new_game_highscore", "");
        if (high_score == "") {
            SharedPreferences.Editor editor_highscore = prefs.edit();
            editor_highscore.putString("new_game_highscore", "9999");
            editor_highscore.apply();
            Log.i(TAG, "new_game_highscore were null");
        }

        // The same seeding for Speed Matching, with a starting value of 999.
        String high_scoreSM = prefs.getString("speedmatching_highscore", "");
        if (high_scoreSM == "") {
            SharedPreferences.Editor editor_highscore = prefs.edit();
            editor_highscore.putString("speedmatching_highscore", "999");
            editor_highscore.apply();
            Log.i(TAG, "speedmatching_highscore were null");
        }

        // Get if user is registered else register
        userUUID = prefs.getString("user_uuid", "");
        if (userUUID == "") {
            String uuid_user;
            uuid_user = generateUUID();
            SharedPreferences.Editor editor_uuid = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            editor_uuid.putString("user_uuid", uuid_user);
            editor_uuid.apply();
            Log.i(TAG, uuid_user);
        }

        // Initialize in app purchase
        initInAppBilling();

    }

    // Toggle translucent status bar flag
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Window flags take effect only when the changed params are passed back through
        // setAttributes, so the params are read, edited and written back.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Turning on ORs the translucent bit in; turning off ANDs with its complement. Either way
        // the other window flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void BuildMenuAdapter() {

        // Menu General Buttons
        String[] generalMenuItems = {"FREE MIXING", "PRACTICE", "CLOSE CALL", "COLOR CAMERA", "NEW GAME", "RGB SLIDERS", "SPEED MATCHING", "COMMON COLORS", "SETTINGS", "RATE", "REMOVE ADS", "ABOUT"};
        // Items, details and icons are parallel arrays. Index i of each describes list position i,
        // which the click handler below maps to an action.
        String[] generalMenuDetails = {"Completely revamped color editor with customizable circle colors.", "Practice mixing freely without limits", "Choose closest from three options.", "This feature is for Free Mixing. You can play around freely with the camera here.", "Ten rounds time game", "Slider RGB percent matching mode. No time or limits", "Match colors within lowest time possible", "Common color charts, useful stuff", "Set name and difficulty settings", "Give Google Play rating.", "Remove ads completely.", "About and contact information."};

        // Twelve slots, one per menu entry; positions 10 and 11 both use the logo.
        Integer[] icons = new Integer[12]; // (Menu items to show)
        icons[0] = R.drawable.freemixingicon;
        icons[1] = R.drawable.practiceicon;
        icons[2] = R.drawable.closecallicon;
        icons[3] = R.drawable.cameraicon;
        icons[4] = R.drawable.newgameicon;
        icons[5] = R.drawable.rgbslidersicon;
        icons[6] = R.drawable.speedgameicon;
        icons[7] = R.drawable.commoncolorsicon;
        icons[8] = R.drawable.settingsicon;
        icons[9] = R.drawable.rateicon;
        icons[10] = R.mipmap.logo_circle;
        icons[11] = R.mipmap.logo_circle;

        // Build Menu
        CustomMenuAdapter adapter = new CustomMenuAdapter(this, generalMenuItems, generalMenuDetails, icons);
        menu_listView.setAdapter(adapter);

        // Handle general menu clicks
        menu_listView.setOnItemClickListener((parent, view, position, id) -> {

            // "FREE MIXING"
            if (position == 0) {
                // showInterstitialAd does nothing when ads are removed or none is loaded, so the
                // screen opens either way.
                showInterstitialAd();
                startActivity(new Intent(getApplicationContext(), FreeMixing.class));
            }
            // "PRACTICE"
            if (position == 1) {
                showInterstitialAd();
                startActivity(new Intent(getApplicationContext(), Practice.class));
            }
            // "CLOSE CALL"
            if (position == 2) {
                showInterstitialAd();
                startActivity(new Intent(getApplicationContext(), CloseCall.class));
            }
            // "COLOR CAMERA"
            if (position == 3) {
                // If the camera permission is missing, hasPermission requests it and returns
                // false. The camera screen then opens from onRequestPermissionsResult once the
                // user grants it.
                if (hasPermission(Menu.this, Manifest.permission.CAMERA)) {
                    showInterstitialAd();
                    startActivity(new Intent(getApplicationContext(), CameraColorPicker.class));
                }
            }
            // "NEW GAME"
            if (position == 4) {
                // New Game, Common Colors, Settings and the remaining entries open without an
                // interstitial.
                startActivity(new Intent(getApplicationContext(), NewGame.class));
            }
            // "RGB SLIDERS"
            if (position == 5) {
                showInterstitialAd();
                startActivity(new Intent(getApplicationContext(), RGBSliders.class));
            }
            // "SPEED MATCHING"
            if (position == 6) {
                showInterstitialAd();
                startActivity(new Intent(getApplicationContext(), SpeedMatching.class));
            }
            // "COMMON COLORS"
            if (position == 7) {
                startActivity(new Intent(getApplicationContext(), CommonColors.class));
            }
            // "SETTINGS"
            if (position == 8) {

                startActivity(new Intent(getApplicationContext(), PreferencesActivity.class));

            }
            // "RATE"
            if (position == 9) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the app's store listing through a generic ACTION_VIEW intent, so any app
                // that handles the link can take it.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valrotia.colormixer"));
                startActivity(intent);
            }

            // "REMOVE ADS"
            if (position == 10) {
                // Both buying and restoring ad removal start from this dialog.
                removeAdsDialog();
            }

            // "ABOUT"
            if (position == 11) {
                aboutDialog();
            }
        });
    }

    // About dialog
    public void aboutDialog() {
        // Close only dismisses the dialog; Contact shows a toast, opens the contact page through a
        // view intent, then dismisses.
        new FancyAlertDialog.Builder(this)
                .setImageRecourse(R.mipmap.logo)
                .setTextTitle("About")
                .setTitleColor(R.color.colorWhite)
                .setTextSubTitle("Color Mixer").
                        setSubtitleColor(R.color.colorWhite)
                .setBody("Thank you for downloading Color Mixer. I hope you have good time playing and learning color mixing.")
                .setNegativeColor(R.color.colorWhite)
                .setNegativeButtonText("Close")
                .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText("Contact")
                .setPositiveColor(R.color.colorWhite)
                .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        Toast.makeText(Menu.this, "Navigating to colormixer-dev.example", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.colormixer-dev.example/contact.html"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    // Check for permissions, requesting the first missing one
    private boolean hasPermission(Context activityContext, String... permissions) {
        // Below Android M permissions are granted at install, so true is returned without
        // checking; a null context or permission array also gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activityContext != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first permission not granted and requests only that one. With
                // CAMERA missing, a request goes out and false is returned.
                if (ActivityCompat.checkSelfPermission(activityContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(permission);
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    // Ask for a permission
    public void requestPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Every request from here uses the Color Camera code, so a grant leads
                // onRequestPermissionsResult to open the camera screen.
                requestPermissions(new String[]{permission}, REQUEST_CAMERA_PERMISSION_RESULT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // grantResults can be empty when the request is interrupted; the catch covers that
            // case. Only a grant for the Color Camera request opens the camera screen.
            if (requestCode == REQUEST_CAMERA_PERMISSION_RESULT && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getApplicationContext(), CameraColorPicker.class));
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
    }

    /**
     * Two presses within 2000 ms exit. Presses at t=0 and t=1500 exit; presses at t=0 and t=2500
     * only show the toast again.
     */
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.
    private long mBackPressed;

    // Back press operations
    @Override
    public void onBackPressed() {
        try {
            // mBackPressed starts at 0, so the first press lands in the else branch and only shows
            // the hint.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();
                // After the activity's own back handling, System.exit ends the whole process,
                // closing any other activities too.
                System.exit(0); // Back button exits the app
            } else {
                Toast.makeText(getBaseContext(), "Press back again to exit...", Toast.LENGTH_SHORT).show();
            }
            // Each press restarts the window from its own time, including a press that only showed
            // the hint.
            mBackPressed = System.currentTimeMillis();
        } catch (InflateException ignored) {
        }
    }

    // Initialize ads
    public void initInterstitialAd(boolean showNonPersonalized) {

        // The banner loads with a plain request. The interstitial uses a second request, which may
        // carry the non-personalized flag.
        AdView mAdView = findViewById(R.id.adView);

        // Check if purchased
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            AdRequest.Builder builder = new AdRequest.Builder();
            if (showNonPersonalized) {
                Bundle extras = new Bundle();
                // AdMob reads the "npa" extra set to "1" as a request for non-personalized ads.
                extras.putString("npa", "1");
                builder = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest2 = builder.build();


            // Loading is asynchronous, and mInterstitialAd stays null until onAdLoaded runs, so
            // menu clicks before then show no ad.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest2,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
        } else {
            // With ads removed the banner is hidden and no interstitial is requested, so
            // mInterstitialAd stays null and showInterstitialAd stays idle.
            mAdView.setVisibility(View.GONE);
        }

    }

    // Show interstitial ad
    public void showInterstitialAd() {
        // Check if purchased
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            if (mInterstitialAd != null) {
                try {
                    // Any exception from show is printed, and the menu action that called this
                    // still goes ahead.
                    mInterstitialAd.show(Menu.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An interstitial shows once; drop it and load the next.
                mInterstitialAd = null;
                initInterstitialAd(true);
            }
        }
    }

    // Generate unique User ID
    public String generateUUID() {
        // A random UUID in its standard hyphenated text form.
        return String.valueOf(UUID.randomUUID());
    }

    // Ask for camera permission on Android Marshmallow
    public void AndroidMarshmallowPermissionRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The toast explains the need only when the system says a rationale should be
                // shown, usually after an earlier refusal; the request is sent in both cases.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "Color Camera needs camera permission!", Toast.LENGTH_LONG).show();
                }
                requestPermissions(new String[]{Manifest.permission.CAMERA}, STARTUP_CAMERA_PERMISSION_RESULT);
            }
        }
    }

    // General Error dialog
    private void genericErrorDialog(String title, String message) {
        try {
            // No dialog is shown when the activity is finishing or not in front. Runtime errors
            // from showing are swallowed, so late billing callbacks cannot crash the menu.
            if (!isFinishing() && activityActive) {
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.button_close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Close
                            }
                        })
                        .setIcon(R.mipmap.logo)
                        .show();
            }
        } catch (RuntimeException ignored) {
        }
    }

    // Remove ads dialog
    private void removeAdsDialog() {
        // Continue starts the purchase flow for "removeads", Restore queries purchase history, and
        // Return just closes.
        new AlertDialog.Builder(Menu.this)
                .setIcon(R.mipmap.logo)
                .setTitle("Note")
                .setMessage("You can buy ads away as a appreciation, but note following lines:\n\n" +
                        "• You must agree my EULA.\n" +
                        "• I can't offer 24/7 support for problems so buy ads away if this app has been helpful so far.\n\n\n" +
                        "If you have problem with removing ads don't hesitate to contact. You can find contact form link from About menu.\n\n" +
                        "Restore bought's can be done with Restore button below.")
                .setPositiveButton("Continue", (dialog, id) -> inAppPurchase("removeads"))
                .setNegativeButton("Return", null)
                .setNeutralButton("Restore", (dialog, id) -> restorePurchases())
                .show();
    }

    // Init In app billing
    private void initInAppBilling() {
        // This activity is the purchase listener, so results of flows started by launchBillingFlow
        // arrive in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // The connection is asynchronous. A disconnect is only logged, and inAppPurchase starts a
        // new connection when it finds the client not ready.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "Billing client is disconnected!");
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Owned purchases are checked at each start. A "removeads" SKU goes to
                    // handleRemoveAdsPurchase, and if none is found the ads-removed flag is
                    // cleared.
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult1, list) -> {
                        boolean is_ads_removed = false;
                        for (Purchase purchase : list) {
                            for (String sku : purchase.getSkus()) {
                                if (sku.equals("removeads")) {
                                    is_ads_removed = true;
                                    handleRemoveAdsPurchase(purchase);
                                }
                            }
                        }
                        if (!is_ads_removed) {
                            setAdsActive();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Each response code has its own branch; codes not handled below leave the state
        // unchanged.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                for (String sku : purchase.getSkus()) {
                    if (sku.equals("removeads")) {
                        // false marks a new purchase, so the dialog thanks the buyer instead of
                        // reporting a restore.
                        setAdsRemoved(false);
                    } else if (sku.equals("donatemedium")) {
                        Toast.makeText(this, R.string.thanks_for_donation, Toast.LENGTH_LONG).show();
                    }
                }
                // Each returned purchase, for ad removal or a donation, is acknowledged unless it
                // already is.
                if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

            genericErrorDialog(getString(R.string.billing_service_error_title),
                    getString(R.string.user_has_cancelled_billing_flow));

        } else if ((responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && (list != null)) {
            for (Purchase purchase : list) {
                if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            genericErrorDialog(getString(R.string.billing_service_error_title),
                    getString(R.string.already_owned_bought));
        }
    }

    /**
     * Acknowledges by purchase token; the result arrives in the shared listener below.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * One listener serves every acknowledgement and shows the toast whatever result code comes
     * back.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Toast.makeText(Menu.this, R.string.purchase_acknowledged, Toast.LENGTH_SHORT).show();
        }
    };

    // In app purchases
    public void inAppPurchase(String SKU) {
        // Set items for buy
        if (mBillingClient.isReady()) {
            // A billing flow needs a SkuDetails object, so the single SKU's details are fetched
            // before launchBillingFlow is called.
            List<String> skuList = new ArrayList<>();
            skuList.add(SKU);
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    try {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list.get(0)).build();
                        mBillingClient.launchBillingFlow(Menu.this, billingFlowParams);
                    } catch (IndexOutOfBoundsException e) {

                        genericErrorDialog(getString(R.string.error), e.toString());

                    }
                }
            });
        } else {

            genericErrorDialog(getString(R.string.billing_service_error_title),
                    getString(R.string.billing_service_error_message));

            // While the client is not ready, the user sees an error and a new connection starts;
            // the purchase must be tapped again once it connects.
            initInAppBilling();
        }
    }

    // Remove ads button / dialog
    public void adFreePurchase() {
        // Same path as the Continue button in removeAdsDialog.
        inAppPurchase("removeads");
    }

    // Donate button / dialog
    public void donatePurchase() {
        // Donations go through onPurchasesUpdated, which thanks the user and acknowledges them,
        // but they change no stored flag.
        inAppPurchase("donatemedium");
    }

    private void handleRemoveAdsPurchase(Purchase purchase) {
        // Only a PURCHASED state sets the flag and acknowledges; PENDING only shows a toast, and
        // other states change nothing.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            setAdsRemoved(false);
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Toast.makeText(this, R.string.remove_ads_purchase_is_pending, Toast.LENGTH_LONG).show();
        }
    }

    private void setAdsRemoved(Boolean is_restore) {
        // Saves and shows a dialog only when the flag was false. If both the startup query and a
        // purchase update report the purchase, the dialog appears once.
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            SharedPreferences.Editor ads_removed = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            ads_removed.putBoolean("SP_BILLING_KEY_ADS_REMOVED", true);
            ads_removed.apply();
            if (!is_restore) {
                // Purchase
                genericErrorDialog(getString(R.string.purchase_success), getString(R.string.thank_you_for_purchase));
            } else {
                // Restore
                genericErrorDialog(getString(R.string.restore_success), getString(R.string.restore_success_restart_app));
            }
        }
    }

    private void setAdsActive() {
        // This only clears the flag. Ads return when the menu is next created, because no ad is
        // loaded before then.
        if (sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            SharedPreferences.Editor ads_removed = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            ads_removed.putBoolean("SP_BILLING_KEY_ADS_REMOVED", false);
            ads_removed.apply();
        }
    }

    // Restore purchases
    public void restorePurchases() {

        // Restore reads purchase history rather than current purchases; any record listing
        // "removeads" sets the flag with the restore message.
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecords != null) {
                            // An empty history reports that no purchases were made. A result other
                            // than OK, or a null list, reports a query error instead.
                            if (purchaseHistoryRecords.size() > 0) {
                                for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
                                    for (String sku : purchase.getSkus()) {
                                        if (sku.equals("removeads")) {
                                            setAdsRemoved(true);
                                        }
                                    }
                                }
                            } else {
                                genericErrorDialog(getString(R.string.error), getString(R.string.no_purchases_made));
                            }
                        } else {
                            genericErrorDialog(getString(R.string.error), getString(R.string.error_querying_purchased_items));
                        }
                    }
                });
    }
}
