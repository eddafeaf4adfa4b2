package app.ui.pager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.image.viewer.ImageViewerFragment;
import app.model.FileItem;

import java.util.List;

/**
 * 文件查看器页面适配器
 * 用于在ViewPager中显示文件预览
 */
public class FilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 文件列表
     */
    public List<FileItem> files;

    /**
     * Activity上下文
     */
    public final Activity activity;

    /**
     * 存储Fragment引用的SparseArray
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * 构造函数
     *
     * @param fm Fragment管理器
     * @param files 文件列表
     * @param activity Activity上下文
     */
    public FilePagerAdapter(final FragmentManager fm, List<FileItem> files, Activity activity) {
        // files is held by reference. After mutating that list, call updateFiles or
        // notifyDataSetChanged so getCount stays in step.
        super(fm);
        this.files = files;
        this.activity = activity;
    }

    /**
     * 更新文件列表
     *
     * @param files 新的文件列表
     */
    public void updateFiles(List<FileItem> files) {
        this.files = files;
        // 通知适配器数据已更改
        notifyDataSetChanged();
    }

    /**
     * 销毁Fragment
     *
     * @param container ViewPager容器
     * @param position Fragment位置
     * @param object Fragment对象
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // 从SparseArray中移除Fragment引用
        fragments.remove(position);
        // The cached entry is dropped first, so fragments holds only pages the pager still has.
        super.destroyItem(container, position, object);
    }

    /**
     * 获取页面数量
     *
     * @return 页面数量
     */
    @Override
    public int getCount() {
        return this.files.size();
    }

    /**
     * 根据位置获取Fragment
     *
     * @param position Fragment位置
     * @return Fragment实例
     */
    @Override
    public Fragment getItem(final int position) {
        // The pager calls this only when it has no saved fragment for the position.
        FileItem fileItem = this.files.get(position);
        // 创建ImageViewerFragment实例
        return ImageViewerFragment.newInstance(this.activity, fileItem);
    }

    /**
     * 获取项目位置
     *
     * @param object Fragment对象
     * @return POSITION_NONE表示位置已更改
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
        // which is what lets updateFiles show a new list. The cost is rebuilding the visible
        // fragments.
        return POSITION_NONE;
    }

    /**
     * 实例化Fragment
     *
     * @param container ViewPager容器
     * @param position Fragment位置
     * @return Fragment实例
     */
    @NonNull
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // 调用父类方法创建Fragment
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // 将Fragment引用存储在SparseArray中
        fragments.put(position, fragment);
        // super.instantiateItem may return a restored fragment without calling getItem. Caching
        // here, not in getItem, records both cases.
        return fragment;
    }

}
