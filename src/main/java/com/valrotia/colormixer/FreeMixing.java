/*
 * Mixes up to eleven circle colors by counting taps on each circle and showing the
 * weighted-average RGB color, the share of each circle, and the mix in hex, RGB, HSV and CMYK
 * form. The eleven circleNHex strings are the shared state: RunUpdate parses them on every tap,
 * CircleBackgroundColorSetter paints them, and the circle dialog, the preset menu item and palette
 * loading replace them. A long press opens circleColorSelectorDialog. It edits the working color
 * in seekR, seekG and seekB through seek bars, a hex field or a camera picker result, and writes
 * that color back to one circle only when its save button is pressed. Palettes are rows of eleven
 * hex strings in DatabaseHelper, which readSavedData copies into parallel lists that the Load,
 * Save and Save Changes menu items use. Interstitial ads load at start unless an ads-removed
 * preference is set, and one is shown when Clear is pressed.
 */
package com.valrotia.colormixer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Taps, dialogs and menu items change the instance fields below directly. onCreate reads nothing
 * back from savedInstanceState, so every new instance starts from these field initializers.
 */
public class FreeMixing extends AppCompatActivity {

    /**
     * Log tag for the ad load callbacks, taken from the class name.
     */
    private static final String TAG = FreeMixing.class.getSimpleName();

    /**
     * Kept as a field so the item click listener and the nested delete confirmation can both
     * dismiss the Load list.
     */
    private Dialog load_dialog;
    /**
     * Built with the activity as context when the instance is constructed, before onCreate.
     * readSavedData, savePalette and the delete handler all use this one helper.
     */
    private DatabaseHelper dbHelper = new DatabaseHelper(this);
    /**
     * Prints each HSV component with at least two and at most three decimals, so 0.5 shows as
     * "0.50" and 0.50196 as "0.502".
     */
    private NumberFormat numberFormat = new DecimalFormat("0.00#");
    /**
     * Assigned in onCreate before initInterstitialAd runs, because that method reads the
     * ads-removed flag from it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Holds the loaded interstitial. It is null until the load callback delivers one, after a
     * failed load, and right after an ad has been shown.
     */
    private InterstitialAd mInterstitialAd;

    private Vibrator vibrator;
    private ClipboardManager clipboardManager;
    private Toolbar toolbar;

    /**
     * Preview and hex field of the circle dialog. They are reassigned each time the dialog opens,
     * and colorController writes to them, so colorController may only run once a dialog has been
     * built.
     */
    private ImageView dialogColorView;
    private EditText selectorHex;

    /**
     * The hex, RGB and HSV rows get click listeners in onCreate that copy the matching string
     * field to the clipboard.
     */
    private LinearLayout hexConversionLayout;
    private LinearLayout rgbConversionLayout;
    private LinearLayout hsvConversionLayout;
    private LinearLayout cmykConversionLayout;
    private TextView hexOut;
    private TextView rgbOut;
    private TextView hsvOut;
    private TextView cmykOut;

    /**
     * Save button of the circle dialog. Its listener captures the circle number the dialog was
     * opened for.
     */
    private Button saveCircleColorBtn;

    /**
     * Swatch that RunUpdate paints with the mix and ClearNewRound resets to a fixed dark color.
     */
    private ImageView freemixing_colorOutput;

    /**
     * Asks for confirmation before resetting all counts.
     */
    private Button freemixing_clearBtn;
    /**
     * Circle buttons in circle order 1 to 11. A tap adds one part of that circle's color, and a
     * long press opens the editor for the same circle number.
     */
    private Button freemixing_redBtn;
    private Button freemixing_greenBtn;
    private Button freemixing_blueBtn;
    private Button freemixing_brownBtn;
    private Button freemixing_orangeBtn;
    private Button freemixing_yellowBtn;
    private Button freemixing_cyanBtn;
    private Button freemixing_cianBtn;
    private Button freemixing_purpleBtn;
    private Button freemixing_blackBtn;
    private Button freemixing_whiteBtn;

    /**
     * Channel readouts in the dialog, refreshed by colorController.
     */
    private TextView seekRValOut;
    private TextView seekGValOut;
    private TextView seekBValOut;

    /**
     * Dialog seek bars. Each listener copies its progress into the matching seek field.
     */
    private SeekBar seekBarR;
    private SeekBar seekBarG;
    private SeekBar seekBarB;

    /**
     * Vibration length in milliseconds passed to every vibrate call. onCreate sets it to 0 when
     * the vibration preference is off.
     */
    private int vibTime = 60;

    /**
     * Channel values of each circle, 0 to 255. RunUpdate reparses all of them from circle1Hex to
     * circle11Hex before each mix, so these initial values are replaced on the first tap and only
     * the hex strings decide the colors.
     */
    private int redR = 255;
    private int redG = 0;
    private int redB = 0;

    private int greenR = 0;
    private int greenG = 128;
    private int greenB = 0;

    private int blueR = 0;
    private int blueG = 71;
    private int blueB = 171;

    private int brownR = 78;
    private int brownG = 22;
    private int brownB = 9;

    private int orangeR = 255;
    private int orangeG = 165;
    private int orangeB = 0;

    private int yellowR = 255;
    private int yellowG = 255;
    private int yellowB = 0;

    private int cyanR = 0;
    private int cyanG = 255;
    private int cyanB = 255;

    private int cianR = 66;
    private int cianG = 170;
    private int cianB = 255;

    private int purpleR = 128;
    private int purpleG = 0;
    private int purpleB = 128;

    private int blackR = 0;
    private int blackG = 0;
    private int blackB = 0;

    private int whiteR = 255;
    private int whiteG = 255;
    private int whiteB = 255;


    /**
     * Taps per circle, and that circle's whole-number share of all taps. Counts only grow until
     * ClearNewRound sets them back to 0.
     */
    private int redCount = 0;
    private int redPercent = 0;

    private int greenCount = 0;
    private int greenPercent = 0;

    private int blueCount = 0;
    private int bluePercent = 0;

    private int brownCount = 0;
    private int brownPercent = 0;

    private int orangeCount = 0;
    private int orangePercent = 0;

    private int yellowCount = 0;
    private int yellowPercent = 0;

    private int cyanCount = 0;
    private int cyanPercent = 0;

    private int cianCount = 0;
    private int cianPercent = 0;

    private int purpleCount = 0;
    private int purplePercent = 0;

    private int blackCount = 0;
    private int blackPercent = 0;

    private int whiteCount = 0;
    private int whitePercent = 0;

