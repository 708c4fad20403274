/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the given
 * view's context. Each method returns without effect when the view is null or when the service
 * lookup yields null.
 */
package com.sydavex.kmbfeze.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    public static void showKeyboard(View view) {
        if (view == null) return;
        Context context = view.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        Context context = view.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        // Hiding targets the view's window token, so it acts on the keyboard of the window this
        // view belongs to.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput(View view){
        if (view == null) return;
        Context context = view.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        // The view only supplies the context here, so the toggle is not tied to this particular
        // view.
        inputMethodManager.toggleSoftInput(0, 0);
    }
}
