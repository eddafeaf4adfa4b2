/*
 * Builds the app's settings screen. The activity colours its bars, sets its orientation and hosts
 * a preference fragment. The fragment wires each preference row to a confirm or list dialog, or to
 * an outside app through startSafely. Each answer is written to the default SharedPreferences
 * under a "key_..." string, and the row's summary is then rebuilt from that stored value by
 * getPreferenceSummary. These key strings are the only link between the writers, the summaries and
 * the readers, so a key must be spelled the same everywhere it appears. The listener-based dialogs
 * send their answers back through onSettingChanged, matched by the tag they were shown with.
 */
package files.apps.fileexplorer.filemanager.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialog.ConfirmDialog;
import app.dialog.DialogResultListener;
import app.dialog.ListPickerDialog;
import app.dialog.MessageDialog;
import app.fileutil.TypefaceStyleSpanWrapper;
import app.fileutil.ViewStyler;
import app.player.service.DisplayUtils;
import app.player.service.ThemeColors;

import colorkit.ColorShades;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for dialog results only to handle the quit prompt raised by a long press of the back
 * key; every other setting answer goes to the fragment's own listener.
 */
public class SettingsActivity extends AppCompatActivity implements DialogResultListener {
    /**
     * Created at the start of onCreate, before the toolbar is styled with it, and null until then.
     */
    public ViewStyler toolbarHelper;

