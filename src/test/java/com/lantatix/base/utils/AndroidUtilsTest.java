/*
 * Robolectric tests that pin the expected results of AndroidUtils: dialog width per screen width,
 * device ID, network state, density conversions, bitmap extraction, clipboard, installed-app
 * checks with their toasts, file-size text and manifest values. Screen-dependent cases set
 * resource qualifiers before the call under test. Context comes from the application singleton,
 * and the network cases drive one shadowed ConnectivityManager that all three network queries
 * share.
 */
package com.lantatix.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.provider.Settings;

import com.lantatix.pick.LsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    /**
     * This is null unless the test application is LsApplication, whose onCreate stores the
     * instance; every context-taking check here depends on that.
     */
    private static Context context() {
        return LsApplication.getInstance();
    }

    private static Activity activity() {
        // setup() drives a bare Activity through create, start, resume and visible, which gives
        // dialogs and launches a live window and context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static int dialogWidthOnScreen(String qualifiers) {
        // Qualifiers are set first so the activity built next, and the dialog on it, take that
        // screen size.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Dialog dialog = new Dialog(activity());
        dialog.show();
        return AndroidUtils.adjustDialogWidth(dialog);
    }

    @Test
    public void adjustDialogWidthStepsWithScreenWidth() {
        // At mdpi one dp is one pixel, so the qualifier widths are screen pixels: a 720-pixel
        // screen expects 620 and a 1600-pixel screen expects 1400.
        assertEquals(620, dialogWidthOnScreen("w720dp-h1280dp-mdpi"));
        assertEquals(880, dialogWidthOnScreen("w1080dp-h1920dp-mdpi"));
        assertEquals(1160, dialogWidthOnScreen("w1440dp-h2560dp-mdpi"));
        assertEquals(1400, dialogWidthOnScreen("w1600dp-h2560dp-mdpi"));
    }

    @Test
    public void getDeviceIdReturnsAndroidId() {
        // The shadowed secure settings accept a direct write, so the expected ID is fixed before
        // the read.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", AndroidUtils.getDeviceId(context()));
    }

    private static void assertNetwork(NetworkInfo info, boolean connected, int type, boolean available) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // One active network is installed and then all three queries read it, so each row checks
        // them against the same state; null means no active network.
        shadowOf(cm).setActiveNetworkInfo(info);
        assertEquals(connected, AndroidUtils.isNetworkConnected());
        assertEquals(type, AndroidUtils.getNetworkType());
        assertEquals(available, AndroidUtils.isNetworkAvailable());
    }

    private static NetworkInfo network(int type, DetailedState detailedState, State state) {
        // The arguments are detailed state, type, subtype 0, available true, then state.
        return ShadowNetworkInfo.newInstance(detailedState, type, 0, true, state);
    }

    @Test
    public void networkStateByTypeAndConnection() {
        assertNetwork(network(ConnectivityManager.TYPE_WIFI, DetailedState.CONNECTED, State.CONNECTED), true, 1, true);
        assertNetwork(network(ConnectivityManager.TYPE_MOBILE, DetailedState.CONNECTED, State.CONNECTED), true, 2, true);
        assertNetwork(network(ConnectivityManager.TYPE_ETHERNET, DetailedState.CONNECTED, State.CONNECTED), false, 2, true);
        assertNetwork(network(ConnectivityManager.TYPE_WIFI, DetailedState.CONNECTING, State.CONNECTING), true, 0, true);
        // With no active network every query gives its negative answer: not connected, type 0, not
        // available.
        assertNetwork(null, false, 0, false);
    }

    @Test
    public void screenMetricsUseDensityAndShortSide() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-hdpi");
        // hdpi is density 1.5, so 5 dp is 7.5 pixels, and the expected 8 shows the result is
        // rounded up rather than truncated.
        assertEquals(8, AndroidUtils.dipToPx(5));
        assertEquals(360, AndroidUtils.getScreenWidthDp());
        // The short side is 360 dp in either orientation, and 360 × 1.5 = 540 pixels.
        assertEquals(540, AndroidUtils.getScreenShortSidePx());

        // Landscape swaps the sides; both expectations equal the portrait ones.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-hdpi");
        assertEquals(360, AndroidUtils.getScreenWidthDp());
        assertEquals(540, AndroidUtils.getScreenShortSidePx());
    }

    @Test
    public void drawableToBitmapOnlyForBitmapDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable must give back its own Bitmap instance; any other drawable, or null,
        // gives null.
        assertSame(bitmap, AndroidUtils.drawableToBitmap(new BitmapDrawable(context().getResources(), bitmap)));
        assertNull(AndroidUtils.drawableToBitmap(new ColorDrawable(0)));
        assertNull(AndroidUtils.drawableToBitmap(null));
    }

    @Test
    public void copyToClipboardCopiesOnlyText() {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Empty text is refused and leaves no primary clip; non-empty text returns true and
        // becomes clip item 0.
        assertFalse(AndroidUtils.copyToClipboard(context(), ""));
        assertFalse(clipboard.hasPrimaryClip());
        assertTrue(AndroidUtils.copyToClipboard(context(), "hello"));
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void installedAppsAndLaunchFailure() {
        // The app's own package is found; for a package that isn't installed, the third argument
        // true is expected to raise the toast text checked next.
        assertTrue(AndroidUtils.isAppInstalled(context(), context().getPackageName(), false));
        assertFalse(AndroidUtils.isAppInstalled(context(), "com.tencent.mm", true));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // Launching a package absent from the package manager is expected to end in a toast rather
        // than throw.
        AndroidUtils.launchApp(activity(), "com.example.missing", true);
        assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formatFileSizePicksLargestUnit() {
        assertEquals("500B", AndroidUtils.formatFileSize(500));
        assertEquals("1.50KB", AndroidUtils.formatFileSize(1536));
        assertEquals("1.50MB", AndroidUtils.formatFileSize(1536 * 1024));
        // 1536 × 1024 × 1024 = 1,610,612,736 still fits in an int, so no case overflows; each case
        // is 1.5 of its unit, printed with two decimals, while plain bytes have none.
        assertEquals("1.50GB", AndroidUtils.formatFileSize(1536 * 1024 * 1024));
    }

    @Test
    public void versionCodeAndPackageNameComeFromManifest() {
        // Both values come from the manifest the tests run with; the package is com.lantatix.base,
        // not the com.lantatix.pick package of the classes.
        assertEquals(100, AndroidUtils.getVersionCode());
        assertEquals("com.lantatix.base", AndroidUtils.getPackageName());
    }
}