    /**
     * Sum of all eleven counts, used as the divisor in RunUpdate's mix and percent math.
     */
    private int OverallCount = 0;
    private double comparePercent;

    /**
     * Mixed channels from RunUpdate. Each is a weighted average of values between 0 and 255, so it
     * stays in that range and is valid for Color.rgb and the %02x format.
     */
    private int setMyNewColor_R;
    private int setMyNewColor_G;
    private int setMyNewColor_B;

    /**
     * Working color of the circle dialog. It is written by the bars, the hex button, the opening
     * switch and the camera result, and read by colorController and the save button.
     */
    private int seekR = 0;
    private int seekG = 0;
    private int seekB = 0;

    /**
     * Strings the copy rows put on the clipboard. RunUpdate sets all three, and saving a circle
     * color in the dialog also overwrites hex.
     */
    private String hex = "";
    private String rgb = "";
    private String hsv = "";

    /**
     * False only when the last readSavedData found no rows. The Load menu item checks it before
     * building its list.
     */
    private boolean hasData = true;


    // Palette variables
    private String paletteSaveName = "NoName";
    /**
     * Set true when a palette is picked in Load. savePalette(1) refuses to update while it is
     * false.
     */
    private boolean paletteOnEditor = false;
    /**
     * Parallel lists filled by readSavedData. Index i in every list is the same database row in
     * cursor order, and a Load list position indexes all of them.
     */
    private ArrayList<String> paletteIDs = new ArrayList<>();
    private ArrayList<String> paletteTitles = new ArrayList<>();
    private ArrayList<String> circle1Colors = new ArrayList<>();
    private ArrayList<String> circle2Colors = new ArrayList<>();
    private ArrayList<String> circle3Colors = new ArrayList<>();
    private ArrayList<String> circle4Colors = new ArrayList<>();
    private ArrayList<String> circle5Colors = new ArrayList<>();
    private ArrayList<String> circle6Colors = new ArrayList<>();
    private ArrayList<String> circle7Colors = new ArrayList<>();
    private ArrayList<String> circle8Colors = new ArrayList<>();
    private ArrayList<String> circle9Colors = new ArrayList<>();
    private ArrayList<String> circle10Colors = new ArrayList<>();
    private ArrayList<String> circle11Colors = new ArrayList<>();
    /**
     * ID of the loaded palette, kept as the string read from column 0 and compared with paletteIDs
     * when a palette is deleted.
     */
    private String currentOpenPaletteID;

    // The hex colors in circles
    private String circle1Hex = "#ff0000";
    /**
     * Current circle colors as "#RRGGBB". RunUpdate and the dialog slice them at offsets 1, 3 and
     * 5, so each must be one leading character plus six hex digits. The preset, Load and the
     * dialog's save button replace them.
     */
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

    private int currentOpenCircle = 0;


    // #####################
    // ## Regular methods ##
    // #####################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout is set before any findViewById, sharedPreferences is
        // assigned before initInterstitialAd, and the circle buttons are found before
        // CircleBackgroundColorSetter casts their backgrounds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemixing);

        // Assign vibrator and clipboardManager
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The same default preferences hold the vibration switch and the ads-removed flag.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Assign toolbar
        toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what lets onCreateOptionsMenu inflate
        // menu_freemixing into it. Its title is hidden.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Check if app vibration enable trigger is set
        if (!PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(Constants.SP_VIBRATION_ENABLED, true)) {
            // Handlers still call vibrate, only with a zero length.
            vibTime = 0;
        }

        // Starts the asynchronous ad load now, so an ad may be ready by the first press of Clear.
        // Passing true requests non-personalized ads.
        initInterstitialAd(true);

        // Assign views
        hexConversionLayout = findViewById(R.id.hexConversionLayout);
        rgbConversionLayout = findViewById(R.id.rgbConversionLayout);
        hsvConversionLayout = findViewById(R.id.hsvConversionLayout);
        cmykConversionLayout = findViewById(R.id.cmykConversionLayout);
        hexOut = findViewById(R.id.hexOut);
        rgbOut = findViewById(R.id.rgbOut);
        hsvOut = findViewById(R.id.hsvOut);
        cmykOut = findViewById(R.id.cmykOut);

        // Assign ImageView field
        freemixing_colorOutput = findViewById(R.id.freemixing_colorOutput);

        // Assign button field
        freemixing_clearBtn = findViewById(R.id.freemixing_clearBtn);
        // These button fields are cast to GradientDrawable backgrounds and relabeled by RunUpdate,
        // so each must be found here before either runs.
        freemixing_redBtn = findViewById(R.id.freemixing_redBtn);
        freemixing_greenBtn = findViewById(R.id.freemixing_greenBtn);
        freemixing_blueBtn = findViewById(R.id.freemixing_blueBtn);
        freemixing_brownBtn = findViewById(R.id.freemixing_brownBtn);
        freemixing_orangeBtn = findViewById(R.id.freemixing_orangeBtn);
        freemixing_yellowBtn = findViewById(R.id.freemixing_yellowBtn);
        freemixing_cyanBtn = findViewById(R.id.freemixing_cyanBtn);
        freemixing_cianBtn = findViewById(R.id.freemixing_cianBtn);
        freemixing_purpleBtn = findViewById(R.id.freemixing_purpleBtn);
        freemixing_blackBtn = findViewById(R.id.freemixing_blackBtn);
        freemixing_whiteBtn = findViewById(R.id.freemixing_whiteBtn);

        // Set circle colors
        CircleBackgroundColorSetter();

        // Get data
        readSavedData();


        // ### Buttons and view actions ###


