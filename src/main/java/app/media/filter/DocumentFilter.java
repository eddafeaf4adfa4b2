/*
 * Accepts regular files whose name ends in pdf, doc, docx, xlsx, txt, ppt or pptx after at least
 * one other character, ignoring case; directories never pass.
 */
package app.media.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class DocumentFilter implements FilenameFilter {


    public Pattern pattern;

    public DocumentFilter() {
        pattern = Pattern.compile(".(pdf|doc|docx|xlsx|txt|ppt|pptx)$", Pattern.CASE_INSENSITIVE);
    }


    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isFile() && pattern.matcher(name).find();
    }
}
