package app.ui.adapters;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.filelist.ItemActionCallback;
import app.filelist.SelectionChangeListener;
import app.fileutil.FileUtils;
import app.fileutil.ViewStyler;
import app.media.model.ImageSource;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 自定义文件选择适配器类
 * 用于处理文件列表项的显示和用户交互，支持点击和长按选择功能
 * 对GIF、图片和视频文件加载内容预览
 */
public class FileSelectionAdapter
		extends RecyclerView.Adapter<FileSelectionAdapter.FileViewHolder> {

	/** 静态字段，保存上下文Activity，用于加载图片和访问资源 */
	public static Activity activity;

	/** 文件项点击事件回调接口 */
	public ItemActionCallback actionListener;

	/** 文件排序回调，处理文件的排序逻辑 */
	public FileSortCallback callback;

	/** 排序后的文件列表 */
	public SortedList<File> files;

	/** 存储选中项位置的数组，用于跟踪哪些文件已被选中 */
	public SparseBooleanArray selected;

	/** 选择状态改变监听器 */
	public SelectionChangeListener selectionListener;

	/** 样式和主题设置对象，用于统一管理UI样式 */
	public static ViewStyler settings;

	/**
	 * 构造函数
	 * 初始化文件列表、排序回调和选择状态
	 *
	 * @param activityContext Activity上下文
	 */
	public FileSelectionAdapter(final Activity activityContext) {
		// 每次创建适配器时重新创建样式设置对象
		settings = new ViewStyler();
		// activity and settings are static, so every instance uses those from the most recently
		// constructed adapter. FileViewHolder needs settings set before any holder is created.
		FileSelectionAdapter.activity = activityContext;
		// 创建并应用文件排序回调（处理文件排序逻辑）
		this.callback = new FileSortCallback(activityContext, this);
		// 初始化已排序的文件列表（使用自定义的排序回调）
		this.files = new SortedList<File>(File.class, this.callback);
		// 初始化多选状态数组（用于跟踪哪些文件被选中）
		this.selected = new SparseBooleanArray();
	}

	/**
	 * This returns the styler from the latest constructor call, or null before any adapter has
	 * been built.
	 */
	public static ViewStyler getSettings() {
		return settings;
	}

	/**
	 * 处理列表项点击，转交给点击回调
	 *
	 * @param position 被点击的项目位置
	 * @param view 被点击的视图
	 */
	private void onItemClick(int position, View view) {
		// actionListener must be set through setActionListener before the first click.
		this.actionListener.onItemClick(position);
	}

	/**
	 * 处理列表项长按，通知回调后根据选择状态更新显示
	 *
	 * @return 始终返回true表示事件已被消费
	 */
	private boolean onItemLongClick(int position, FileSelectionAdapter.FileViewHolder holder, ImageSource imageSource,
									RequestOptions requestOptions, File file, View view) {
		// The callback runs before the check below, so the icon reflects whatever selection change
		// it made.
		this.actionListener.onItemLongClick(position);
		if (this.isSelected(position)) {
			// 如果项目已选中，显示选中图标
			FileViewHolder.getSelectedView(holder).setVisibility(View.VISIBLE);
			FileViewHolder.getSelectedView(holder).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected));
		} else {
			// 如果项目未选中，隐藏选中图标并恢复原始图标
			FileViewHolder.getSelectedView(holder).setVisibility(View.GONE);

			// The unselected branch reloads the thumbnail to restore it. It repeats the same
			// branch in onBindViewHolder, and the two must stay in step.
			if (imageSource.isGif() || imageSource.isImage() || imageSource.isVideo()) {
				// 对于图片和视频，加载实际预览
				Glide.with(activity).load(imageSource.getUri()).apply(requestOptions).into(FileViewHolder.getImageView(holder));
			} else {
				// 对于其他文件类型，加载对应的文件类型图标
				Glide.with(activity).load(FileUtils.getFileIconRes(file)).apply(requestOptions).into(FileViewHolder.getImageView(holder));
			}
		}
		return true;
	}

	/**
	 * 添加文件到列表中
	 * 系统会自动根据排序规则将文件放在正确的位置
	 *
	 * @param file 要添加的文件
	 */
	public void addFile(final File file) {
		// SortedList places the file using FileSortCallback.compare. A file already present by
		// areItemsTheSame replaces the existing entry instead of being added twice.
		this.files.add(file);
	}

	/**
	 * 判断是否存在选中项
	 *
	 * @return 存在至少一个选中项则返回true，否则返回false
	 */
	public boolean hasSelection() {
		// Entries are only ever stored as true and are deleted on unselect, so the array size
		// equals the number of selected items.
		return this.selected.size() > 0;
	}

	/**
	 * 清空整个文件列表
	 * 移除所有文件项数据
	 */
	public void clearFiles() {
		// 从列表末尾开始逐个移除
		while(this.files.size() > 0) {
			// Removing from the tail avoids shifting the remaining indices, and each removal
			// notifies the adapter through the callback. The selected positions are left as they
			// are.
			this.files.removeItemAt(this.files.size() - 1);
		}
	}

	/**
	 * 清空选中状态
	 * 刷新之前选中的各项，最后通知选择状态监听器
	 */
	public void refreshSelection() {
		// 获取当前所有选中项的位置
		ArrayList<Integer> selectedPositions = this.getSelectedPositions();

		// 清空选中状态数据
		this.selected.clear();

		// 遍历并更新每个之前选中项的显示
		for(Integer position : selectedPositions) {
			// Positions are collected before clearing because isSelected reads the array. After
			// the clear, each listed item rebinds as unselected.
			this.notifyItemChanged(position);
		}

		// 通知选择状态监听器
		this.selectionListener.onSelectionChanged();
	}

	/**
	 * 获取指定位置的文件对象
	 *
	 * @param position 要获取的文件位置
	 * @return 指定位置的文件对象
	 */
	public File getFile(int position) {
		return this.files.get(position);
	}

	/**
	 * 检查指定位置的项目是否被选中
	 *
	 * @param position 要检查的项目位置
	 * @return 如果该位置被选中返回true，否则返回false
	 */
	public final boolean isSelected(int position) {
		// SparseBooleanArray.get returns false for any position never selected.
		return this.selected.get(position);
	}

	/**
	 * 获取列表项总数
	 *
	 * @return 列表项总数，如果列表为空返回0
	 */
	@Override
	public int getItemCount() {
		return this.files == null ? 0 : this.files.size();
	}

	/**
	 * 获取指定位置的项目ID
	 * 使用位置作为唯一ID
	 *
	 * @param position 项目在列表中的位置
	 * @return 项目ID，默认使用位置作为ID
	 */
	@Override
	public long getItemId(int position) {
		// IDs are positions, not tied to the file, so they shift when items are added, removed or
		// re-sorted.
		return position;
	}

	/**
	 * 获取指定位置的视图类型
	 *
	 * @param position 当前要获取视图类型的项位置
	 * @return 视图类型标识符
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * 获取选中项的总数
	 *
	 * @return 当前被选中的文件数量
	 */
	public int getSelectedCount() {
		return this.selected.size();
	}

	/**
	 * 获取所有选中的文件列表
	 * 遍历所有项目并收集选中的文件
	 *
	 * @return 包含所有选中文件的ArrayList
	 */
	public ArrayList<File> getSelectedFiles() {
		// This walks every position rather than the sparse array, so files come out in list order
		// at a cost linear in the item count.
		ArrayList<File> selectedFiles = new ArrayList<>();

		// 遍历所有文件项
		for(int i = 0; i < this.getItemCount(); ++i) {
			// 如果当前文件被选中，添加到结果列表中
			if (this.isSelected(i)) {
				selectedFiles.add(this.getFile(i));
			}
		}

		return selectedFiles;
	}

	/**
	 * 获取所有选中项的位置列表
	 * 遍历所有项目并收集选中项的位置索引
	 *
	 * @return 包含所有选中项位置的ArrayList
	 */
	public ArrayList<Integer> getSelectedPositions() {
		ArrayList<Integer> selectedPositions = new ArrayList<>();

		// 遍历所有文件项
		for(int i = 0; i < this.getItemCount(); ++i) {
			// 如果当前文件被选中，添加到结果列表中
			if (this.isSelected(i)) {
				selectedPositions.add(i);
			}
		}

		return selectedPositions;
	}

	/**
	 * 绑定数据到视图
	 * 设置文件显示信息、缩略图、点击和长按事件监听器
	 *
	 * @param holder RecyclerView的ViewHolder
	 * @param position 当前绑定的项目位置
	 */
	@Override
	public void onBindViewHolder(final FileSelectionAdapter.FileViewHolder holder, final int position) {
		// 获取当前项对应的文件
		final File file = this.files.get(position);

		// 创建ImageSource对象，用于处理图片加载
		final ImageSource imageSource = new ImageSource(file);

		// 设置图片加载选项
		final RequestOptions requestOptions =
						new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).centerCrop().dontAnimate().dontTransform().placeholder(FileUtils.getFileIconRes(file)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

		// 如果是gif、图片或视频，则加载实际内容预览
		if (imageSource.isGif() || imageSource.isImage() || imageSource.isVideo())
			Glide.with(activity).load(imageSource.getUri()).apply(requestOptions).into(FileViewHolder.getImageView(holder));


		// 设置文件名显示
		FileViewHolder.getNameView(holder).setText(file.getName());

		// 设置文件大小显示
		FileViewHolder.getSizeView(holder).setText(FileUtils.getFileSizeLabel(activity, file));

		// 设置点击事件 - 触发文件项点击回调
		holder.itemView.setOnClickListener(v -> {
			// The row's current position, which stays right when items move without a rebind.
			FileSelectionAdapter.this.onItemClick(holder.getAdapterPosition(), v);
		});

		// 设置长按事件 - 处理项目选择状态
		holder.itemView.setOnLongClickListener(v -> {
			return FileSelectionAdapter.this.onItemLongClick(holder.getAdapterPosition(), holder, imageSource, requestOptions, file, v);
		});

		// 根据选择状态更新显示
		if (this.isSelected(position)) {
			// 如果项目已选中，显示选中图标
			FileViewHolder.getSelectedView(holder).setVisibility(View.VISIBLE);
			FileViewHolder.getSelectedView(holder).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected));
		} else {
			// 如果项目未选中，隐藏选中图标并恢复原始图标
			FileViewHolder.getSelectedView(holder).setVisibility(View.GONE);

			// 根据文件类型加载相应图标
			if (imageSource.isGif() || imageSource.isImage() || imageSource.isVideo()) {
				// 对于图片和视频，加载实际预览
				Glide.with(activity).load(imageSource.getUri()).apply(requestOptions).into(FileViewHolder.getImageView(holder));
			} else {
				// 对于其他文件类型，加载对应的文件类型图标
				Glide.with(activity).load(FileUtils.getFileIconRes(file)).apply(requestOptions).into(FileViewHolder.getImageView(holder));
			}
		}
	}

	/**
	 * 创建ViewHolder实例
	 *
	 * @param parent 父视图组
	 * @param viewType 视图类型标识符
	 * @return 新创建的FileViewHolder对象
	 */
	@Override
	public FileSelectionAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 加载列表项布局视图
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_list_row_item, parent, false);

		// 创建并返回ViewHolder实例
		return new FileSelectionAdapter.FileViewHolder(itemView);
	}

	/**
	 * 批量移除指定的文件项
	 * 
	 * @param filesToRemove 要移除的文件集合
	 */
	public void removeFiles(Collection<File> filesToRemove) {
		// 遍历要移除的文件集合，从文件列表中逐个移除
		for (File file : filesToRemove) {
			// SortedList.remove locates the file through compare. A file not in the list is
			// ignored, and selected positions are not shifted to match.
			this.files.remove(file);
		}
	}

	/**
	 * 设置项目事件回调接口
	 * 
	 * @param listener 点击/长按事件的监听器
	 */
	public void setActionListener(ItemActionCallback listener) {
		this.actionListener = listener;
	}

	/**
	 * 设置选择状态改变监听器
	 * 
	 * @param listener 选择状态监听器
	 */
	public void setSelectionListener(SelectionChangeListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * 切换指定位置项的选中状态
	 * 
	 * @param position 要切换的项目位置
	 */
	public void toggleSelection(int position) {
		// Selection is stored by position, not by file, so it stays on an index when the list
		// changes. selectionListener must be set first, and it hears every toggle through
		// onSelectionChanged.
		if (this.isSelected(position)) {
			// 如果当前已选中，则取消选中
			this.selected.delete(position);
		} else {
			// 如果当前未选中，则添加选中状态
			this.selected.append(position, true);
		}

		// 通知适配器该项目已改变
		this.notifyItemChanged(position);

		// 通知监听器选择状态已改变
		this.selectionListener.onSelectionChanged();
	}

	/**
	 * 自定义ViewHolder类，用于缓存视图组件
	 */
	public static class FileViewHolder
			extends RecyclerView.ViewHolder {

		/** 文件名文本视图 */
		public TextView nameView;

        /** 文件大小文本视图 */
		public TextView sizeView;

        /** 文件日期文本视图 */
		public TextView dateView;

        /** 文件选项图标视图 */
		public ImageView optionView;

        /** 缩略图视图 */
		public SquareImageView imageView;

        /** 选中状态图标视图 */
		public SquareImageView selectedView;

		/**
		 * ViewHolder构造函数，初始化视图组件
		 * 应用自定义样式到文本视图
		 *
		 * @param view 项目的完整视图
		 */
		public FileViewHolder(final View view) {
			// settings is static and must already be set by an adapter constructor, or styling the
			// text views below throws.
			super(view);
			// 初始化所有视图组件
			nameView = (TextView)view.findViewById(R.id.file_name); // 文件名
			sizeView = (TextView)view.findViewById(R.id.file_size); // 文件大小
			dateView = (TextView)view.findViewById(R.id.file_date); // 修改日期
			optionView = (ImageView)view.findViewById(R.id.file_option); // 选项按钮
			imageView = (SquareImageView)view.findViewById(R.id.file_image_view_list); // 缩略图
			selectedView = (SquareImageView)view.findViewById(R.id.selected_image_view_list); // 选中图标

			// 默认隐藏选中图标
			selectedView.setVisibility(View.GONE);

			// 使用自定义样式设置器统一管理字体样式
			settings.applyMediumToTextView(nameView);
			settings.applyRegularToView(sizeView);
			settings.applyRegularToView(dateView);

			// 隐藏选项按钮
			optionView.setVisibility(View.GONE);
		}

		/**
		 * 获取缩略图视图
		 *
		 * @return 缩略图视图
		 */
		public static SquareImageView getImageView(FileSelectionAdapter.FileViewHolder holder) {
			return holder.imageView;
		}

		/**
		 * 获取文件名文本视图
		 *
		 * @return 文件名文本视图
		 */
		public static TextView getNameView(FileSelectionAdapter.FileViewHolder holder) {
			return holder.nameView;
		}

		/**
		 * 获取文件大小文本视图
		 *
		 * @return 文件大小文本视图
		 */
		public static TextView getSizeView(FileSelectionAdapter.FileViewHolder holder) {
			return holder.sizeView;
		}

		/**
		 * 获取选中状态图标视图
		 *
		 * @return 选中图标视图
		 */
		public static SquareImageView getSelectedView(FileSelectionAdapter.FileViewHolder holder) {
			return holder.selectedView;
		}
	}
}
