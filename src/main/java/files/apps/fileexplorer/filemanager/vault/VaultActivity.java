/*
 * Shows the vault as a toolbar with an up arrow, a banner ad and a ViewPager of four tabs: Image,
 * Video, Audio and Document. Each page is a TabContentFragment that gets its tab title under the
 * "title" argument. onCreate inflates the layout, then initViews binds and colors the views, then
 * setupViewPager builds the pages. That order is needed because setupViewPager uses the tabLayout
 * and viewPager fields that initViews fills in.
 */
package files.apps.fileexplorer.filemanager.vault;

import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ads.banner.BannerAdLoader;
import file.app.core.shared.util.StatusBarUtils;
import lib.app.shared.core.media.TabContentFragment;
import app.files.adapter.FilePagerAdapter;

import files.apps.fileexplorer.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public class VaultActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public List<String> tabTitles;

    public TabContentFragment fragment;
    public RelativeLayout bannerContainer;

    /**
     * Builds a new list on every call. A title's index becomes its tab position, so reordering
     * these lines reorders the tabs and changes which title each page receives.
     */
    public List<String> getTabTitles() {
        List<String> vault = new ArrayList<>();
        vault.add("Image");
        vault.add("Video");
        vault.add("Audio");
        vault.add("Document");
        return vault;
    }

    public final void initViews() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Vault");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so these
        // two lines must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);

        bannerContainer = findViewById(R.id.banner_container);
        BannerAdLoader.showBanner(this, bannerContainer);

        applyStatusBarColor();

        toolbar.setPopupTheme(R.style.ActionBarMenu);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorSubText), getResources().getColor(R.color.colorAccent));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
    }

    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.colorPrimary);
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            StatusBarUtils.setStatusBarLight(this, getResources().getBoolean(R.bool.is_status_bar_light));
        }
    }

    public final void setupViewPager(ViewPager viewPager) {

        tabTitles = getTabTitles();
        FilePagerAdapter adapter = new FilePagerAdapter(getSupportFragmentManager());
        // Each title gets its own fragment and Bundle. The fragment field is overwritten on each
        // pass and ends holding the last page, "Document".
        for (int i = 0; i < tabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("title", tabTitles.get(i));
            fragment = TabContentFragment.newInstance(this);
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, tabTitles.get(i), i);
        }
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // TabLayout builds its tabs from the adapter's page titles, so this must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        initViews();
        setupViewPager(viewPager);
    }

    /**
     * The toolbar's up arrow acts as back and closes the vault; returning true marks the
     * navigation handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
