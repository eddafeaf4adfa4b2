/*
 * Shows the images held by ItemStore in a swipeable full-screen pager, starting at the "POSITION"
 * intent extra, and keeps the action bar title set to the current file's name. Every bottom-bar
 * action works on the page that pager.getCurrentItem() reports at tap time. The actions share the
 * file, move it to the recycle bin after confirmation, open a property sheet, or decode a
 * downscaled, orientation-corrected bitmap into ImageHolder and open an editor screen. The images
 * list is shared with the pager adapter, so a deletion edits the list and then hands it back
 * through updateFiles. Bar heights read from system dimens size the top shadow and bottom strip,
 * and toggleFullscreen switches between two sets of system UI flags.
 */
package files.apps.fileexplorer.filemanager.activity.images;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.pritelor.developers.library.DesignEditorActivity;
import com.pritelor.developers.library.EditorActivity;

import app.photo.editor.core.image.loader.BitmapLoader;
import app.image.ImageHolder;

import app.store.ItemStore;
import app.dialog.DeleteConfirmDialog;
import app.ui.pager.FilePagerAdapter;
import app.base.AppInitializer;
import file.app.core.shared.util.StatusBarUtils;
import app.fileutil.FileUtils;
import app.fileutil.DepthPageTransformer;
import app.file.explorer.core.fileutil.ShareUtils;
import app.fileutil.SizeFormatter;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.fileutil.widget.ThemedBottomSheetDialog;
import app.model.FileItem;
import app.file.explorer.core.navigation.back.BackPressCallback;
import app.file.explorer.core.navigation.back.BackPressHandler;
import app.file.explorer.core.screens.gallery.MediaSession;
import app.file.explorer.core.screens.photos.EditSession;
import app.storage.recyclebin.TrashItem;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.HackyViewPager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImageViewerActivity extends AppCompatActivity  {

    /**
     * True while the viewer is in fullscreen; toggleFullscreen flips it, and logicFullscreenState
     * and the fade animations read it.
     */
    public boolean topbarsHidden;
    /**
     * The same list object that ItemStore returns and that pagerAdapter receives; page index n
     * shows images.get(n), so any removal here must be followed by pagerAdapter.updateFiles.
     */
    public List<FileItem> images;
    public HackyViewPager pager;
    public FilePagerAdapter pagerAdapter;
    public BackPressHandler backPressHandler;
    /**
     * Start index from the intent, 0 when the extra is absent; after that, currentPosition tracks
     * the selected page.
     */
    public int pos;
    public int currentPosition;
    public FrameLayout shareBtn;
    public FrameLayout deleteBtn;
    public ImageView infoImg;
    public FrameLayout actionBottomPhotos;
    public FrameLayout editButton;
    public LinearLayout actionMore;
    public ViewStyler attributeVariable;


    /**
     * Must run before the rest of onCreate, because later steps use the views it assigns;
     * showSystemUi here sets the layout flags so content is drawn under the bars from the first
     * frame.
     */
    public final void initViews(){

        pager = findViewById(R.id.pager);

        ProgressBar progressBar = findViewById(R.id.progress_circular);
        topShadow = findViewById( R.id.top_shadow );
        actionBottomPhotos = findViewById( R.id.action_bottom_photos );
        actionMore = findViewById( R.id.bottom_actions_wrapper );
        shareBtn = findViewById( R.id.bottom_share );
        deleteBtn = findViewById( R.id.bottom_delete );
        infoImg = findViewById( R.id.bottom_information );
        editButton = findViewById( R.id.bottom_edit );
        showSystemUi(true);
        getSupportActionBar().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));

        // On API 21+ the window draws its own system bar backgrounds, and both bars are made
        // transparent so the image shows through them.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        // Padding by the navigation bar height keeps the bottom buttons above the bar that the
        // content now extends under.
        if (StatusBarUtils.hasNavigationBar(this)) {
            actionBottomPhotos.setPadding(0, 0, 0, getNavigationBarHeight());
        }

    }

    public ImageView topShadow;

    /**
     * Builds the pager over the stored items and wires the bottom-bar buttons; each handler
     * re-reads the current page instead of using pos, so it acts on whatever image the user has
     * swiped to.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any setup it does is in place before the layout is
        // inflated.
        AppInitializer.init();
        backPressHandler = new BackPressHandler(this);
        setContentView(R.layout.activity_image_viewer);
        initViews();
        attributeVariable = new ViewStyler();
        pos = getIntent().getIntExtra("POSITION", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RelativeLayout.LayoutParams params;
        // -1 is MATCH_PARENT; the shadow is as tall as the status bar plus the action bar, for
        // example 63 + 147 = 210 px, so it sits behind both.
        params = new RelativeLayout.LayoutParams( -1, this.getStatusBarHeight() + this.getActionBarHeight() );
        topShadow.setLayoutParams( params );

        FrameLayout.LayoutParams params2;
        // The bottom wrapper is exactly the navigation bar's height, which is 0 when the system
        // dimen cannot be found.
        params2= new FrameLayout.LayoutParams( -1,  this.getNavigationBarHeight() );
        actionMore.setLayoutParams( params2 );
        images = ItemStore.getInstance().getItems();

        currentPosition = pos;
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), images, this);

        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps currentPosition and the title in step with swipes; showPage's setCurrentItem
            // on the already selected page just updates the title.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showPage(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

       // Jumps from the adapter's first page to the requested start position and sets the title;
       // an empty list or a POSITION outside the list makes images.get throw here.
       showPage(currentPosition);


        deleteBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteConfirmDialog.show(ImageViewerActivity.this, new DeleteConfirmDialog.Callback() {
                    @Override
                    public void onPositiveClick() {
                        // The index is read when the user confirms, not when the dialog opened, so
                        // it is the image visible at that moment.
                        moveToRecycleBin(new File(images.get(pager.getCurrentItem()).getFile().getAbsolutePath()), images.get(pager.getCurrentItem()));
                    }
                });
            }
        } );

        shareBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareFile(ImageViewerActivity.this, images.get(pager.getCurrentItem()).getFile().getAbsolutePath());
            }
        } );

        // Edit and the word-art button hand the image on alike; the tapped view picks the screen
        View.OnClickListener editClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String imagePath = images.get(pager.getCurrentItem()).getFile().getAbsolutePath();
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    // Tags missing from the file come back as -1, so w is -1 and no subsampling is
                    // applied.
                    int width = exif.getAttributeInt("ImageWidth", -1);
                    int height = exif.getAttributeInt("ImageLength", -1);
                    int w = Math.max(width, height);
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // Only images whose longer side is above 2048 px are subsampled; for example,
                    // 5000 px gives an inSampleSize of 2, so the decode is about 2500 px.
                    if (w > 2048) {
                        int inSample = calculateInSampleSize(w, 2048);
                        options.inSampleSize = inSample;
                    }
                    Bitmap new_image = BitmapFactory.decodeFile(imagePath, options);
                    // A file the decoder cannot read is not handed on; the viewer stays.
                    if (new_image == null) {
                        ToastUtils.showToast(ImageViewerActivity.this, "Image not supported");
                        return;
                    }

                    Matrix matrix = buildOrientationMatrix(imagePath);
                    // The filtered copy applies the EXIF rotation or flip, so the editor receives
                    // pixels that already stand upright; the editor reads the bitmap and path from
                    // ImageHolder, and the intent carries neither.
                    ImageHolder.savedBitmap = Bitmap.createBitmap(new_image, 0, 0, new_image.getWidth(), new_image.getHeight(), matrix, true);
                    ImageHolder.savedPath = imagePath;
                    // The tapped view decides the target: bottom_design opens
                    // DesignEditorActivity, and the edit button opens EditorActivity.
                    Intent imgEdit = new Intent(ImageViewerActivity.this, v.getId() == R.id.bottom_design ? DesignEditorActivity.class : EditorActivity.class);
                    imgEdit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ImageViewerActivity.this.startActivity(imgEdit);
                    ImageViewerActivity.this.finish();
                    EditSession.active = true;
                    MediaSession.refresh = true;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        editButton.setOnClickListener(editClick);
        findViewById(R.id.bottom_design).setOnClickListener(editClick);

        infoImg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPropertySheet(images.get(pager.getCurrentItem()));
            }
        } );

    }

    /**
     * Fills a bottom sheet with the file's details; the preview thumbnail is loaded from the
     * current pager item, while the text fields come from photo, and both match because every
     * caller passes the current item.
     */
    public final void showPropertySheet (final FileItem photo) {
        ThemedBottomSheetDialog mBottomSheetDialog = new ThemedBottomSheetDialog(
                ImageViewerActivity.this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.image_property_sheet,null);
        mBottomSheetDialog.setContentView(sheetView);
        ImageView img = sheetView.findViewById(R.id.property_image_view);
        ImageView img2 = sheetView.findViewById(R.id.property_image);
        img2.setVisibility(View.GONE);

        TextView name, type, path, size, date, resolution;
        name = sheetView.findViewById(R.id.file_name);
        type = sheetView.findViewById(R.id.image_type);
        path = sheetView.findViewById(R.id.image_path);
        size = sheetView.findViewById(R.id.image_size);
        date = sheetView.findViewById(R.id.image_modified);
        resolution = sheetView.findViewById(R.id.image_resolution);

        attributeVariable.applyMediumToTextView(name);
        attributeVariable.applyRegularToView(type);
        attributeVariable.applyRegularToView(path);
        attributeVariable.applyRegularToView(size);
        attributeVariable.applyRegularToView(date);
        attributeVariable.applyRegularToView(resolution);
        attributeVariable.applyRegularToView(resolution);

        Picasso.get().load(new File(images.get(pager.getCurrentItem()).getFile().getAbsolutePath()))
                .placeholder(R.drawable.ic_placeholder)
                .fit()
                .centerCrop()
                .into(img);

        RelativeLayout layout = sheetView.findViewById(R.id.property_background);
        ImageView icon = sheetView.findViewById(R.id.icon_type);
        ImageView icon2 = sheetView.findViewById(R.id.icon_size);
        ImageView icon3 = sheetView.findViewById(R.id.icon_modified);
        ImageView icon4 = sheetView.findViewById(R.id.icon_resolution);
        ImageView icon5 = sheetView.findViewById(R.id.icon_path);

        // The path is shown underlined in light blue to mark it as copyable by long press.
        path.setText(Html.fromHtml("<u>" + photo.getFile().getAbsolutePath() + "</u>"));
        path.setTextColor(Color.parseColor("#29B6F6"));
        type.setText(FileUtils.getFileTypeName(photo.getFile()).toUpperCase());
        name.setText(FileUtils.removeExtension(photo.getFile().getName()));

        // Long-pressing the path copies the displayed text (the full absolute path) to the
        // clipboard.
        path.setOnLongClickListener(
                (View view) ->
                        copyLinkToClipboard(path, view)
        );
        // Only the month and year of the last-modified time are shown.
        date.setText(formatModifiedDate(photo.getFile().lastModified()));
        size.setText(SizeFormatter.formatFileSize(photo.getFile().length(), 2));
        // The full file is decoded just to read its pixel size; the text is width then height, as
        // in "4000 X 3000".
        Bitmap b = BitmapLoader.decodeBitmap(photo.getFile());
        resolution.setText(b.getWidth() + " X " + b.getHeight());
        mBottomSheetDialog.show();

    }

    /**
     * Both BackPressHandler outcomes end in the default back behaviour, which finishes the viewer.
     */
    @Override
    public void onBackPressed() {
        this.backPressHandler.handle(new BackPressCallback() {
                                         @Override
                                         public void onSystemBack() {
                                             ImageViewerActivity.super.onBackPressed();
                                         }

                                         @Override
                                         public void onCallbackBack() {
                                             ImageViewerActivity.super.onBackPressed();
                                         }
                                     }
        );
    }

    /**
     * The up arrow goes through the same back handling as the system back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    /**
     * Reads the platform's status_bar_height dimen by name; returns 0 when the resource id is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier( "status_bar_height", "dimen", "android" );
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize( resourceId );
        }
        return result;
    }

    /**
     * Same lookup for navigation_bar_height; it gives the resource value even when no bar is
     * shown, which is why initViews checks hasNavigationBar before padding.
     */
    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier( "navigation_bar_height", "dimen", "android" );
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize( resourceId );
        }
        return height;
    }

    /**
     * Returns false, so the long click is reported as not consumed.
     */
    private boolean copyLinkToClipboard(TextView link, View v) {
        ClipboardManager manager = (ClipboardManager) this.getSystemService( Context.CLIPBOARD_SERVICE );
        manager.setPrimaryClip( ClipData.newPlainText( "text", link.getText().toString() ) );
        ToastUtils.showToast( this, "Link Copied! Paste it where you want" );
        return false;
    }

    /**
     * Formats in the device's default locale, for example "Mar 2021"; the day and time are
     * dropped.
     */
    public final String formatModifiedDate(long modified) {

        Date date = new Date( modified );

        SimpleDateFormat sdf = new SimpleDateFormat( "MMM yyyy" );
        String strDate = sdf.format( date );
        return strDate;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels; returns 0 if the theme does not
     * define it.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (this.getTheme().resolveAttribute( android.R.attr.actionBarSize, tv, true )) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize( tv.data, this.getResources().getDisplayMetrics() );
        }
        return actionBarHeight;
    }

    // Moves the image into the recycle bin and removes it from the pager.
    public void moveToRecycleBin (final File file, final FileItem photo) {
        String displayName = file.getName();
        String filePath = file.getAbsolutePath();
        // The file keeps its name inside the recycle bin directory; the original path is stored in
        // the TrashItem row, not in the file name.
        File destination = new File(FileUtils.getRecycleBinDir().getAbsolutePath() + "/" + displayName);

        // The path sets, the media scan and the TrashItem row are filled only when the move into
        // the recycle bin succeeds; else the image stays in the pager and the user is told.
        if (com.blankj.utilcode.util.FileUtils.move(file, destination)) {
            EditSession.inTrashPaths.add(photo.getFile().getAbsolutePath());
            MediaSession.pendingPaths.add(photo.getFile().getAbsolutePath());
            // Both the old and the new path are scanned, so the media index drops the original and
            // picks up the moved copy.
            String[] paths = new String[]{filePath,
                    new File(FileUtils.getRecycleBinDir().getAbsolutePath() + "/" + displayName).getAbsolutePath()};

            MediaScannerConnection.scanFile(ImageViewerActivity.this, paths, null, null);
            new TrashItem(filePath,
                    FileUtils.getRecycleBinDir().getAbsolutePath() + "/" + displayName).save();
        } else {
            ToastUtils.showToast(this, "Could not delete");
            return;
        }

        // Removes the first element equal to photo, which is the item that was on screen when the
        // delete was confirmed.
        this.images.remove(photo);

        pagerAdapter.updateFiles(this.images);
        // With no images left there is nothing to show, so the viewer closes; else the title
        // follows the page that took the removed one's place.
        if(images.size() == 0){
            finish();
        } else {
            showPage(pager.getCurrentItem());
        }
    }


    /**
     * Turns the EXIF orientation tag into a matrix that rotates and/or mirrors the decoded bitmap
     * so it is shown upright; IOException propagates to the edit handler.
     */
    public final Matrix buildOrientationMatrix(String path) throws IOException  {

        File file = new File(path);
        boolean exists = file.exists();

        ExifInterface exif = new ExifInterface(path);

        // A missing tag reads as 1, the normal orientation, which falls through the switch and
        // leaves an identity matrix.
        int orientation = exif.getAttributeInt("Orientation", 1);

        Matrix matrix = new Matrix();
        // The values follow the EXIF standard: 3, 6 and 8 are pure rotations by 180°, 90° and
        // -90°, 2 is a horizontal mirror, and 4, 5 and 7 combine a rotation with a post-applied
        // mirror.
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
        }
        return matrix;
    }


    /**
     * Smooth-scrolls to page and sets the title from images; page must be a valid index into
     * images, or get throws.
     */
    public final void showPage(int page) {
        this.pager.setCurrentItem( page, true );
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle( images.get( page ).getFile().getName() );

    }


    /**
     * Returns a power of two that keeps half of original_w at or above max_w after division; for
     * example, 9000 against 2048 halves to 4500, 4500/1 ≥ 2048 gives 2, 4500/2 = 2250 ≥ 2048 gives
     * 4, and 4500/4 = 1125 stops, returning 4.
     */
    public int calculateInSampleSize(int original_w, int max_w) {
        int inSampleSize = 1;
        if (original_w > max_w) {

            int halfOriginal_w = original_w / 2;

            // Doubles the sample size while half the original width divided by it still reaches max_w.
            while ((halfOriginal_w / inSampleSize) >= max_w) {
                inSampleSize *= 2;

            }

        }

        return inSampleSize;
    }


    /**
     * Flips the fullscreen state, applies the matching system UI flags, and fades the top shadow
     * and bottom strip out (alpha 0) or back in (alpha 1) to match.
     */
    public void toggleFullscreen() {
        this.topbarsHidden ^= true;
        this.logicFullscreenState();
        float topShadowAlpha = this.topbarsHidden ? 0.0F : 1.0F;
        this.topShadow.animate().alpha(topShadowAlpha).start();
        float actionMoreAlpha = this.topbarsHidden ? 0.0F : 1.0F;
        this.actionMore.animate().alpha(actionMoreAlpha).start();
    }



    public final void logicFullscreenState() {
        if (this.topbarsHidden) {
            hideSystemUi(true);
        } else {
            showSystemUi(true);
        }

    }

    /**
     * Leaves both bars visible but keeps the stable, full-screen layout flags, so content stays
     * under the bars and does not jump when they are later hidden; animated only controls whether
     * the action bar is shown.
     */
    public void showSystemUi(boolean animated) {
        if (animated) {
            getSupportActionBar().show();
        }

        getWindow().getDecorView()
                .setSystemUiVisibility(
                         View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    /**
     * Hides the status and navigation bars in immersive mode, so an edge swipe brings them back;
     * the layout flags match showSystemUi, so toggling does not resize the content.
     */
    public void hideSystemUi(boolean animated) {
        if (animated) {
            getSupportActionBar().hide();
        }


        View decorView = getWindow().getDecorView();
       getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        decorView .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
