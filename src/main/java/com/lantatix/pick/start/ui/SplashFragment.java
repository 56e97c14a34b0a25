/*
 * Schedules the splash dismissal on the main looper when the view is created and cancels it when
 * the view is destroyed, so MainActivity's dismissSplash runs only while this fragment's view
 * exists.
 */
package com.lantatix.pick.start.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.base.R;

/**
 * Shows the splash, then asks MainActivity to dismiss it after a fixed delay.
 */
public class SplashFragment extends Fragment {
    public static final long SPLASH_DELAY_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            ((MainActivity) getActivity()).dismissSplash();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is created the runnable is posted again, so a recreated view waits
        // the full 2000 ms anew.
        handler.postDelayed(dismiss, SPLASH_DELAY_MILLIS);
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending runnable keeps it from calling getActivity after the view is gone.
        handler.removeCallbacks(dismiss);
    }
}
