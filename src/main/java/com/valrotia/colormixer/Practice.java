/*
 * Runs a color-matching practice round: a goal color is picked at random or chosen in a picker,
 * and the player builds a mix by tapping eleven color buttons, each tap adding one equal part.
 * Every tap or long press goes through RunUpdate, which clamps the counts, averages the parts
 * channel by channel, refreshes the button labels and calls ColorCalculations to compare the mix
 * with the goal under thresholds set by the stored difficulty. A match opens a full-screen dialog
 * whose button calls ClearNewRound, which zeroes the shared counters and draws a new goal.
 * Interstitial ads are loaded in onCreate and shown from the clear button unless a stored flag
 * says ads were removed.
 */
package com.valrotia.colormixer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Random;

/**
 * All round state lives in fields: per-color counts and shares, the averaged mix, the goal
 * channels and the working values of the last comparison. The click handlers, dialogs and helper
 * methods all read and write the same fields, so no arguments are passed between them.
 */
public class Practice extends AppCompatActivity {

    /**
     * Log tag used only by the ad load callbacks.
     */
    private static final String TAG = Practice.class.getSimpleName();

    /**
     * practice_yourColor previews the current mix; practice_randomColor shows the goal and opens
     * the custom goal dialog when tapped.
     */
    private ImageView practice_yourColor, practice_randomColor;
    private Button selectColorBtn;
    private Button blueButton, greenButton, redButton, clearButton, brownButton, orangeButton;
    private Button yellowButton, cyanButton, cianButton, purpleButton, blackButton, whiteButton;
    /**
     * Assigned in onCreate before initInterstitialAd runs, because both ad methods read the
     * ads-removed flag through it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Reassigned each time the goal dialog opens, since the picker lives in that dialog's layout.
     */
    private ColorPicker custom_color_picker;
    private ImageView action_help;
    /**
     * Stays 0 when the preference is empty, which keeps the default thresholds of 92 and 98.
     */
    private int practice_difficulty;

    // Accuracy settings in percentage
    private int difficultyPercent = 98;
    /**
     * difficultyAccuracy is the minimum closeness each of R, G and B must reach; difficultyPercent
     * is the minimum for the overall brightness comparison that is only made once all three
     * channels pass.
     */
    private int difficultyAccuracy = 92;

    /**
     * Working values of ColorCalculations, with channels rescaled to 0 to 100 rather than 0 to
     * 255; they are reset at the start of every comparison.
     */
    private double comparePercent;
    private double rPerc, mPerc;
    private double rR, rG, rB, mR, mG, mB;
    private double rmR, rmG, rmB;
    /**
     * Channel averages of the current mix, 0 to 255, produced by RunUpdate and read by
     * ColorCalculations and the correct dialog.
     */
    private int setMyNewColor_R, setMyNewColor_G, setMyNewColor_B;
    /**
     * Goal channels, 0 to 255, set either by generateRandomColor or by the custom picker.
     */
    private int randomColor_R, randomColor_G, randomColor_B;
    private Random randomnumber = new Random();

    // RGB values of colors
    private int redR = 255, redG = 0, redB = 0;
    private int greenR = 0, greenG = 128, greenB = 0;
    private int blueR = 0, blueG = 71, blueB = 171;
    private int brownR = 78, brownG = 22, brownB = 9;
    private int orangeR = 255, orangeG = 165, orangeB = 0;
    private int yellowR = 255, yellowG = 255, yellowB = 0;
    private int cyanR = 0, cyanG = 255, cyanB = 255;
    private int cianR = 66, cianG = 170, cianB = 255;
    private int purpleR = 128, purpleG = 0, purpleB = 128;
    private int blackR = 0, blackG = 0, blackB = 0;
    private int whiteR = 255, whiteG = 255, whiteB = 255;

    // Counts and percentages of each mixed color
    private int redCount = 0, redPercent = 0;
    private int greenCount = 0, greenPercent = 0;
    private int blueCount = 0, bluePercent = 0;
    private int brownCount = 0, brownPercent = 0;
    private int orangeCount = 0, orangePercent = 0;
    private int yellowCount = 0, yellowPercent = 0;
    private int cyanCount = 0, cyanPercent = 0;
    private int cianCount = 0, cianPercent = 0;
    private int purpleCount = 0, purplePercent = 0;
    private int blackCount = 0, blackPercent = 0;
    private int whiteCount = 0, whitePercent = 0;

    // Total count
    private int OverallCount = 0;

