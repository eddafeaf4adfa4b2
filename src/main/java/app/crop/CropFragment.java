/*
 * Runs an image crop screen. When the view is created, it binds the crop view and eight
 * aspect-ratio buttons. If the crop view is still empty, it shows EditorActivity.currentBitmap.
 * Each ratio button resets all icons, highlights its own icon and sets the crop mode. An OK result
 * for request 10011 or 10012 loads a new image, and the next menu action crops it. On success the
 * crop replaces EditorActivity.currentBitmap, sets RESULT_OK and finishes the activity. Each load
 * or crop shows a ProgressDialog, which the matching callback dismisses.
 */
package app.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.pritelor.developers.library.EditorActivity;
import com.pritelor.developers.library.crop.CropImageView;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.ResourceLayouts;
import app.resources.MainIds;
import app.crop.callback.CropCallback;
import app.crop.callback.SaveCallback;
import app.crop.callback.PickCallback;
import app.crop.util.UriUtils;
import app.fileutil.ToastUtils;

public class CropFragment extends Fragment {

    /**
     * One listener serves all eight buttons and branches on the clicked view's id. A click on a
     * view whose id is not listed here changes nothing.
     */
    public final View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Each branch calls resetIcons before setting the highlight. In the other order, the
            // reset would overwrite the selected icon straight away.
            if (viewId == ViewIds.crop_normal) {
                resetIcons();
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                normalIcon.setImageDrawable(getResources().getDrawable(DrawableIds.crop_original_strok));
            } else if (viewId == ViewIds.crop_square) {
                resetIcons();
                squareIcon.setImageDrawable(getResources().getDrawable(DrawableIds.crop_square_strok));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
            } else if (viewId == ViewIds.crop_custom) {
                resetIcons();
                customIcon.setImageDrawable(getResources().getDrawable(DrawableIds.crop_custom_strok));
                cropView.setCropMode(CropImageView.CropMode.FREE);
            } else if (viewId == ViewIds.crop_3_4) {
                resetIcons();
                icon34.setImageDrawable(getResources().getDrawable(DrawableIds.crop3_4stork));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
            } else if (viewId == ViewIds.crop_4_3) {
                resetIcons();
                icon43.setImageDrawable(getResources().getDrawable(DrawableIds.crop4_3_strok));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
            } else if (viewId == ViewIds.crop_9_16) {
                resetIcons();
                icon916.setImageDrawable(getResources().getDrawable(DrawableIds.crop_9_16_strok));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
            } else if (viewId == ViewIds.crop_16_9) {
                resetIcons();
                icon169.setImageDrawable(getResources().getDrawable(DrawableIds.crop16_9_strok));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
            } else if (viewId == ViewIds.crop_7_5) {
                resetIcons();
                icon75.setImageDrawable(getResources().getDrawable(DrawableIds.crop7_5_strok));
                // Unlike the other buttons, 7:5 is applied through setCustomRatio with width 7 and
                // height 5 rather than through a CropMode value.
                cropView.setCustomRatio(7,5);
            }
        }
    };
    /**
     * Closes the dialog opened in onActivityResult whether the load succeeds or fails. A failed
     * load shows no message.
     */
    public final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onError() {
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess() {
            progressDialog.dismiss();
        }
    };
    public final PickCallback pickCallback = new PickCallback() {
        @Override
        public void onError() {
            progressDialog.dismiss();
        }

        @Override
        public void onPicked(Uri uri) {
        }
    };
    /**
     * Ends the crop flow. On failure the dialog closes, a toast appears and the screen stays open.
     * On success the cropped bitmap becomes the shared EditorActivity bitmap before the result is
     * set and the activity finishes.
     */
    public final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onError() {
            progressDialog.dismiss();
            ToastUtils.showToast(getActivity(), "Could not crop the image");
        }

        @Override
        public void onSaved(Bitmap bitmap) {
            EditorActivity.currentBitmap = bitmap;
            progressDialog.dismiss();
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    };
    /**
     * Set in bindViews and null until onViewCreated has run, so click, result and menu handlers
     * depend on the view being bound first.
     */
    public CropImageView cropView;
    /**
     * A new instance is created for every load or crop, and the callbacks dismiss whichever
     * instance was created last.
     */
    public ProgressDialog progressDialog;
    public LinearLayout normalButton;
    public LinearLayout customButton;
    public LinearLayout squareButton;
    public LinearLayout ratio34Button;
    public LinearLayout ratio43Button;
    public LinearLayout ratio916Button;
    public LinearLayout ratio169Button;
    public LinearLayout ratio75Button;
    public ImageView normalIcon;
    public ImageView customIcon;
    public ImageView squareIcon;
    public ImageView icon34;
    public ImageView icon43;
    public ImageView icon916;
    public ImageView icon169;
    public ImageView icon75;

    /**
     * The arguments bundle is empty, but attaching it means getArguments() returns a bundle rather
     * than null.
     */
    public static CropFragment newInstance() {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts every ratio icon back to its unselected drawable. The click handler then highlights
     * one, so at most one icon looks selected.
     */
    public void resetIcons() {
        normalIcon.setImageDrawable(getResources().getDrawable(DrawableIds.crop_original));
        squareIcon.setImageDrawable(getResources().getDrawable(DrawableIds.crop_square));
        customIcon.setImageDrawable(getResources().getDrawable(DrawableIds.crop_custom));
        icon34.setImageDrawable(getResources().getDrawable(DrawableIds.crop3_4));
        icon43.setImageDrawable(getResources().getDrawable(DrawableIds.crop4_3));
        icon916.setImageDrawable(getResources().getDrawable(DrawableIds.crop9_16));
        icon169.setImageDrawable(getResources().getDrawable(DrawableIds.crop16_9));
        icon75.setImageDrawable(getResources().getDrawable(DrawableIds.crop7_5));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10011 delivers the image URI directly, 10012 needs it resolved from the intent
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            // The dialog is created before startLoad so that cropCallback has an instance to
            // dismiss.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            cropView.startLoad(data.getData(), cropCallback);
            return;
        }
        // Reached only when the first branch did not return. Any other request code, or a result
        // that is not OK, leaves the current image and opens no dialog.
        if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            Uri uri = UriUtils.getUriFromIntent(getContext(), data);
            cropView.startLoad(uri, cropCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with its fields and callbacks, across configuration
        // changes. The view is still recreated and rebound through onViewCreated.
        setRetainInstance(true);
        // Required so that onCreateOptionsMenu is called and the next action appears in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MainIds.next_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceLayouts.fragment_crop_main, null, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The next action starts the crop and consumes the event. Any other item goes to the
        // default handling.
        if (item.getItemId() == ViewIds.action_next) {
            startSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Seeds the crop view from the shared EditorActivity bitmap only when the view has no
        // image, so an image already loaded there is not replaced.
        if (cropView.getImageBitmap() == null) {
            cropView.setImageBitmap(EditorActivity.currentBitmap);
        }
    }

    /**
     * Must run before any handler that uses these fields. Each id is looked up in the inflated
     * view and cast to the type the handlers expect.
     */
    public final void bindViews(View view) {
        cropView = (CropImageView) view.findViewById(ViewIds.cropImageView);
        normalButton = (LinearLayout) view.findViewById(ViewIds.crop_normal);
        customButton = (LinearLayout) view.findViewById(ViewIds.crop_custom);
        squareButton = (LinearLayout) view.findViewById(ViewIds.crop_square);
        ratio34Button = (LinearLayout) view.findViewById(ViewIds.crop_3_4);
        ratio43Button = (LinearLayout) view.findViewById(ViewIds.crop_4_3);
        ratio916Button = (LinearLayout) view.findViewById(ViewIds.crop_9_16);
        ratio169Button = (LinearLayout) view.findViewById(ViewIds.crop_16_9);
        ratio75Button = (LinearLayout) view.findViewById(ViewIds.crop_7_5);
        normalIcon = (ImageView) view.findViewById(ViewIds.icon_normal);
        customIcon = (ImageView) view.findViewById(ViewIds.icon_custom);
        squareIcon = (ImageView) view.findViewById(ViewIds.icon_square);
        icon34 = (ImageView) view.findViewById(ViewIds.icon_34);
        icon43 = (ImageView) view.findViewById(ViewIds.icon_43);
        icon169 = (ImageView) view.findViewById(ViewIds.icon_169);
        icon916 = (ImageView) view.findViewById(ViewIds.icon_916);
        icon75 = (ImageView) view.findViewById(ViewIds.icon_75);


        // All eight buttons share cropClickListener, which tells them apart by view id.
        normalButton.setOnClickListener(cropClickListener);
        customButton.setOnClickListener(cropClickListener);
        squareButton.setOnClickListener(cropClickListener);
        ratio34Button.setOnClickListener(cropClickListener);
        ratio43Button.setOnClickListener(cropClickListener);
        ratio916Button.setOnClickListener(cropClickListener);
        ratio169Button.setOnClickListener(cropClickListener);
        ratio75Button.setOnClickListener(cropClickListener);
    }

    /**
     * The dialog opens before cropping starts. saveCallback (and pickCallback.onError) dismisses
     * it.
     */
    public void startSave() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        // The dialog is shown before startCrop, so the callbacks always have an instance to
        // dismiss.
        cropView.startCrop(null, saveCallback, pickCallback);
    }
}