    /**
     * Reads the first colour slot with a resource colour as fallback, so after a colour reset this
     * falls back to default_action_bar. The action bar gets the plain colour, the status bar a
     * darker shade from ColorShades and the navigation bar the plain colour again.
     */
    public final void applyActionBarColor() {
        int intValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("key_color_type_1", getResources().getColor(R.color.default_action_bar));
        // There is no support action bar until setSupportActionBar has run, so this method must be
        // called after that point in onCreate; otherwise only the window bars change.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(intValue));
        }
        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, so older
        // devices keep their default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ColorShades.darken(intValue));
            getWindow().setNavigationBarColor(intValue);
        }
    }

    /**
     * Acts only below API 21, and does nothing on newer devices. It looks up the platform's own
     * overscroll drawables by name in the "android" package and hands each one to DisplayUtils for
     * tinting.
     */
    public final void applyOverscrollGlow() {
        if (Build.VERSION.SDK_INT < 21) {
            DisplayUtils.tintDrawable(getApplicationContext(), getResources().getIdentifier("overscroll_glow", "drawable", "android"), 4);
            DisplayUtils.tintDrawable(getApplicationContext(), getResources().getIdentifier("overscroll_edge", "drawable", "android"), 4);
        }
    }

    /**
     * The pair 10/7 is also set directly by the fragment's screen orientation dialog and by its
     * onSettingChanged branch, so these values must stay in step. A missing key means false, which
     * gives portrait-only sensor rotation.
     */
    public final void applyScreenOrientation() {
        // 10 = full sensor, 7 = sensor portrait
        setRequestedOrientation(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("key_screen_orientation", false) ? 10 : 7);
    }

    /**
     * Reacts only to the dialog tagged with the quit_app string, the same tag onKeyLongPress uses,
     * so the two must change together. The result must be an Integer. Only -1 leaves the screen;
     * any other answer keeps it open.
     */
    @Override
    public void onSettingChanged(String tag, Object result) {
        if (!tag.equals(getString(R.string.quit_app))) {
            return;
        }
        if ((Integer) result == -1) {
            // finish() closes only this activity; moveTaskToBack(true) then sends the whole task
            // to the background, so the user leaves the app instead of landing on the screen
            // below.
            finish();
            moveTaskToBack(true);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Also reached from the toolbar's Up arrow through onSupportNavigateUp, so both paths close
     * the screen in the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here. The toolbar must be the support action bar before getSupportActionBar is
     * dereferenced and before applyActionBarColor runs, or that call would be a null dereference
     * and the colour would miss the bar.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        toolbarHelper = new ViewStyler();
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Setting");
        setSupportActionBar(toolbar);
        toolbarHelper.applyToToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the activity is recreated, the framework restores the fragment from the saved
        // state. Adding a new one only when there is no bundle keeps two settings lists from
        // stacking in the container.
        if (bundle == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
        }
        applyActionBarColor();
        applyOverscrollGlow();
        applyScreenOrientation();
        String colorHex = ThemeColors.getColorHex(getApplicationContext(), 2);
        // Drop the alpha part of "#AARRGGBB"
        if (colorHex.length() > 7) {
            // Worked example: "#FF336699" has 9 characters, substring(3, 9) gives "336699", and
            // the result is "#336699". A 7-character value such as "#336699" is already plain RGB
            // and passes through unchanged.
            colorHex = "#" + colorHex.substring(3, 9);
        }
        // Html.fromHtml turns the font tag into a colour span, so the title text takes the theme
        // colour rather than the toolbar's default text colour.
        setTitle(Html.fromHtml("<font color=\"" + colorHex + "\">" + getString(R.string.action_settings) + "</font>"));
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        // Written as 0 on every creation, so getPreferenceSummary's fallback of 1 for a missing
        // key never applies after this screen has opened, and the ads row reads ads_type_no.
        edit.putInt("key_ads_type", 0);
        edit.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the back key is intercepted; other keys get the default long-press handling. The
     * dialog's tag is the quit_app string, which is how onSettingChanged recognises the answer.
     * Returning true consumes the event, so the normal back action does not also fire.
     */
    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyLongPress(i, keyEvent);
        }
        MessageDialog dialog = MessageDialog.newInstance(1, R.drawable.ic_common_warning, getString(R.string.quit_app), "");
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), getString(R.string.quit_app));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Routes the Up arrow into the back path and returns true to report it handled, so Up and back
     * behave the same.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Static, so the framework can create it again; its activity is the host for every
     * ConfirmDialog and ListPickerDialog.
     */
    public static class SettingsFragment extends PreferenceFragment implements DialogResultListener {
        /**
         * Set in onCreate from getActivity() and null before it. Every dialog, preference write
         * and orientation change in this fragment goes through it.
         */
        public Activity activity;
        /**
         * Slot number, from 1 to 11, of the colour row tapped last. It is kept so that a "pick
         * again" answer in onSettingChanged can reopen the picker for the same slot.
         */
        public int mode;
        /**
         * Title of that same colour row, passed to the picker together with mode.
         */
        public String title;

        /**
         * Loads the font from assets on each call and wraps the row's current title and summary in
         * a span over their full length. toString() drops any spans the text already had. Only
         * text present at call time is styled, so a summary set later through setSummary shows in
         * the default font. A null title or summary is left as it is.
         */
        public final void applyFontToPreference(Preference preference) {
            Typeface createFromAsset = Typeface.createFromAsset(AppUtils.getContext().getAssets(), "fonts/GoogleSans-Medium.ttf");
            TypefaceStyleSpanWrapper typefaceSpan = new TypefaceStyleSpanWrapper("", createFromAsset);
            if (!(preference.getTitle() == null)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(preference.getTitle().toString());
                spannableStringBuilder.setSpan(typefaceSpan, 0, spannableStringBuilder.length(), 34);
                preference.setTitle(spannableStringBuilder);
            }
            if (!(preference.getSummary() == null)) {
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(preference.getSummary().toString());
                spannableStringBuilder2.setSpan(typefaceSpan, 0, spannableStringBuilder2.length(), 34);
                preference.setSummary(spannableStringBuilder2);
            }
        }

        /**
         * Turns a stored value into the label shown under its row. Each boolean key has its own
         * fallback for when it was never written: key_ui_auto_hide, key_player_orientation,
         * key_continuous_playback, key_music_file and key_show_thumbnails fall back to true; the
         * others fall back to false, except key_controller_color, whose fallback depends on the
         * API level. An unknown key returns the key itself.
         */
        public final String getPreferenceSummary(String str) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            switch (str) {
                case "key_screen_orientation":
                    return defaultSharedPreferences.getBoolean(str, false) ? getString(R.string.enable) : getString(R.string.disable);
                case "key_ui_auto_hide":
                    return defaultSharedPreferences.getBoolean(str, true) ? getString(R.string.enable) : getString(R.string.disable);
                case "key_player_orientation":
                    if (defaultSharedPreferences.getBoolean(str, true)) {
                        return "Landscape";
                    }
                    return "Portrait";
                case "key_controller_color":
                    // The fallback depends on the device: API 21 and up shows "Black" until the
                    // user chooses, older devices show "White".
                    if (defaultSharedPreferences.getBoolean(str, Build.VERSION.SDK_INT >= 21)) {
                        return "Black";
                    }
                    return "White";
                case "key_hidden_folder":
                    return defaultSharedPreferences.getBoolean(str, false) ? "Show" : "Hide";
                case "key_continuous_playback":
                    return defaultSharedPreferences.getBoolean(str, true) ? getString(R.string.enable) : getString(R.string.disable);
                case "key_flip_horizontal":
                    return defaultSharedPreferences.getBoolean(str, false) ? getString(R.string.enable) : getString(R.string.disable);
                case "key_background_playback":
                    return defaultSharedPreferences.getBoolean(str, false) ? getString(R.string.enable) : getString(R.string.disable);
                case "key_music_file":
                    return defaultSharedPreferences.getBoolean(str, true) ? getString(R.string.enable) : getString(R.string.disable);
                case "key_ads_type":
                    // Any non-zero value reads as the banner label; only 0 reads as none. The
                    // fallback of 1 applies only if the key was never written.
                    return getString(defaultSharedPreferences.getInt(str, 1) != 0 ? R.string.ads_type_banner : R.string.ads_type_no);
                case "key_sort_files":
                    // The values follow the order of the list in showSortDialog. For example, a
                    // stored 3 gives file_last_modified_desc. Anything outside 0–5, such as -1 or
                    // 6, returns null.
                    int i = defaultSharedPreferences.getInt(str, 0);
                    if (i == 0) {
                        return getString(R.string.file_name_asc);
                    }
                    if (i == 1) {
                        return getString(R.string.file_name_desc);
                    }
                    if (i == 2) {
                        return getString(R.string.file_last_modified_asc);
                    }
                    if (i == 3) {
                        return getString(R.string.file_last_modified_desc);
                    }
                    if (i == 4) {
                        return getString(R.string.file_size_asc);
                    }
                    if (i != 5) {
                        return null;
                    }
                    return getString(R.string.file_size_desc);
                case "key_show_thumbnails":
                    return defaultSharedPreferences.getBoolean(str, true) ? "Show" : "Hide";
                case "key_resume_playback":
                    return defaultSharedPreferences.getBoolean(str, false) ? getString(R.string.enable) : getString(R.string.disable);
                default:
                    return str;
            }
        }

        /**
         * Restarts the host activity so that its onCreate runs again and reapplies colours and
         * title. Calling overridePendingTransition(0, 0) around finish() and adding
         * FLAG_ACTIVITY_NO_ANIMATION to the relaunch keep the swap from animating. The relaunch
         * reuses the activity's original intent. startActivity still works after finish() because
         * finishing is asynchronous and the fragment is still attached.
         */
        @SuppressLint("WrongConstant")
        public final void restartActivity() {
            activity.overridePendingTransition(0, 0);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            Intent intent = activity.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        /**
         * apply() updates the in-memory preferences at once and writes to disk later. That is why
         * the getPreferenceSummary call made right after it in each dialog callback already sees
         * the new value.
         */
        public final void savePreferenceBoolean(String key, boolean value) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putBoolean(key, value);
            edit.apply();
        }

        /**
         * Same immediate-then-background write as the boolean helper, used for the sort order and
         * ads type.
         */
        public final void savePreferenceInt(String key, int value) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putInt(key, value);
            edit.apply();
        }

        /**
         * The contact row and the feedback path share one mail: this simply forwards to
         * sendFeedbackEmail.
         */
        public final void sendContactEmail() {
            sendFeedbackEmail();
        }

        /**
         * The body starts with a block holding the app name with its version and the device brand,
         * model and Android release, followed by the mail_body text. With a SENDTO intent and a
         * mailto: address, only mail apps are offered; if none is installed, startSafely shows a
         * toast instead.
         */
        public final void sendFeedbackEmail() {
            String appVersion = getString(R.string.app_name) + " " + DisplayUtils.getVersionName(activity);
            String device = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
            String body = "------------------------------\n  " + appVersion + "\n  " + device + "\n------------------------------" + "\n" + getString(R.string.mail_body) + "\n";
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + "inquiry@appmaker.example"));
            intent.putExtra("android.intent.extra.TEXT", body);
            startSafely(intent);
        }

        /**
         * Every confirm dialog below follows the same pattern: the positive button stores true,
         * the negative stores false, and then the row summary is re-read from preferences. The
         * button labels differ by row, for example show/hide or landscape/portrait, but the stored
         * value is always a boolean.
         */
        public final void showBackgroundPlaybackDialog() {
            // The callback runs later, after the user taps a button. It relies on the activity and
            // its preference rows still being there at that time.
            ConfirmDialog.show(activity, R.drawable.ic_settings_background_playback, getString(R.string.background_playback), getString(R.string.background_playback_message), getString(R.string.enable), getString(R.string.disable), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_background_playback", true);
                    SettingsFragment.this.findPreference("key_background_playback").setSummary(SettingsFragment.this.getPreferenceSummary("key_background_playback"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_background_playback", false);
                    SettingsFragment.this.findPreference("key_background_playback").setSummary(SettingsFragment.this.getPreferenceSummary("key_background_playback"));
                }
            });
        }

        public final void showContinuousPlaybackDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_continuous_playback, getString(R.string.continuous_playback), getString(R.string.continuous_playback_message), getString(R.string.enable), getString(R.string.disable), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_continuous_playback", true);
                    SettingsFragment.this.findPreference("key_continuous_playback").setSummary(SettingsFragment.this.getPreferenceSummary("key_continuous_playback"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_continuous_playback", false);
                    SettingsFragment.this.findPreference("key_continuous_playback").setSummary(SettingsFragment.this.getPreferenceSummary("key_continuous_playback"));
                }
            });
        }

        public final void showFlipHorizontalDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_flip_horizontal, getString(R.string.flip_horizontal), getString(R.string.flip_horizontal_message), getString(R.string.enable), getString(R.string.disable), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_flip_horizontal", true);
                    SettingsFragment.this.findPreference("key_flip_horizontal").setSummary(SettingsFragment.this.getPreferenceSummary("key_flip_horizontal"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_flip_horizontal", false);
                    SettingsFragment.this.findPreference("key_flip_horizontal").setSummary(SettingsFragment.this.getPreferenceSummary("key_flip_horizontal"));
                }
            });
        }

        /**
         * "Show" maps to true; getPreferenceSummary reads the same true as "Show", so the summary
         * matches the button pressed.
         */
        public final void showHiddenFolderDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_hidden_folder, getString(R.string.hidden_folder), getString(R.string.hidden_folder_message), getString(R.string.show), getString(R.string.hide), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_hidden_folder", true);
                    SettingsFragment.this.findPreference("key_hidden_folder").setSummary(SettingsFragment.this.getPreferenceSummary("key_hidden_folder"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_hidden_folder", false);
                    SettingsFragment.this.findPreference("key_hidden_folder").setSummary(SettingsFragment.this.getPreferenceSummary("key_hidden_folder"));
                }
            });
        }

        /**
         * The landscape button stores true and the portrait button stores false; the summary reads
         * them back as "Landscape" and "Portrait".
         */
        public final void showPlayerOrientationDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_player_orientation, getString(R.string.player_orientation), getString(R.string.player_orientation_message), getString(R.string.landscape), getString(R.string.portrait), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_player_orientation", true);
                    SettingsFragment.this.findPreference("key_player_orientation").setSummary(SettingsFragment.this.getPreferenceSummary("key_player_orientation"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_player_orientation", false);
                    SettingsFragment.this.findPreference("key_player_orientation").setSummary(SettingsFragment.this.getPreferenceSummary("key_player_orientation"));
                }
            });
        }

        public final void showResumePlaybackDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_resume_playback, getString(R.string.resume_playback), getString(R.string.resume_playback_message), getString(R.string.enable), getString(R.string.disable), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_resume_playback", true);
                    SettingsFragment.this.findPreference("key_resume_playback").setSummary(SettingsFragment.this.getPreferenceSummary("key_resume_playback"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_resume_playback", false);
                    SettingsFragment.this.findPreference("key_resume_playback").setSummary(SettingsFragment.this.getPreferenceSummary("key_resume_playback"));
                }
            });
        }

        /**
         * Unlike the other toggles, this one also changes the orientation of the open screen at
         * once, using the same 10/7 pair as applyScreenOrientation, so the setting shows without a
         * restart.
         */
        public final void showScreenOrientationDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_screen_orientation, getString(R.string.screen_orientation), getString(R.string.screen_orientation_message), getString(R.string.enable), getString(R.string.disable), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_screen_orientation", true);
                    activity.setRequestedOrientation(10);
                    SettingsFragment.this.findPreference("key_screen_orientation").setSummary(SettingsFragment.this.getPreferenceSummary("key_screen_orientation"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_screen_orientation", false);
                    activity.setRequestedOrientation(7);
                    SettingsFragment.this.findPreference("key_screen_orientation").setSummary(SettingsFragment.this.getPreferenceSummary("key_screen_orientation"));
                }
            });
        }

        public final void showThumbnailsDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_show_thumbnails, getString(R.string.show_thumbnails), getString(R.string.show_thumbnails_message), getString(R.string.show), getString(R.string.hide), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_show_thumbnails", true);
                    SettingsFragment.this.findPreference("key_show_thumbnails").setSummary(SettingsFragment.this.getPreferenceSummary("key_show_thumbnails"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_show_thumbnails", false);
                    SettingsFragment.this.findPreference("key_show_thumbnails").setSummary(SettingsFragment.this.getPreferenceSummary("key_show_thumbnails"));
                }
            });
        }

        /**
         * The list order is the stored code: position 0 is name ascending and position 5 is size
         * descending, matching getPreferenceSummary's switch. Reordering or inserting entries here
         * means changing that switch too. For example, picking the fourth entry is expected to
         * store 3, which reads back as last-modified descending.
         */
        public final void showSortDialog() {
            List<String> arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.file_name_asc));
            arrayList.add(getString(R.string.file_name_desc));
            arrayList.add(getString(R.string.file_last_modified_asc));
            arrayList.add(getString(R.string.file_last_modified_desc));
            arrayList.add(getString(R.string.file_size_asc));
            arrayList.add(getString(R.string.file_size_desc));
            ListPickerDialog.show(activity, arrayList, new ListPickerDialog.Callback() {
                @Override
                public void onItemSelected(Object obj) {
                    // The picked value must arrive as an Integer, since the cast would throw
                    // otherwise. It is stored without range checks, so a value outside 0–5 leaves
                    // the row with no summary text.
                    SettingsFragment.this.savePreferenceInt("key_sort_files", ((Integer) obj).intValue());
                    SettingsFragment.this.findPreference("key_sort_files").setSummary(SettingsFragment.this.getPreferenceSummary("key_sort_files"));
                }
            });
        }

        public final void showUiAutoHideDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_ui_auto_hide, getString(R.string.ui_auto_hide), getString(R.string.ui_auto_hide_message), getString(R.string.enable), getString(R.string.disable), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    SettingsFragment.this.savePreferenceBoolean("key_ui_auto_hide", true);
                    SettingsFragment.this.findPreference("key_ui_auto_hide").setSummary(SettingsFragment.this.getPreferenceSummary("key_ui_auto_hide"));
                }

                @Override
                public void onNegative() {
                    SettingsFragment.this.savePreferenceBoolean("key_ui_auto_hide", false);
                    SettingsFragment.this.findPreference("key_ui_auto_hide").setSummary(SettingsFragment.this.getPreferenceSummary("key_ui_auto_hide"));
                }
            });
        }

        /**
         * The two buttons lead to different outside apps: the positive one opens this package's
         * store page through a market: link, and the negative one, labelled contact_us, starts the
         * feedback mail.
         */
        public final void showWriteReviewDialog() {
            ConfirmDialog.show(activity, R.drawable.ic_settings_write_review, getString(R.string.write_review), getString(R.string.write_review_message), getString(R.string.write_review), getString(R.string.contact_us), new ConfirmDialog.Callback() {
                @Override
                public void onPositive() {
                    // The market: scheme needs a store app to handle it; startSafely turns the
                    // no-handler case into a toast.
                    startSafely(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
                }

                @Override
                public void onNegative() {
                    sendFeedbackEmail();
                }
            });
        }

        /**
         * Opens the FAQ in whichever app handles web VIEW intents, through the same guarded start.
         */
        public final void launchFaqPage() {
            startSafely(new Intent("android.intent.action.VIEW", Uri.parse("http://www.appmaker.example/android/faq/")));
        }

        // Where no app handles the intent, the user is told so instead of a crash.
        public final void startSafely(Intent intent) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app found to open this", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The activity is captured first because every helper uses it. addPreferencesFromResource
         * must run before any findPreference call, or these lookups return null. Every key used
         * below must exist in preference_screen, since each lookup is dereferenced at once. For
         * each row the steps are: style the text, set the icon, set the summary, attach the click
         * handler.
         */
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            activity = getActivity();
            addPreferencesFromResource(R.xml.preference_screen);
            Preference findPreference = findPreference("key_faq_page");
            applyFontToPreference(findPreference);
            findPreference.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_faq_page));
            // Fixed text, set after applyFontToPreference, so it is not shown in the asset font.
            // The same holds for the summaries set from getPreferenceSummary below.
            findPreference.setSummary("Please read before you contact us");
            findPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    launchFaqPage();
                    // Returning false leaves the click unconsumed, so the preference framework's
                    // default handling still runs after the dialog or intent has been started.
                    return false;
                }
            });
            Preference findPreference2 = findPreference("key_write_review");
            applyFontToPreference(findPreference2);
            findPreference2.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_write_review));
            findPreference2.setSummary("Please support us");
            findPreference2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showWriteReviewDialog();
                    return false;
                }
            });
            Preference findPreference3 = findPreference("key_contact_us");
            applyFontToPreference(findPreference3);
            findPreference3.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_contact_us));
            findPreference3.setSummary("Request / Report bug");
            findPreference3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    sendContactEmail();
                    return false;
                }
            });
            Preference findPreference4 = findPreference("key_screen_orientation");
            applyFontToPreference(findPreference4);
            findPreference4.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_screen_orientation));
            // Read from stored preferences, so reopening the screen shows the last saved choice
            // rather than any default written in the XML.
            findPreference4.setSummary(getPreferenceSummary("key_screen_orientation"));
            findPreference4.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showScreenOrientationDialog();
                    return false;
                }
            });
            Preference findPreference5 = findPreference("key_sort_files");
            applyFontToPreference(findPreference5);
            findPreference5.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_sort_files));
            findPreference5.setSummary(getPreferenceSummary("key_sort_files"));
            findPreference5.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showSortDialog();
                    return false;
                }
            });
            Preference findPreference6 = findPreference("key_hidden_folder");
            applyFontToPreference(findPreference6);
            findPreference6.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_hidden_folder));
            findPreference6.setSummary(getPreferenceSummary("key_hidden_folder"));
            findPreference6.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showHiddenFolderDialog();
                    return false;
                }
            });
            Preference findPreference7 = findPreference("key_show_thumbnails");
            applyFontToPreference(findPreference7);
            findPreference7.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_show_thumbnails));
            findPreference7.setSummary(getPreferenceSummary("key_show_thumbnails"));
            findPreference7.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showThumbnailsDialog();
                    return false;
                }
            });
            Preference findPreference8 = findPreference("key_continuous_playback");
            applyFontToPreference(findPreference8);
            findPreference8.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_continuous_playback));
            findPreference8.setSummary(getPreferenceSummary("key_continuous_playback"));
            findPreference8.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showContinuousPlaybackDialog();
                    return false;
                }
            });
            Preference findPreference9 = findPreference("key_background_playback");
            applyFontToPreference(findPreference9);
            findPreference9.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_background_playback));
            findPreference9.setSummary(getPreferenceSummary("key_background_playback"));
            findPreference9.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showBackgroundPlaybackDialog();
                    return false;
                }
            });
            Preference findPreference10 = findPreference("key_player_orientation");
            applyFontToPreference(findPreference10);
            findPreference10.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_player_orientation));
            findPreference10.setSummary(getPreferenceSummary("key_player_orientation"));
            findPreference10.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showPlayerOrientationDialog();
                    return false;
                }
            });
            Preference findPreference11 = findPreference("key_resume_playback");
            applyFontToPreference(findPreference11);
            findPreference11.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_resume_playback));
            findPreference11.setSummary(getPreferenceSummary("key_resume_playback"));
            findPreference11.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showResumePlaybackDialog();
                    return false;
                }
            });
            Preference findPreference12 = findPreference("key_ui_auto_hide");
            applyFontToPreference(findPreference12);
            findPreference12.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_ui_auto_hide));
            findPreference12.setSummary(getPreferenceSummary("key_ui_auto_hide"));
            findPreference12.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showUiAutoHideDialog();
                    return false;
                }
            });
            Preference findPreference13 = findPreference("key_flip_horizontal");
            applyFontToPreference(findPreference13);
            findPreference13.setIcon(DisplayUtils.getDrawable(activity, R.drawable.ic_settings_flip_horizontal));
            findPreference13.setSummary(getPreferenceSummary("key_flip_horizontal"));
            findPreference13.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showFlipHorizontalDialog();
                    return false;
                }
            });
            // Colour rows open the colour picker, whose answer comes back to onSettingChanged;
            // the reset row asks first, under the reset_colors tag.
            for (int i = 1; i <= 11; i++) {
                // A fresh final copy is made on each pass so that each lambda keeps its own slot
                // number. For example, tapping key_color_type_3 sets mode to 3 and title to that
                // row's title before the picker opens.
                final int index = i;
                findPreference("key_color_type_" + i).setOnPreferenceClickListener(preference -> {
                    mode = index;
                    title = preference.getTitle().toString();
                    ThemeColors.showColorPicker(activity, mode, title);
                    return false;
                });
            }
            // The confirm dialog is tagged with the reset_colors string, and this fragment is its
            // listener, so the answer arrives in the reset branch of onSettingChanged. The cast to
            // AppCompatActivity requires the host to be that type, which SettingsActivity is.
            findPreference("key_reset_colors").setOnPreferenceClickListener(preference -> {
                MessageDialog dialog = MessageDialog.newInstance(1, R.drawable.ic_common_warning, getString(R.string.reset_colors), "");
                dialog.setListener(this);
                dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), getString(R.string.reset_colors));
                return false;
            });
        }

        /**
         * Paints the list view white behind the rows, whatever the window background is.
         */
        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
            onCreateView.setBackgroundColor(getResources().getColor(android.R.color.white));
            return onCreateView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Dispatches on the tag a dialog was shown with, which is mostly a string resource equal
         * to the dialog title. Each boolean branch treats -1 as true and -2 as false. Any other
         * value writes nothing, but the summary is still refreshed, so it keeps showing the old
         * setting. For example, result -2 under the hidden_folder tag stores false and the row
         * then reads "Hide". The result must be an Integer for the casts to succeed.
         */
        @Override
        public void onSettingChanged(String str, Object obj) {
            int intValue;
            String str2;
            boolean z;
            boolean equals = str.equals(getString(R.string.ads_type));
            String str3 = "key_ads_type";
            if (equals) {
                // The ads type is stored as the raw integer; the summary treats 0 as none and any
                // other value as banner.
                savePreferenceInt(str3, ((Integer) obj).intValue());
                findPreference(str3).setSummary(getPreferenceSummary(str3));
            } else if (str.equals(getString(R.string.write_review))) {
                int intValue2 = ((Integer) obj).intValue();
                if (intValue2 != -2) {
                    if (intValue2 == -1) {
                        startSafely(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    }
                } else {
                    sendFeedbackEmail();
                }
            } else if (str.equals(getString(R.string.screen_orientation))) {
                // Mirrors showScreenOrientationDialog: besides saving, it sets the screen's
                // orientation straight away with the same 10/7 pair.
                int intValue3 = ((Integer) obj).intValue();
                if (intValue3 != -2) {
                    if (intValue3 == -1) {
                        savePreferenceBoolean("key_screen_orientation", true);
                        activity.setRequestedOrientation(10);
                    }
                } else {
                    savePreferenceBoolean("key_screen_orientation", false);
                    activity.setRequestedOrientation(7);
                }
                findPreference("key_screen_orientation").setSummary(getPreferenceSummary("key_screen_orientation"));
            } else if (str.equals(getString(R.string.sort_files))) {
                // Stored as is, so it relies on the sender using the same 0–5 order as
                // showSortDialog.
                savePreferenceInt("key_sort_files", ((Integer) obj).intValue());
                findPreference("key_sort_files").setSummary(getPreferenceSummary("key_sort_files"));
            } else if (str.equals(getString(R.string.hidden_folder))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_hidden_folder";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.show_thumbnails))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_show_thumbnails";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.continuous_playback))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_continuous_playback";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.background_playback))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_background_playback";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.player_orientation))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_player_orientation";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.resume_playback))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_resume_playback";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.ui_auto_hide))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_ui_auto_hide";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.flip_horizontal))) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_flip_horizontal";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals("Music file")) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_music_file";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals("Controller color")) {
                intValue = ((Integer) obj).intValue();
                str2 = "key_controller_color";
                if (intValue != -2) {
                    if (intValue == -1) {
                        z = true;
                        savePreferenceBoolean(str2, z);
                    }
                } else {
                    z = false;
                    savePreferenceBoolean(str2, z);
                }
                findPreference(str2).setSummary(getPreferenceSummary(str2));
            } else if (str.equals(getString(R.string.action_bar)) || str.equals(getString(R.string.title)) || str.equals(getString(R.string.menu_icon)) || str.equals(getString(R.string.accent)) || str.equals(getString(R.string.primary_text)) || str.equals(getString(R.string.secondary_text)) || str.equals(getString(R.string.background)) || str.equals(getString(R.string.player_button)) || str.equals(getString(R.string.player_text)) || str.equals(getString(R.string.seek_bar)) || str.equals(getString(R.string.seek_bar_thumb))) {
                intValue = ((Integer) obj).intValue();
                if (intValue != -2) {
                    if (intValue == -1) {
                        restartActivity();
                    }
                } else {
                    ThemeColors.showColorPicker(activity, mode, title);
                }
            } else if (str.equals(getString(R.string.reset_colors))) {
                // Only a confirmed -1 resets. Removing, rather than overwriting, all eleven slots
                // makes every reader fall back to its own default; applyActionBarColor, for
                // instance, falls back to default_action_bar. The restart then shows the default
                // colours at once.
                if (((Integer) obj).intValue() == -1) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    edit.remove("key_color_type_1");
                    edit.remove("key_color_type_2");
                    edit.remove("key_color_type_3");
                    edit.remove("key_color_type_4");
                    edit.remove("key_color_type_5");
                    edit.remove("key_color_type_6");
                    edit.remove("key_color_type_7");
                    edit.remove("key_color_type_8");
                    edit.remove("key_color_type_9");
                    edit.remove("key_color_type_10");
                    edit.remove("key_color_type_11");
                    edit.apply();
                    restartActivity();
                }
            }
        }
    }
}
