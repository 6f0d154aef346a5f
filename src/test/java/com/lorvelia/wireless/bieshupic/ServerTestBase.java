/*
 * Every test class here builds on this base. It clears two static parameter maps and starts a
 * SmallAppServer at THost.HOST before each test, and stops the server after. Robolectric's main
 * looper runs posted tasks only when the test drives it, so waitUntil idles it in a loop until a
 * condition holds; loadedPage and Recorder.await both wait through it.
 */
package com.lorvelia.wireless.bieshupic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TCommonalityParam;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TNetPublicParamterUtil;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.config.THost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.SmallAppServer;

/**
 * Runs each test under Robolectric (the manifest's TApplication first) with a fresh API stand-in
 * on THost.HOST, and waits on the main looper as the app's deliveries need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ServerTestBase {

    /**
     * Protected so subclasses can reach the running server.
     */
    protected SmallAppServer server;

    @Before
    public void startServer() {
        // Both maps are static, so they are cleared to keep one test's parameters out of the next
        // test's requests.
        TNetPublicParamterUtil.publicParamter.clear();
        TCommonalityParam.paramMap.clear();
        server = SmallAppServer.start(THost.HOST);
    }

    @After
    public void stopServer() {
        // Runs after every test, so each @Before starts a new server.
        server.stop();
    }

    /** Runs the main looper until done holds, failing after 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        // The deadline uses wall-clock time, because the work being waited on runs on other
        // threads in real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Runs every task due on the main looper, which is where results posted there are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms pause gives background threads time to work between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The pager's page view once its picture is loaded (progressBar gone). */
    public static View loadedPage(PicDetailActivity detail, int i) {
        // A lambda can capture only effectively final locals, so a one-element array carries the
        // found view out of it.
        View[] view = new View[1];
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments.
        waitUntil(() -> (view[0] = detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ViewPager_pic + ":" + i).getView()) != null
                && view[0].findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return view[0];
    }

    /** Records what a request delivers; done once onFinalizeResponse came. */
    public static class Recorder<T> implements TResponseListener<T> {
        /**
         * Every onResponse is kept in arrival order; a request may deliver more than once.
         */
        public final List<TBaseResult<T>> responses = new ArrayList<>();
        public TErrorEntity error;
        /**
         * Counts onFinalizeResponse calls; await returns once it is above zero.
         */
        public int finals;

        @Override
        public void onResponse(TBaseResult<T> response) {
            responses.add(response);
        }

        @Override
        public void onErrorResponse(TErrorEntity error) {
            this.error = error;
        }

        @Override
        public void onFinalizeResponse() {
            finals++;
        }

        public Recorder<T> await() {
            waitUntil(() -> finals > 0);
            return this;
        }

        public T data() {
            // Returns the latest response's data; if only an error came, responses is empty and
            // get(-1) throws.
            return responses.get(responses.size() - 1).getData();
        }
    }
}
