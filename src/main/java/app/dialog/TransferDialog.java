/*
 * Runs a file copy or move on a background AsyncTask while a non-cancellable bottom sheet shows
 * progress, then closes the sheet and reports success through ResultCallback. show() builds the
 * sheet, stores its progress views in static fields and starts SingleCopyTask for one file or
 * MultiCopyTask for a list. The tasks push progress through updateProgressPercent and
 * updateProgress, which write to those shared fields. Each task streams bytes in 1 KB chunks into
 * targetDir under the source's name and refuses to overwrite an existing file. For a move, each
 * task deletes the source and saves a FileEntry afterwards.
 */
package app.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.storage.recyclebin.FileEntry;
import app.media.FileOperations;
import app.media.model.FileListItem;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;

import files.apps.fileexplorer.filemanager.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class TransferDialog {

    /**
     * onPostExecute passes the task's Boolean here on the main thread, after the sheet has been
     * dismissed.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * These are static, so they point at the views of the most recently shown sheet, whichever
     * task writes to them. Before the first show() they are still null.
     */
    public static TextView percentText;
    public static TextView totalFilesText;
    public static ProgressBar progressBar;

    public static void show(Activity activity, File sourceFile, File targetDir, List<File> sourceFiles,
                            boolean moveFile, ResultCallback callback) {
        BottomSheetDialog dialog = new ThemedBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_progress_dialog, null);
        dialog.setContentView(view);
        // Without cancel, the sheet stays up until a task's onPostExecute dismisses it.
        dialog.setCancelable(false);

        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        percentText = view.findViewById(R.id.progress_percentages);
        totalFilesText = view.findViewById(R.id.total_files);
        RelativeLayout frame =view.findViewById(R.id.frame);
        progressBar = view.findViewById(R.id.progress_bar);

        dialogTitle.setText(moveFile ? "Moving file.." : "Copying file..");

        LinearLayout parentLayout = view.findViewById(R.id.parent_layout);
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyMediumToTextView(dialogTitle);
        viewStyler.applyRegularToView(percentText);
        viewStyler.applyRegularToView(totalFilesText);



        // A null or empty list takes the single-file path with sourceFile. Any non-empty list goes
        // to MultiCopyTask, and sourceFile is then ignored.
        if (sourceFiles == null || sourceFiles.size() == 0) {
            // The task starts before the sheet is shown. Its progress and result callbacks run
            // later on the main thread.
            new SingleCopyTask(activity, sourceFile, targetDir, moveFile, callback, dialog).execute();
        } else if (sourceFiles.size() > 0) {
            new MultiCopyTask(activity, sourceFiles, targetDir, moveFile, callback, dialog).execute();
        }

        dialog.show();
    }

    /**
     * percent is the current file's progress out of 100, while current and total count files. For
     * example, 30, 2, 5 sets the bar to 30 and shows "30/100" and "2/5".
     */
    public static void updateProgress(int percent, int current, int total) {
        progressBar.setProgress(percent);
        percentText.setText(percent + "/100");
        totalFilesText.setText(current + "/" + total);
    }

    /**
     * Single-file variant that leaves the file count text untouched.
     */
    public static void updateProgressPercent(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(percent + "/100");
    }

    /**
     * Copies one file. It returns false when the source is null, missing or a directory, when the
     * destination already exists, or on an I/O failure.
     */
    public static class SingleCopyTask extends AsyncTask<Boolean, String, Boolean> {

        public Activity activity;
        public File sourceFile;
        public File targetDir;
        public boolean moveFile;
        public ResultCallback callback;
        public final BottomSheetDialog dialog;

        public SingleCopyTask(Activity activity, File sourceFile, File targetDir, boolean moveFile, ResultCallback callback, final BottomSheetDialog dialog) {
            this.activity = activity;
            this.sourceFile = sourceFile;
            this.targetDir = targetDir;
            this.moveFile = moveFile;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true if targetFile already exists as a regular file, or once it is created here
         * after its parent directories. It returns false for null, for an existing directory, or
         * if creation fails.
         */
        public boolean createTargetFile(File targetFile) {
            if (targetFile == null) return false;
            if (targetFile.exists()) return targetFile.isFile();
            if (!FileUtils.createOrExistsDir(targetFile.getParentFile())) return false;
            try {
                return targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }



        @Override
        public Boolean doInBackground(Boolean... booleans) {
            boolean success = false;
            if (sourceFile == null) return false;
            // The destination is targetDir's path, a slash and the source name; for example,
            // /storage/Docs plus a.txt gives /storage/Docs/a.txt.
            File targetFile = new File(targetDir + "/" + sourceFile.getName());
            if (!sourceFile.exists() || !sourceFile.isFile()) return false;
            // An existing file at the destination is never overwritten
            if (new File(targetDir + "/" + sourceFile.getName()).exists() && new File(targetDir + "/" + sourceFile.getName()).isFile())
                return false;
            // The destination's parent is targetDir itself, so this makes sure the target folder
            // exists.
            if (!FileUtils.createOrExistsDir(new File(targetDir + "/" + sourceFile.getName()).getParentFile()))
                return false;

            try {
                // If the source cannot be opened, the outer catch turns the FileNotFoundException
                // into a false result.
                InputStream is = new FileInputStream(sourceFile);
                if (!createTargetFile(targetFile)) return false;
                OutputStream os = null;
                try {
                    // Passing false makes the stream truncate the file rather than append to it.
                    os = new BufferedOutputStream(new FileOutputStream(new File(targetDir + "/" + sourceFile.getName()), false));

                    byte[] buffer = new byte[1024];
                    int length;
                    long inTot = 0;
                    long fileLength = sourceFile.length();
                    while (true) {
                        int read = is.read(buffer, 0, 1024);
                        length = read;
                        if (read == -1) {
                            break;
                        }
                        inTot += length;
                        // The percentage is bytes so far times 100 over the source length; for
                        // example, 2048 of 4096 bytes gives 50. Long arithmetic keeps inTot * 100
                        // from overflowing for large files. An empty source returns -1 on the
                        // first read, so this division never runs with a zero length.
                        publishProgress(String.valueOf((int) ((inTot * 100) / fileLength)));
                        os.write(buffer, 0, length);
                    }
                    // The source is deleted only after every byte has been written and flushed,
                    // so a failed copy never loses the original; the move is recorded for restore.
                    os.flush();
                    if (moveFile) {
                        // The FileEntry uses sourceFile's absolute path, which needs only the File
                        // object, so building it after the delete still works.
                        FileOperations.deleteFile(activity, new FileListItem(sourceFile));
                        new FileEntry(sourceFile.getAbsolutePath(), new File(targetDir + "/" + sourceFile.getName()).getAbsolutePath()).save();
                    }
                    // success is set only when the loop, the flush and any move steps finish
                    // without throwing; every caught exception leaves it false.
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Throwable th) {
                    // Errors and other non-Exception throwables close both streams and then
                    // propagate out of the task.
                    CloseUtils.closeIOQuietly(is, os);
                    throw th;
                }
                // Both the normal path and the caught-exception paths close the streams here, with
                // close failures swallowed. os may still be null if the output stream never
                // opened.
                CloseUtils.closeIOQuietly(is, os);
                return success;
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
                return false;
            }
        }




        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(success);
            }
        }

        @Override
        public void onProgressUpdate(String... percent) {
            // Progress travels as a String and is parsed back into an int here.
            updateProgressPercent(Integer.parseInt(percent[0]));
        }
    }

    /**
     * Copies each listed file in order into targetDir. The Boolean result is true only if the last
     * file finishes its copy.
     */
    public static class MultiCopyTask extends AsyncTask<Boolean, String, Boolean> {

        public Activity activity;
        public List<File> sourceFiles;
        public File targetDir;
        public boolean moveFiles;
        public ResultCallback callback;
        /**
         * One-based index of the file being processed, read by onProgressUpdate to show
         * "current/total".
         */
        public int processedCount = 0;

        public final BottomSheetDialog dialog;

        public MultiCopyTask(Activity activity, List<File> sourceFiles, File targetDir, boolean moveFiles, ResultCallback callback, BottomSheetDialog dialog) {
            this.activity = activity;
            this.sourceFiles = sourceFiles;
            this.targetDir = targetDir;
            this.moveFiles = moveFiles;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        public boolean createTargetFile(File targetFile) {
            if (targetFile == null) return false;
            if (targetFile.exists()) return targetFile.isFile();
            if (!FileUtils.createOrExistsDir(targetFile.getParentFile())) return false;
            try {
                return targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public Boolean doInBackground(Boolean... booleans) {
            // An empty list skips the loop and returns false.
            boolean success = false;
            OutputStream os = null;
            int i = 0;
            // i advances only after a finished file or a non-IO exception. Every other outcome
            // returns at once, and files handled earlier stay copied or moved.
            while (i < this.sourceFiles.size()) {
                this.processedCount = i + 1;
                File sourceFile = this.sourceFiles.get(i);
                // A null entry, a missing or non-file source, or an existing destination stops the
                // rest of the list.
                if (sourceFile == null) return false;
                if (sourceFile.exists() && sourceFile.isFile()) {
                    // An existing file at the destination stops the whole transfer
                    if (new File(this.targetDir + "/" + sourceFile.getName()).exists() && new File(targetDir + "/" + sourceFile.getName()).isFile())
                        return false;
                    if (!FileUtils.createOrExistsDir(new File(this.targetDir + "/" + sourceFile.getName()).getParentFile()))
                        return false;
                    try {
                        InputStream is = new FileInputStream(sourceFile);
                        File targetFile = new File(this.targetDir + "/" + sourceFile.getName());
                        if (!createTargetFile(targetFile)) {
                            return false;
                        }
                        try {
                            os = new BufferedOutputStream(new FileOutputStream(new File(this.targetDir + "/" + sourceFile.getName()), false));
                            byte[] buffer = new byte[1024];
                            long length = 0;
                            long fileLength = sourceFile.length();
                            while (true) {
                                int read = is.read(buffer, 0, 1024);
                                if (read == -1) {
                                    break;
                                }
                                length += read;
                                // The percentage is per file, so the bar restarts from 0 for each
                                // one; for example, 512 of 1024 bytes of the third file shows 50
                                // beside "3/n".
                                publishProgress(String.valueOf((int) ((length * 100) / fileLength)));
                                os.write(buffer, 0, read);
                            }
                            os.flush();
                            // The streams are closed here, before a move deletes the source.
                            os.close();
                            is.close();
                            if (this.moveFiles) {
                                FileOperations.deleteFile(activity, new FileListItem(sourceFile));
                                new FileEntry(sourceFile.getAbsolutePath(), new File(this.targetDir + "/" + sourceFile.getName()).getAbsolutePath()).save();
                            }
                            // With 3 files, for example, only finishing the third (processedCount
                            // 3) sets success.
                            if (this.sourceFiles.size() == this.processedCount) {
                                success = true;
                            }
                            i++;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return false;
                        } catch (Exception e3) {
                            // If this happens on the last file, success stays false even though
                            // the earlier files were copied.
                            e3.printStackTrace();
                            // Other failures skip to the next file
                            i++;
                        }
                    } catch (FileNotFoundException e4) {
                        // This comes from opening the source and ends the transfer with false.
                        e4.printStackTrace();
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(success);
            }
        }

        @Override
        public void onProgressUpdate(String... percent) {
            // Combines the per-file percent with the file count; for example, file 2 of 4 at 75
            // percent shows "75/100" and "2/4".
            updateProgress(Integer.parseInt(percent[0]), processedCount, sourceFiles.size());
        }
    }
}
