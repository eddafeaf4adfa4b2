package recent.v2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 网格项长按监听器
 * 将长按事件转交给 FileActions 处理
 */
public final class GridLongClickListener implements View.OnLongClickListener {

    /**
     * 处理长按事件的对象
     */
    public final FileActions fileActions;

    /**
     * 项目位置
     */
    public final int position;

    /**
     * 视图持有者
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * 对应的文件
     */
    public final File file;

    /**
     * 图片加载选项
     */
    public final RequestOptions options;


    /**
     * 构造函数
     *
     * @param fileActions 处理长按事件的对象
     * @param position 项目位置
     * @param holder 视图持有者
     * @param file 对应的文件
     * @param options 图片加载选项
     */
    public GridLongClickListener(final FileActions fileActions,
                          final int position,
                          final RecyclerView.ViewHolder holder,
                          final File file,
                          RequestOptions options) {
      // The values are fixed at construction, so each bind needs a fresh listener; the position
      // reported is the holder's current one.
      this.fileActions = fileActions;
      this.position = position;
      this.holder = holder;
      this.file = file;
      this.options = options;
    }

    /**
     * 长按事件回调方法
     *
     * @param view 被长按的视图
     * @return 处理结果
     */
    @Override
    public final boolean onLongClick(final View view) {
      // The result tells Android whether the long press was consumed. It is whatever FileActions
      // returns, passed through unchanged.
      return this.fileActions.onGridItemLongClick(this.holder.getAdapterPosition(), this.holder, this.file, this.options, view);
    }

  }
