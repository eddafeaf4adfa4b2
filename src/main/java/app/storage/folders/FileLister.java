/*
 * Lists a folder's direct children as an RxJava Observable of File, emitting each one and then
 * completing.
 */
package app.storage.folders;

import app.fileutil.Preferences;

import java.io.File;

public class FileLister {
    // Emits the children of root, skipping hidden files unless they are enabled in the preferences.
    public static io.reactivex.Observable<File> listVisibleFiles(final File root) {


        return io.reactivex.Observable.create(emitter -> {
            String path = root.getAbsolutePath();
            File f = new File(path);
            // listFiles gives null for a non-directory or unreadable path; that case and an empty
            // folder both simply complete.
            File[] files = f.listFiles();
            try {

                if (files != null && files.length > 0) {

                    for (File file : files) {
                        if (file != null)
                            if (Preferences.getInstance().getBoolean("isHidden") || !file.isHidden()) {
                                emitter.onNext(file);
                            }

                    }


                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });


    }
}
