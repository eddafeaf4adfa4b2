/*
 * Shows a single image file in a zoomable TouchImageView inside the image viewer activity.
 * newInstance stores the activity and item in static fields and puts the item, its absolute path
 * and its name into the arguments. onCreateView reads only the path back, wraps it in an
 * ImageSource and has Glide decode it into the view. A tap on the image asks the hosting
 * ImageViewerActivity to toggle full screen.
 */
package app.image.viewer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.media.model.ImageSource;
import app.model.FileItem;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;
import com.pritelor.developers.library.edit.widget.TouchImageView;

import java.util.Objects;

public class ImageViewerFragment extends Fragment {

    public static Activity hostActivity;
    public static FileItem imageItem;
    public TouchImageView imageView;
    public View rootView;

    /**
     * The two static fields are shared by every instance, and each call overwrites them. The
     * arguments bundle stays with this fragment and is kept when the framework recreates it. The
     * item must not be null because getFile() is called on it. The putSerializable call compiles
     * only because FileItem is Serializable.
     */
    public static ImageViewerFragment newInstance(Activity activity, FileItem item) {

        hostActivity = activity;
        imageItem = item;
        ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", imageItem);
        bundle.putString("absolutePath", item.getFile().getAbsolutePath());
        bundle.putString("name", item.getFile().getName());
        imageViewerFragment.setArguments(bundle);

        return imageViewerFragment;

    }

    /**
     * This must run before the Glide request in onCreateView, because that request targets
     * imageView.
     */
    public final void bindViews(View rootView) {
        imageView = rootView.findViewById(R.id.image_preview_sample);
        ProgressBar loadingProgress = rootView.findViewById(R.id.progress_circular);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        bindViews(rootView);
        // getArguments() is non-null only when the fragment came from newInstance or was restored
        // from one. A fragment built any other way throws here.
        ImageSource source = new ImageSource(getArguments().getString("absolutePath"));

        // The signature becomes part of Glide's cache key, so the same path with a different
        // signature is decoded again instead of reusing the cached bitmap. dontTransform stops
        // Glide from cropping or fitting, so the zoomable view gets the whole image. RESOURCE
        // caches only the decoded result on disk, not the source bytes.
        RequestOptions options = new RequestOptions()
                .signature(source.getSignature())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Loads with the host activity rather than this fragment, so the request follows the
        // activity's lifecycle, not this fragment's; a page restored after the activity was
        // recreated gets the new activity.
        com.bumptech.glide.Glide.with(requireActivity())
                .load(source.getPath())
                .apply(options)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActionBar actionBar;
                actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
                // requireNonNull throws when the activity has no support action bar, so a tap
                // needs one to be present. The cast on the next line also requires the host to be
                // an ImageViewerActivity.
                Objects.requireNonNull(actionBar).isShowing();
                ((ImageViewerActivity)getActivity()).toggleFullscreen();
            }
        });
        return rootView;
    }

}
