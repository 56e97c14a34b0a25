package com.lantatix.pick.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;

import com.lantatix.base.R;
import com.lantatix.base.manager.AppConfig;
import com.lantatix.base.manager.SplashManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The singleton flag is reset before each launch so a true left by an earlier test can't
        // reach the assertions.
        SplashManager.getInstance().setSplashFinished(false);
        // ShadowProcess records killProcess calls instead of ending the JVM; clearing them makes
        // wasKilled reflect only this test.
        ShadowProcess.clearKilledProcesses();
        // setup() runs create through resume; the tests rely on the splash being posted and the
        // server already listening once it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // This is null when destroyStopsLocalServer has already destroyed the activity, so the
        // activity isn't destroyed twice.
        if (controller != null) {
            controller.destroy();
        }
    }

    private Fragment fragment(int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private void finishSplash() {
        // Advances the main looper clock by exactly SPLASH_DELAY_MILLIS, so the delayed dismiss
        // posted by SplashFragment runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashFragment.SPLASH_DELAY_MILLIS));
    }

    private static HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Test
    public void launchShowsSplashAndHidesWebPage() {
        assertTrue(fragment(R.id.fm_splash).isVisible());
        assertTrue(fragment(R.id.fm_main).isHidden());
        assertFalse(SplashManager.getInstance().isSplashFinished());
    }

    @Test
    public void localServerServesAssetsAndAnswers404ForMissingPath() throws IOException {
        HttpURLConnection page = open(AppConfig.getInstance().getWebUrl());
        // This is a real socket request to the server; the body, decoded as UTF-8, must equal the
        // bundled asset.
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream();
             InputStream asset = activity.getAssets().open("web-mobile/index.html")) {
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8),
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // No asset exists at this path, so the open fails and the server answers 404, which
        // getResponseCode returns without throwing.
        assertEquals(404, open("http://127.0.0.1:60165/web-mobile/missing.html").getResponseCode());
    }

    @Test
    public void splashDelayShowsWebPageLoadedFromLocalServer() {
        finishSplash();
        assertTrue(fragment(R.id.fm_main).isVisible());
        assertTrue(fragment(R.id.fm_splash).isHidden());
        assertTrue(SplashManager.getInstance().isSplashFinished());
        WebView webView = (WebView) fragment(R.id.fm_main).getView();
        // The web view's URL shows the page was actually loaded from the configured address, not
        // just that the fragment became visible.
        assertEquals(AppConfig.getInstance().getWebUrl(), webView.getUrl());
    }

    @Test
    public void backWithoutPageHistoryFinishesAndKillsProcess() {
        finishSplash();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // killProcess was called with this pid, as AppManager.exit does; with no page history,
        // back leaves the app entirely.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backDuringSplashFinishes() {
        activity.onBackPressed();
        // During the splash only finishing is checked; the process-kill record isn't asserted
        // here.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyStopsLocalServer() throws IOException {
        controller.destroy();
        // Cleared so tearDown skips a second destroy.
        controller = null;
        try {
            open(AppConfig.getInstance().getWebUrl()).getResponseCode();
            // Reaching this line means a connection succeeded after destroy; a ConnectException
            // means nothing listens on the port.
            fail("port 60165 still open");
        } catch (ConnectException expected) {
        }
    }
}