    // Circle colors
    private String circle1Hex = "#ff0000";
    private String circle2Hex = "#028102";
    private String circle3Hex = "#0248AB";
    private String circle4Hex = "#4F180B";
    private String circle5Hex = "#FFA602";
    private String circle6Hex = "#FFFF02";
    private String circle7Hex = "#02FFFF";
    private String circle8Hex = "#43AAFF";
    private String circle9Hex = "#810281";
    private String circle10Hex = "#000000";
    private String circle11Hex = "#ffffff";

    // Admob
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        // Settings and properties
        action_help = findViewById(R.id.action_help);

        // Default shared preferences hold both the ads-removed flag and the practice_difficulty
        // string.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Initialize admob
        initInterstitialAd(true);

        // Set Status Bar Color
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Runs only on API 19 exactly: the status bar is made translucent and
            // SystemBarTintManager draws the primary color behind it.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        // Bind back ids
        practice_yourColor = findViewById(R.id.practice_yourColor);
        practice_randomColor = findViewById(R.id.practice_randomColor);
        clearButton = findViewById(R.id.clearButton);
        blueButton = findViewById(R.id.blueButton);
        greenButton = findViewById(R.id.greenButton);
        redButton = findViewById(R.id.redButton);
        brownButton = findViewById(R.id.brownButton);
        orangeButton = findViewById(R.id.orangeButton);
        yellowButton = findViewById(R.id.yellowButton);
        cyanButton = findViewById(R.id.cyanButton);
        cianButton = findViewById(R.id.cianButton);
        purpleButton = findViewById(R.id.purpleButton);
        blackButton = findViewById(R.id.blackButton);
        whiteButton = findViewById(R.id.whiteButton);

        // Set button colors
        GradientDrawable bgShape = (GradientDrawable) redButton.getBackground();
        bgShape.setColor(Color.parseColor(circle1Hex));
        bgShape = (GradientDrawable) greenButton.getBackground();
        bgShape.setColor(Color.parseColor(circle2Hex));
        bgShape = (GradientDrawable) blueButton.getBackground();
        bgShape.setColor(Color.parseColor(circle3Hex));
        bgShape = (GradientDrawable) brownButton.getBackground();
        bgShape.setColor(Color.parseColor(circle4Hex));
        bgShape = (GradientDrawable) orangeButton.getBackground();
        bgShape.setColor(Color.parseColor(circle5Hex));
        bgShape = (GradientDrawable) yellowButton.getBackground();
        bgShape.setColor(Color.parseColor(circle6Hex));
        bgShape = (GradientDrawable) cyanButton.getBackground();
        bgShape.setColor(Color.parseColor(circle7Hex));
        bgShape = (GradientDrawable) cianButton.getBackground();
        bgShape.setColor(Color.parseColor(circle8Hex));
        bgShape = (GradientDrawable) purpleButton.getBackground();
        bgShape.setColor(Color.parseColor(circle9Hex));
        bgShape = (GradientDrawable) blackButton.getBackground();
        bgShape.setColor(Color.parseColor(circle10Hex));
        bgShape = (GradientDrawable) whiteButton.getBackground();
        bgShape.setColor(Color.parseColor(circle11Hex));

        // Get difficulty setting
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The preference holds the level as a string, so it is parsed here; a non-numeric value
        // would throw NumberFormatException during onCreate.
        if(mSharedPreferences.getString("practice_difficulty", "") != ""){
            practice_difficulty = Integer.parseInt(mSharedPreferences.getString("practice_difficulty", "0"));
        }
        // Easy
        if(practice_difficulty == 1){
            // Easy only loosens the per-channel threshold from 92 to 95; the overall threshold
            // stays at 98.
            difficultyAccuracy = 95;
        }
        // Medium
        if(practice_difficulty == 2){
            difficultyAccuracy = 98; difficultyPercent = 99;
        }
        // Hard
        if(practice_difficulty == 3){
            difficultyAccuracy = 100; difficultyPercent = 100;
        }

        // Generate random color
        generateRandomColor();

