/*
 * Runs a color-matching game in which three sliders build a color that is scored against a random
 * target after every slider move. The thresholds for a win come from a stored difficulty
 * preference. Each slider listener stores its channel and calls colorCalculations, which redraws
 * the player's swatch. On a match it locks the sliders and opens a full-screen result dialog whose
 * button restarts through clearAll. clearAll zeroes the sliders, which reaches the listener of any
 * slider not already at zero, and then picks a new target through generateRandomColor. A banner
 * and an interstitial ad are loaded unless a stored flag says ads were removed, and the
 * interstitial is shown on refresh.
 */
package com.valrotia.colormixer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Random;

public class RGBSliders extends AppCompatActivity {

    private static final String TAG = RGBSliders.class.getSimpleName();

    // Admob
    private InterstitialAd mInterstitialAd;

    private ImageView action_help, action_refresh;

    private ImageView rgbsliders_yourColor, rgbsliders_randomColor;
    private SeekBar seekBarRED, seekBarGREEN, seekBarBLUE;
    private TextView seekRPOut, seekGPOut, seekBPOut;
    /**
     * Current slider values, used as 0–255 channel values; they change only through the slider
     * listeners, so they stay in step with the sliders.
     */
    private int setMyNewColor_R, setMyNewColor_G, setMyNewColor_B;
    /**
     * rPerc and mPerc are the rounded mean brightness percents of target and player color;
     * comparePercent is 100 minus their gap, or 0 when any channel fails its gate.
     */
    private double rPerc, mPerc, comparePercent;
    /**
     * Per-channel percents of the 0–255 range for the target (r) and the player (m); each rm value
     * scores a channel as 100 minus the rounded gap, so 100 means equal percents.
     */
    private double rR, rG, rB, mR, mG, mB, rmR, rmG, rmB;
    private int randomColor_R, randomColor_G, randomColor_B;
    private Random randomnumber = new Random();

