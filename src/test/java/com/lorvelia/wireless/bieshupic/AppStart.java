/*
 * Runs the app's start sequence once under Robolectric and prints what appears instead of
 * asserting on it. It starts SmallAppServer at THost.HOST and builds the launch activity. It then
 * advances the main looper 3 s so the delayed start fires, and builds MainActivity from the intent
 * that was captured. It pumps the looper until the home list has items, prints the titles of the
 * rows laid out, and renders the window into a PNG. The server is stopped in finally, so a failed
 * step does not leave it running.
 */
package com.lorvelia.wireless.bieshupic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.design.netsdk.config.THost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import apistub.SmallAppServer;

/**
 * The start (not a test of a job): the API stand-in up, TLaunchActivity built as Android would
 * after the manifest's TApplication, its 3 s past, then MainActivity with the first page: prints
 * the titles shown and saves target/start-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        SmallAppServer server = SmallAppServer.start(THost.HOST);
        try {
            TLaunchActivity launch = Robolectric.buildActivity(TLaunchActivity.class).setup().get();
            // idleFor moves Robolectric's clock forward and runs every main-thread task due within
            // those 3000 ms, including a delayed start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Intent next = shadowOf(launch).getNextStartedActivity();
            System.out.println("launch screen finished: " + launch.isFinishing() + ", next: " + next.getComponent().getClassName());
            // MainActivity is built from the exact intent the launch activity started, as Android
            // would deliver it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = main.findViewById(R.id.home_recycler);
            long deadline = System.currentTimeMillis() + 10000;
            // The loop runs at least 2 s (until deadline − 8000), even when items arrive early,
            // and never past 10 s. For example, items at 0.5 s still loop until 2 s. Each pass
            // runs queued main-thread work, then sleeps so the background network threads can
            // progress.
            while ((list.getAdapter().getItemCount() == 0 || System.currentTimeMillis() < deadline - 8000)
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("pictures loaded: " + list.getAdapter().getItemCount());
            // getChildCount counts only rows laid out on screen, not every adapter item, so only
            // visible titles are printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.list_textview);
                System.out.println("shown: " + title.getText());
            }
            View screen = main.getWindow().getDecorView();
            // With GraphicsMode NATIVE, drawing into this bitmap produces real pixels for the
            // screenshot.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so a target directory must already
            // exist there.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        } finally {
            server.stop();
        }
    }
}