        // When red button is clicked
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one part of red; RunUpdate then recomputes the average, the labels
                // and the match check.
                redCount++;
                RunUpdate();
            }
        });

        // When red button is long clicked
        redButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press removes one part. At zero the counter briefly becomes -1 and
                // RunUpdate clamps it back to 0. Returning true consumes the event, so no click
                // also fires.
                redCount--;
                RunUpdate();
                return true;
            }
        });

        // When green button is clicked
        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other color buttons repeat the red pattern, each changing only its own
                // counter before calling RunUpdate.
                greenCount++;
                RunUpdate();
            }
        });

        // When green button is long clicked
        greenButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                greenCount--;
                RunUpdate();
                return true;
            }
        });

        // When blue button is clicked
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blueCount++;
                RunUpdate();
            }
        });

        // When blue button is long clicked
        blueButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                blueCount--;
                RunUpdate();
                return true;
            }
        });

        // When brown button is clicked
        brownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brownCount++;
                RunUpdate();
            }
        });

        // When brown button is long clicked
        brownButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                brownCount--;
                RunUpdate();
                return true;
            }
        });

        // When orange button is clicked
        orangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orangeCount++;
                RunUpdate();
            }
        });

        // When orange button is long clicked
        orangeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                orangeCount--;
                RunUpdate();
                return true;
            }
        });

        // When yellow button is clicked
        yellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yellowCount++;
                RunUpdate();
            }
        });

        // When yellow button is long clicked
        yellowButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                yellowCount--;
                RunUpdate();
                return true;
            }
        });

        // When cyan button is clicked
        cyanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyanCount++;
                RunUpdate();
            }
        });

        // When cyan button is long clicked
        cyanButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cyanCount--;
                RunUpdate();
                return true;
            }
        });

        // When cian button is clicked
        cianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cianCount++;
                RunUpdate();
            }
        });

        // When cian button is long clicked
        cianButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cianCount--;
                RunUpdate();
                return true;
            }
        });

        // When purple button is clicked
        purpleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purpleCount++;
                RunUpdate();
            }
        });

        // When purple button is long clicked
        purpleButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                purpleCount--;
                RunUpdate();
                return true;
            }
        });

        // When black button is clicked
        blackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackCount++;
                RunUpdate();
            }
        });

        // When black button is long clicked
        blackButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                blackCount--;
                RunUpdate();
                return true;
            }
        });

        // When white button is clicked
        whiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteCount++;
                RunUpdate();
            }
        });

        // When white button is long clicked
        whiteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                whiteCount--;
                RunUpdate();
                return true;
            }
        });

        // When clearButton is clicked
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show ad
                showInterstitialAd();
                // Show are you sure dialog
                AreYouSure();
            }
        });

        // Action help
        action_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show help dialog
                // Build an alert dialog
                AlertDialog alertDialog = new AlertDialog.Builder(view.getContext()).create();
                // Plain informational dialog; it changes no round state.
                alertDialog.setTitle("Practice hint");
                alertDialog.setMessage("" +
                        "\u2022 Long press color to delete one.\n" +
                        "\u2022 Difficulty can be changed in settings, if this is too easy.\n" +
                        "\u2022 Click goal color to change it to your liking."

                );
                // The handler does nothing because an AlertDialog closes itself when one of its
                // buttons is pressed.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                alertDialog.setIcon(R.mipmap.logo);
                alertDialog.show();
            }
        });

        // When practice_randomColor is click
        practice_randomColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change the goal color
                changeGoalColorDialog();
            }
        });

    }

    // Change the goal color
    public void changeGoalColorDialog(){
        // Opens a full-screen dialog with a color picker; pressing its select button replaces the
        // goal channels with the picked color. The counts are kept, so the new goal is only
        // compared on the next RunUpdate.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Custom goal color");
        dialog.setContentView(R.layout.custom_goal_color);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current window attributes are copied first so only width and height change to
        // MATCH_PARENT, and the copy is applied once the dialog is showing.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        selectColorBtn = dialog.findViewById(R.id.selectColorBtn);
        custom_color_picker = dialog.findViewById(R.id.custom_color_picker);
        custom_color_picker.setShowOldCenterColor(false);

        selectColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getColor returns a packed ARGB int; shifting and masking pull out each byte. For
                // 0xFF3366CC this gives R = 0x33 = 51, G = 0x66 = 102, B = 0xCC = 204, and the
                // alpha byte is dropped.
                int color = custom_color_picker.getColor();
                randomColor_R = (color >> 16) & 0xFF;
                randomColor_G = (color >> 8) & 0xFF;
                randomColor_B = (color >> 0) & 0xFF;
                // The goal is repainted from the channels rather than the raw int, so the goal
                // view is always fully opaque.
                practice_randomColor.setBackgroundColor(Color.rgb(randomColor_R, randomColor_G, randomColor_B));
                dialog.dismiss();
            }
        });
    }

    // Update colors
    public void RunUpdate() {
        // Clamping comes first so a long press at zero can never leave a negative count in the
        // total or the averages below.
        if (redCount <= 0) {
            redCount = 0;
        }
        if (greenCount <= 0) {
            greenCount = 0;
        }
        if (blueCount <= 0) {
            blueCount = 0;
        }
        if (brownCount <= 0) {
            brownCount = 0;
        }
        if (orangeCount <= 0) {
            orangeCount = 0;
        }
        if (yellowCount <= 0) {
            yellowCount = 0;
        }
        if (cyanCount <= 0) {
            cyanCount = 0;
        }
        if (cianCount <= 0) {
            cianCount = 0;
        }
        if (purpleCount <= 0) {
            purpleCount = 0;
        }
        if (blackCount <= 0) {
            blackCount = 0;
        }
        if (whiteCount <= 0) {
            whiteCount = 0;
        }
        // Calculate total count
        OverallCount = redCount + greenCount + blueCount + brownCount + orangeCount + yellowCount + cyanCount + cianCount + purpleCount + blackCount + whiteCount;

        // Summary
        if (OverallCount == 0) {
            // With nothing mixed, the preview is cleared, every share is 0 and the divisions below
            // are skipped, which avoids dividing by zero.
            practice_yourColor.setBackground(null);
            redPercent = 0;greenPercent = 0;bluePercent = 0;brownPercent = 0;orangePercent = 0;yellowPercent = 0;cyanPercent = 0;cianPercent = 0;purplePercent = 0;blackPercent = 0;whitePercent = 0;
        } else {
            // Each channel is a weighted mean of the parts, using integer division, so it stays
            // within 0 to 255. For example, one red and one white give R = (255 + 255) / 2 = 255,
            // G = (0 + 255) / 2 = 127 and B = 127.
            setMyNewColor_R = (redR * redCount + greenR * greenCount + blueR * blueCount + brownR * brownCount
                    + orangeR * orangeCount + yellowR * yellowCount + cyanR * cyanCount + cianR * cianCount
                    + purpleR * purpleCount + blackR * blackCount + whiteR * whiteCount) / OverallCount;
            setMyNewColor_G = (redG * redCount + greenG * greenCount + blueG * blueCount + brownG * brownCount
                    + orangeG * orangeCount + yellowG * yellowCount + cyanG * cyanCount + cianG * cianCount
                    + purpleG * purpleCount + blackG * blackCount + whiteG * whiteCount) / OverallCount;
            setMyNewColor_B = (redB * redCount + greenB * greenCount + blueB * blueCount + brownB * brownCount
                    + orangeB * orangeCount + yellowB * yellowCount + cyanB * cyanCount + cianB * cianCount
                    + purpleB * purpleCount + blackB * blackCount + whiteB * whiteCount) / OverallCount;

            //Calculate percentages
            redPercent = 1000 / OverallCount * redCount / 10;
            // The share is computed as 1000 / total, times the count, then / 10, all in integers.
            // For example, with 7 parts and 3 of them green: 1000 / 7 = 142, 142 * 3 = 426, 426 /
            // 10 = 42. Truncation means the shares can add up to less than 100.
            greenPercent = 1000 / OverallCount * greenCount / 10;
            bluePercent = 1000 / OverallCount * blueCount / 10;
            brownPercent = 1000 / OverallCount * brownCount / 10;
            orangePercent = 1000 / OverallCount * orangeCount / 10;
            yellowPercent = 1000 / OverallCount * yellowCount / 10;
            cyanPercent = 1000 / OverallCount * cyanCount / 10;
            cianPercent = 1000 / OverallCount * cianCount / 10;
            purplePercent = 1000 / OverallCount * purpleCount / 10;
            blackPercent = 1000 / OverallCount * blackCount / 10;
            whitePercent = 1000 / OverallCount * whiteCount / 10;

            // Calculate precent difference (my new color vs wanted color)
            ColorCalculations();
        }

        // Each label shows the count and its share on two lines.
        redButton.setText(redCount + "\n" + redPercent + "%");
        greenButton.setText(greenCount + "\n" + greenPercent + "%");
        blueButton.setText(blueCount + "\n" + bluePercent + "%");
        brownButton.setText(brownCount + "\n" + brownPercent + "%");
        orangeButton.setText(orangeCount + "\n" + orangePercent + "%");
        yellowButton.setText(yellowCount + "\n" + yellowPercent + "%");
        cyanButton.setText(cyanCount + "\n" + cyanPercent + "%");
        cianButton.setText(cianCount + "\n" + cianPercent + "%");
        purpleButton.setText(purpleCount + "\n" + purplePercent + "%");
        blackButton.setText(blackCount + "\n" + blackPercent + "%");
        whiteButton.setText(whiteCount + "\n" + whitePercent + "%");

    } // RunUpdate

    // Generate random goal color
    public void generateRandomColor() {
        // nextInt(256) returns 0 to 255, so a goal channel can be full intensity.
        randomColor_R = randomnumber.nextInt(256);
        // Each channel is drawn on its own, so any of the 16,777,216 RGB combinations can be the
        // goal.
        randomColor_G = randomnumber.nextInt(256);
        randomColor_B = randomnumber.nextInt(256);
        // Only the goal view changes here; the mix counts are left as they are.
        practice_randomColor.setBackgroundColor(Color.rgb(randomColor_R, randomColor_G, randomColor_B));
    } // generateRandomColor

    // Calculate two colors closeness
    public void ColorCalculations() {
        // Reset
        comparePercent = 0;rmR = 0;rmG = 0;rmB = 0;rR = 0;rG = 0;rB = 0;mR = 0;mG = 0;mB = 0;

        // Get random RGB
        rR = ((double) randomColor_R / 255) * 100;
        // Rescaling puts goal and mix on a 0 to 100 scale. For example, R = 200 becomes 200 / 255
        // * 100 ≈ 78.43.
        rG = ((double) randomColor_G / 255) * 100;
        rB = ((double) randomColor_B / 255) * 100;

        // Get my set color
        mR = ((double) setMyNewColor_R / 255) * 100;
        mG = ((double) setMyNewColor_G / 255) * 100;
        mB = ((double) setMyNewColor_B / 255) * 100;

        // Calculate the RGB percentages and round numbers and divide by 3, then subtract to get difference (random vs mixed)
        rPerc = Math.round((rR + rG + rB) / 3);
        // rPerc and mPerc are the rounded mean of the three rescaled channels, which measures
        // overall brightness. Goal (255, 0, 0) gives round(33.33) = 33.
        mPerc = Math.round((mR + mG + mB) / 3);

        // Red difference in percentages
        rmR = Math.round(Math.abs(rR - mR));
        // Closeness is 100 minus the rounded gap. Goal R 200 (78.43) against mixed R 180 (70.59)
        // gives a gap of 7.84, which rounds to 8, so rmR = 92. That passes the default threshold
        // of 92 but fails Easy's 95.
        rmR = Math.abs(100 - rmR);
        // Green difference in percentages
        rmG = Math.round(Math.abs(rG - mG));
        rmG = Math.abs(100 - rmG);
        // Blue difference in percentages
        rmB = Math.round(Math.abs(rB - mB));
        rmB = Math.abs(100 - rmB);

        // Final compare (random overall percentage vs mixed overall percentage)
        if (rmR >= difficultyAccuracy && rmG >= difficultyAccuracy && rmB >= difficultyAccuracy) {
            // Overall comparison and allow only certain percentage to be correct answer
            comparePercent = Math.abs(rPerc - mPerc);
            // comparePercent is only filled when all three channels pass; otherwise it keeps the 0
            // from the reset, which is below every difficultyPercent in use, so no match is
            // declared. A mix equal to the goal gives 100 - 0 = 100.
            comparePercent = 100 - comparePercent;
        }

        // If comparison is Above certain number
        if (comparePercent >= difficultyPercent) {
            // Display correct dialog window
            final Dialog dialog = new Dialog(Practice.this, R.style.AppCompatAlertDialogStyle);
            dialog.setTitle("Correct!");
            dialog.setContentView(R.layout.practice_correctdialog);
            // A tap outside does not close it, so the round normally ends through the dialog's
            // button.
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lpa = new WindowManager.LayoutParams();
            lpa.copyFrom(dialog.getWindow().getAttributes());
            lpa.width = WindowManager.LayoutParams.MATCH_PARENT;
            lpa.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            // As in the goal dialog, the full-size attributes are applied after show().
            dialog.getWindow().setAttributes(lpa);
            // Set img views and buttons
            ImageView yourcolor_view = dialog.findViewById(R.id.practice_correctdialog_yourcolor);
            ImageView goalcolor_view = dialog.findViewById(R.id.practice_correctdialog_goalcolor);
            Button new_btn = dialog.findViewById(R.id.practice_correctdialog_againBtn);
            // Set colors
            yourcolor_view.setBackgroundColor(Color.rgb(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B));
            goalcolor_view.setBackgroundColor(Color.rgb(randomColor_R, randomColor_G, randomColor_B));
            // Button actions
            new_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The round is reset before dismissing, so the screen shows zeroed labels and
                    // a fresh goal once the dialog closes.
                    ClearNewRound();
                    dialog.dismiss();
                }
            });
        }

        // The preview is updated on every comparison, whether or not it matched; RunUpdate clears
        // it only when no parts are left.
        practice_yourColor.setBackgroundColor(Color.rgb(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B));

    } // ColorCalculations

    // Confirmation for clearing calculator
    public void AreYouSure() {
        // Asks before wiping the mix. Only the Yes button resets the round; the No handler does
        // nothing and the dialog simply closes.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Clearing..");
        alertDialog.setMessage("Are you sure?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the counts and draws a new goal, the same as starting a new round
                        // after a match.
                        ClearNewRound();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No, mistake!",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.show();
    } // AreYouSure Confirmation

    // Prepare calculator for another round
    public void ClearNewRound() {
        // Clear variable and display values
        redCount = 0;
        redPercent = 0;
        greenCount = 0;
        greenPercent = 0;
        blueCount = 0;
        bluePercent = 0;
        brownCount = 0;
        brownPercent = 0;
        orangeCount = 0;
        orangePercent = 0;
        yellowCount = 0;
        yellowPercent = 0;
        cyanCount = 0;
        cyanPercent = 0;
        cianCount = 0;
        cianPercent = 0;
        purpleCount = 0;
        purplePercent = 0;
        blackCount = 0;
        blackPercent = 0;
        whiteCount = 0;
        whitePercent = 0;
        OverallCount = 0;
        // comparePercent is zeroed so no leftover match value survives into the new round.
        comparePercent = 0;

        // Buttons to default
        redButton.setText(redCount + "\n" + redPercent + "%");
        // Labels are rewritten directly because RunUpdate is not called here; practice_yourColor
        // is not touched and keeps its last color until the next RunUpdate.
        greenButton.setText(greenCount + "\n" + greenPercent + "%");
        blueButton.setText(blueCount + "\n" + bluePercent + "%");
        brownButton.setText(brownCount + "\n" + brownPercent + "%");
        orangeButton.setText(orangeCount + "\n" + orangePercent + "%");
        yellowButton.setText(yellowCount + "\n" + yellowPercent + "%");
        cyanButton.setText(cyanCount + "\n" + cyanPercent + "%");
        cianButton.setText(cianCount + "\n" + cianPercent + "%");
        purpleButton.setText(purpleCount + "\n" + purplePercent + "%");
        blackButton.setText(blackCount + "\n" + blackPercent + "%");
        whiteButton.setText(whiteCount + "\n" + whitePercent + "%");

        // Generate New color
        generateRandomColor();
    }

    /**
     * Sets or clears the translucent-status flag with bit operations, leaving the other window
     * flags as they are, then writes the attributes back.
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

    // Init interstitialAd
    public void initInterstitialAd(boolean isNonPersonalizedAd) {
        // When the stored flag is true, nothing is requested and mInterstitialAd stays as it is,
        // so showInterstitialAd also does nothing.
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            AdRequest adRequest = null;
            // The AdMob adapter reads the extra "npa" = "1" as a request for non-personalized ads;
            // onCreate and showInterstitialAd always pass true.
            if (isNonPersonalizedAd) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            // Loading is asynchronous, and mInterstitialAd stays null until onAdLoaded runs. The
            // ad is requested in onCreate and again after each one is shown.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.i(TAG, loadAdError.getMessage());
                    // Clearing the reference on failure makes showInterstitialAd skip showing
                    // until a later load succeeds.
                    mInterstitialAd = null;
                }
            });
       }
    }

    // Show inter ad
    public void showInterstitialAd() {
        if (!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)) {
            // Showing is skipped when no ad has finished loading yet; in that case no new load is
            // started either.
            if (mInterstitialAd != null) {
                try {
                    // Any exception from show is printed and swallowed, so the reference is still
                    // dropped and a reload is still requested below.
                    mInterstitialAd.show(Practice.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An interstitial shows once; drop it and load the next.
                mInterstitialAd = null;
                initInterstitialAd(true);
            }
        }
    }

}
