/*
 * Applies the app's medium or regular font to views. TextViews get a Typeface directly, while menu
 * items get their title rewrapped in a TypefaceStyleSpanWrapper span, since menus take titles
 * rather than fonts. Fonts come from TypefaceUtils with the context from AppUtils, not the view's
 * own. Views that are not TextViews are left untouched.
 */
package app.fileutil;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import files.apps.fileexplorer.filemanager.utils.AppUtils;

/**
 * Class to apply custom typefaces to views.
 */
public class ViewStyler {

    public void applyMediumToView(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(TypefaceUtils.getMedium(AppUtils.getContext()));
        }
    }

    /**
     * Behaves exactly like applyMediumToView.
     */
    public void applyMediumToTextView(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(TypefaceUtils.getMedium(AppUtils.getContext()));
        }
    }

    /**
     * Traverse the toolbar's children and set the medium font on the first
     * TextView found, which is taken to be the title view.
     */
    public void applyToToolbar(Toolbar myToolbar) {
        int childCount = myToolbar.getChildCount();

        // Stops at the first TextView child, so any later TextView child keeps its font; with no
        // TextView child, nothing changes.
        for (int i = 0; i < childCount; i++) {
            View childView = myToolbar.getChildAt(i);

            if (childView instanceof TextView) {
                ((TextView) childView).setTypeface(TypefaceUtils.getMedium(AppUtils.getContext()));
                break;
            }
        }
    }

    public void applyToNavigationView(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        applyToMenu(menu);
    }

    public void applyToMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();

            // Only one submenu level is walked: items inside a submenu are styled, but their own
            // submenus are not.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyToMenuItem(subMenuItem);
                }
            }

            applyToMenuItem(menuItem);
        }
    }

    public final void applyToMenuItem(MenuItem menuItem) {
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        // The span covers the whole title and is inclusive at both ends, so text later inserted at
        // either edge takes the font too.
        mNewTitle.setSpan(
                new TypefaceStyleSpanWrapper("", TypefaceUtils.getRegular(AppUtils.getContext())),
                0,
                mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    public void applyRegularToView(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(TypefaceUtils.getRegular(AppUtils.getContext()));
        }
    }
}
