/*
 * Accepts regular files whose name ends in zip or rar after at least one other character, in any
 * case; a directory named 'backup.zip' fails the isFile check.
 */
package app.media.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class ArchiveFilter implements FilenameFilter {


    public Pattern pattern;

    public ArchiveFilter() {
        pattern = Pattern.compile(".(zip|rar)$", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile() && pattern.matcher(name).find();
    }
}
