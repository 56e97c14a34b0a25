/*
 * Hosts a splash fragment and a web fragment declared in the layout. It runs a LocalServer on port
 * 60165, the same port as the web URL from AppConfig, from onCreate until onDestroy. onCreate sets
 * fullscreen window flags, starts the server, and shows the splash with the web fragment hidden.
 * dismissSplash swaps visibility, marks the splash finished and only then loads the page. Activity
 * results and back presses are forwarded to the web fragment.
 */
package com.lantatix.pick.start.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.lantatix.base.R;
import com.lantatix.base.manager.AppManager;
import com.lantatix.base.manager.SplashManager;
import com.lantatix.base.manager.AppConfig;
import com.lantatix.base.utils.StatusBarUtils;
import com.lantatix.pick.server.LocalServer;
import com.lantatix.pick.webview.ui.X5WebFragment;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {
    private SplashFragment splashFragment;
    private X5WebFragment webFragment;
    private FragmentManager mFragmentManager;

    private LocalServer localServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(params);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setStatusBarStyle(false, this);

        // 开启本地server
        localServer = new LocalServer(this, 60165);
        try {
            // A failed start is only logged, and fragment setup still runs, so startup continues
            // without the server.
            localServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        initFragments();

    }

    private void initFragments() {
        mFragmentManager = getSupportFragmentManager();
        splashFragment = (SplashFragment) mFragmentManager.findFragmentById(R.id.fm_splash);
        webFragment = (X5WebFragment) mFragmentManager.findFragmentById(R.id.fm_main);
        // The URL is only stored here; nothing loads until dismissSplash calls loadPage.
        webFragment.setUrl(AppConfig.getInstance().getWebUrl());
        showSplash();
    }

    private void showSplash() {
       // commitAllowingStateLoss lets the swap go through even after the activity's state has been
       // saved, at the cost of that change not being restored.
       mFragmentManager
               .beginTransaction()
               .hide(webFragment)
               .show(splashFragment)
               .commitAllowingStateLoss();
    }

    public void dismissSplash() {
        mFragmentManager
                .beginTransaction()
                .hide(splashFragment)
                .show(webFragment)
                .commitAllowingStateLoss();
        // Marks the splash finished, then starts loading the URL set in initFragments.
        SplashManager.getInstance().setSplashFinished(true);
        webFragment.loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webFragment != null){
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the web fragment only while it is visible; during the splash the default
        // handling applies.
        if (webFragment.isVisible()) {
            webFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call also runs AppManager's exit after the activity itself finishes.
        AppManager.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the server started in onCreate.
        if (localServer != null) {
            localServer.stop();
        }
    }
}
