package app.ui.apps;

import android.app.Activity;
import android.content.Context;

import app.constants.FragmentTags;
import app.fileutil.FileUtils;
import app.model.AppInfo;

import java.util.List;

/**
 * "System apps": the apps that came with the system, in the rows of the installed apps screen.
 */
public class SystemAppsFragment extends InstalledAppsFragment {

    public static SystemAppsFragment newInstance(Activity activity) {
        return new SystemAppsFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.SYSTEM_APP_TAG;
    }

    @Override
    public String getTitle() {
        return "System apps";
    }

    @Override
    public List<AppInfo> loadApps(Context context) {
        // Uses this list as it is, without the parent's FLAG_SYSTEM filter. Rows and name sorting
        // are inherited.
        return FileUtils.getSystemAppInfos(context);
    }
}
