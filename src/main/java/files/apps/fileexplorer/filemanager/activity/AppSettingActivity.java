/*
 * Drives the settings screen. onCreate applies the theme, inflates the layout and calls initViews,
 * which binds each row, styles headers, titles and subtitles through one ViewStyler, and registers
 * this activity as the click listener for the rows. Two switches are loaded from Preferences under
 * the keys "isHidden" and "darkMode" and written back on each toggle; the dark-mode toggle also
 * calls ThemeUtils.applyTheme. Tapping the security row opens SecurityActivity, going through the
 * password dialog first when a password exists. Back and the toolbar's up arrow both lead to
 * HomeActivity rather than popping this screen.
 */
package files.apps.fileexplorer.filemanager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ads.loader.AdBinder;

import file.app.core.shared.util.StatusBarUtils;
import app.fileutil.ViewStyler;
import app.fileutil.Preferences;
import app.fileutil.PasswordDialog;
import app.fileutil.ThemeUtils;
import app.fileutil.ToastUtils;

import files.apps.fileexplorer.filemanager.R;

/**
 * One OnClickListener serves all six rows; onClick tells them apart by the clicked view's id.
 */
public class AppSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate before initViews, which styles every header, title and subtitle through
     * it, so it must exist before that call.
     */
    public ViewStyler themeApplier;
    public Toolbar toolbar;

    // Headers
    public TextView generalHeader;
    public TextView themeHeader;
    public TextView securityHeader;

    // Normal setting tool
    public LinearLayout showThumbnailTool;
    public TextView showThumbnailTitle;
    public TextView showThumbnailSubtitle;
    /**
     * Bound at the end of initViews and wired to the "darkMode" preference in onCreate.
     */
    public SwitchCompat darkModeSwitch;

    // Show Hidden files
    public LinearLayout showHiddenTool;
    public TextView showHiddenTitle ;
    public TextView showHiddenSubtitle ;
    public SwitchCompat showHiddenSwitch ;

    // Base Theme
    public LinearLayout baseThemeTool ;
    public TextView baseThemeTitle ;
    public TextView baseThemeSubtitle ;

    // Primary color
    public LinearLayout primaryColorTool ;
    public TextView primaryColorTitle ;
    public TextView primaryColorSubtitle ;

    // Accent Color
    public LinearLayout accentColorTool ;
    public TextView accentColorTitle ;
    public TextView accentColorSubtitle ;

    // Security Tool
    public TextView securityTitle;
    public TextView securitySubtitle;
    public LinearLayout securityTool;
    public RelativeLayout contentFrame;
    /**
     * Must run after setContentView, because each findViewById here searches the inflated
     * activity_app_setting layout; an id absent from that layout yields null, and the later
     * styling or setOnClickListener call on it throws.
     */
    public final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));

        //General headers
        generalHeader = (TextView) findViewById(R.id.header_general);
        themeHeader = (TextView) findViewById(R.id.header_theme);

        // Show Thumbnail Tool
        showThumbnailTool = (LinearLayout) findViewById(R.id.tool_show_thumbnail);
        showThumbnailTitle = (TextView) findViewById(R.id.title_show_thumbnail);
        showThumbnailSubtitle = (TextView) findViewById(R.id.subtitle_show_thumbnail);
        SwitchCompat showThumbnailSwitch = (SwitchCompat) findViewById(R.id.switch_show_thumbnail);

        // Show Hidden Tool
        showHiddenTool = (LinearLayout) findViewById(R.id.tool_show_hidden);
          showHiddenTitle = (TextView) findViewById(R.id.title_show_hidden);
          showHiddenSubtitle = (TextView) findViewById(R.id.subtitle_show_hidden);
          showHiddenSwitch = (SwitchCompat) findViewById(R.id.switch_show_hidden);

        // Base Theme Tool
         baseThemeTool = (LinearLayout) findViewById(R.id.tool_base_theme);
         baseThemeTitle = (TextView) findViewById(R.id.title_base_theme);
         baseThemeSubtitle = (TextView) findViewById(R.id.subtitle_base_theme);

        // Primary Color Tool
         primaryColorTool = (LinearLayout) findViewById(R.id.tool_primary_color);
         primaryColorTitle = (TextView) findViewById(R.id.title_primary_color);
         primaryColorSubtitle = (TextView) findViewById(R.id.subtitle_primary_color);

        // Accent Color Tool
         accentColorTool = (LinearLayout) findViewById(R.id.tool_accent_color);
         accentColorTitle = (TextView) findViewById(R.id.title_accent_color);
         accentColorSubtitle = (TextView) findViewById(R.id.subtitle_accent_color);

        // SECURITY
        securityHeader = (TextView) findViewById(R.id.header_security);
        securityTool = (LinearLayout) findViewById(R.id.tool_security);
        securityTitle = (TextView) findViewById(R.id.title_security);
        securitySubtitle = (TextView) findViewById(R.id.subtitle_security);

        // Toolbar
        themeApplier.applyToToolbar(toolbar);

        // Headers
        themeApplier.applyMediumToTextView(generalHeader);
        themeApplier.applyMediumToTextView(themeHeader);
        themeApplier.applyMediumToTextView(securityHeader);

        // Titles
        themeApplier.applyMediumToTextView(securityTitle);
        themeApplier.applyMediumToTextView(showThumbnailTitle);
        themeApplier.applyMediumToTextView(showHiddenTitle);
        themeApplier.applyMediumToTextView(baseThemeTitle);
        themeApplier.applyMediumToTextView(primaryColorTitle);
        themeApplier.applyMediumToTextView(accentColorTitle);
        themeApplier.applyMediumToTextView(securityTitle);

        // Subtitles
        themeApplier.applyRegularToView(showThumbnailSubtitle);

        themeApplier.applyRegularToView(showHiddenSubtitle);
        themeApplier.applyRegularToView(baseThemeSubtitle);
        themeApplier.applyRegularToView(primaryColorSubtitle);
        themeApplier.applyRegularToView(accentColorSubtitle);
        themeApplier.applyRegularToView(securitySubtitle);

        //Add Listeners
        baseThemeTool.setOnClickListener(this);
        primaryColorTool.setOnClickListener(this);
        accentColorTool.setOnClickListener(this);
        showHiddenTool.setOnClickListener(this);
        showThumbnailTool.setOnClickListener(this);
        securityTool.setOnClickListener(this);
        // Looked up here so onCreate can pass it to AdBinder.showBanner as the banner's container.
        contentFrame = (RelativeLayout) findViewById(R.id.frame);
        darkModeSwitch = (SwitchCompat) findViewById(R.id.switch_dark_mode);

        toolbar.setPopupTheme(R.style.ActionBarMenu);
        // Runs after setContentView has created the window whose bars it colors.
        applyStatusBarColor();
    }

    /**
     * setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices keep
     * the default bars. Both bars get colorPrimary, and the light-icon setting comes from the
     * is_status_bar_light resource, so it can differ by resource configuration.
     */
    public void applyStatusBarColor(){
        if(Build.VERSION.SDK_INT>=21){
            int color = getResources().getColor(R.color.colorPrimary);
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            StatusBarUtils.setStatusBarLight(this,getResources().getBoolean(R.bool.is_status_bar_light));

        }
    }

    @Override
    public void onBackPressed() {
        // Goes back to HomeActivity instead of calling super, so this screen is never just popped.
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity, and
        // FLAG_ACTIVITY_SINGLE_TOP keeps that HomeActivity (and its screen) instead of recreating it.
        Intent i=new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_base_theme:
                break;
            case R.id.tool_primary_color:
                break;
            case R.id.tool_accent_color:
                break;
            case R.id.tool_show_hidden:
                break;
            case R.id.tool_show_thumbnail:
                break;
            // The security row is the only case here that starts another screen.
            case R.id.tool_security:

                // With a password set, SecurityActivity opens only from the dialog's onSuccess,
                // and a wrong entry shows a toast and leaves the user on this screen. Without a
                // password the screen opens directly, so the first password can be created there.
                if (PasswordDialog.isPasswordSet()) {
                    PasswordDialog.showPasswordDialog(this, new PasswordDialog.PasswordDialogCallback() {
                        @Override
                        public void onSuccess() {
                            Intent i =new Intent(AppSettingActivity.this, SecurityActivity.class);
                            // CLEAR_TOP finishes any activities above an existing SecurityActivity
                            // instead of stacking a second copy on top of them.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(AppSettingActivity.this, "Wrong password!");
                        }
                    });
                } else {
                    Intent intent = new Intent(AppSettingActivity.this, SecurityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, which dereferences it for styling.
        themeApplier = new ViewStyler();

        ThemeUtils.applyTheme();

        setContentView(R.layout.activity_app_setting);

        //  Bind views to xml
        initViews();

        // The title is set before setSupportActionBar. getSupportActionBar returns the
        // toolbar-backed action bar only after that call, which the unchecked use of ab two lines
        // down relies on.
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        themeApplier.applyToToolbar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The up arrow shown here is handled by onSupportNavigateUp, which routes to
        // onBackPressed.
        ab.setDisplayHomeAsUpEnabled(true);
        AdBinder.showBanner(this, contentFrame);
        // Each switch gets its stored value before its listener is attached. Restoring the state
        // therefore writes nothing back and, for dark mode, does not call applyTheme during
        // startup.
        showHiddenSwitch.setChecked(Preferences.getInstance().getBoolean("isHidden"));
        showHiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Preferences.getInstance().putBoolean("isHidden", isChecked);
            }
        });

        darkModeSwitch.setChecked(Preferences.getInstance().getBoolean("darkMode"));
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // putBoolean runs before applyTheme, so the new value is already stored when the
                // theme is applied.
                Preferences.getInstance().putBoolean("darkMode", isChecked);
                ThemeUtils.applyTheme();
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {

        // Returning true marks up navigation as handled; onBackPressed sends the user to
        // HomeActivity.
        onBackPressed();
        return true;
    }

}
