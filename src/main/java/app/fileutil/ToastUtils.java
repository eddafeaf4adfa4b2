/*
 * Builds and shows a short custom toast that is pinned to the bottom and fills the screen width.
 * It has a background tinted with the card color, plus the app's text color and ViewStyler
 * styling. Both show methods do the same work. Each stores its toast in a shared static field so
 * that cancelToast can dismiss the most recent one.
 */
package app.fileutil;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import files.apps.fileexplorer.filemanager.R;

public class ToastUtils {
    /**
     * Holds only the latest toast; a new show call overwrites it without cancelling the previous
     * one, so cancelToast reaches just the last one.
     */
    public static Toast currentToast;
    public static void showToast(Activity activity, String message) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent: a toastLayout on screen (a custom snackbar) must not adopt it.
        View layout = inflater.inflate(R.layout.custom_m_toast, null);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout linearLayout = layout.findViewById(R.id.toastLayout);
        TextView t = layout.findViewById(R.id.mToast);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.toast_background);
        // SRC_ATOP paints the card color over the drawable's visible pixels while keeping its
        // shape and transparency.
        drawable.setColorFilter(activity.getResources().getColor(R.color.colorCardBackground), PorterDuff.Mode.SRC_ATOP);
        linearLayout.setBackground(drawable);
        t.setTextColor(activity.getResources().getColor(R.color.colorText));
        new ViewStyler().applyMediumToTextView(t);
        t.setText(message);
        currentToast = new Toast(activity);
        // FILL_HORIZONTAL stretches the toast across the width, and the zero offsets pin it to the
        // bottom edge.
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL | Gravity.FILL_HORIZONTAL , 0, 0);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        // A toast made with the constructor rather than makeText has no default view, so setView
        // must come before show.
        currentToast.setView(layout);
        currentToast.show();
    }
    /**
     * Builds exactly the same toast as showToast.
     */
    public static void showMessageToast(Activity activity, String message) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_m_toast, null);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout linearLayout = layout.findViewById(R.id.toastLayout);
        TextView t = layout.findViewById(R.id.mToast);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.toast_background);
        drawable.setColorFilter(activity.getResources().getColor(R.color.colorCardBackground), PorterDuff.Mode.SRC_ATOP);
        linearLayout.setBackground(drawable);
        t.setTextColor(activity.getResources().getColor(R.color.colorText));
        new ViewStyler().applyMediumToTextView(t);
        t.setText(message);
        currentToast = new Toast(activity);
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL | Gravity.FILL_HORIZONTAL , 0, 0);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.setView(layout);
        currentToast.show();
    }

    /**
     * Does nothing when no toast has been shown yet.
     */
    public static void cancelToast() {
        if (currentToast != null)
            currentToast.cancel();
    }
}
