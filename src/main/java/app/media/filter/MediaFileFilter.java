/*
 * Accepts regular files by name ending, for either images or videos, fixed once at construction;
 * each check is the isFile test followed by a case-insensitive search for the ending.
 */
package app.media.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * 图片和视频文件过滤器
 */
public class MediaFileFilter implements FilenameFilter {
    public Pattern pattern;

    /**
     * true selects the video endings mp4, mkv, webm and avi; false selects jpg, png, gif, jpe,
     * jpeg, bmp and webp.
     */
    public MediaFileFilter(boolean video) {
        pattern = Pattern.compile(video ?
                        ".(mp4|mkv|webm|avi)$"
                        : ".(jpg|png|gif|jpe|jpeg|bmp|webp)$",
                Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean accept(File dir, String filename) {
        return new File(dir, filename).isFile() && pattern.matcher(filename).find();
    }
}
