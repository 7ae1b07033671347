package com.valrotia.colormixer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Guessing game: three option swatches are scored against a main color, and the highest score is
 * the right answer. A correct tap adds to the streak and flips in new colors. A wrong tap resets
 * the streak and may show an interstitial ad.
 */
public class CloseCall extends AppCompatActivity {
	// Interstitial ads
	@SuppressWarnings("UnusedAssignment")
	private InterstitialAd mInterstitialAd = null;

	private SharedPreferences sharedPreferences;
	int rightCount = 0;
	private int rightOption = 0;
	private Random random = new Random();
	private Vibrator vibrator;
	/**
	 * Vibration length in milliseconds, set to 0 when vibration is off in preferences. A wrong
	 * answer vibrates six times as long, 360 ms by default.
	 */
	private int vibTime = 60;

	private static final String TAG = "";
	private static final int FLIP_DURATION = 200;

	// Toolbar
	private Toolbar toolbar;

	private TextView menu_right_count;

	private ImageView main_output, option_one, option_two, option_three;
	private int main_R, main_G, main_B;
	private int one_R, one_G, one_B;
	private int two_R, two_G, two_B;
	private int three_R, three_G, three_B;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_call);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Prepare Toolbar
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Init ads
		initInterstitialAd(true);

		// Vibration
		if (!PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(Constants.SP_VIBRATION_ENABLED, true)) vibTime = 0;

		// Initicate components
		menu_right_count = this.findViewById(R.id.menu_right_count);
		main_output = this.findViewById(R.id.main_output);
		option_one = this.findViewById(R.id.option_one);
		option_two = this.findViewById(R.id.option_two);
		option_three = this.findViewById(R.id.option_three);


		// Option click listeners
		option_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// rightOption comes from the most recent generateRandomColor call.
				if(rightOption == 1) {
					vibrator.vibrate(vibTime);
					rightCount++;
					menu_right_count.setText(String.valueOf(rightCount));
					initFlip();
				} else {
					vibrator.vibrate(vibTime*6);
					rightCount=0;
					menu_right_count.setText(String.valueOf(rightCount));
					showInterstitialAd();
				}
			}
		});
		option_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(rightOption == 2) {
					vibrator.vibrate(vibTime);
					rightCount++;
					menu_right_count.setText(String.valueOf(rightCount));
					initFlip();
				} else {
					vibrator.vibrate(vibTime*6);
					rightCount=0;
					menu_right_count.setText(String.valueOf(rightCount));
					showInterstitialAd();
				}
			}
		});
		option_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(rightOption == 3) {
					vibrator.vibrate(vibTime);
					rightCount++;
					menu_right_count.setText(String.valueOf(rightCount));
					initFlip();
				} else {
					vibrator.vibrate(vibTime*6);
					rightCount=0;
					menu_right_count.setText(String.valueOf(rightCount));
					showInterstitialAd();
				}
			}
		});


		// Generate first time colors
		generateRandomColor();

	} // End creat


	// GENERATE AND CALC COLOR STUFF

	// Gemerate colors
	public void generateRandomColor() {
		// Main color
		main_R = random.nextInt(256);
		// nextInt(256) draws every channel here and below from 0 to 255.
		main_G = random.nextInt(256);
		main_B = random.nextInt(256);
		main_output.setBackgroundColor(Color.rgb(main_R, main_G, main_B));
		double rightPercent;

		// Option 1 color
		one_R = random.nextInt(256);
		one_G = random.nextInt(256);
		one_B = random.nextInt(256);
		option_one.setBackgroundColor(Color.rgb(one_R, one_G, one_B));
		rightPercent = calculateColorDifference(one_R, one_G, one_B);

		// Option 2 color
		two_R = random.nextInt(256);
		two_G = random.nextInt(256);
		two_B = random.nextInt(256);
		option_two.setBackgroundColor(Color.rgb(two_R, two_G, two_B));
		double rightPercent2 = calculateColorDifference(two_R, two_G, two_B);

		// Option 3 color
		three_R = random.nextInt(256);
		three_G = random.nextInt(256);
		three_B = random.nextInt(256);
		option_three.setBackgroundColor(Color.rgb(three_R, three_G, three_B));
		double rightPercent3 = calculateColorDifference(three_R, three_G, three_B);

		// Get Highest percent as right choise
		double biggest = Collections.max(Arrays.asList(rightPercent, rightPercent2, rightPercent3));

		// Check if any of the choises where...
		if(rightPercent==biggest) rightOption = 1;
		// Later checks overwrite earlier ones, so the highest-numbered option wins a tie. For
		// example, options 2 and 3 both at 100 make option 3 right.
		if(rightPercent2==biggest) rightOption = 2;
		if(rightPercent3==biggest) rightOption = 3;
	}

	// Calculate color value
	public double calculateColorDifference(int R, int G, int B) {
		// Calculate 0-255 to 100% percentage of all RGB values
		double mainRPercent = ((double) main_R / 255) * 100;
		// Each channel becomes a percent of 255, e.g. 51 gives 20.0.
		double mainGPercent = ((double) main_G / 255) * 100;
		double mainBPercent = ((double) main_B / 255) * 100;
		double RPercent = ((double) R / 255) * 100;
		double GPercent = ((double) G / 255) * 100;
		double BPercent = ((double) B / 255) * 100;

		// Calc RGB match percentage
		double R_USER = Math.round(Math.abs(mainRPercent - RPercent));
		R_USER = Math.abs(R_USER-100);
		double G_USER = Math.round(Math.abs(mainGPercent - GPercent));
		G_USER = Math.abs(G_USER-100);
		double B_USER = Math.round(Math.abs(mainBPercent - BPercent));
		B_USER = Math.abs(B_USER-100);

		// The score is the mean of the three channel matches, so it runs 0 to 100 and counts hue.
		// Pure red against pure blue scores 33, though both average 33.
		return (R_USER+G_USER+B_USER)/3;
	}


	// CALL FLIP TO SHOW NEW COLOR
	public void initFlip() {
		// Flip it only very short time
		flip(main_output, main_output, FLIP_DURATION, 0); // Main output
		// Each flip calls generateRandomColor when its first half ends, so one correct answer
		// regenerates the colors four times. The option three flip ends last, at 175 ms, and its
		// colors stay on screen.
		flip(option_one, option_one, 250, 0); // Option 1
		flip(option_two, option_two, 300, 0); // Option 2
		flip(option_three, option_three, 350, 0); // Option 3
	} // End init flip


	// FLIP
	// Start flip card animations!
	public void flip(final View front, final View back, final int duration, int delay) {
		// The first half turns the view edge-on over duration/2, e.g. 100 ms for 200. The end
		// listener then hides it and turns it back from -90 over the same time. front and back may
		// be the same view.
		front.animate().rotationY(90).setDuration(duration/2).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				front.setVisibility(View.GONE);
				back.setRotationY(-90);
				back.setVisibility(View.VISIBLE);
				// Clearing the listener keeps the second half from firing this callback again and
				// starting another color change.
				back.animate().rotationY(0).setDuration(duration/2).setListener(null);
				// New color!
				generateRandomColor();
			} // End animation end
		} ); // End flip "close" animation
	} // End flip




	// INTERSTITIAL ADS CODE //
	// Init interstitial ads
	public void initInterstitialAd(boolean nonPersonalized) {
		// Remove ads vs non ads
		if (!sharedPreferences.getBoolean(Constants.SP_BILLING_KEY_ADS_REMOVED, false)) {
			// How to show ads
			AdRequest.Builder adBuilder;
			if (nonPersonalized) {
				Bundle extras = new Bundle();
				// "npa" set to "1" asks AdMob for non-personalized ads.
				extras.putString("npa", "1");
				adBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
			} else {
				adBuilder = new AdRequest.Builder();
			}

			AdRequest adRequest = adBuilder.build();
			// Loading is asynchronous. mInterstitialAd stays null until onAdLoaded, and a failed
			// load sets it back to null.
			InterstitialAd.load(this,Constants.INTERSTITIAL_ADS_ID, adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// The mInterstitialAd reference will be null until an ad is loaded.
					mInterstitialAd = interstitialAd;
					Log.i(TAG, "onAdLoaded");
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					Log.i(TAG, loadAdError.getMessage());
					mInterstitialAd = null;
				}
			});

		} // End if billing
	} // End init ads

	// Show interstitial ads
	public void showInterstitialAd() {
		// Nothing is shown when ads were removed or no ad has loaded yet. Exceptions from show are
		// printed and ignored.
		if (!sharedPreferences.getBoolean(Constants.SP_BILLING_KEY_ADS_REMOVED, false)) {
			if(mInterstitialAd != null) {
				try {
					mInterstitialAd.show(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An interstitial shows once; drop it and load the next.
				mInterstitialAd = null;
				initInterstitialAd(true);
			}
		} // End if billing
	}


} // End main class
