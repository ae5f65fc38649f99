/*
 * Shows a splash screen with an animated loading label for three seconds, then opens MainActivity
 * and closes itself. Before the timer starts, onCreate seeds the mods database from a bundled JSON
 * asset, but only while the table is still empty, which is the case on first launch or after the
 * table has been dropped. The CountDownTimer drives both steps: the animation, through animStep
 * and the span fields it rewrites on each tick, and the hand-off in onFinish. onDestroy cancels
 * the timer.
 */
package girls.friends.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import girls.friend.tribe.R;
import girls.friends.tribe.data.KHLJ_ModsDbHelper;
import girls.friends.tribe.other.KHLJ_ModModel;
import girls.friends.tribe.other.KHLJ_ModUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    TextView progressView;

    CountDownTimer startTimer = null;

    /**
     * Splash length in milliseconds. With the 500 ms tick interval this gives about six animation
     * frames.
     */
    long START_TIME = 3000;

    /**
     * Frame counter. Its value modulo 3 picks one, two or three dots on each side, so the frames
     * cycle through 1, 2, 3, 1, 2, 3 dots.
     */
    int animStep = 0;
    int colorTransparent;

    ForegroundColorSpan foregroundSpan;
    SpannableString loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.khlj_act_start);

        parseModsFromAssets();

        colorTransparent = getResources().getColor(R.color.transparent);

        progressView = findViewById(R.id.khlj_tv_progress);

        final String loading = getResources().getString(R.string.loading);

        startTimer = new CountDownTimer(START_TIME, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The leading dots are made invisible so the text keeps its place
                foregroundSpan = new ForegroundColorSpan(colorTransparent);
                // Example: on the fifth tick animStep is 4, and 4 % 3 is 1, so the text becomes
                // two dots, the loading string and two dots, with the first two characters
                // transparent.
                if (animStep % 3 == 0) {
                    loadingText = new SpannableString("." + loading + ".");
                    loadingText.setSpan(foregroundSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (animStep % 3 == 1) {
                    loadingText = new SpannableString(".." + loading + "..");
                    loadingText.setSpan(foregroundSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    loadingText = new SpannableString("..." + loading + "...");
                    loadingText.setSpan(foregroundSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                progressView.setText(loadingText);
                animStep++;
            }

            @Override
            public void onFinish() {
                if (startTimer != null)
                    startTimer.cancel();
                // Calling finish() after starting MainActivity removes the splash from the back
                // stack, so pressing back in MainActivity does not return here.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        };
        startTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash opens nothing afterwards.
        startTimer.cancel();
        super.onDestroy();
    }

    /**
     * Checks the table first, so the twenty asset entries are inserted only once, each with its
     * favourite flag at 0.
     */
    private void parseModsFromAssets() {
        KHLJ_ModsDbHelper dbHelper = KHLJ_ModsDbHelper.getInstance(StartActivity.this);
        if (dbHelper.khlj_getListAll().isEmpty()) {
            try {
                ArrayList<KHLJ_ModModel> mods = new ArrayList<>();

                // Unreadable or malformed JSON throws here and is caught below. The table stays
                // empty, so the next launch tries again.
                JSONObject modsObj = new JSONObject(khlj_getJsonTextAsset("sealohoh.json"));
                JSONObject listObj = modsObj.getJSONObject("guy2b_list");
                // Expects keys "0" to "19" under "guy2b_list". If any key is absent, it throws and
                // nothing is saved.
                for (int i = 0; i < KHLJ_ModUtils.KHLJ_MODS_COUNT; i++) {
                    JSONObject elemObj = listObj.getJSONObject("" + i);
                    KHLJ_ModModel khljModModel = new KHLJ_ModModel();
                    // getString also throws when a field is missing, so one incomplete entry
                    // aborts the whole import.
                    khljModModel.setTitle(elemObj.getString("guy2bd4"));
                    khljModModel.setFilePath(elemObj.getString("guy2bt3"));
                    khljModModel.setImagePath(elemObj.getString("guy2bf2"));
                    khljModModel.setDescription(elemObj.getString("guy2bi1"));
                    khljModModel.setFavorite(0);
                    mods.add(khljModModel);
                }

                dbHelper.khlj_saveListMods(mods);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. Returns null
     * if the asset cannot be opened or read.
     */
    public String khlj_getJsonTextAsset(String path) {
        String content = null;
        try {
            InputStream open = getAssets().open(path);
            int size = open.available();
            byte[] buffer = new byte[size];
            open.read(buffer);
            open.close();
            content = new String(buffer, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return content;
    }
}
