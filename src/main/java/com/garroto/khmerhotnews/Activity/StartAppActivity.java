/*
 * Splash screen that forwards to MainActivity and records in private preferences "ONE", key
 * "Col1", that the splash has already run. On API 23 and up, the first launch stores 1000 and
 * forwards at once; a first launch is one where the stored delay is still the 4000 default. Later
 * launches on those versions wait one second. Below API 23, each launch waits the stored delay:
 * 4000 ms until a countdown has finished, 1000 ms after, because only onFinish stores 1000.
 */
package com.garroto.khmerhotnews.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.garroto.khmerhotnews.R;

public class StartAppActivity extends AppCompatActivity {
    private String logTag = "Start Activity";
    private CountDownTimer timer;

    public void saveSplashDelay(int value) {
        SharedPreferences.Editor editor = getSharedPreferences("ONE", Context.MODE_PRIVATE).edit();
        editor.putInt("Col1", value);
        editor.apply();
    }

    /**
     * Returns 4000 when nothing has been stored, which onCreate reads as a first launch.
     */
    public int getSplashDelay() {
        SharedPreferences prefs = getSharedPreferences("ONE", Context.MODE_PRIVATE);
        return prefs.getInt("Col1", 4000);
    }

    /**
     * Left empty so Back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A splash destroyed before its countdown ends, such as on rotation, forwards nothing.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getSplashDelay() == 4000) {
                saveSplashDelay(1000);
                startActivity(new Intent(StartAppActivity.this, MainActivity.class));
                finish();
            } else {
                // Regular Timer
                timer = new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        Intent mainActivity = new Intent(StartAppActivity.this, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                }.start();

            }
        } else {

            // The total and the tick interval are both the stored delay, so onTick adds nothing.
            // The 1000 is saved only on finish, so a splash destroyed early keeps 4000 for the
            // next launch.
            timer = new CountDownTimer(getSplashDelay(), getSplashDelay()) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    saveSplashDelay(1000);
                    Intent mainActivity = new Intent(StartAppActivity.this, MainActivity.class);
                    startActivity(mainActivity);
                    finish();
                }
            }.start();
        }
    }
}
