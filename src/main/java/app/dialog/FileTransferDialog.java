/*
 * Copies or moves files while a non-cancelable bottom sheet shows byte progress, choosing between
 * two background tasks. With no list, SingleFileCopyTask copies sourceFile into sourceFolder under
 * the same name. With a non-empty list, MultiFileCopyTask copies each file back to the origin path
 * stored for it in the FileEntry table, and after a move it deletes that stored entry. Both tasks
 * report progress through the static views that showTransferDialog binds. On finishing, each
 * dismisses the sheet and passes a single success flag to the callback.
 */
package app.dialog;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.storage.recyclebin.FileEntry;
import app.storage.recyclebin.FileEntryTable;
import app.media.FileOperations;
import app.media.model.FileListItem;

import files.apps.fileexplorer.filemanager.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileTransferDialog {
    /**
     * These static views are rebound on every showTransferDialog call, so progress from any
     * running task lands in the views of the most recently shown sheet.
     */
    public static ProgressBar progressBar;
    public static TextView percentText;
    public static TextView totalFilesText;

    public static void showTransferDialog(Activity activity, File sourceFile, File sourceFolder, List<File> filesToCopy, boolean isMove, TransferCallback listener) {
        final ThemedBottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_progress_dialog, null);
        dialog.setContentView(view);
        // The user cannot dismiss the sheet, so it stays up until a task's onPostExecute closes
        // it.
        dialog.setCancelable(false);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        percentText = view.findViewById(R.id.progress_percentages);
        totalFilesText = view.findViewById(R.id.total_files);
        RelativeLayout frame = view.findViewById(R.id.frame);
        progressBar = view.findViewById(R.id.progress_bar);
        dialogTitle.setText(isMove ? "Moving file.." : "Copying file..");
        LinearLayout parentLayout = view.findViewById(R.id.parent_layout);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(dialogTitle);

        viewStyler.applyRegularToView(percentText);
        viewStyler.applyRegularToView(totalFilesText);

        // A null or empty list selects the single-file path, which is the only one that uses
        // sourceFile and sourceFolder. For a non-empty list, the destinations come from stored
        // entries instead.
        if (filesToCopy == null || filesToCopy.size() == 0) {
            new SingleFileCopyTask(activity, sourceFile, sourceFolder, isMove, listener, dialog).execute();
        } else if (filesToCopy.size() > 0) {
            new MultiFileCopyTask(activity, filesToCopy, sourceFolder, isMove, listener, dialog).execute();
        }
        // Though execute() comes first, the task's progress and completion callbacks are posted to
        // the main thread, so they run after this method has shown the sheet.
        dialog.show();
    }

    /**
     * Copies one file into destinationDir under the same name. It never overwrites: if a regular
     * file already exists there, the result is false.
     */
    public static class SingleFileCopyTask extends AsyncTask<Boolean, String, Boolean> {
        public Activity activity;
        public File sourceFile;
        public File destinationDir;
        public TransferCallback listener;
        public boolean moveFile;
        public final BottomSheetDialog dialog;

        public SingleFileCopyTask(Activity activity, File sourceFile, File destinationDir, boolean moveFile, TransferCallback listener, BottomSheetDialog dialog) {
            this.activity = activity;
            this.sourceFile = sourceFile;
            this.destinationDir = destinationDir;
            this.moveFile = moveFile;
            this.listener = listener;
            this.dialog = dialog;
        }


        /**
         * Returns true only if f ends up as a regular file. An existing directory at that path
         * gives false, and so does a parent that createOrExistsDir rejects.
         */
        public boolean ensureFileExists(File f) {
            if (f == null) {
                return false;
            }
            if (f.exists()) {
                return f.isFile();
            }
            // createOrExistsDir accepts an existing directory. So this fails only when the parent
            // is absent and cannot be made, or exists as something other than a directory.
            if (!FileUtils.createOrExistsDir(f.getParentFile())) {
                return false;
            }
            try {
                // createNewFile returns false if the file appeared between the exists check and
                // this call.
                return f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            // A missing source, or a directory, fails at once without touching the destination.
            if (sourceFile == null || !sourceFile.exists() || !sourceFile.isFile()) {
                return false;
            }
            // The destination is destinationDir joined with the source name; for example,
            // /sdcard/Docs and photo.jpg give /sdcard/Docs/photo.jpg.
            File outputFile = new File(destinationDir + "/" + sourceFile.getName());
            if (!outputFile.exists() || !outputFile.isFile()) {
                if (!FileUtils.createOrExistsDir(new File(destinationDir + "/" + sourceFile.getName()).getParentFile())) {
                    return false;
                }
                try {
                    // The input stream opens before the output file is created, so an unreadable
                    // source fails through FileNotFoundException without creating an empty
                    // destination.
                    FileInputStream inputStream = new FileInputStream(sourceFile);
                    if (!ensureFileExists(outputFile)) {
                        return false;
                    }
                    BufferedOutputStream outputStream = null;
                    try {
                        outputStream = new BufferedOutputStream(
                                new FileOutputStream(new File(destinationDir + "/" + sourceFile.getName()), false));

                        byte[] buffer = new byte[1024];
                        int read;
                        // The percentage uses long arithmetic, so total*100 does not overflow for
                        // large files. For example, a 3000-byte file publishes 34, 68 and 100
                        // after chunks of 1024, 1024 and 952 bytes. An empty source never enters
                        // the loop, so len is never used as a zero divisor.
                        long len = sourceFile.length();
                        long total = 0;
                        while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            total += read;
                            publishProgress("" + (int) ((total * 100) / len));
                            outputStream.write(buffer, 0, read);
                        }
                        // moveFile carries the isMove value from showTransferDialog; the
                        // source goes only once the copy is flushed.
                        outputStream.flush();
                        if (moveFile) {
                            FileOperations.deleteFile(activity, new FileListItem(sourceFile));
                        }
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    } finally {
                        // Both streams are closed here on every exit from the inner block,
                        // including the return true above.
                        CloseUtils.closeIOQuietly(inputStream, outputStream);
                    }
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                }
            }
            // Reached when the destination already exists as a regular file, or when the copy
            // threw.
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread: the sheet closes first, then the callback receives the
            // result, which is false for every failure path of doInBackground.
            dialog.dismiss();
            if (listener != null) {
                listener.onTransferFinished(result);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(String... text) {
            // Each progress value is a whole percent from 0 to 100, published as a string and
            // parsed back here.
            updateProgress(Integer.parseInt(text[0]));
        }
    }

    /**
     * Copies a batch of files back to the origin path each one has in the FileEntry table. It
     * stops at the first file that is missing, has no entry, has an occupied origin or hits an
     * IOException.
     */
    public static class MultiFileCopyTask extends AsyncTask<Boolean, String, Boolean> {
        public Activity activity;
        public List<File> files;
        public boolean moveFiles;
        public TransferCallback listener;
        /**
         * The 1-based number of the file in progress. The background loop writes it, and
         * onProgressUpdate reads it on the main thread for the n/total counter.
         */
        public int processedCount = 0;
        public final BottomSheetDialog dialog;

        public MultiFileCopyTask(Activity activity, List<File> files, File targetDirectory, boolean moveFiles, TransferCallback listener, BottomSheetDialog dialog) {
            this.activity = activity;
            this.files = files;
            this.moveFiles = moveFiles;
            this.listener = listener;
            this.dialog = dialog;
        }

        public boolean ensureFileExists(File f) {
            if (f == null) {
                return false;
            }
            if (f.exists()) {
                return f.isFile();
            }
            if (!FileUtils.createOrExistsDir(f.getParentFile())) {
                return false;
            }
            try {
                return f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public Boolean doInBackground(Boolean... booleans) {
            int current;
            int index = 0;
            // The loop advances only through index = current + 1 after a copy attempt; every other
            // branch returns, so the batch ends at its first rejected file.
            while (index < files.size()) {
                processedCount = index + 1;
                // the stored entry for this file supplies the path it is copied to
                FileEntry entry = SQLite.select().from(FileEntry.class)
                        .where(FileEntryTable.TO.eq(files.get(index).getAbsolutePath()))
                        .querySingle();

                File sourceFile = files.get(index);
                if (sourceFile == null) {
                    return Boolean.FALSE;
                }
                // A file with no stored entry has no known origin: the batch stops there.
                if (entry == null) {
                    return Boolean.FALSE;
                }
                if (sourceFile.exists() && sourceFile.isFile()) {
                    File outputFile = new File(entry.getFrom());
                    // An occupied origin path is never overwritten. Like any other rejection, it
                    // ends the whole batch, and files earlier in the list stay copied (and, for a
                    // move, deleted from their current location).
                    if (outputFile.exists() && outputFile.isFile()) {
                        return Boolean.FALSE;
                    } else if (!FileUtils.createOrExistsDir(new File(entry.getFrom()).getParentFile())) {
                        return Boolean.FALSE;
                    } else {
                        try {
                            FileInputStream inputStream = new FileInputStream(sourceFile);

                            if (!ensureFileExists(new File(entry.getFrom()))) {
                                return Boolean.FALSE;
                            }
                            BufferedOutputStream outputStream = null;
                            // current keeps this file's index for the step after the try block.
                            current = index;
                            try {
                                outputStream = new BufferedOutputStream(new FileOutputStream(
                                        new File(entry.getFrom()), false));
                                byte[] buffer = new byte[1024];
                                int read;
                                long len = sourceFile.length();
                                long total = 0;
                                while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                    total += read;
                                    // The percentage is per file: total restarts at 0 for each
                                    // file, so the bar climbs to 100 once per file while the
                                    // counter shows, for example, 2/5.
                                    publishProgress("" + (int) ((total * 100) / len));
                                    outputStream.write(buffer, 0, read);
                                }
                                // The streams are closed explicitly here, and on an
                                // IOException below.
                                outputStream.flush();
                                outputStream.close();
                                inputStream.close();
                                if (moveFiles) {
                                    // For a move, the copied file is deleted from its current
                                    // location before the media scanner is told about the restored
                                    // path.
                                    FileOperations.deleteFile(activity, new FileListItem(sourceFile));
                                }
                                if (moveFiles) {
                                    // The scan of the restored path runs asynchronously, and its
                                    // completion callback does nothing.
                                    MediaScannerConnection.scanFile(activity, new String[]{entry.getFrom()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String str, Uri uri) {
                                        }
                                    });
                                    if (entry != null) {
                                        // After a move, deleting the stored entry drops the record
                                        // that linked this file to its origin.
                                        entry.delete();
                                    }
                                }
                                // Success is returned only here, once processedCount equals the
                                // list size, which is right after the last file copies. With 3
                                // files, for example, this is true on the third pass.
                                if (files.size() == processedCount) {
                                    return Boolean.TRUE;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                CloseUtils.closeIOQuietly(inputStream, outputStream);
                                return Boolean.FALSE;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } catch (Throwable th) {
                                throw th;
                            }
                            index = current + 1;
                        } catch (FileNotFoundException e3) {
                            e3.printStackTrace();
                            return Boolean.FALSE;
                        }
                    }
                } else {
                    return Boolean.FALSE;
                }
            }
            // Reached for an empty list, or when the last file failed with an exception other than
            // an IOException; both report failure.
            return Boolean.FALSE;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (listener != null) {
                listener.onTransferFinished(result);
            }
        }

        @Override
        public void onProgressUpdate(String... text) {
            // Passes the percent, the 1-based file number and the list size to the shared views.
            // During the second file of a 4-file list, this shows for example 50/100 and 2/4.
            updateProgressWithTotal(Integer.parseInt(text[0]), processedCount, files.size());
        }
    }

    /**
     * Must run after showTransferDialog has bound the static views, since it writes to whichever
     * views that call set last.
     */
    public static void updateProgressWithTotal(int progress, int currentFile, int totalFiles) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "/100");
        totalFilesText.setText(currentFile + "/" + totalFiles);
    }

    /**
     * Same as updateProgressWithTotal, but it leaves the file counter untouched, as a single copy
     * has no count.
     */
    public static void updateProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "/100");
    }

    /**
     * Receives one flag for the whole transfer; for a batch, true means every file in the list was
     * copied.
     */
    public interface TransferCallback {
        void onTransferFinished(boolean success);
    }
}
