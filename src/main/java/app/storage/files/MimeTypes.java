package app.storage.files;

import android.webkit.MimeTypeMap;

public class MimeTypes {


    /**
     * Gets the MIME type of the specified file.
     *
     * @param name the path or name of the file to check.
     * @return Returns the MIME type of the specified file.
     */
    public static String getMimeType(String name) {
        String result = "unknown/unknown";
        if (name != null) {
            // Only the text after the last dot counts, so "a.tar.gz" looks up "gz". Names without
            // a dot, or with an unknown extension, give "unknown/unknown".
            int idx = name.lastIndexOf('.');
            if (idx != -1) {
                final String extension = name.substring(idx + 1).toLowerCase();
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type != null) result = type;
            }
        }
        return result;
    }


}
