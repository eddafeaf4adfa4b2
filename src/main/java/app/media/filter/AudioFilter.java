/*
 * Accepts regular files whose name ends in mp3, wma, aac, wav or flac after at least one other
 * character; case is ignored, so the uppercase list also matches 'song.mp3'.
 */
package app.media.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class AudioFilter implements FilenameFilter {


    public Pattern pattern;

    public AudioFilter() {
        pattern = Pattern.compile(".(MP3|WMA|AAC|WAV|FLAC)$", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile() && pattern.matcher(name).find();
    }
}
