/*
 * Accepts only regular files, never directories, whose name ends in apk after at least one other
 * character, ignoring case, so both 'app.apk' and 'APP.APK' pass.
 */
package app.media.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class ApkFilter implements FilenameFilter {

    public Pattern pattern;

    public ApkFilter() {
        pattern = Pattern.compile(".(apk)$", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile() && pattern.matcher(name).find();
    }
}
