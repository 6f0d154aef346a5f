/*
 * Shows the launch layout, then after 3000 milliseconds opens MainActivity and closes itself,
 * unless it was closed before.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class TLaunchActivity extends AppCompatActivity {
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlaunch);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(TLaunchActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the launch screen from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay ends (Back), the main screen is not opened.
        mHandler.removeCallbacksAndMessages(null);
    }
}
