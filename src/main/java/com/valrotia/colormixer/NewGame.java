/*
 * Runs a timed colour-mixing game. The Start dialog records the start time and picks a random goal
 * colour. Each swatch press adds one part of that swatch's fixed RGB colour, and RunUpdate
 * averages all parts, weighted by their counts, into the player's colour. ColorCalculations then
 * scores that colour against the goal. A close enough match resets the counts and draws a new goal
 * through ClearNewRound, and the tenth match calls endGame instead. endGame turns the elapsed
 * seconds into a best time kept as a string in the default shared preferences.
 */
package com.valrotia.colormixer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class NewGame extends AppCompatActivity {
	private static final String TAG = "";
	private String userUUID = null;
	private String myScorename;
	/**
	 * Best time in whole seconds, read from preferences. endGame replaces it when a run's elapsed
	 * time is less than or equal to it, so lower is better.
	 */
	private int bestScore;
	private int compareBestTime;
	/**
	 * Goal colour channels, each 0 to 255, set by generateRandomColor. They stay 0 until Start is
	 * pressed.
	 */
	private int randomColor_R;
	private int randomColor_G;
	private int randomColor_B;
	/**
	 * Player's mixed channels, recomputed by RunUpdate as integer count-weighted averages of
	 * values within 0 to 255, so each result also stays within 0 to 255.
	 */
	private int setMyNewColor_R;
	private int setMyNewColor_G;
	private int setMyNewColor_B;
	/**
	 * Goal channels rescaled by ColorCalculations to a 0 to 100 scale.
	 */
	private double rR;
	private double rG;
	private double rB;
	/**
	 * Mixed channels on the same 0 to 100 scale as the goal.
	 */
	private double mR;
	private double mG;
	private double mB;
	/**
	 * Per-channel closeness: 100 minus the rounded gap on the 0 to 100 scale, so 100 means the
	 * channels are equal.
	 */
	private double rmR;
	private double rmG;
	private double rmB;
	/**
	 * Rounded mean of the three scaled channels, for the goal and for the mix; ColorCalculations
	 * compares the two.
	 */
	private double rPerc;
	private double mPerc;

	/**
	 * Pattern "0" prints a double with no decimals, so a RoundCount of 2.0 shows as "2" in the
	 * round label.
	 */
	private NumberFormat format = new DecimalFormat("0");

	/**
	 * Current round, starting at 1. While it is at most totalRoundCount a match increments it, so
	 * matches in rounds 1 to 9 advance and the match in round 10 ends the game.
	 */
	private double RoundCount = 1;
	private double totalRoundCount = 9;

	/**
	 * Match score, which stays 0 unless all three closeness values reach 92. A value of 98 or more
	 * counts as a match.
	 */
	private double comparePercent;
	private Random random = new Random();

	private Button newgame_clearBtn;
	private Button newgame_redBtn;
	private Button newgame_greenBtn;
	private Button newgame_blueBtn;
	private Button newgame_brownBtn;
	private Button newgame_orangeBtn;
	private Button newgame_yellowBtn;
	private Button newgame_cyanBtn;
	private Button newgame_cianBtn;
	private Button newgame_purpleBtn;
	private Button newgame_blackBtn;
	private Button newgame_whiteBtn;

	/**
	 * Fixed RGB channels of each swatch, used as weights when mixing. The button fills come from
	 * the hex strings below, so each swatch's painted colour and its mixing colour are set
	 * separately.
	 */
	int redR = 255;
	int redG = 0;
	int redB = 0;
	int greenR = 0;
	int greenG = 128;
	int greenB = 0;
	int blueR = 0;
	int blueG = 71;
	int blueB = 171;
	int brownR = 78;
	int brownG = 22;
	int brownB = 9;
	int orangeR = 255;
	int orangeG = 165;
	int orangeB = 0;
	int yellowR = 255;
	int yellowG = 255;
	int yellowB = 0;
	int cyanR = 0;
	int cyanG = 255;
	int cyanB = 255;
	int cianR = 66;
	int cianG = 170;
	int cianB = 255;
	int purpleR = 128;
	int purpleG = 0;
	int purpleB = 128;
	int blackR = 0;
	int blackG = 0;
	int blackB = 0;
	int whiteR = 255;
	int whiteG = 255;
	int whiteB = 255;
	/**
	 * Per-swatch press counts and their displayed integer percentages. OverallCount is the sum of
	 * the counts.
	 */
	int redCount = 0;
	int redPercent = 0;
	int greenCount = 0;
	int greenPercent = 0;
	int blueCount = 0;
	int bluePercent = 0;
	int brownCount = 0;
	int brownPercent = 0;
	int orangeCount = 0;
	int orangePercent = 0;
	int yellowCount = 0;
	int yellowPercent = 0;
	int cyanCount = 0;
	int cyanPercent = 0;
	int cianCount = 0;
	int cianPercent = 0;
	int purpleCount = 0;
	int purplePercent = 0;
	int blackCount = 0;
	int blackPercent = 0;
	int whiteCount = 0;
	int whitePercent = 0;
	int OverallCount = 0;
	/**
	 * Epoch seconds at Start. In endGame, endTime first holds epoch seconds and then the elapsed
	 * seconds.
	 */
	private long startTime;
	private long endTime;

	private TextView new_game_rounds;

	private ImageView newgame_yourColorOutput;
	private ImageView newgame_goalColorOutput;

	/**
	 * Fill colours for the eleven swatch buttons, parsed in onCreate. They only paint the buttons.
	 */
	String circle1Hex = "#ff0000";
	String circle2Hex = "#028102";
	String circle3Hex = "#0248AB";
	String circle4Hex = "#4F180B";
	String circle5Hex = "#FFA602";
	String circle6Hex = "#FFFF02";
	String circle7Hex = "#02FFFF";
	String circle8Hex = "#43AAFF";
	String circle9Hex = "#810281";
	String circle10Hex = "#000000";
	String circle11Hex = "#ffffff";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newgame);

		new_game_rounds = findViewById(R.id.new_game_rounds);

		newgame_yourColorOutput = findViewById(R.id.newgame_yourColorOutput);
		newgame_goalColorOutput = findViewById(R.id.newgame_goalColorOutput);

		newgame_clearBtn = findViewById(R.id.newgame_clearBtn);
		newgame_redBtn = findViewById(R.id.newgame_redBtn);
		newgame_greenBtn = findViewById(R.id.newgame_greenBtn);
		newgame_blueBtn = findViewById(R.id.newgame_blueBtn);
		newgame_brownBtn = findViewById(R.id.newgame_brownBtn);
		newgame_orangeBtn = findViewById(R.id.newgame_orangeBtn);
		newgame_yellowBtn = findViewById(R.id.newgame_yellowBtn);
		newgame_cyanBtn = findViewById(R.id.newgame_cyanBtn);
		newgame_cianBtn = findViewById(R.id.newgame_cianBtn);
		newgame_purpleBtn = findViewById(R.id.newgame_purpleBtn);
		newgame_blackBtn = findViewById(R.id.newgame_blackBtn);
		newgame_whiteBtn = findViewById(R.id.newgame_whiteBtn);



		// The cast requires each swatch's background to be a GradientDrawable, or it throws
		// ClassCastException. Setting its colour paints the circle.
		GradientDrawable bgDrawable_circle1 = (GradientDrawable) newgame_redBtn.getBackground();
		bgDrawable_circle1.setColor(Color.parseColor(circle1Hex));

		GradientDrawable bgDrawable_circle2 = (GradientDrawable) newgame_greenBtn.getBackground();
		bgDrawable_circle2.setColor(Color.parseColor(circle2Hex));

		GradientDrawable bgDrawable_circle3 = (GradientDrawable) newgame_blueBtn.getBackground();
		bgDrawable_circle3.setColor(Color.parseColor(circle3Hex));

		GradientDrawable bgDrawable_circle4 = (GradientDrawable) newgame_brownBtn.getBackground();
		bgDrawable_circle4.setColor(Color.parseColor(circle4Hex));

		GradientDrawable bgDrawable_circle5 = (GradientDrawable) newgame_orangeBtn.getBackground();
		bgDrawable_circle5.setColor(Color.parseColor(circle5Hex));

		GradientDrawable bgDrawable_circle6 = (GradientDrawable) newgame_yellowBtn.getBackground();
		bgDrawable_circle6.setColor(Color.parseColor(circle6Hex));

		GradientDrawable bgDrawable_circle7 = (GradientDrawable) newgame_cyanBtn.getBackground();
		bgDrawable_circle7.setColor(Color.parseColor(circle7Hex));

		GradientDrawable bgDrawable_circle8 = (GradientDrawable) newgame_cianBtn.getBackground();
		bgDrawable_circle8.setColor(Color.parseColor(circle8Hex));

		GradientDrawable bgDrawable_circle9 = (GradientDrawable) newgame_purpleBtn.getBackground();
		bgDrawable_circle9.setColor(Color.parseColor(circle9Hex));

		GradientDrawable bgDrawable_circle10 = (GradientDrawable) newgame_blackBtn.getBackground();
		bgDrawable_circle10.setColor(Color.parseColor(circle10Hex));

		GradientDrawable bgDrawable_circle11 = (GradientDrawable) newgame_whiteBtn.getBackground();
		bgDrawable_circle11.setColor(Color.parseColor(circle11Hex));





		// KitKat UI
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			// On KitKat only, the status bar is made translucent and a tint view paints
			// colorPrimary behind it.
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.colorPrimary);
		}

		// Preferences: High score
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		myScorename = sharedPref.getString("my_scorename", "");
		// The best time is stored as a string, so the stored value must be numeric or parseInt
		// throws. With nothing stored, the best starts at 10000 seconds.
		bestScore = Integer.parseInt(sharedPref.getString("new_game_highscore", "10000"));
		userUUID = sharedPref.getString("user_uuid", "");

		// When buttons pushed
		newgame_redBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each swatch listener adds one part of its colour and then recomputes. Because
				// the count was just raised, OverallCount in RunUpdate is at least 1.
				redCount++;
				RunUpdate();
			}
		});
		newgame_greenBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				greenCount++;
				RunUpdate();
			}
		});
		newgame_blueBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blueCount++;
				RunUpdate();
			}
		});
		newgame_brownBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				brownCount++;
				RunUpdate();
			}
		});
		newgame_orangeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				orangeCount++;
				RunUpdate();
			}
		});
		newgame_yellowBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				yellowCount++;
				RunUpdate();
			}
		});
		newgame_cyanBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cyanCount++;
				RunUpdate();
			}
		});
		newgame_cianBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cianCount++;
				RunUpdate();
			}
		});
		newgame_purpleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				purpleCount++;
				RunUpdate();
			}
		});
		newgame_blackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blackCount++;
				RunUpdate();
			}
		});
		newgame_whiteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				whiteCount++;
				RunUpdate();
			}
		});
		newgame_clearBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing resets the mix and also draws a new goal, without advancing the round.
				ClearNewRound();
			}
		});

		// If not nickname set
		if (myScorename.length() == 0) {
			// With no nickname, the preferences screen opens on top, but this activity keeps going
			// and still shows its start dialog.
			Toast.makeText(NewGame.this, "Set your nickname before starting new game!", Toast.LENGTH_LONG).show();

			// Set name
			startActivity(new Intent(getApplicationContext(), PreferencesActivity.class));

		}

		// Before start
		AlertDialog alertDialog = new AlertDialog.Builder(NewGame.this).create();
		// Outside touches cannot dismiss the dialog, so the timer and the first goal are set
		// through the Start button.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setTitle("Before start");
		alertDialog.setMessage("Get ready and press start. \n• 10 rounds \n• Clearing happens instantly");

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Start",
				new DialogInterface.OnClickListener() {
					// The start time is taken in whole seconds, so elapsed times are whole-second
					// differences. The goal colour is first set here.
					public void onClick(DialogInterface dialog, int which) {
						// Set timer
						startTime = System.currentTimeMillis() / 1000;

						// Generate
						generateRandomColor();

					}
				});
		alertDialog.setIcon(R.mipmap.logo);
		alertDialog.show();
	}

	/**
	 * Sets or clears only the translucent status bit, by OR-ing it in or masking it out, then
	 * reapplies the window attributes so the change takes effect.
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



	/**
	 * Reached from ColorCalculations on the match in the final round.
	 */
	public void endGame() {

		// Best time display
		endTime = System.currentTimeMillis() / 1000;
		// Elapsed whole seconds, e.g. a start of 1000 and an end of 1063 give 63.
		endTime = endTime - startTime;
		compareBestTime = bestScore;
		// Ties also rewrite the best, e.g. a best of 63 and an elapsed time of 63 stores 63 again.
		// apply commits the edit asynchronously.
		if (endTime <= compareBestTime) {
			bestScore = (int) endTime;

			// Save to preferences
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("new_game_highscore", String.valueOf(bestScore));
			editor.apply();
		}

		// Get username
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		myScorename = sharedPref.getString("my_scorename", "");

		AlertDialog dialog = new AlertDialog.Builder(NewGame.this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("Game end");

		dialog.setMessage("Time spent: " + endTime + " seconds " + "\nBest time: " + bestScore + " seconds");

		// Quit
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit",
				new DialogInterface.OnClickListener() {
					// Quit closes this activity.
					public void onClick(DialogInterface dialog, int which) {
						// Quit game
						finish();
					}
				});

		// Add score
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "+Scoreboard",
				new DialogInterface.OnClickListener() {
					// Only the toast text varies, depending on whether bestScore is below 999.
					public void onClick(DialogInterface dialog, int which) {

						// Check if score is low enough for scoreboard
						if (bestScore < 999) {
							Toast.makeText(NewGame.this, "Scoreboard no longer available...", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(NewGame.this, "Your score is " + bestScore + " which is too high for scoreboard, try get better!", Toast.LENGTH_SHORT).show();
						}
					}
				});
		dialog.setIcon(R.mipmap.logo);
		dialog.show();
	}

	/**
	 * Precondition: at least one count is above zero, because every channel and percent divides by
	 * OverallCount.
	 */
	public void RunUpdate() {
		OverallCount = redCount + greenCount + blueCount + brownCount + orangeCount + yellowCount + cyanCount + cianCount + purpleCount + blackCount + whiteCount;
		// Example: one red and one white part give R (255+255)/2 = 255 and G (0+255)/2 = 127, with
		// integer division truncating.
		setMyNewColor_R = (redR * redCount+greenR * greenCount+blueR * blueCount+brownR * brownCount+orangeR * orangeCount+yellowR * yellowCount+cyanR * cyanCount+cianR * cianCount+purpleR * purpleCount+blackR * blackCount+whiteR * whiteCount) / OverallCount;
		setMyNewColor_G = (redG * redCount+greenG * greenCount+blueG * blueCount+brownG * brownCount+orangeG * orangeCount+yellowG * yellowCount+cyanG * cyanCount+cianG * cianCount+purpleG * purpleCount+blackG * blackCount+whiteG * whiteCount) / OverallCount;
		setMyNewColor_B = (redB * redCount+greenB * greenCount+blueB * blueCount+brownB * brownCount+orangeB * orangeCount+yellowB * yellowCount+cyanB * cyanCount+cianB * cianCount+purpleB * purpleCount+blackB * blackCount+whiteB * whiteCount) / OverallCount;

		// 1000 is divided by the total first, so truncation happens early. With three parts, one
		// red gives 1000/3 = 333, then 333*1/10 = 33, and the three labels sum to 99, not 100.
		redPercent = (1000 / OverallCount * redCount) / 10;
		greenPercent = (1000 / OverallCount * greenCount) / 10;
		bluePercent = (1000 / OverallCount * blueCount) / 10;
		brownPercent=(1000 / OverallCount * brownCount) / 10;
		orangePercent=(1000 / OverallCount * orangeCount) / 10;
		yellowPercent=(1000 / OverallCount * yellowCount) / 10;
		cyanPercent=(1000 / OverallCount * cyanCount) / 10;
		cianPercent=(1000 / OverallCount * cianCount) / 10;
		purplePercent=(1000 / OverallCount * purpleCount) / 10;
		blackPercent=(1000 / OverallCount * blackCount) / 10;
		whitePercent=(1000 / OverallCount * whiteCount) / 10;

		newgame_redBtn.setText(redCount + "\n" + redPercent + "%");
		newgame_greenBtn.setText(greenCount + "\n" + greenPercent + "%");
		newgame_blueBtn.setText(blueCount + "\n" + bluePercent + "%");
		newgame_brownBtn.setText(brownCount + "\n" + brownPercent + "%");
		newgame_orangeBtn.setText(orangeCount + "\n" + orangePercent + "%");
		newgame_yellowBtn.setText(yellowCount + "\n" + yellowPercent + "%");
		newgame_cyanBtn.setText(cyanCount + "\n" + cyanPercent + "%");
		newgame_cianBtn.setText(cianCount + "\n" + cianPercent + "%");
		newgame_purpleBtn.setText(purpleCount + "\n" + purplePercent + "%");
		newgame_blackBtn.setText(blackCount + "\n" + blackPercent + "%");
		newgame_whiteBtn.setText(whiteCount + "\n" + whitePercent + "%");

		// Scoring runs after every press, so a round can end on the press that completes the
		// match.
		ColorCalculations();
	}

	public void generateRandomColor() {
		// Generate random color
		randomColor_R = random.nextInt(256);
		randomColor_G = random.nextInt(256);
		randomColor_B = random.nextInt(256);

		// Update goal color
		newgame_goalColorOutput.setBackgroundColor(Color.rgb(
				randomColor_R,
				randomColor_G,
				randomColor_B));
	}

	/**
	 * Scores the mix against the goal. If the score is a match, it advances the round or ends the
	 * game, then shows the player's colour.
	 */
	public void ColorCalculations() {

		// Reset values
		comparePercent = 0;
		rmR = 0;
		rmG = 0;
		rmB = 0;
		rR = 0;
		rG = 0;
		rB = 0;
		mR = 0;
		mG = 0;
		mB = 0;

		// Random colors
		rR = ((double) randomColor_R / 255) * 100;
		rG = ((double) randomColor_G / 255) * 100;
		rB = ((double) randomColor_B / 255) * 100;

		// Set colors
		mR = ((double) setMyNewColor_R / 255) * 100;
		mG = ((double) setMyNewColor_G / 255) * 100;
		mB = ((double) setMyNewColor_B / 255) * 100;

		// Percents of colors
		rPerc = Math.round((rR + rG + rB) / 3);
		mPerc = Math.round((mR + mG + mB) / 3);

		// Compare both values
		rmR = Math.round(Math.abs(rR - mR));
		// Since the rounded gap is at most 100, this equals 100 minus the gap. With the goal and
		// mix above, the gaps round to 4, 2 and 2, giving 96, 98 and 98.
		rmR = Math.abs(100 - rmR);
		rmG = Math.round(Math.abs(rG - mG));
		rmG = Math.abs(100 - rmG);
		rmB = Math.round(Math.abs(rB - mB));
		rmB = Math.abs(100 - rmB);

		// Calculating goal percent (98% - 100% accuracy)
		if (rmR >= 92 && rmG >= 92 && rmB >= 92) {
			comparePercent = Math.abs(rPerc - mPerc);
			comparePercent = 100 - comparePercent;
		}

		// Round 1 to 9 matches advance the counter and start a fresh mix and goal. The match with
		// RoundCount at 10 calls endGame.
		if (comparePercent >= 98) {
			if (RoundCount <= totalRoundCount) {
				RoundCount++;
				ClearNewRound();
				new_game_rounds.setText("Round " + format.format(RoundCount));
			} else {
				endGame();
			}
		}

		// Update UI
		newgame_yourColorOutput.setBackgroundColor(Color.rgb(
				setMyNewColor_R,
				setMyNewColor_G,
				setMyNewColor_B));
	}

	/**
	 * Serves both the Clear button and a round advance. Every count and percent is zeroed before
	 * the labels are rewritten, so each button reads "0\n0%".
	 */
	public void ClearNewRound() {

		// Clear values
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

		// Reset compared
		comparePercent = 0;

		//Update UI
		newgame_redBtn.setText(redCount + "\n" + redPercent + "%");
		newgame_greenBtn.setText(greenCount + "\n" + greenPercent + "%");
		newgame_blueBtn.setText(blueCount + "\n" + bluePercent + "%");
		newgame_brownBtn.setText(brownCount + "\n" + brownPercent + "%");
		newgame_orangeBtn.setText(orangeCount + "\n" + orangePercent + "%");
		newgame_yellowBtn.setText(yellowCount + "\n" + yellowPercent + "%");
		newgame_cyanBtn.setText(cyanCount + "\n" + cyanPercent + "%");
		newgame_cianBtn.setText(cianCount + "\n" + cianPercent + "%");
		newgame_purpleBtn.setText(purpleCount + "\n" + purplePercent + "%");
		newgame_blackBtn.setText(blackCount + "\n" + blackPercent + "%");
		newgame_whiteBtn.setText(whiteCount + "\n" + whitePercent + "%");
		// Generate new
		generateRandomColor();
	}

}
