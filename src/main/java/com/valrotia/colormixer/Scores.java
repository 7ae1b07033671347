/*
 * Shows a scoreboard list from JSON text. JsonParser reads accessScoreInput and appends each
 * entry's nickname and score to two parallel lists. It then calls BuildScoresList, which either
 * toasts an error when nothing was collected or gives the lists and two icons to
 * CustomScoresAdapter for the ListView. JsonParser ends by dismissing progressDialog, so that
 * dialog has to exist before it runs. The help icon opens a short hint dialog.
 */
package com.valrotia.colormixer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scores extends AppCompatActivity {

    private static final String TAG = "";

    /**
     * Parallel lists in which index i of both comes from the same JSON entry; JsonParser appends,
     * so a second parse adds to the earlier entries.
     */
    private ArrayList<String> NicknameValues = new ArrayList<String>();
    private ArrayList<String> ScoreValues = new ArrayList<String>();

    /**
     * Raw JSON text for JsonParser; when it is null, parsing is skipped and the list stays empty.
     */
    private String accessScoreInput;
    private ProgressDialog progressDialog;

    private ListView scores_scoreListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);
        // Init UI
        ImageView action_help = findViewById(R.id.action_help);
        scores_scoreListView = findViewById(R.id.scores_scoreListView);

        // TranslucentStatus
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        // Listeners
        action_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
                alertDialog.setTitle("Score hint");
                alertDialog.setMessage("• Scoreboard is limited to 30 best Scores");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                });
                alertDialog.setIcon(R.mipmap.logo);
                alertDialog.show();
            }
        });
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
  JSON parser
   */
    public void JsonParser() {
        try {
            if(accessScoreInput != null) {
                // Expects an object whose ColorMixer array holds entries with nickname and score
                // fields; optString gives an empty string for a missing field, so such entries are
                // still listed.
                JSONObject json = new JSONObject(accessScoreInput);
                JSONArray colorsArrayResult = json.optJSONArray("ColorMixer");
                for (int i = 0; i < colorsArrayResult.length(); i++) {
                    JSONObject c = colorsArrayResult.getJSONObject(i);
                    // Storing each json item in variable
                    String nickname = c.optString("nickname");
                    String score = c.optString("score");
                    // Adding values to the lists
                    NicknameValues.add(nickname);
                    ScoreValues.add(score);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON this toast appears, and entries added before the failure are still
            // listed by the call below.
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
        BuildScoresList();
        // Dismissed only after the list is built, so progressDialog must already be set when this
        // runs.
        progressDialog.dismiss();
    }

    /*
    Build scores
     */
    public void BuildScoresList(){
        Integer[] images = {R.drawable.scorelisticonbests, R.drawable.scorelisticonothers};
        // Both lists grow together, so this is true only when no entry was parsed.
        if(NicknameValues.size() < 1 && ScoreValues.size() < 1){
            Toast.makeText(this,"Error on loading Scores!",Toast.LENGTH_SHORT).show();
        }else{
            CustomScoresAdapter adapter = new CustomScoresAdapter(Scores.this, NicknameValues, ScoreValues, images);
            scores_scoreListView.setAdapter(adapter);
        }
    }

}
