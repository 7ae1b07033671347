/*
 * Times how fast the player matches a random target color using a hue wheel and a saturation/value
 * bar. The Start button of the opening dialog and the New button call generateRandomColor, which
 * paints the goal swatch and restarts the chronometer. The Check button runs ColorVerifyProcess,
 * which scores the picked color per channel and on average against a threshold set by the stored
 * difficulty. A match stops the timer, saves the elapsed whole seconds when they beat or equal the
 * stored best, and starts the next round. A miss shows the channel scores in a Snackbar.
 */
package com.valrotia.colormixer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Random;

public class SpeedMatching extends AppCompatActivity {

    private ImageView color_picker_goal;
    private Button checkBtn, newBtn;
    private SVBar svbar;
    private ColorPicker colorPicker;
    private Chronometer chronometer;

    // My color
    private int randomColor_R, randomColor_G, randomColor_B;
    private Random randomnumber = new Random();

    // Settings
    private int speed_matching_difficulty;
    /**
     * Minimum averaged score (0–100) for a match; levels 1, 2 and 3 raise it to 95, 98 and 100,
     * and any other level keeps 92.
     */
    private int difficultyAccuracy = 92;
    /**
     * Best time in whole seconds as a string; it is empty until the first finished round, and an
     * empty value shows as blank in the start message.
     */
    private String myBestScoreTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedmatching);
        color_picker_goal = findViewById(R.id.color_picker_goal);
        checkBtn = findViewById(R.id.checkBtn);
        newBtn = findViewById(R.id.newBtn);
        chronometer = findViewById(R.id.chronometer);

        // Init ui picker
        colorPicker = findViewById(R.id.color_picker);
        svbar = findViewById(R.id.svbar);
        // Links the saturation/value bar so that the picker's color includes its setting.
        colorPicker.addSVBar(svbar);
        colorPicker.setShowOldCenterColor(false);
        // TranslucentStatus
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        // Listeners
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorVerifyProcess();
            }
        });
        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateRandomColor();
            }
        });

        // Settings etc
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        myBestScoreTime = sharedPreferences.getString("speedmatching_highscore", "");
        // The level is stored as a string; the default "0" is used only when the key is absent.
        speed_matching_difficulty = Integer.parseInt(sharedPreferences.getString("speed_matching_difficulty", "0"));
        if (speed_matching_difficulty == 1) {
            difficultyAccuracy = 95;
        }
        if (speed_matching_difficulty == 2) {
            difficultyAccuracy = 98;
        }
        if (speed_matching_difficulty == 3) {
            difficultyAccuracy = 100;
        }

        // Ask to begin
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle("Speed Matching");
        alertDialog.setMessage("Get ready and press start.\n"+"• This mode currently has infinite loops, but best time will be saved.\n\n"+"• Your current best time is: "+myBestScoreTime+" seconds\n• Lower is better!");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Start", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                generateRandomColor();
            }
        });
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.show();
    }

    /*
    Generate random color
    */
    public void generateRandomColor() {
        // nextInt(256) yields 0–255, so any channel value can be a target.
        randomColor_R = randomnumber.nextInt(256);
        randomColor_G = randomnumber.nextInt(256);
        randomColor_B = randomnumber.nextInt(256);
        // The goal view's background must be a GradientDrawable for this cast; its color is
        // changed in place so the shape is kept.
        GradientDrawable drawable = (GradientDrawable) color_picker_goal.getBackground();
        drawable.setColor(Color.rgb(randomColor_R, randomColor_G, randomColor_B));
        // Chronometer
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /*
    Calculate data
     */
    public void ColorVerifyProcess() {
        int pickedColor = colorPicker.getColor();
        // The shift binds before the mask: bits 8–15 give green, bits 0–7 give blue, and red below
        // comes from bits 16–23; the alpha byte is ignored.
        int pickedColorG = pickedColor >> 8 & 0xff;
        int pickedColorB = pickedColor & 0xff;
        double rR, rG, rB, mR, mG, mB, rmR, rmG, rmB, rPerc, mPerc ,compareAddedPercent;
        compareAddedPercent = 0;
        rR = 0;
        rG = 0;
        rB = 0;
        mR = 0;
        mG = 0;
        mB = 0;
        // Make random color percents
        rR = ((double) randomColor_R / 255) * 100;
        rG = ((double) randomColor_G / 255) * 100;
        rB = ((double) randomColor_B / 255) * 100;
        // Make color picker percents
        mR = ((double) (pickedColor >> 16 & 0xff) / 255) * 100;
        mG = ((double) pickedColorG / 255) * 100;
        mB = ((double) pickedColorB / 255) * 100;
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
        String rgbOverall = "%R:" + rmR + " %G:" + rmG + " %B:" + rmB;

        // This channel gate is fixed at 90 whatever the level; difficultyAccuracy applies only to
        // the averaged score below.
        if (rmR >= 90 && rmG >= 90 && rmB >= 90) {
            compareAddedPercent = Math.abs(rPerc - mPerc);
            compareAddedPercent = 100 - compareAddedPercent;
        }
        // In the example the score is 99, a match at levels 0 to 2 but not at level 3, where the
        // rounded averages must be equal.
        if (compareAddedPercent >= difficultyAccuracy) {
            // Stop watch
            chronometer.stop();
            long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
            // Integer division truncates, so 12999 ms counts as 12 seconds.
            long elapsedSeconds = elapsedMillis / 1000;
            Toast.makeText(SpeedMatching.this, "Time: " + elapsedSeconds + " seconds", Toast.LENGTH_LONG).show();
            // Save score, the first finished round sets the best time
            if (myBestScoreTime.isEmpty() || elapsedSeconds <= Long.parseLong(myBestScoreTime)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("speedmatching_highscore", String.valueOf(elapsedSeconds));
                editor.apply();
                myBestScoreTime = String.valueOf(elapsedSeconds);
            }
            // New color
            generateRandomColor();
        } else {
            // The Close action has an empty handler; the Snackbar dismisses itself when its action
            // is tapped.
            Snackbar.make(findViewById(android.R.id.content), rgbOverall, Snackbar.LENGTH_LONG).setAction("Close", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        }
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



}
