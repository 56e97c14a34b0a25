/*
 * Static helpers for dialog sizing, device id, network state, screen metrics, window translucency,
 * clipboard, installed-app checks, and size and version values. Helpers that take no Context get
 * one from the LsApplication instance. Most helpers catch their own failures and return a fallback
 * value such as "0", false, null, -1 or 0 instead of throwing. The methods share no state.
 * setTranslucent is the entry point that picks one of two reflective variants by API level.
 */
package com.lantatix.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lantatix.pick.LsApplication;
import com.lantatix.pick.user.device.IdentifierHelper;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 安卓操作相关工具类
 */
public class AndroidUtils {

    /**
     * Makes the dialog window wrap its content height, gives it a transparent background and
     * centers it. Width is the display width in pixels minus a margin that depends on its band:
     * 1080 falls in the 720 to 1100 band and becomes 880, 1200 becomes 920, and 1600 becomes 1400.
     * The values are written into the attributes object returned by getAttributes, and the
     * computed width is returned.
     */
    public static int adjustDialogWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = m.getDefaultDisplay().getWidth();
        if (width <= 720) {
            lp.width = width - 100;
        } else if (width > 720 && width < 1100) {
            lp.width = width - 200;
        } else if (width >= 1100 && width < 1500) {
            lp.width = width - 280;
        } else {
            lp.width = width - 200;
        }
        lp.gravity = Gravity.CENTER;
        return lp.width;
    }


    /**
     * On Android 10 and later the value comes from IdentifierHelper as is. Below that, the
     * telephony id is read only when READ_PHONE_STATE is granted. "0" stands for no id: it is
     * returned when the permission is denied, when the id is empty, or when a RuntimeException
     * occurs.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        //android 10及以上版本设备标识获取权限控制
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
            return IdentifierHelper.getInstance().getIdentifier();
        }else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "0";
                }
                String imei = tm.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "0";
                }
                return imei;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return "0";
            }
        }
      }


    /**
     * Judges by the active network's type alone: mobile or Wi-Fi gives true, and any other type or
     * no active network gives false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni == null) {
            return false;
        }

        int type = ni.getType();

        if (type == ConnectivityManager.TYPE_MOBILE) {
            return true;
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * @return 1 for wifi, 2 for other connected networks, 0 if not connected, -1 on error
     */
    public static int getNetworkType() {
        // A null connectivity service or any exception falls through to -1. A missing active
        // network, or one that is not in the CONNECTED state, gives 0.
        ConnectivityManager manager = null;
        try {
            manager = (ConnectivityManager) LsApplication.getInstance().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * @return {@code true} if network is available
     */

    public static boolean isNetworkAvailable() {
        // The service lookup sits outside the try, so only errors from getActiveNetworkInfo are
        // turned into false.
        ConnectivityManager connMgr = (ConnectivityManager) LsApplication.getInstance().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dipToPx(float dpValue) {
        float scale = LsApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the shorter screen side so the result does not change with orientation: 1080x1920 at
     * density 3.0 gives 360.
     */
    public static int getScreenWidthDp() {
        DisplayMetrics dm = LsApplication.getInstance().getResources().getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        return (int) (width / density);
    }

    /**
     * Shorter screen side in raw pixels, with no density scaling.
     */
    public static int getScreenShortSidePx() {
        DisplayMetrics dm = LsApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * Lollipop and later need the variant that also passes the activity's ActivityOptions.
     */
    public static void setTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentLollipop(activity);
        } else {
            setTranslucentPreLollipop(activity);
        }
    }

    /**
     * Searches Activity's nested classes for a simple name containing
     * TranslucentConversionListener, and the last match wins. It then looks up the non-public
     * convertToTranslucent that takes that class and invokes it with a null listener. Any
     * Throwable is swallowed, so on failure the call simply does nothing.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void setTranslucentPreLollipop(Activity activity) {
        try {
          
            Class translucentConversionListenerClazz = null;
            Class[] classes = Activity.class.getDeclaredClasses();
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, (Object) null);
        } catch (Throwable t) {
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentLollipop(Activity activity) {
        try {
           
            // Reads the current ActivityOptions reflectively so they can be handed to the
            // two-argument convertToTranslucent along with a null listener. As in the pre-Lollipop
            // variant, every failure is swallowed.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class translucentConversionListenerClazz = null;
            Class[] classes = Activity.class.getDeclaredClasses();
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {

        }
    }

    /**
     * Only a BitmapDrawable yields its bitmap. Any other drawable fails the cast with a
     * ClassCastException, which is caught as a RuntimeException and gives null. A null drawable
     * also gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            try {
                return ((BitmapDrawable) drawable).getBitmap();
            } catch (RuntimeException re) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Null or empty text returns false without touching the clipboard. true means setText ran
     * without a RuntimeException.
     */
    public static boolean copyToClipboard(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans every installed package for an exact name match and returns true on the first hit. On
     * no match it optionally shows a toast, with text chosen for two specific package names and a
     * generic message otherwise, then returns false. A RuntimeException during the check returns
     * true. That includes a null name compared against a non-empty list.
     */
    public static boolean isAppInstalled(Context context, String appPackageName, boolean showToast) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
            if (packages != null) {
                for (PackageInfo info : packages) {
                    if (appPackageName.equals(info.packageName)) {
                        return true;
                    }
                }
            }

            if (showToast) {
                String message = "未安装此应用程序";
                if (TextUtils.equals("com.tencent.mm", appPackageName)) {
                    message = "未安装微信";
                } else if (TextUtils.equals("com.tencent.mobileqq", appPackageName)) {
                    message = "未安装QQ";
                }
                ToastUtils.showToast(message);
            }
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * Any exception while getting or starting the package's launch intent is logged and, when
     * showToast is set, reported with a toast. Nothing is rethrown.
     */
    public static void launchApp(Activity context, String appPackageName, boolean showToast) {
        try {
            PackageManager pm = context.getPackageManager();
            context.startActivity(pm.getLaunchIntentForPackage(appPackageName));
        } catch (Exception e) {
            e.printStackTrace();
            if (showToast) {
                ToastUtils.showToast("跳转失败");
            }
        }
    }

    /**
     * Picks the largest unit whose integer quotient is at least 1 and formats it with two
     * decimals. For example, 1536 gives 1.50KB, 1048576 gives 1.00MB and 512 gives 512B. Because
     * size is an int, the GB branch only covers up to about 2 GB, and zero or negative sizes print
     * as plain bytes.
     */
    public static String formatFileSize(int size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString;
        if (size / (1024 * 1024 * 1024) >= 1) {
            fileSizeString = df.format((float) size / (1024 * 1024 * 1024)) + "GB";
        } else if (size / (1024 * 1024) >= 1) {
            fileSizeString = df.format((float) size / (1024 * 1024)) + "MB";
        } else if (size / 1024 >= 1) {
            fileSizeString = df.format((float) size / 1024) + "KB";
        } else {
            fileSizeString = size + "B";
        }
        return fileSizeString;
    }

    /**
     * Returns the versionCode of the installed package.
     */
    public static int getVersionCode() {
        try {
            Context context = LsApplication.getInstance();
            // Returns 0 when the app's own package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the app's own package name.
     */
    public static String getPackageName() {
        return LsApplication.getInstance().getPackageName();
    }
}