    // Settings
    private SharedPreferences sharedPreferences;
    /**
     * Stays 0 when the stored preference is missing or empty, which keeps the default thresholds.
     */
    private int rgbsliders_difficulty;
    /**
     * Minimum per-channel score and minimum average score (both 0–100) for a win; levels 1 to 3 in
     * onCreate raise them, and any other level keeps 92 and 98.
     */
    private int difficultyAccuracy = 92;
    private int difficultyPercent = 98;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgbsliders);
        action_help = findViewById(R.id.action_help);
        action_refresh = findViewById(R.id.action_refresh);
        rgbsliders_yourColor = findViewById(R.id.rgbsliders_yourColor);
        rgbsliders_randomColor = findViewById(R.id.rgbsliders_randomColor);
        seekBarRED = findViewById(R.id.seekBarRED);
        seekBarGREEN = findViewById(R.id.seekBarGREEN);
        seekBarBLUE = findViewById(R.id.seekBarBLUE);
        seekRPOut = findViewById(R.id.seekRPOut);
        seekGPOut = findViewById(R.id.seekGPOut);
        seekBPOut = findViewById(R.id.seekBPOut);

        // Settings etc
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Must come after sharedPreferences is assigned, since it reads the ads-removed flag from
        // it.
        initInterstitialAd(true);
        // Only a non-empty stored value is parsed, so an empty or absent preference leaves level
        // 0.
        if (!sharedPreferences.getString("rgb_sliders_difficulty", "").equals("")) {
            rgbsliders_difficulty = Integer.parseInt(sharedPreferences.getString("rgb_sliders_difficulty", "0"));
        }
        if (rgbsliders_difficulty == 1) {
            difficultyAccuracy = 95;
        }
        if (rgbsliders_difficulty == 2) {
            difficultyAccuracy = 98;
            difficultyPercent = 99;
        }
        if (rgbsliders_difficulty == 3) {
            difficultyAccuracy = 100;
            // Level 3 demands a perfect score on both gates: each channel's gap must round to 0,
            // which allows at most one step of 255 (0.39%), because two steps give 0.78% and round
            // to 1.
            difficultyPercent = difficultyAccuracy;
        }

        // TranslucentStatus
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        // Generate the first random color
        generateRandomColor();

        // Listeners
        seekBarRED.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, so clearAll also passes
                // through here.
                setMyNewColor_R = progressChangedValue;
                colorCalculations();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        seekBarGREEN.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                setMyNewColor_G = progressChangedValue;
                colorCalculations();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        seekBarBLUE.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChangedValue, boolean fromUser) {
                setMyNewColor_B = progressChangedValue;
                colorCalculations();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        action_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial shows only if one has finished loading; the board is cleared
                // either way.
                showInterstitialAd();
                clearAll();
            }
        });
        action_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
                alertDialog.setTitle("RGB Sliders hint");
                alertDialog.setMessage("• Clear button on this right side, can be used to clear everything.\n" + "• Difficulty can be changed in settings!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                });
                alertDialog.setIcon(R.mipmap.logo);
                alertDialog.show();
            }
        });
    }

    /*
    Generate random color
    */
    public void generateRandomColor() {
        // nextInt(256) yields 0–255, so any channel value can be a target.
        randomColor_R = randomnumber.nextInt(256);
        randomColor_G = randomnumber.nextInt(256);
        randomColor_B = randomnumber.nextInt(256);

        rgbsliders_randomColor.setBackgroundColor(Color.rgb(randomColor_R, randomColor_G, randomColor_B));
        // Recomputes at once so the comparison and the swatches use the new target.
        colorCalculations();
    }


    /*
    Calculate data
     */
    public void colorCalculations() {
        // Reset so that a failed channel gate leaves 0, which is below every win threshold (98 to
        // 100).
        comparePercent = 0;
        rmR = rmG = rmB = 0;
        // Make random color percents
        rR = ((double) randomColor_R / 255) * 100;
        rG = ((double) randomColor_G / 255) * 100;
        rB = ((double) randomColor_B / 255) * 100;
        mR = 0;
        mG = 0;
        mB = 0;
        // Make my new color percents
        mR = ((double) setMyNewColor_R / 255) * 100;
        mG = ((double) setMyNewColor_G / 255) * 100;
        mB = ((double) setMyNewColor_B / 255) * 100;
        // Round rgb values
        // Goal calculations
        rPerc = (rR + rG + rB) / 3;
        rPerc = Math.round(rPerc);
        // My calculations
        mPerc = (mR + mG + mB) / 3;
        mPerc = Math.round(mPerc);
        // Compare R
        rmR = Math.round(Math.abs(rR - mR));
        rmR = Math.abs(100 - rmR);
        // Compare G
        rmG = Math.round(Math.abs(rG - mG));
        rmG = Math.abs(100 - rmG);
        // Compare B
        rmB = Math.round(Math.abs(rB - mB));
        rmB = Math.abs(100 - rmB);
        // Compare averages
        if (rmR >= difficultyAccuracy && rmG >= difficultyAccuracy && rmB >= difficultyAccuracy) {
            comparePercent = Math.abs(rPerc - mPerc);
            comparePercent = 100 - comparePercent;
        }
        // If color was correct
        if (comparePercent >= difficultyPercent) {
            // Disable seekBars
            seekBarRED.setEnabled(false);
            seekBarGREEN.setEnabled(false);
            seekBarBLUE.setEnabled(false);
            // Init dialog window
            final Dialog dialog = new Dialog(RGBSliders.this, R.style.AppCompatAlertDialogStyle);
            dialog.setTitle("Correct!");
            dialog.setContentView(R.layout.practice_correctdialog);
            dialog.setCanceledOnTouchOutside(false);

            // Set dialog window to full width & height
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the dialog window's current attributes so that only width and height change;
            // they are applied after show, to the window now on screen.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            // Init ui
            ImageView practice_correctdialog_yourcolor = dialog.findViewById(R.id.practice_correctdialog_yourcolor);
            ImageView practice_correctdialog_goalcolor = dialog.findViewById(R.id.practice_correctdialog_goalcolor);
            Button practice_correctdialog_againBtn = dialog.findViewById(R.id.practice_correctdialog_againBtn);

            // Shows the player's color beside the target for comparison.
            practice_correctdialog_yourcolor.setBackgroundColor(Color.rgb(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B));
            practice_correctdialog_goalcolor.setBackgroundColor(Color.rgb(randomColor_R, randomColor_G, randomColor_B));
            // Button action
            practice_correctdialog_againBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enable seekbars
                    seekBarRED.setEnabled(true);
                    seekBarGREEN.setEnabled(true);
                    seekBarBLUE.setEnabled(true);
                    // Clear all
                    clearAll();
                    // The sliders are re-enabled and clearAll has already picked a new target
                    // before the dialog closes.
                    dialog.dismiss();
                }
            });
        }

        // Indicator
        seekRPOut.setText(String.valueOf(setMyNewColor_R));
        seekGPOut.setText(String.valueOf(setMyNewColor_G));
        seekBPOut.setText(String.valueOf(setMyNewColor_B));

        // Change the background color
        rgbsliders_yourColor.setBackgroundColor(Color.rgb(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B));

    }

    /*
    Clear and remake
     */
    public void clearAll() {
        // Cleared first; each setProgress(0) that changes a slider fires its listener, which
        // resets that channel and recomputes against the old target, and generateRandomColor then
        // recomputes against the new one.
        comparePercent = 0;
        seekBarRED.setProgress(0);
        seekBarGREEN.setProgress(0);
        seekBarBLUE.setProgress(0);
        generateRandomColor();
    }


    /**
     * Sets or clears only the translucent-status bit, keeps the other window flags, and reapplies
     * the attributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /*
        Ad Mob implementation
        */
    public void initInterstitialAd(boolean nonPersonalizedAds) {
        // The banner is looked up on every call and is used on both branches, so the layout must
        // contain it.
        AdView mAdView = findViewById(R.id.adView);

        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) { // Only serve ads if remove ads is NOT purchased
            // The banner uses a plain request, while the interstitial below asks for
            // non-personalized ads when nonPersonalizedAds is true.
            mAdView.loadAd(new AdRequest.Builder().build());

            AdRequest adRequest = null;
            if (nonPersonalizedAds) { // Request non-personalized ads
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            // Interstitial ad
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
        } else {
            // With ads removed no interstitial is loaded, so mInterstitialAd stays null.
            mAdView.setVisibility(View.GONE);
        }
    }

    public void showInterstitialAd() {
        // The flag is read fresh from preferences on every call.
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) { // Only serve ads if remove ads is NOT purchased
            if (mInterstitialAd != null) {
                try {
                    // A failure while showing is printed and ignored; the ad is still dropped and
                    // a new one requested.
                    mInterstitialAd.show(RGBSliders.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An interstitial shows once; drop it and load the next.
                mInterstitialAd = null;
                initInterstitialAd(true);
            }
        }
    }
    /*
    Ad Mob implementation END
    */

}