        // Simple red circle color run color adder and long press color selection trigger
        freemixing_redBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                // The count is raised before RunUpdate, so its divisor is at least 1. Each tap
                // recomputes the whole mix from all counts.
                redCount++;
                RunUpdate();
            }
        });
        // Returning true marks the long press as consumed, so the click listener does not also add
        // a part of circle 1.
        freemixing_redBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(1);
                return true;
            }
        });

        // Simple green circle color run color adder and long press color selection trigger
        freemixing_greenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                greenCount++;
                RunUpdate();
            }
        });
        freemixing_greenBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                // The number passed here, 1 to 11, selects which circle hex string and button the
                // dialog reads and writes.
                circleColorSelectorDialog(2);
                return true;
            }
        });

        // Simple blue circle color run color adder and long press color selection trigger
        freemixing_blueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                blueCount++;
                RunUpdate();
            }
        });
        freemixing_blueBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(3);
                return true;
            }
        });

        // Simple brown circle color run color adder and long press color selection trigger
        freemixing_brownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                brownCount++;
                RunUpdate();
            }
        });
        freemixing_brownBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(4);
                return true;
            }
        });

        // Simple orange circle color run color adder and long press color selection trigger
        freemixing_orangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                orangeCount++;
                RunUpdate();
            }
        });
        freemixing_orangeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(5);
                return true;
            }
        });

        // Simple yellow circle color run color adder and long press color selection trigger
        freemixing_yellowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                yellowCount++;
                RunUpdate();
            }
        });
        freemixing_yellowBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(6);
                return true;
            }
        });

        // Simple cyan circle color run color adder and long press color selection trigger
        freemixing_cyanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                cyanCount++;
                RunUpdate();
            }
        });
        freemixing_cyanBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(7);
                return true;
            }
        });

        // Simple cian circle color run color adder and long press color selection trigger
        freemixing_cianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                cianCount++;
                RunUpdate();
            }
        });
        freemixing_cianBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(8);
                return true;
            }
        });

        // Simple purple circle color run color adder and long press color selection trigger
        freemixing_purpleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                purpleCount++;
                RunUpdate();
            }
        });
        freemixing_purpleBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(9);
                return true;
            }
        });

        // Simple black circle color run color adder and long press color selection trigger
        freemixing_blackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                blackCount++;
                RunUpdate();
            }
        });
        freemixing_blackBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(10);
                return true;
            }
        });

        // Simple white circle color run color adder and long press color selection trigger
        freemixing_whiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                whiteCount++;
                RunUpdate();
            }
        });
        freemixing_whiteBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(vibTime);
                circleColorSelectorDialog(11);
                return true;
            }
        });

        // Simple clear button listener
        freemixing_clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                // The ad, if one is loaded, appears before the confirmation dialog. Nothing is
                // cleared until Yes is pressed.
                showInterstitialAd();
                AreYouSure();
            }
        });


        // All clicking triggers for converter to copy clipboard

        hexConversionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                // Copies whatever hex holds now: the last mix, or the last circle color saved in
                // the dialog if that happened later.
                Toast.makeText(FreeMixing.this, hex + " copied to clipboard.", Toast.LENGTH_SHORT).show();
                clipboardManager.setText(hex);
            }
        });

        rgbConversionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                Toast.makeText(FreeMixing.this, rgb + " copied to clipboard.", Toast.LENGTH_SHORT).show();
                // The RGB string has the form "R255G127B127", with no separators between channels.
                clipboardManager.setText(rgb);
            }
        });

        hsvConversionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(vibTime);
                Toast.makeText(FreeMixing.this, hsv + " copied to clipboard.", Toast.LENGTH_SHORT).show();
                // Copies the three HSV components, comma separated, as formatted by numberFormat.
                clipboardManager.setText(hsv);
            }
        });

    }


    // ###################
    // ## Other methods ##
    // ###################

    // The method to calculate color mix
    public void RunUpdate() {

        // Every caller in this class raises one count just before calling, so OverallCount is at
        // least 1 here and the divisions below are defined. The hex strings are reparsed on each
        // call, so after a circle is recolored all of its earlier taps are weighted with the new
        // color.
        OverallCount = redCount + greenCount + blueCount + brownCount + orangeCount + yellowCount + cyanCount + cianCount + purpleCount + blackCount + whiteCount;

        // Get first color R value from HEX
        redR = Integer.valueOf(circle1Hex.substring(1, 3), 16);
        // Get first color G value from HEX
        redG = Integer.valueOf(circle1Hex.substring(3, 5), 16);
        // Get first color B value from HEX
        redB = Integer.valueOf(circle1Hex.substring(5, 7), 16);

        // Get second color R value from HEX
        greenR = Integer.valueOf(circle2Hex.substring(1, 3), 16);
        // Get second color G value from HEX
        greenG = Integer.valueOf(circle2Hex.substring(3, 5), 16);
        // Get second color B value from HEX
        greenB = Integer.valueOf(circle2Hex.substring(5, 7), 16);

        // Get third color R value from HEX
        blueR = Integer.valueOf(circle3Hex.substring(1, 3), 16);
        // Get third color G value from HEX
        blueG = Integer.valueOf(circle3Hex.substring(3, 5), 16);
        // Get third color B value from HEX
        blueB = Integer.valueOf(circle3Hex.substring(5, 7), 16);

        // Get fourth color R value from HEX
        brownR = Integer.valueOf(circle4Hex.substring(1, 3), 16);
        // Get fourth color G value from HEX
        brownG = Integer.valueOf(circle4Hex.substring(3, 5), 16);
        // Get fourth color B value from HEX
        brownB = Integer.valueOf(circle4Hex.substring(5, 7), 16);

        // Get fifth color R value from HEX
        orangeR = Integer.valueOf(circle5Hex.substring(1, 3), 16);
        // Get fifth color G value from HEX
        orangeG = Integer.valueOf(circle5Hex.substring(3, 5), 16);
        // Get fifth color B value from HEX
        orangeB = Integer.valueOf(circle5Hex.substring(5, 7), 16);

        // Get sixth color R value from HEX
        yellowR = Integer.valueOf(circle6Hex.substring(1, 3), 16);
        // Get sixth color G value from HEX
        yellowG = Integer.valueOf(circle6Hex.substring(3, 5), 16);
        // Get sixth color B value from HEX
        yellowB = Integer.valueOf(circle6Hex.substring(5, 7), 16);

        // Get seventh color R value from HEX
        cyanR = Integer.valueOf(circle7Hex.substring(1, 3), 16);
        // Get seventh color G value from HEX
        cyanG = Integer.valueOf(circle7Hex.substring(3, 5), 16);
        // Get seventh color B value from HEX
        cyanB = Integer.valueOf(circle7Hex.substring(5, 7), 16);

        // Get eight color R value from HEX
        cianR = Integer.valueOf(circle8Hex.substring(1, 3), 16);
        // Get eight color G value from HEX
        cianG = Integer.valueOf(circle8Hex.substring(3, 5), 16);
        // Get eight color B value from HEX
        cianB = Integer.valueOf(circle8Hex.substring(5, 7), 16);

        // Get nine color R value from HEX
        purpleR = Integer.valueOf(circle9Hex.substring(1, 3), 16);
        // Get nine color G value from HEX
        purpleG = Integer.valueOf(circle9Hex.substring(3, 5), 16);
        // Get nine color B value from HEX
        purpleB = Integer.valueOf(circle9Hex.substring(5, 7), 16);

        // Get ten color R value from HEX
        blackR = Integer.valueOf(circle10Hex.substring(1, 3), 16);
        // Get ten color G value from HEX
        blackG = Integer.valueOf(circle10Hex.substring(3, 5), 16);
        // Get ten color B value from HEX
        blackB = Integer.valueOf(circle10Hex.substring(5, 7), 16);

        // Get eleven color R value from HEX
        whiteR = Integer.valueOf(circle11Hex.substring(1, 3), 16);
        // Get eleven color G value from HEX
        whiteG = Integer.valueOf(circle11Hex.substring(3, 5), 16);
        // Get eleven color B value from HEX
        whiteB = Integer.valueOf(circle11Hex.substring(5, 7), 16);


        // Get the RGB mathematical value of first color and combine it to rest

        // Mix all the red circle***
        setMyNewColor_R = ( (redR * redCount) + (greenR * greenCount) + (blueR * blueCount) + (brownR * brownCount) + (orangeR * orangeCount) + (yellowR * yellowCount) + (cyanR * cyanCount) + (cianR * cianCount) + (purpleR * purpleCount) + (blackR * blackCount) + (whiteR * whiteCount) ) / OverallCount;
        // Mix all the green circle***
        setMyNewColor_G = ( (redG * redCount) + (greenG * greenCount) + (blueG * blueCount) + (brownG * brownCount) + (orangeG * orangeCount) + (yellowG * yellowCount) + (cyanG * cyanCount) + (cianG * cianCount) + (purpleG * purpleCount) + (blackG * blackCount) + (whiteG * whiteCount) ) / OverallCount;
        // Mix all the blue circle***
        setMyNewColor_B = ( (redB * redCount) + (greenB * greenCount) + (blueB * blueCount) + (brownB * brownCount) + (orangeB * orangeCount) + (yellowB * yellowCount) + (cyanB * cyanCount) + (cianB * cianCount) + (purpleB * purpleCount) + (blackB * blackCount) + (whiteB * whiteCount) ) / OverallCount;


        // Calculate the red percents
        redPercent = (1000/OverallCount) * redCount / 10;
        // Counting green percents
        greenPercent = (1000/OverallCount) * greenCount / 10;
        // Counting blue percents
        bluePercent = (1000/OverallCount) * blueCount / 10;
        // Counting brown percents
        brownPercent = (1000/OverallCount) * brownCount / 10;
        // Counting orange percents
        orangePercent = (1000/OverallCount) * orangeCount / 10;
        // Counting yellow percents
        yellowPercent = (1000/OverallCount) * yellowCount / 10;
        // Counting cyan percents
        cyanPercent = (1000/OverallCount) * cyanCount / 10;
        // Counting cian percents
        cianPercent = (1000/OverallCount) * cianCount / 10;
        // Counting purple percents
        purplePercent = (1000/OverallCount) * purpleCount / 10;
        // Counting black percents
        blackPercent = (1000/OverallCount) * blackCount / 10;
        // Counting white percents
        whitePercent = (1000/OverallCount) * whiteCount / 10;


        // Set the texts to found color buttons
        freemixing_redBtn.setText(redCount + "\n" + redPercent + "%");
        // Percents use integer steps: 1000/OverallCount first, then times the count, then /10.
        // With three taps on three circles, 1000/3 = 333 and 333*1/10 = 33, so each button shows
        // "1\n33%" and the shares add to 99. A single tap on one circle shows 100%.
        freemixing_greenBtn.setText(greenCount + "\n" + greenPercent + "%");
        freemixing_blueBtn.setText(blueCount + "\n" + bluePercent + "%");
        freemixing_brownBtn.setText(brownCount + "\n" + brownPercent + "%");
        freemixing_orangeBtn.setText(orangeCount + "\n" + orangePercent + "%");
        freemixing_yellowBtn.setText(yellowCount + "\n" + yellowPercent + "%");
        freemixing_cyanBtn.setText(cyanCount + "\n" + cyanPercent + "%");
        freemixing_cianBtn.setText(cianCount + "\n" + cianPercent + "%");
        freemixing_purpleBtn.setText(purpleCount + "\n" + purplePercent + "%");
        freemixing_blackBtn.setText(blackCount + "\n" + blackPercent + "%");
        freemixing_whiteBtn.setText(whiteCount + "\n" + whitePercent + "%");

        //Draw
        freemixing_colorOutput.setBackgroundColor(Color.rgb(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B));

        // Set color hex string
        hex = String.format("#%02x%02x%02x", setMyNewColor_R, setMyNewColor_G, setMyNewColor_B);
        // Worked example: one tap on "#ff0000" and one on "#ffffff" give R (255+255)/2 = 255, G
        // (0+255)/2 = 127 and B 127 by integer division. The result is "#ff7f7f" in lowercase and
        // rgb "R255G127B127".
        hexOut.setText(hex);

        // Set Rgb string
        rgb = "R" + String.valueOf(setMyNewColor_R) + "G" + String.valueOf(setMyNewColor_G) + "B" + String.valueOf(setMyNewColor_B);
        rgbOut.setText(rgb);

        // Calculate HSV color model
        float[] hsvNumbers = new float[3]; // HSV container
        // RGBToHSV gives hue in degrees from 0 to 360, and saturation and value from 0 to 1. For
        // (255,127,127) the values are 0, about 0.502 and 1, printed as "0.00,0.502,1.00".
        Color.RGBToHSV(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B, hsvNumbers); // Get elements
        hsv = numberFormat.format(hsvNumbers[0]) + "," + numberFormat.format(hsvNumbers[1]) + "," + numberFormat.format(hsvNumbers[2]); // Set to point
        hsvOut.setText(hsv);

        // Convert rgb to CMYK color model
        cmykOut.setText(rgbToCMYK(setMyNewColor_R, setMyNewColor_G, setMyNewColor_B));

    }


    // RGB to CMYK converter
    public String rgbToCMYK(int red, int green, int blue) {

        // Float copies keep the ink ratios below from being cut by integer division.
        float r = red;
        float g = green;
        float b = blue;

        // Black is the smallest complement of the three channels, an ink amount from 0 to 255, so
        // black 0 means at least one channel is fully lit.
        int black = Math.min(255 - red, Math.min(255 - green, 255 - blue));
        float c, m, y;

        // black is 255 only for (0,0,0), so this test keeps the divisor 255-black above zero. In
        // the other branch pure black is black ink alone and returns "0%,0%,0%,100%".
        if (black != 255) {
            // The (int) cast truncates each ink to a whole amount from 0 to 255 before rounding to
            // a percent. For (128,0,128): black = min(127,255,127) = 127, c =
            // (255-128-127)/128*255 = 0, m = (255-0-127)/128*255 = 255, and y = 0.
            c = (int) (((255.0F - r - black) / (255.0F - black)) * 255.0F);
            m = (int) (((255.0F - g - black) / (255.0F - black)) * 255.0F);
            y = (int) (((255.0F - b - black) / (255.0F - black)) * 255.0F);
        } else {
            c = 0;
            m = 0;
            y = 0;
        }
        // Scales each ink amount to a rounded 0 to 100 percent. The example above becomes 0, 100
        // and 0, with black round(127/255*100) = 50, returned as "0%,100%,0%,50%".
        double cyan = (Math.round((c / 255) * 100));
        double magenta = (Math.round((m / 255) * 100));
        double yellow = (Math.round((y / 255) * 100));
        // The 255.0F divisor makes this a float division. An int division would give 0 for every
        // black value below 255.
        double black2 = (Math.round((black / 255.0F) * 100));

        return String.valueOf((int)cyan)+"%,"+String.valueOf((int)magenta)+"%,"+String.valueOf((int)yellow)+"%,"+String.valueOf((int)black2)+"%";
    }


    // Are you sure dialog
    public void AreYouSure() {
        // Uses the framework AlertDialog. Only Yes calls ClearNewRound; No leaves the counts and
        // the mix as they are.
        AlertDialog clearDialog = new AlertDialog.Builder(FreeMixing.this).create();
        clearDialog.setTitle("Clearing..");
        clearDialog.setMessage("Are you sure?");

        clearDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClearNewRound();
            }
        });

        clearDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No, mistake!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        clearDialog.setIcon(R.mipmap.logo);
        clearDialog.show();
    }


    // Clearing method all values to start all over again
    public void ClearNewRound() {
        // Resets only the tap state. Circle colors, palette state, the conversion texts and the
        // clipboard strings keep their values, so the hex, RGB and HSV rows still show and copy
        // the last mix.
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

        // With OverallCount back to 0, the next tap makes its circle the only part, at 100
        // percent.
        OverallCount = 0;

        comparePercent = 0;

        // Labels are written as literals in the same "count\npercent%" form that RunUpdate uses.
        freemixing_redBtn.setText("0\n0%");
        freemixing_greenBtn.setText("0\n0%");
        freemixing_blueBtn.setText("0\n0%");
        freemixing_brownBtn.setText("0\n0%");

        freemixing_orangeBtn.setText("0\n0%");
        freemixing_yellowBtn.setText("0\n0%");
        freemixing_cyanBtn.setText("0\n0%");
        freemixing_cianBtn.setText("0\n0%");

        freemixing_purpleBtn.setText("0\n0%");
        freemixing_blackBtn.setText("0\n0%");
        freemixing_whiteBtn.setText("0\n0%");

        // Fixed dark swatch color (45,59,74) shown while no parts are counted.
        freemixing_colorOutput.setBackgroundColor(Color.rgb(45,59,74));

    }


    // ### Read all saved data from DB
    public void readSavedData() {

        // Clear old data first
        hasData = true;
        // hasData is set to true first and lowered only when the cursor is empty, so it always
        // matches the latest query. The lists are cleared in place, so any adapter holding
        // paletteTitles sees the refreshed contents.
        paletteIDs.clear();
        paletteTitles.clear();

        circle1Colors.clear();
        circle2Colors.clear();
        circle3Colors.clear();
        circle4Colors.clear();
        circle5Colors.clear();
        circle6Colors.clear();
        circle7Colors.clear();
        circle8Colors.clear();
        circle9Colors.clear();
        circle10Colors.clear();
        circle11Colors.clear();


        // Column positions are fixed: 0 is the ID, 1 the title, and 2 to 12 the eleven circle hex
        // strings in circle order.
        Cursor res = dbHelper.getAllData();

        // Check if data exists
        if(res.getCount() == 0) {
            hasData = false;
        }

        // Rows are appended in cursor order, which becomes the order of the Load list and of every
        // parallel list.
        while (res.moveToNext()) {

            paletteIDs.add(res.getString(0));
            paletteTitles.add(res.getString(1));

            // Each row adds exactly one entry to each of the thirteen lists, which keeps them the
            // same length and aligned by index.
            circle1Colors.add(res.getString(2));
            circle2Colors.add(res.getString(3));
            circle3Colors.add(res.getString(4));
            circle4Colors.add(res.getString(5));
            circle5Colors.add(res.getString(6));
            circle6Colors.add(res.getString(7));
            circle7Colors.add(res.getString(8));
            circle8Colors.add(res.getString(9));
            circle9Colors.add(res.getString(10));
            circle10Colors.add(res.getString(11));
            circle11Colors.add(res.getString(12));

        }
        // Closes the cursor once every row has been copied into the lists.
        res.close();
    }


    // Save palette
    public void savePalette(int saveTarget) {

        // saveTarget 0 inserts a new row under a name the user types, and 1 overwrites the open
        // palette. No other value has any effect.
        if (saveTarget == 0) {
            // Uses the AndroidX AlertDialog builder, unlike the framework dialogs used elsewhere
            // in this class.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Save name");

            // Single-line text field. Its content is read only when OK is pressed.
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(input);

            // The insert runs in this callback after savePalette has already returned, so nothing
            // after builder.show() can rely on the new row.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The typed name is used by the toast below. A later Load sets paletteSaveName
                    // again before Save Changes can use it.
                    paletteSaveName = input.getText().toString();

                    // Add palette title to DB
                    dbHelper.insertData(
                            paletteSaveName,
                            circle1Hex,
                            circle2Hex,
                            circle3Hex,
                            circle4Hex,
                            circle5Hex,
                            circle6Hex,
                            circle7Hex,
                            circle8Hex,
                            circle9Hex,
                            circle10Hex,
                            circle11Hex
                    );
                    // The lists are refreshed right after the write, so the next Load shows the
                    // new title.
                    dbHelper.close();

                    // Refresh data
                    readSavedData();

                    // Newly saved palette is not open in editor
                    paletteOnEditor = false;

                    // Toast message: Palette saved
                    Toast.makeText(FreeMixing.this, paletteSaveName+" saved!", Toast.LENGTH_SHORT).show();

                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }

        // Updates the row with currentOpenPaletteID, which is set only when a palette is picked in
        // the Load dialog. paletteOnEditor is false before any load, right after a new save and
        // after the open palette is removed, so Save Changes is refused in those cases.
        if (saveTarget == 1) {

            // Save changes
            if (!paletteOnEditor) {
                Toast.makeText(FreeMixing.this, "Open saved color configuration to editor to make changes!", Toast.LENGTH_LONG).show();
            } else {

                // Save changes
                dbHelper.updateData(
                        currentOpenPaletteID,
                        paletteSaveName,
                        circle1Hex,
                        circle2Hex,
                        circle3Hex,
                        circle4Hex,
                        circle5Hex,
                        circle6Hex,
                        circle7Hex,
                        circle8Hex,
                        circle9Hex,
                        circle10Hex,
                        circle11Hex
                );
                // Writes every circle under the loaded palette's ID with the title it was loaded
                // with, so its name in the list stays the same.
                dbHelper.close();

                // Refresh data
                readSavedData();

                // Vibrate
                vibrator.vibrate(vibTime);

                // Toast message: Palette updated
                Toast.makeText(FreeMixing.this, paletteSaveName+" updated!", Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult( requestCode, resultCode, data);

        // Request code 1 is the one the dialog's camera button uses.
        if (requestCode == 1) {

            // CAMERA GALLERY ACTIVITY PICKER
            if (resultCode == RESULT_OK) {
                // Missing extras default to 0. colorController updates the dialog's readouts, hex
                // field and preview but does not move the bars, so dragging one bar afterward
                // keeps the other two picked channels.
                seekR = data.getIntExtra("R", 0);
                seekG = data.getIntExtra("G", 0);
                seekB = data.getIntExtra("B", 0);
                colorController();
            }
            // Result codes other than OK and canceled are ignored.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(FreeMixing.this, "Color pick failed!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Opens a full-screen editor for circle 1 to 11 and writes the chosen color back only when its
     * save button is pressed. Closing the dialog another way leaves the circle unchanged.
     */
    public void circleColorSelectorDialog(final int circle) {
        final Dialog dialog= new Dialog(this);
        dialog.setTitle("Customize circle color");
        dialog.setContentView(R.layout.freemixing_rgb_selector);

        // Set dialog to full scale
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the dialog window's current attributes, widens them to fill the parent, and
        // applies them once the dialog is shown.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);

        // These views belong to the new dialog. Overwriting the fields makes colorController and
        // the listeners act on this dialog and not an earlier one.
        dialogColorView = dialog.findViewById(R.id.dialogColorView);
        selectorHex = dialog.findViewById(R.id.selectorHex);
        final Button applyHexBtn = dialog.findViewById(R.id.applyHexBtn);
        seekBarR = dialog.findViewById(R.id.seekBarR);
        seekBarG = dialog.findViewById(R.id.seekBarG);
        seekBarB = dialog.findViewById(R.id.seekBarB);
        seekRValOut = dialog.findViewById(R.id.seekRValOut);
        seekGValOut = dialog.findViewById(R.id.seekGValOut);
        seekBValOut = dialog.findViewById(R.id.seekBValOut);
        saveCircleColorBtn = dialog.findViewById(R.id.saveCircleColorBtn);

        final Button pickColorCameraBtn = dialog.findViewById(R.id.pickColorCameraBtn);


        // Send color requester to use camera to pick color
        pickColorCameraBtn.setOnClickListener(view -> {
            // The picked color returns in onActivityResult under request code 1 and feeds the same
            // seek fields.
            Intent intent = new Intent(FreeMixing.this, CameraColorPicker.class);
            startActivityForResult(intent, 1);
        });


        // Reads "#RRGGBB" from the text field, e.g. "#FF8800" gives 255, 136 and 0. The first
        // character is skipped unread and anything after the seventh is ignored. Input shorter
        // than seven characters or with a non-hex pair is dropped by the catch blocks, and the
        // fields and bars change only after all three pairs parse.
        applyHexBtn.setOnClickListener(view -> {

            try {
                String hexString = selectorHex.getText().toString();

                // Get R, G and B values from HEX
                int hexR = Integer.valueOf(hexString.substring(1, 3), 16);
                int hexG = Integer.valueOf(hexString.substring(3, 5), 16);
                FreeMixing.this.seekB = Integer.valueOf(hexString.substring(5, 7), 16);
                FreeMixing.this.seekR = hexR;
                FreeMixing.this.seekG = hexG;

                // Setting progress calls a bar's listener whenever the value changes, and that
                // listener writes back the same value and calls colorController.
                seekBarR.setProgress(FreeMixing.this.seekR);
                seekBarG.setProgress(FreeMixing.this.seekG);
                seekBarB.setProgress(FreeMixing.this.seekB);

                // Rewrites the text field in lowercase "#rrggbb" form, so "#FF8800" becomes
                // "#ff8800".
                colorController();

            } catch(NumberFormatException ex) {
                // Invalid hex input is ignored
            } catch(java.lang.StringIndexOutOfBoundsException isobe) {
                // Too short hex input is ignored
            }

        });

        // Set current open circle color
        switch (circle) {
            // The bars are positioned before their listeners are attached below, so these calls
            // skip onProgressChanged. The seek fields are set directly instead, and
            // colorController fills the readouts once.
            case 1:
                seekBarR.setProgress(Integer.valueOf(circle1Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle1Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle1Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle1Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle1Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle1Hex.substring(5, 7), 16);

                colorController();
                break;

            case 2:
                seekBarR.setProgress(Integer.valueOf(circle2Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle2Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle2Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle2Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle2Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle2Hex.substring(5, 7), 16);

                colorController();
                break;

            case 3:
                seekBarR.setProgress(Integer.valueOf(circle3Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle3Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle3Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle3Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle3Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle3Hex.substring(5, 7), 16);

                colorController();
                break;

            case 4:
                seekBarR.setProgress(Integer.valueOf(circle4Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle4Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle4Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle4Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle4Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle4Hex.substring(5, 7), 16);

                colorController();
                break;

            case 5:
                seekBarR.setProgress(Integer.valueOf(circle5Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle5Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle5Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle5Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle5Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle5Hex.substring(5, 7), 16);

                colorController();
                break;

            case 6:
                seekBarR.setProgress(Integer.valueOf(circle6Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle6Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle6Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle6Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle6Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle6Hex.substring(5, 7), 16);

                colorController();
                break;

            case 7:
                seekBarR.setProgress(Integer.valueOf(circle7Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle7Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle7Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle7Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle7Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle7Hex.substring(5, 7), 16);

                colorController();
                break;

            case 8:
                seekBarR.setProgress(Integer.valueOf(circle8Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle8Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle8Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle8Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle8Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle8Hex.substring(5, 7), 16);

                colorController();
                break;

            case 9:
                seekBarR.setProgress(Integer.valueOf(circle9Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle9Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle9Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle9Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle9Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle9Hex.substring(5, 7), 16);

                colorController();
                break;

            case 10:
                seekBarR.setProgress(Integer.valueOf(circle10Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle10Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle10Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle10Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle10Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle10Hex.substring(5, 7), 16);

                colorController();
                break;

            case 11:
                seekBarR.setProgress(Integer.valueOf(circle11Hex.substring(1, 3), 16));
                seekBarG.setProgress(Integer.valueOf(circle11Hex.substring(3, 5), 16));
                seekBarB.setProgress(Integer.valueOf(circle11Hex.substring(5, 7), 16));

                this.seekR = Integer.valueOf(circle11Hex.substring(1, 3), 16);
                this.seekG = Integer.valueOf(circle11Hex.substring(3, 5), 16);
                this.seekB = Integer.valueOf(circle11Hex.substring(5, 7), 16);

                colorController();
                break;
        }

        // Seekbars listeners
        seekBarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls from the hex button, which keeps
                // seekR equal to the bar.
                FreeMixing.this.seekR = progress;
                colorController();
            } @Override
            public void onStartTrackingTouch(SeekBar seekBar) { } @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        seekBarG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FreeMixing.this.seekG = progress;
                colorController();
            } @Override
            public void onStartTrackingTouch(SeekBar seekBar) { } @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        seekBarB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FreeMixing.this.seekB = progress;
                colorController();
            } @Override
            public void onStartTrackingTouch(SeekBar seekBar) { } @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Apply button color apply and dismiss
        saveCircleColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (circle) {
                    // The long press handlers only pass 1 to 11. Case 0 is the only other value
                    // handled here.
                    case 0:
                        Toast.makeText(FreeMixing.this, "0 - nothing", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        // Uses the same lowercase format as colorController. The shared hex field
                        // is reused, so the hex copy row gives this color until RunUpdate runs
                        // again.
                        circle1Hex = hex;
                        ((GradientDrawable)freemixing_redBtn.getBackground()).setColor(Color.parseColor(circle1Hex));
                        break;

                    case 2:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle2Hex = hex;
                        ((GradientDrawable)freemixing_greenBtn.getBackground()).setColor(Color.parseColor(circle2Hex));
                        break;

                    case 3:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle3Hex = hex;
                        ((GradientDrawable)freemixing_blueBtn.getBackground()).setColor(Color.parseColor(circle3Hex));
                        break;

                    case 4:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle4Hex = hex;
                        ((GradientDrawable)freemixing_brownBtn.getBackground()).setColor(Color.parseColor(circle4Hex));
                        break;

                    case 5:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle5Hex = hex;
                        ((GradientDrawable)freemixing_orangeBtn.getBackground()).setColor(Color.parseColor(circle5Hex));
                        break;

                    case 6:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle6Hex = hex;
                        ((GradientDrawable)freemixing_yellowBtn.getBackground()).setColor(Color.parseColor(circle6Hex));
                        break;

                    case 7:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle7Hex = hex;
                        ((GradientDrawable)freemixing_cyanBtn.getBackground()).setColor(Color.parseColor(circle7Hex));
                        break;

                    case 8:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle8Hex = hex;
                        ((GradientDrawable)freemixing_cianBtn.getBackground()).setColor(Color.parseColor(circle8Hex));
                        break;

                    case 9:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle9Hex = hex;
                        ((GradientDrawable)freemixing_purpleBtn.getBackground()).setColor(Color.parseColor(circle9Hex));
                        break;

                    case 10:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle10Hex = hex;
                        ((GradientDrawable)freemixing_blackBtn.getBackground()).setColor(Color.parseColor(circle10Hex));
                        break;

                    case 11:
                        // Set color hex string
                        hex = String.format("#%02x%02x%02x", FreeMixing.this.seekR, FreeMixing.this.seekG, FreeMixing.this.seekB);
                        circle11Hex = hex;
                        ((GradientDrawable)freemixing_whiteBtn.getBackground()).setColor(Color.parseColor(circle11Hex));
                        break;
                }
                // The mix is not recomputed here, so the swatch, labels and conversions keep the
                // old mix until the next tap.
                dialog.dismiss();
                currentOpenCircle = 0;
            }
        });

    }


    /**
     * Mirrors seekR, seekG and seekB into the open dialog. Writing selectorHex here replaces
     * whatever the user typed.
     */
    public void colorController() {
        seekRValOut.setText(String.valueOf(seekR));
        seekGValOut.setText(String.valueOf(seekG));
        seekBValOut.setText(String.valueOf(seekB));
        selectorHex.setText(String.format("#%02x%02x%02x", seekR, seekG, seekB));
        // Color.rgb gives a fully opaque color, so the preview never shows transparency.
        dialogColorView.setBackgroundColor(Color.rgb(seekR, seekG, seekB));
    }


    /**
     * Each button background is cast to GradientDrawable, so the layout must give the circles
     * shape backgrounds. Color.parseColor throws IllegalArgumentException for any string it cannot
     * read, such as a bad value loaded from the database.
     */
    private void CircleBackgroundColorSetter() {
        ((GradientDrawable)freemixing_redBtn.getBackground()).setColor(Color.parseColor(circle1Hex));
        ((GradientDrawable)freemixing_greenBtn.getBackground()).setColor(Color.parseColor(circle2Hex));
        ((GradientDrawable)freemixing_blueBtn.getBackground()).setColor(Color.parseColor(circle3Hex));
        ((GradientDrawable)freemixing_brownBtn.getBackground()).setColor(Color.parseColor(circle4Hex));
        ((GradientDrawable)freemixing_orangeBtn.getBackground()).setColor(Color.parseColor(circle5Hex));
        ((GradientDrawable)freemixing_yellowBtn.getBackground()).setColor(Color.parseColor(circle6Hex));
        ((GradientDrawable)freemixing_cyanBtn.getBackground()).setColor(Color.parseColor(circle7Hex));
        ((GradientDrawable)freemixing_cianBtn.getBackground()).setColor(Color.parseColor(circle8Hex));
        ((GradientDrawable)freemixing_purpleBtn.getBackground()).setColor(Color.parseColor(circle9Hex));
        ((GradientDrawable)freemixing_blackBtn.getBackground()).setColor(Color.parseColor(circle10Hex));
        ((GradientDrawable)freemixing_whiteBtn.getBackground()).setColor(Color.parseColor(circle11Hex));
    }


    // ###################
    // ## Menu methods  ##
    // ###################

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_freemixing, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_coating_mix) {

            // The preset replaces all eleven circle colors and repaints them. Counts, the mix
            // output and the open palette are untouched, so a Save Changes right after would write
            // these colors into the loaded palette.
            circle1Hex = "#ff0000";
            circle2Hex = "#B71483";
            circle3Hex = "#7B2380";
            circle4Hex = "#F2B34E";
            circle5Hex = "#FFFF04";
            circle6Hex = "#048204";
            circle7Hex = "#0248AB";
            circle8Hex = "#6F0505";
            circle9Hex = "#CD5C5C";
            circle10Hex = "#000000";
            circle11Hex = "#ffffff";

            CircleBackgroundColorSetter();
            return true;
        }

        if (id == R.id.action_save) {
            // Opens the name prompt; the insert itself happens later in the prompt's OK callback.
            savePalette(0);
            return true;
        }

        if (id == R.id.action_save_changes) {
            savePalette(1);
            return true;
        }

        if (id == R.id.action_load) {

            // hasData comes from the last readSavedData. Deleting the last palette sets it false,
            // so the next Load shows the toast instead of a list.
            if (hasData) {
                // Let the user pick one of the saved color palettes
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Load saved palette");

                // Define list view with data ( Palette name list )
                ListView loadListView = new ListView(this);

                // Set list view adapter
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1,
                        paletteTitles);
                // The adapter shows paletteTitles itself, so a row position is also the index into
                // every parallel list.
                loadListView.setAdapter(arrayAdapter);

                builder.setView(loadListView);
                // Kept in load_dialog so both item listeners can dismiss it.
                load_dialog = builder.create();
                load_dialog.show();

                // If user long press the item, then remove operation removes
                loadListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                        // Build a dialog for are you ready to delete?
                        AlertDialog.Builder builder = new AlertDialog.Builder(FreeMixing.this);
                        builder.setMessage("Remove palette "+paletteTitles.get(position)+" from list?");
                        builder.setCancelable(true);

                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The row ID is parsed from the string kept in paletteIDs.
                                        // The ID check and the toast read position before
                                        // readSavedData rebuilds the lists; after the rebuild the
                                        // position may point at another palette or past the end.
                                        dbHelper.deleteData(Integer.parseInt(paletteIDs.get(position))); // Remove palette
                                        // A removed palette can no longer take Save Changes.
                                        if (paletteIDs.get(position).equals(currentOpenPaletteID)) paletteOnEditor = false;
                                        Toast.makeText(FreeMixing.this, "Palette "+paletteTitles.get(position)+" removed!", Toast.LENGTH_SHORT).show();
                                        // Refresh data
                                        readSavedData();
                                        dialog.dismiss();
                                        // Both dialogs close, and the next Load builds a fresh
                                        // list from the rebuilt titles.
                                        load_dialog.dismiss();
                                    }
                                });

                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog removeDialog = builder.create();
                        removeDialog.show();

                        return true;
                    }
                });

                // Listen of item pick
                loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Copies the row's eleven hex strings into the circles. Counts and the mix
                        // are not recomputed until the next tap, which then uses these colors.
                        circle1Hex = circle1Colors.get(position);
                        circle2Hex = circle2Colors.get(position);
                        circle3Hex = circle3Colors.get(position);
                        circle4Hex = circle4Colors.get(position);
                        circle5Hex = circle5Colors.get(position);
                        circle6Hex = circle6Colors.get(position);
                        circle7Hex = circle7Colors.get(position);
                        circle8Hex = circle8Colors.get(position);
                        circle9Hex = circle9Colors.get(position);
                        circle10Hex = circle10Colors.get(position);
                        circle11Hex = circle11Colors.get(position);

                        CircleBackgroundColorSetter();

                        // The ID and title are remembered so that Save Changes updates this row
                        // under the same title.
                        currentOpenPaletteID = paletteIDs.get(position);
                        paletteSaveName = paletteTitles.get(position);

                        paletteOnEditor = true; // Changes can be saved to this palette now
                        Toast.makeText(FreeMixing.this, paletteTitles.get(position)+" loaded!", Toast.LENGTH_SHORT).show();

                        load_dialog.dismiss();

                    }
                });

            } else {
                Toast.makeText(FreeMixing.this, "You have no saved palettes yet!", Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        if (id == R.id.action_help) {

            // Static help text; Close only dismisses the dialog.
            AlertDialog helpDialog = new AlertDialog.Builder(FreeMixing.this).create();

            helpDialog.setTitle("Free Mixing help");
            helpDialog.setMessage("• Long press color circle to assign custom and unique color.\n" +
                    "• Click save, to save your custom circle color palette.\n" +
                    "• Press Save Changes to save changes.\n" +
                    "• Press Load to load earlier saved custom color palette.\n" +
                    "• Clearing clears everything, so next color press starts everything from beginning.");
            helpDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            helpDialog.setIcon(R.mipmap.logo);
            helpDialog.show();

            return true;
        }

        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //////////////////////////
    //// ADS
    /////////////////////////

    public void initInterstitialAd(boolean nonpersonalized){

        // Skips loading when the ads-removed flag is set. showInterstitialAd checks the same
        // literal key.
        if(!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)){

            // Performing ad request
            AdRequest adRequest;
            // Passing true adds the "npa" = "1" network extra, which requests non-personalized
            // AdMob ads. Both calls in this class pass true.
            if (nonpersonalized) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            // The load is asynchronous. The callback later fills mInterstitialAd on success or
            // clears it on failure.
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
                    Log.i(TAG, loadAdError.getMessage());
                    // After a failed load no ad is held, so showInterstitialAd does nothing and
                    // starts no new load.
                    mInterstitialAd = null;
                }
            });
        }
    }

    public void showInterstitialAd(){
        // Does nothing without a loaded ad. Otherwise it shows the ad, clears the reference and
        // starts the next load, even if show threw.
        if(!sharedPreferences.getBoolean("SP_BILLING_KEY_ADS_REMOVED", false)){
            if (mInterstitialAd != null) {
                try {
                    // Any exception from show is printed and does not stop the clear confirmation
                    // that follows.
                    mInterstitialAd.show(this);
                } catch (Exception e) {e.printStackTrace();}
                // An interstitial shows once; drop it and load the next.
                mInterstitialAd = null;
                initInterstitialAd(true);
            }
        }
    }
}
