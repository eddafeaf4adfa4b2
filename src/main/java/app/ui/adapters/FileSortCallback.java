/*
 * Tells a SortedList of Files how to order and match its items. Directories always come before
 * files, and within each group the order follows sortMode, which is read once from pref_sort with
 * 0 as the default. Two Files are the same item, and unchanged, when File.equals holds, so a file
 * edited in place is not redrawn through this callback.
 */
package app.ui.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import app.fileutil.FileUtils;
import app.store.PreferenceUtils;

import java.io.File;

/**
 * 文件排序回调类
 * 用于管理文件列表的排序逻辑
 */
public class FileSortCallback
		extends SortedListAdapterCallback<File> {

	/**
	 * 排序模式：
	 * 0 - 按名称排序
	 * 1 - 按修改时间排序（降序）
	 * 2 - 按大小排序（降序）
	 */
	public int sortMode;

	/**
	 * 构造函数，根据保存的偏好设置初始化排序模式
	 *
	 * @param context 上下文
	 * @param adapter 适配器
	 */
	public FileSortCallback(final Context context, final RecyclerView.Adapter adapter) {
		// The base callback turns the SortedList's inserts, removals and moves into the matching
		// notify calls on this adapter.
		super(adapter);
		// 从偏好设置中获取保存的排序模式
		this.sortMode = PreferenceUtils.getIntPreference(context, "pref_sort", 0);

	}

	/**
	 * 判断两个文件的内容是否相同
	 * 通过equals方法比较文件对象
	 */
	@Override
	public boolean areContentsTheSame(final File itemFile1, final File itemFile2) {
		return itemFile1.equals(itemFile2) ;

	}


	/**
	 * 判断两个文件项是否相同
	 * 通过equals方法比较文件对象
	 */
	@Override
	public boolean areItemsTheSame(final File itemFile1, final File itemFile2) {
		return itemFile1.equals(itemFile2);

	}


	/**
	 * 比较两个文件的排序位置
	 *
	 * @param file1 第一个文件
	 * @param file2 第二个文件
	 * @return 排序结果：负数表示file1排在file2前面，0表示相等，正数表示file1排在file2后面
	 */
	@Override
	public int compare(final File file1, final File file2) {

		// 首先按文件夹和文件分类排序：文件夹始终排在文件前面
		if (file1.isDirectory() != file2.isDirectory())
			// 如果file1是文件夹，返回-1使其排在前面；否则返回1使其排在后面
			return file1.isDirectory() ? -1 : 1;

		// 如果同为文件夹或同为文件，则根据排序模式进行排序
		switch (this.sortMode) {
			// Any mode other than 0, 1 or 2 makes all files, or all directories, compare as equal.
			default:
				return 0;

			case 0:
				// 按名称字母顺序排序
				return FileUtils.compareByName(file1, file2);

			case 1:
				// 按修改时间降序排序（最新修改的排在前面）
				return FileUtils.compareByModifiedDesc(file1, file2);

			case 2:
				// 按文件大小降序排序（大文件排在前面）
				return FileUtils.compareBySizeDesc(file1, file2);
		}

	}

}
