/*
 * Builds a sorted list of the files directly inside one folder, keeping those
 * DisplayUtils.getFileType classes as 2, plus those classed as 3 when the boolean preference
 * key_music_file is on. Subfolders are not walked. The order comes from the integer preference
 * key_sort_files, read once when the comparator is built.
 */
package app.player.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaFileLister {

	public MediaFileLister() {
	}

	public static List<File> listMediaFiles(Context context, String path){
		File folder = new File(path);
		// listFiles gives null when the path is not a readable directory; that case and an empty
		// folder both fall to the else branch and yield an empty list.
		File[] list = folder.listFiles();
		List<File> fileList = new ArrayList<>();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean musicFlag = preferences.getBoolean("key_music_file", false);
		if(list != null && list.length > 0){
			for(File file : list){
				int type = DisplayUtils.getFileType(file);
				switch(type){
					case 2:
						fileList.add(file);
						break;
					case 3:
						if(musicFlag){
							fileList.add(file);
						}
						break;
					default:
						break;
				}
			}
			Collections.sort(fileList, new Comparator<File>() {
				private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				private int sortOrder = preferences.getInt("key_sort_files", 0);
				// sort order: 0/1 name, 2/3 date, 4/5 size (ascending/descending)
				@Override
				public int compare(File file1, File file2) {
					switch(sortOrder){
						case 0:
							return file1.getName().compareToIgnoreCase(file2.getName());
						case 1:
							return file2.getName().compareToIgnoreCase(file1.getName());
						case 2:
							// Dates are compared as text formatted to the minute, so files changed
							// within the same minute compare equal and keep their listed order in
							// the stable sort.
							String date1 = (String)android.text.format.DateFormat.format("yyyy/MM/dd HH:mm", file1.lastModified());
							String date2 = (String)android.text.format.DateFormat.format("yyyy/MM/dd HH:mm", file2.lastModified());
							return date1.compareToIgnoreCase(date2);
						case 3:
							String date3 = (String)android.text.format.DateFormat.format("yyyy/MM/dd HH:mm", file1.lastModified());
							String date4 = (String)android.text.format.DateFormat.format("yyyy/MM/dd HH:mm", file2.lastModified());
							return date4.compareToIgnoreCase(date3);
						case 4:
							// Sizes are compared in whole thousands of bytes: 1500 and 1999 bytes
							// both give 1, so they compare equal.
							return (int)(file1.length()/1000 - file2.length()/1000);
						case 5:
							return (int)(file2.length()/1000 - file1.length()/1000);
						default:
							return file1.getName().compareToIgnoreCase(file2.getName());
					}
				}
			});
			List<File> tempList = new ArrayList<>();
			tempList.addAll(fileList);
			return tempList;
		}else{
			return fileList;
		}
	}

}
