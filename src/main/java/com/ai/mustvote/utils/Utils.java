/*
 * Stateless UI and device helpers used by the activities. They cover applying the stored language,
 * showing and hiding the soft keyboard, setting the Gujarati font across a view tree, snackbars
 * and toasts that follow the language, package and debug checks, and two short view animations.
 * setLocale and showSnackBar both read the selected language from SharedPreferencesHelper, and the
 * font helpers share one recursive walk.
 */
package com.ai.mustvote.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Utils {

    private static final String GUJARATI_FONT = "NotoSansGujarati-Regular.ttf";

    /**
     * Applies the stored language ("gj" or "en_US") to the default Locale and the resources.
     */
    public static void setLocale(Context context) {
        // The stored language string is used directly as the Locale's language; the JVM default
        // and the app resources are both changed, so later getString calls use it.
        Locale locale = new Locale(new SharedPreferencesHelper(context).getSelectedLanguage());
        Locale.setDefault(locale);
        // Works on a copy of the current configuration and then pushes it back together with the
        // existing display metrics.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available to hide the keyboard.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing without a focused view, because showSoftInput needs a target view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * For onCreate, when the window is not ready to take showSoftInput.
     */
    public static void showKeyboardFirstTime(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Sets the Gujarati font on the view and on every TextView below it.
     */
    public static void overrideFontsToGu(Context context, View view) {
        // The font file is loaded from assets on every call; View.NO_ID disables the exclusion, so
        // the whole tree is changed.
        overrideFonts(Typeface.createFromAsset(context.getAssets(), GUJARATI_FONT), View.NO_ID, view);
    }

    public static void overrideFontsToGuExcept(int keepId, Context context, View view) {
        overrideFonts(Typeface.createFromAsset(context.getAssets(), GUJARATI_FONT), keepId, view);
    }

    private static void overrideFonts(Typeface font, int keepId, View view) {
        // A view whose id matches keepId is skipped together with its whole subtree.
        if (keepId != View.NO_ID && view.getId() == keepId) {
            return;
        }
        // Groups are walked recursively; a plain TextView gets the font, and views of any other
        // kind are left alone.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(font, keepId, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        }
    }

    public static void showSnackBar(String message, Activity activity, View view) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // For Gujarati the font is applied to the snackbar's own view tree before it is shown.
        if (new SharedPreferencesHelper(activity).getSelectedLanguage().equals("gj")) {
            overrideFontsToGu(activity, snackbar.getView());
        }
        snackbar.show();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Looking up package info is used only as an existence test; the NameNotFoundException
            // means the app is not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void applyShakeAnimationTo(View view) {
        // Moves the view 10 px to the right and back; CycleInterpolator(5) repeats this five times
        // within the 500 ms.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    /**
     * Fades the view in once.
     */
    public static void startLoadingAnimation(TextView view) {
        // Alpha goes from fully transparent to opaque over 500 ms, with no repeat.
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        view.startAnimation(fadeIn);
    }
}
