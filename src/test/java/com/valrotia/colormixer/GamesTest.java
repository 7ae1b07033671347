/*
 * Plays each game reached from the menu under Robolectric: Practice at entry 1, Close Call at 2,
 * New Game at 4, RGB Sliders at 5 and Speed Matching at 6. Difficulty, nickname and vibration
 * settings are written into the default shared preferences before a game opens. Several tests
 * compute the expected answer themselves: solve searches for tap counts whose mix lands near a
 * goal, rightOption scores Close Call's three options, and the threshold tests place a colour just
 * inside or just outside a difficulty's limit. The main looper is advanced with idle or idleFor to
 * run posted work and to let simulated time pass, while playNewGame sleeps for real.
 */
package com.valrotia.colormixer;

import static com.valrotia.colormixer.FreeMixingTest.idle;
import static com.valrotia.colormixer.FreeMixingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Opens the menu, taps the given entry and builds the started activity through create, start
     * and resume.
     */
    static <T extends Activity> T open(int entry, Class<T> type) {
        Menu menu = MenuTest.startMenu();
        MenuTest.tapEntry(menu, entry);
        return Robolectric.buildActivity(type, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Commits synchronously, so the value is in place before the next activity reads it.
     */
    static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    static String setting(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /**
     * Goal swatches and Close Call options carry plain ColorDrawable backgrounds.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The success dialog is recognised by its again button. A missing or hidden latest dialog
     * counts as not showing.
     */
    static boolean correctDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.practice_correctdialog_againBtn) != null;
    }

    /**
     * Presses the start dialog's positive button and runs the work that it posts.
     */
    static void startDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Tapping the goal swatch opens a colour picker dialog; the chosen colour becomes the goal
     * once the select button is pressed.
     */
    static void setPracticeGoal(Practice practice, int goal) {
        practice.findViewById(R.id.practice_randomColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.custom_color_picker)).setColor(goal);
        dialog.findViewById(R.id.selectColorBtn).performClick();
    }

    @Test
    public void practiceMatchesACustomGoalAndStartsAgain() {
        Practice practice = open(1, Practice.class);
        TextView red = practice.findViewById(R.id.redButton);
        // A long press removes one tap, and at zero the count stays at zero.
        red.performLongClick(); // never below 0
        assertEquals("0\n0%", text(red));

        setPracticeGoal(practice, Color.rgb(255, 0, 0));
        assertEquals(Color.rgb(255, 0, 0), color(practice.findViewById(R.id.practice_randomColor)));
        // One white is added and then taken back, so red alone decides the match and no success
        // dialog appears before it.
        practice.findViewById(R.id.whiteButton).performClick();
        practice.findViewById(R.id.whiteButton).performLongClick();
        assertFalse(correctDialogShowing());
        red.performClick();
        assertTrue(correctDialogShowing());
        // Starting again resets every count.
        ShadowDialog.getLatestDialog().findViewById(R.id.practice_correctdialog_againBtn).performClick();
        assertEquals("0\n0%", text(red));

        red.performClick();
        practice.findViewById(R.id.clearButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0\n0%", text(red));
        practice.findViewById(R.id.action_help).performClick();
        assertEquals("Practice hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void practiceThresholdsFollowTheDifficulty() {
        // Goal (250, 0, 0) against pure red: each channel is 98 close, the averages are equal.
        String[] difficulties = {"0", "2", "3"};
        // Difficulties 0 and 2 accept a 98 match and 3 refuses it. The threshold for 3 is
        // therefore above 98, and the one for 2 is at or below it.
        boolean[] correct = {true, true, false};
        for (int i = 0; i < difficulties.length; i++) {
            setting("practice_difficulty", difficulties[i]);
            Practice practice = open(1, Practice.class);
            setPracticeGoal(practice, Color.rgb(250, 0, 0));
            practice.findViewById(R.id.redButton).performClick();
            assertEquals(difficulties[i], correct[i], correctDialogShowing());
            // Forgets the dialogs from this round, so the next check sees only dialogs shown by
            // the next game.
            ShadowDialog.reset();
        }
    }

    // The player: counts of the eleven colours, in button order, whose mix is near the goal.
    static final int[][] COLOURS = {{255, 0, 0}, {0, 128, 0}, {0, 71, 171}, {78, 22, 9}, {255, 165, 0}, {255, 255, 0},
            {0, 255, 255}, {66, 170, 255}, {128, 0, 128}, {0, 0, 0}, {255, 255, 255}};

    /**
     * A depth-first search over multisets of at most `taps` taps. Colours are added in
     * non-decreasing index from `from`, so each multiset is tried once; with 6 taps there are at
     * most C(17,6) = 12376 of them. Each node is checked before it is extended. counts is restored
     * after each try, and a hit is returned as a copy. For example, the goal (255,127,127) is met
     * by one red and one white: the sums are (510,255,255), and dividing by 2 gives the goal
     * exactly.
     */
    static int[] solve(int goal, int[] counts, int from, int taps) {
        int total = 0;
        int[] sum = new int[3];
        for (int c = 0; c < 11; c++) {
            total += counts[c];
            for (int k = 0; k < 3; k++) sum[k] += COLOURS[c][k] * counts[c];
        }
        if (total > 0) {
            int[] want = {Color.red(goal), Color.green(goal), Color.blue(goal)};
            boolean near = true;
            int sumDiff = 0;
            for (int k = 0; k < 3; k++) {
                // Integer division truncates each channel's average. A channel passes when it lies
                // within 15 of the goal.
                near &= Math.abs(sum[k] / total - want[k]) <= 15;
                sumDiff += sum[k] / total - want[k];
            }
            // The signed differences must also nearly cancel. A mix at +10, +10, -8 passes each
            // channel, but its sum of 12 is rejected.
            if (near && Math.abs(sumDiff) <= 6) return counts.clone();
        }
        if (taps == 0) return null;
        for (int c = from; c < 11; c++) {
            counts[c]++;
            int[] found = solve(goal, counts, c, taps - 1);
            counts[c]--;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Same order as COLOURS, so counts[c] is the number of taps on NEW_GAME_BUTTONS[c].
     */
    static final int[] NEW_GAME_BUTTONS = {R.id.newgame_redBtn, R.id.newgame_greenBtn, R.id.newgame_blueBtn, R.id.newgame_brownBtn,
            R.id.newgame_orangeBtn, R.id.newgame_yellowBtn, R.id.newgame_cyanBtn, R.id.newgame_cianBtn, R.id.newgame_purpleBtn,
            R.id.newgame_blackBtn, R.id.newgame_whiteBtn};

    /**
     * Plays New Game until its end dialog appears and returns that dialog's message after pressing
     * its positive button. The tries cap stops a game that never ends from looping forever.
     */
    static String playNewGame(long thinkMillis) throws InterruptedException {
        NewGame game = open(4, NewGame.class);
        startDialog();
        Thread.sleep(thinkMillis); // the game clock is the wall clock
        TextView rounds = game.findViewById(R.id.new_game_rounds);
        // Before the game ends, the latest AlertDialog is still the start dialog, whose title is
        // not "Game end".
        for (int tries = 0; !"Game end".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()); tries++) {
            assertTrue(tries < 5000);
            int[] counts = solve(color(game.findViewById(R.id.newgame_goalColorOutput)), new int[11], 0, 6);
            if (counts == null) {
                game.findViewById(R.id.newgame_clearBtn).performClick(); // a new goal, same round
                continue;
            }
            String round = text(rounds);
            for (int c = 0; c < 11; c++) {
                // Tapping stops as soon as the round label changes. A match reached partway
                // through the plan thus leaves no extra taps for the next goal.
                for (int n = 0; n < counts[c] && round.equals(text(rounds)); n++) {
                    game.findViewById(NEW_GAME_BUTTONS[c]).performClick();
                }
            }
            // If the whole plan ran without a match and the game is still on, clearing discards
            // the taps before the next try.
            if (round.equals(text(rounds)) && !"Game end".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())) {
                game.findViewById(R.id.newgame_clearBtn).performClick();
            }
        }
        assertEquals("Round 10", text(rounds));
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(end).getMessage().toString();
    }

    @Test
    public void newGameEndsAfterTenRoundsAndKeepsTheBestTime() throws InterruptedException {
        // A nickname is needed, or New Game opens the settings instead.
        setting("my_scorename", "Ann");
        String first = playNewGame(0);
        String best = setting("new_game_highscore");
        // After the first game, the best time is that game's own time.
        assertEquals("Time spent: " + best + " seconds \nBest time: " + best + " seconds", first);
        assertEquals("Scoreboard no longer available...", ShadowToast.getTextOfLatestToast());
        // Sleeping one second past the stored best makes the second game slower. The best time
        // must stay unchanged and the time spent must differ from it.
        String slower = playNewGame((Integer.parseInt(best) + 1) * 1000L);
        assertTrue(slower, slower.endsWith("\nBest time: " + best + " seconds"));
        assertFalse(slower, slower.startsWith("Time spent: " + best + " "));
        assertEquals(best, setting("new_game_highscore"));
    }

    @Test
    public void newGameWithoutNicknameOpensSettings() {
        Menu menu = MenuTest.startMenu();
        MenuTest.tapEntry(menu, 4);
        NewGame game = Robolectric.buildActivity(NewGame.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("Set your nickname before starting new game!", ShadowToast.getTextOfLatestToast());
        assertEquals(PreferencesActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the bars in red, green, blue order, and each change may trigger a match check.
     */
    static void slide(RGBSliders sliders, int r, int g, int b) {
        ((SeekBar) sliders.findViewById(R.id.seekBarRED)).setProgress(r);
        ((SeekBar) sliders.findViewById(R.id.seekBarGREEN)).setProgress(g);
        ((SeekBar) sliders.findViewById(R.id.seekBarBLUE)).setProgress(b);
    }

    @Test
    public void rgbSlidersMatchTheGoalThenStartAgain() {
        RGBSliders sliders = open(5, RGBSliders.class);
        int goal;
        // A goal whose red is far from 0, so that clearing the bars does not match it on the way.
        while (Color.red(goal = color(sliders.findViewById(R.id.rgbsliders_randomColor))) < 32) {
            sliders.findViewById(R.id.action_refresh).performClick();
        }
        slide(sliders, Color.red(goal), Color.green(goal), Color.blue(goal));
        assertEquals(String.valueOf(Color.blue(goal)), text(sliders.findViewById(R.id.seekBPOut)));
        assertTrue(correctDialogShowing());
        // A match disables the bars until the player starts again.
        assertFalse(sliders.findViewById(R.id.seekBarRED).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.practice_correctdialog_againBtn).performClick();
        // Enabled again, unless the new goal is already matched by the cleared bars.
        assertEquals(!correctDialogShowing(), sliders.findViewById(R.id.seekBarRED).isEnabled());
        // Starting again clears the bars to 0.
        assertEquals(0, ((SeekBar) sliders.findViewById(R.id.seekBarRED)).getProgress());

        sliders.findViewById(R.id.action_help).performClick();
        assertEquals("RGB Sliders hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void rgbSlidersThresholdsFollowTheDifficulty() {
        for (String difficulty : new String[]{"0", "3"}) {
            setting("rgb_sliders_difficulty", difficulty);
            RGBSliders sliders = open(5, RGBSliders.class);
            // Draws a fresh goal. The reset afterwards drops any dialog that goal may have caused,
            // so only the slide is judged.
            sliders.findViewById(R.id.action_refresh).performClick();
            int goal = color(sliders.findViewById(R.id.rgbsliders_randomColor));
            ShadowDialog.reset();
            // Two steps off in red: 0.78% rounds to 1, so 99 close.
            int red = Color.red(goal);
            // Stepping toward the middle keeps red within 0..255. A difference of 2 is 0.78% of
            // 255, which rounds to 1, so the match is 99: accepted at difficulty 0 and refused at
            // 3.
            slide(sliders, red < 128 ? red + 2 : red - 2, Color.green(goal), Color.blue(goal));
            assertEquals(difficulty, difficulty.equals("0"), correctDialogShowing());
        }
    }

    /**
     * The Speed Matching goal is a GradientDrawable, unlike the ColorDrawable swatches.
     */
    static int goal(SpeedMatching game) {
        return ((GradientDrawable) game.findViewById(R.id.color_picker_goal).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void speedMatchingTimesAMatchAndTellsHowCloseAMissIs() {
        setting("speed_matching_difficulty", "3");
        SpeedMatching game = open(6, SpeedMatching.class);
        // With no record stored, the start dialog shows 999 as the best time.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("best time is: 999 seconds"));
        startDialog();
        int goal = goal(game);
        ColorPicker picker = game.findViewById(R.id.color_picker);
        // (r + 128) % 256 always differs from r by exactly 128, so red misses by half its range
        // while green and blue match.
        picker.setColor(Color.rgb((Color.red(goal) + 128) % 256, Color.green(goal), Color.blue(goal)));
        game.findViewById(R.id.checkBtn).performClick();
        // Running the looper lets the snackbar with the per-channel closeness appear.
        idle();
        TextView snackbar = game.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(text(snackbar).startsWith("%R:"));

        // Moves simulated time on by 12 seconds, so the match reports 12 seconds and stores it as
        // the best time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        picker.setColor(goal);
        game.findViewById(R.id.checkBtn).performClick();
        assertEquals("Time: 12 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals("12", setting("speedmatching_highscore"));
        assertTrue(goal != goal(game));

        // After a new goal and a 20-second match, the slower time must leave the stored best at
        // 12.
        game.findViewById(R.id.newBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        picker.setColor(goal(game));
        game.findViewById(R.id.checkBtn).performClick();
        assertEquals("12", setting("speedmatching_highscore"));
    }

    /**
     * Close Call's three choices, in the order rightOption scores them.
     */
    static final int[] OPTIONS = {R.id.option_one, R.id.option_two, R.id.option_three};

    // Close Call's answer: scores each option by how near each of its channels is to the main
    // colour's, in rounded percents; the highest score is right, the highest-numbered option
    // winning a tie.
    static int rightOption(CloseCall game, int[] scores) {
        int main = color(game.findViewById(R.id.main_output));
        int right = 0;
        for (int i = 0; i < 3; i++) {
            int option = color(game.findViewById(OPTIONS[i]));
            // For example, a main red of 255 against an option red of 250 gives 100 - round(|100 -
            // 98.04|) = 98 for that channel.
            scores[i] = match(Color.red(main), Color.red(option)) + match(Color.green(main), Color.green(option))
                    + match(Color.blue(main), Color.blue(option));
            if (scores[i] >= scores[right]) right = i;
        }
        return right;
    }

    /**
     * Gives 100 for equal channels and 0 for 0 against 255. The rounding makes a difference of 1
     * still count as 100.
     */
    static int match(int main, int option) {
        return (int) (100 - Math.round(Math.abs(main / 255.0 * 100 - option / 255.0 * 100)));
    }

    @Test
    public void closeCallCountsTheStreakAndVibrates() {
        CloseCall game = open(2, CloseCall.class);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        TextView count = game.findViewById(R.id.menu_right_count);
        int[] scores = new int[3];
        boolean tieSeen = false;
        int wrong = -1;
        // Keeps answering correctly until a round with a tie has been seen and a later round
        // offers a strictly lower option to answer wrongly. The assertions show the streak grows
        // even when a tie is settled in favour of the highest index.
        for (int streak = 1; ; streak++) {
            int right = rightOption(game, scores);
            wrong = -1;
            boolean tie = false;
            for (int i = 0; i < 3; i++) {
                tie |= i != right && scores[i] == scores[right];
                // Any option scoring strictly below the winner will do as a wrong answer.
                if (scores[i] < scores[right]) wrong = i;
            }
            if (wrong >= 0 && tieSeen) break;
            tieSeen |= tie;
            game.findViewById(OPTIONS[right]).performClick();
            assertEquals(String.valueOf(streak), text(count));
            // The shadow vibrator reports the length of the last vibration: 60 ms after a right
            // answer.
            assertEquals(60, shadowOf(vibrator).getMilliseconds());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the flip draws new colours
            assertTrue(streak < 5000);
        }
        game.findViewById(OPTIONS[wrong]).performClick();
        assertEquals("0", text(count));
        // A wrong answer resets the streak to 0 and vibrates for 360 ms.
        assertEquals(360, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void closeCallVibratesForNoTimeWhenVibrationIsOff() {
        // With vibration_enabled false, a right answer still counts but the recorded vibration is
        // 0 ms.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("vibration_enabled", false).commit();
        CloseCall game = open(2, CloseCall.class);
        game.findViewById(OPTIONS[rightOption(game, new int[3])]).performClick();
        assertEquals("1", text(game.findViewById(R.id.menu_right_count)));
        assertEquals(0, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
