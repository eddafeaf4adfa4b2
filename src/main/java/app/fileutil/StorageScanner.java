/*
 * Accumulates storage usage into shared static counters for images, video, audio, documents, other
 * files and installed apps. Media totals come from MediaStore queries. Document and other totals
 * come from a recursive walk of a directory. App totals come from the package list and the length
 * of each app's public source file. Every method adds to the counters and none resets them, so
 * running a scan twice without zeroing the fields counts everything twice.
 */
package app.fileutil;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

public class StorageScanner {
    /**
     * Running totals in bytes; lastDocumentSize and lastOtherSize hold the size of the most
     * recently counted file in their group.
     */
    public static long imageSize,videoSize,audioSize,documentSize,otherSize,userAppSize=0,systemAppSize=0,lastDocumentSize,lastOtherSize;
    /**
     * Running file counts for each group, paired with the byte totals above.
     */
    public static int imageCount,videoCount,audioCount,documentCount,otherCount=0;

    /**
     * Walks the tree recursively and sorts files by the suffix of their name, in any case. Image,
     * video and audio files add
     * nothing here; those totals come from the MediaStore queries below.
     */
    public static void scanFiles(File f) {
        // listFiles returns null for an unreadable directory or a non-directory, and such a node
        // is skipped.
        File[] listFile = f.listFiles();
        if (listFile != null) {
            for (File aListFile : listFile) {
                if (aListFile != null) {
                    if (aListFile.isDirectory()) {
                        scanFiles(aListFile);
                    }
                    else {
                        // Testing the media list first keeps these names out of the other bucket
                        // below, which catches every name that neither list matches.
                        if (aListFile.getName().toLowerCase().endsWith(".jpg") || aListFile.getName().toLowerCase().endsWith(".png") || aListFile.getName().toLowerCase().endsWith(".jpeg") || aListFile.getName().toLowerCase().endsWith(".mp4") || aListFile.getName().toLowerCase().endsWith(".3gp") || aListFile.getName().toLowerCase().endsWith(".mkv") || aListFile.getName().toLowerCase().endsWith(".avi") || aListFile.getName().toLowerCase().endsWith(".webm") || aListFile.getName().toLowerCase().endsWith(".mp3") || aListFile.getName().toLowerCase().endsWith(".ogg") || aListFile.getName().toLowerCase().endsWith(".wav") || aListFile.getName().toLowerCase().endsWith(".m4a") || aListFile.getName().toLowerCase().endsWith(".mid") || aListFile.getName().toLowerCase().endsWith(".aac") || aListFile.getName().toLowerCase().endsWith(".flac")) {
                            // media files are skipped here
                        }
                            else if (aListFile.getName().toLowerCase().endsWith(".zip") || aListFile.getName().toLowerCase().endsWith(".doc") || aListFile.getName().toLowerCase().endsWith(".pdf") || aListFile.getName().toLowerCase().endsWith(".rtf") || aListFile.getName().toLowerCase().endsWith(".tex")  || aListFile.getName().toLowerCase().endsWith(".txt") || aListFile.getName().toLowerCase().endsWith(".wks") || aListFile.getName().toLowerCase().endsWith(".wpd") || aListFile.getName().toLowerCase().endsWith(".jar") || aListFile.getName().toLowerCase().endsWith(".ppt") || aListFile.getName().toLowerCase().endsWith(".docx") || aListFile.getName().toLowerCase().endsWith(".xlsx") || aListFile.getName().toLowerCase().endsWith(".pptx") || aListFile.getName().toLowerCase().endsWith(".xls") || aListFile.getName().toLowerCase().endsWith(".rar") || aListFile.getName().toLowerCase().endsWith(".rtf")) {
                                // A document's size is its own file length.
                                lastDocumentSize = aListFile.length();
                                documentSize += lastDocumentSize;
                                documentCount += 1;
                            } else {
                                // directorySize returns a plain file's length, so this equals
                                // aListFile.length().
                                lastOtherSize = directorySize(aListFile);
                                otherSize += lastOtherSize;
                                otherCount +=1;
                            }
                    }
                }
            }
        }
    }

    /**
     * Returns the total bytes under a path. A file gives its own length, and a directory sums its
     * files plus a recursive call for each other entry. A path that is neither a file nor a
     * directory gives 0.
     */
    public static long directorySize(File path) {
        long size = 0;
        if (path.isDirectory()) {
            for (File file : path.listFiles() ) {
                if (file.isFile()) {
                    size += file.length();
                }
                else {
                    size += directorySize(file);
                }
            }
        }
        else if (path.isFile()) {
            size += path.length();
        }
        return size;
    }

    /**
     * Adds the length of each installed package's publicSourceDir file to systemAppSize or
     * userAppSize, split by the FLAG_SYSTEM bit. Only that one file is counted for each app.
     */
    public static void computeAppSizes(Activity act) {
        for(PackageInfo pki : act.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo info = null;
            if(isSystemApp(pki)) {
                try {
                    info = act.getPackageManager().getApplicationInfo(pki.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1){

                    }
                }
                systemAppSize += new File(info.publicSourceDir).length();
            }
            else {
                try {
                    info = act.getPackageManager().getApplicationInfo(pki.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                userAppSize += new File(info.publicSourceDir).length();
            }
        }
    }

    public static boolean isSystemApp(PackageInfo info) {
        ApplicationInfo appInfo = info.applicationInfo;
        // FLAG_SYSTEM is one bit in the flags mask, so it is tested with a bitwise AND rather than
        // equality.
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Adds the on-disk length of each image that MediaStore lists on external storage, using the
     * path in the DATA column; the sort order does not change the totals.
     */
    public static void computeImageSize(Activity act){
        final String[] img = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor cr4 = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, img, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        for (int i = 0; i < cr4.getCount(); i ++){
            cr4.moveToPosition(i);
            // File.length() is 0 for a path that no longer exists, so a stale MediaStore row
            // raises the count but not the size.
            File file = new File(cr4.getString(cr4.getColumnIndex(MediaStore.Images.Media.DATA)));
            imageSize += file.length();
            imageCount ++;
        }
        cr4.close();
    }

    /**
     * Works like computeImageSize, for videos.
     */
    public static void computeVideoSize(Activity act){
        final String[] vid = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID};
        Cursor cr3 = act.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, vid, null, null, MediaStore.Video.Media.TITLE + " DESC");
        for (int i = 0;i < cr3.getCount();i ++) {
            cr3.moveToPosition(i);
            File f = new File(cr3.getString(cr3.getColumnIndex(MediaStore.Video.Media.DATA)));
            videoSize += f.length();
            videoCount ++;
        }
        cr3.close();
    }

    public static void computeAudioSize(Activity act){
        final String[] aud = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE};
        // Works the same way for audio: each row's DATA path becomes a File whose length is added
        // to audioSize.
        Cursor cr2 = act.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, aud, null, null, MediaStore.Audio.Media.TITLE + " DESC");
        for (int i = 0; i < cr2.getCount(); i ++) {
            cr2.moveToPosition(i);
            File f = new File(cr2.getString(cr2.getColumnIndex(MediaStore.Audio.Media.DATA)));
            audioSize += f.length();
            audioCount ++;
        }
        cr2.close();

    }
}
