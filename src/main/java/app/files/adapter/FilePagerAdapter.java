/*
 * Supplies a FragmentPagerAdapter with fragments and their tab titles. Each fragment and its title
 * are stored in two lists at the same index.
 */
package app.files.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilePagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public FilePagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * The fragment and its title are inserted at the same index, which keeps the two lists
     * aligned. The index must be from 0 to the current size.
     */
    public void addFragment(Fragment fragment, String title, int index) {
        fragments.add(index,fragment);
        titles.add(index,title);
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
