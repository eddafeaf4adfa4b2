package files.app.shared.core.fragments.download;

import android.app.Activity;

import app.constants.FragmentTags;
import files.app.shared.core.fragments.browser.FileListFragment;

/**
 * The Downloads folder, browsed like any folder; Back goes up until the Downloads folder, then
 * closes.
 */
public class DownloadFragment extends FileListFragment {

    /**
     * The activity argument is unused. The path goes to rootArguments as the folder this screen
     * starts in, which the class comment calls the Downloads folder.
     */
    public static DownloadFragment newInstance(Activity activity, String path) {
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(rootArguments(path));
        return fragment;
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.DOWNLOADS_FOLDER;
    }

    @Override
    public String getRootTitle() {
        return "Downloads";
    }
}
