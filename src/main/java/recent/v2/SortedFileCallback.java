package recent.v2;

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
public class SortedFileCallback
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
	public SortedFileCallback(final Context context, final RecyclerView.Adapter adapter) {
		// pref_sort is read once here. Later changes to the preference are not seen until a new
		// callback is built.
		super(adapter);
		// 从偏好设置中获取保存的排序模式
		this.sortMode = PreferenceUtils.getIntPreference(context, "pref_sort", 0);

	}

	/**
	 * 判断两个文件的内容是否相同
	 * 通过equals方法比较文件对象
	 */
	@Override
	public boolean areContentsTheSame(final File file1, final File file2) {
		// Contents and identity both reduce to File.equals, which compares paths. A file changed
		// on disk under the same path is not redrawn.
		return file1.equals(file2) ;

	}


	/**
	 * 判断两个文件项是否相同
	 * 通过equals方法比较文件对象
	 */
	@Override
	public boolean areItemsTheSame(final File file1, final File file2) {
		return file1.equals(file2);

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
			// For an unknown sortMode, same-kind pairs compare equal, so only the
			// directories-first split orders the list.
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


	/**
	 * 设置排序模式
	 * 
	 * @param sortMode 新的排序模式
	 * @return 如果排序模式有变化返回true，否则返回false
	 */
	public boolean setSortMode(final int sortMode) {
		// 如果新的排序模式与当前模式相同，则不需要重新排序
		if (sortMode == this.sortMode)
			return false;

		// 更新排序模式并返回true表示需要重新排序
		this.sortMode = sortMode;
		
		// Changing the mode does not re-sort items already held. A true result means the caller
		// must rebuild the list, and the new mode is not written back to pref_sort.
		return true;

	}

}
