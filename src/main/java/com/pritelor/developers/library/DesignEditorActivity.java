/*
 * Lets the user add picture stickers and text stickers over an image, merge them into it and save
 * the result as a JPEG. onCreate binds the views, loads the image from ImageHolder, fills the
 * sticker picker and sets up the sticker controls; tool clicks then open the text dialog or the
 * picker, or start another activity. The Next and Save menu items are switched against each other
 * as stickers come and go, so a maintainer must keep those visibility calls paired. Static fields
 * hold the image, zoom and scroll so that onResume can restore them after another activity
 * returns. Saving captures the square frame to a bitmap, and SaveImageTask writes it in the
 * background with a percent dialog, then opens PreviewActivity on the file.
 */
package com.pritelor.developers.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.developers.library.draw.DrawingActivity;
import com.pritelor.developers.library.edit.widget.SquareFrame;
import com.pritelor.developers.library.edit.widget.TouchImageView;
import com.pritelor.developers.library.stickers.StickerView;

import app.resources.AnimIds;
import app.resources.DrawableIds;
import app.resources.wordart.core.LayoutIds;
import app.resources.MainIds;
import app.resources.ViewIds;
import d.m.a.a.adapters.GridImageAdapter;
import d.m.a.a.adapters.StickerAdapter;
import ads.loader.AdBinder;
import app.image.ImageHolder;
import app.resources.wordart.core.repository.StickerRepository;
import app.fileutil.GridSpacingItemDecoration;
import app.resources.ui.dialog.PercentProgressDialog;
import app.resources.wordart.core.ui.widget.util.ItemAnimations;
import app.fileutil.DimensionUtils;
import app.resources.wordart.core.sticker.ActionIcon;
import app.resources.wordart.core.sticker.DeleteAction;
import app.resources.wordart.core.sticker.DrawableSticker;
import app.resources.wordart.core.sticker.FlipAction;
import app.resources.wordart.core.sticker.ResizeAction;
import app.resources.wordart.core.sticker.Sticker;
import app.resources.wordart.core.sticker.TextSticker;
import app.resources.wordart.core.text.TextDialog;

import recyclerview.animators.item.base.InterpolatedItemAnimator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DesignEditorActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;

    public LinearLayout editToolLayout, textToolLayout, stickerToolLayout;
    public RecyclerView categoryRecyclerView, itemRecyclerView;
    public TextView stickerCategoryText;

    /**
     * The image shown in zoomImageView. It is static, so it outlives one activity instance.
     * onCreate copies it from ImageHolder, Next replaces it with the merged capture, and the edit
     * tool hands it back to ImageHolder.
     */
    public static Bitmap savedBitmap;
    /**
     * Zoom captured before drawing or saving. onResume restores it only when it is nonzero, so the
     * default 0 means nothing was saved.
     */
    public static float savedZoom;
    /**
     * Scroll point paired with savedZoom. onResume applies it only after setZoom.
     */
    public static PointF savedScrollPosition = new PointF();

    /**
     * Overlay that holds the stickers. Its sticker count and visibility decide which menu item,
     * Next or Save, is shown and what Back does.
     */
    public StickerView stickerView;
    public RelativeLayout stickersLayout, stickerViewLayout;
    public View groupDivider;

    /**
     * Assigned in onCreateOptionsMenu and used by the click, sticker and dialog callbacks. Save
     * and Next are normally shown one at a time.
     */
    public static MenuItem saveMenuItem;
    public static MenuItem nextMenuItem;


    /**
     * Frame whose drawing, image and sticker overlay together, is captured both for merging on
     * Next and for saving.
     */
    public SquareFrame squareFrame;

    public LinearLayout drawToolLayout;

    public TouchImageView zoomImageView;
    public ImageView alphabetImageView;
    /**
     * Replaced on each loadItems call. The category listener feeds new asset paths into it rather
     * than building a new adapter.
     */
    public StickerAdapter itemAdapter;
    public GridImageAdapter categoryAdapter;
    public ImageView fileCloseButton;

    /**
     * Runs in the order onPreExecute (dialog), doInBackground (write), onProgressUpdate (percent)
     * and onPostExecute (scan and preview). As an inner class it reaches the activity for the
     * dialog, toasts and intents.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<String, String, String> {

        public PercentProgressDialog progressDialog;
        public Bitmap bitmap;
        /**
         * Stays empty unless the whole write finishes. onPostExecute treats empty as failure, so
         * the path also carries the result that doInBackground's return value does not.
         */
        public String savedFilePath = "";

        public SaveImageTask(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Encodes the whole bitmap into memory first, so the total byte count is known before
         * copying and progress can be given as a percent.
         */
        public String doInBackground(String... params) {
            String path = "";
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. The output is JPEG even though the
                // capture is ARGB_8888, so transparency is not kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
                // The output folder is WordArt under the shared public Pictures directory. mkdirs
                // creates it along with any missing parents.
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WordArt");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The timestamp has one-second resolution and makes each save a new file name.
                String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().getTime());
                // JPEG data from the compress call above, under a name every file system takes.
                File outputFile = new File(folder, "word_art" + timestamp + ".jpg");
                OutputStream fileOutputStream = new FileOutputStream(outputFile);
                int count;
                // A 128-byte buffer gives frequent updates. With 1000 bytes, the first chunk
                // reports 128*100/1000 = 12 by integer division, and the last chunk reports
                // exactly 100.
                byte[] buffer = new byte[128];
                int written = 0;
                int length = byteArray.length;
                // Copy the encoded image in chunks so progress can be reported
                while (true) {
                    count = byteArrayInputStream.read(buffer);
                    // read returns -1 at end of stream, which ends the loop.
                    if (count <= 0) {
                        break;
                    }
                    written += count;
                    publishProgress(Integer.toString(written * 100 / length));
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                if (outputFile.getAbsolutePath() != null) {
                    path = outputFile.getAbsolutePath();
                }
                // Reached only when no exception was thrown. On any I/O error the path stays empty
                // and the failure toast is shown.
                savedFilePath = path;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the copy; the saved file is shown only when it succeeded,
         * else a toast tells of the failure.
         */
        public void onPostExecute(String result) {
            // Dismissed before either branch, so the dialog closes on both success and failure.
            progressDialog.dismiss();
            progressDialog = null;
            if (savedFilePath.isEmpty()) {
                Toast.makeText(DesignEditorActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Makes the new JPEG known to the media store so that gallery apps list it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedFilePath}, null, null);
            Intent intent = new Intent(DesignEditorActivity.this, PreviewActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP an existing PreviewActivity above
            // this one in the task is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The preview receives the file path under ImageHolder.savedKey, not the bitmap.
            intent.putExtra(ImageHolder.savedKey, savedFilePath);
            startActivity(intent);
        }

        /**
         * The string comes from publishProgress and is a whole percent from 0 to 100.
         */
        public void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the work starts, so the progress and post-execute
            // callbacks can assume it exists.
            progressDialog = new PercentProgressDialog(DesignEditorActivity.this, "0%");
            progressDialog.show();
        }
    }

    /**
     * Acts only on a visible view: it shrinks and fades it to zero over 250 ms, then sets it GONE.
     * If the view is not laid out yet, or is shown in the layout editor, it is set GONE at once
     * with no animation. Scale and alpha are left at zero, and showView resets them.
     */
    public void hideView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (ViewCompat.isLaidOut(view) && !view.isInEditMode()) {
                view.animate()
                        .scaleX(0.0f)
                        .scaleY(0.0f)
                        .alpha(0.0f)
                        .setDuration(250)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The path is relative to the app's assets. The sticker is placed at the center of the
     * overlay, and Next is offered to merge it. On an IOException nothing is added and the menu
     * stays as it was.
     */
    public void loadStickerFromAsset(String path) {
        try {
            Drawable drawable = Drawable.createFromStream(getAssets().open(path), null);
            stickerView.addStickerAt(new DrawableSticker(drawable), StickerView.CENTER);
            nextMenuItem.setVisible(true);
            saveMenuItem.setVisible(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a centered text sticker. resizeText is called only after text, color and typeface are
     * set. Callers show the overlay and switch the menu before calling this.
     */
    public void addTextSticker(String text, int color, Typeface typeface) {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(text);
        textSticker.setTextColor(color);
        textSticker.setTypeface(typeface);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        stickerView.addSticker(textSticker);
    }

    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of the view's current size.
     * The view must be laid out with a nonzero width and height, because Bitmap.createBitmap
     * rejects zero dimensions.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.getBackground();
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The three ActionIcon objects are built with fixed position codes (corners) and handed to the
     * sticker view.
     */
    public final void setupStickerTools() {
        // Icons are fixed to corners: delete at top left, resize at bottom right, flip at top
        // right.
        stickerView.addIcon(new ActionIcon(ContextCompat.getDrawable(this, DrawableIds.ic_sticker_delete), ActionIcon.LEFT_TOP).setAction(new DeleteAction()));
        stickerView.addIcon(new ActionIcon(ContextCompat.getDrawable(this, DrawableIds.ic_sticker_resize), ActionIcon.RIGHT_BOTTOM).setAction(new ResizeAction()));
        stickerView.addIcon(new ActionIcon(ContextCompat.getDrawable(this, DrawableIds.ic_sticker_flip), ActionIcon.RIGHT_TOP).setAction(new FlipAction()));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setStickerListener(new StickerView.Listener() {
            @Override  
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerTouchUp(@NonNull Sticker sticker) {
            }

            @Override  
            public void onStickerAdded(@NonNull Sticker sticker) {
                // Text stickers get an update and a redraw right after being added.
                if (sticker instanceof TextSticker) {
                    stickerView.updateSticker(sticker);
                    stickerView.invalidate();
                }
            }

            @Override  
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override  
            public void onStickerDragStarted(@NonNull Sticker sticker) {
            }

            @Override  
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override  
            public void onStickerRemoved(@NonNull Sticker sticker) {
                // Once the last sticker is gone, the overlay hides and Save replaces Next.
                if (stickerView.getStickerCount() == 0) {
                    hideView(stickerView);
                    nextMenuItem.setVisible(false);
                    saveMenuItem.setVisible(true);
                }
            }

            @Override 
            public void onStickerEdited(@NonNull final Sticker sticker) {
                // Only text stickers can be edited. The dialog is prefilled with the sticker's
                // current text, color and typeface.
                if (sticker instanceof TextSticker) {
                    showView(stickerView);
                    TextSticker textSticker = (TextSticker) sticker;
                    TextDialog.edit(DesignEditorActivity.this, textSticker.getText(), textSticker.getTextColor(), textSticker.getTypeface())  
                            .show(new TextDialog.Callback() {
                                @Override
                                public void onTextConfirmed(String text, int colorCode, Typeface typeface) {
                                    // Text that is blank after trimming is ignored, so the sticker
                                    // keeps its old content and the menu stays as it was.
                                    if (!text.trim().equals("")) {
                                        nextMenuItem.setVisible(true);
                                        saveMenuItem.setVisible(false);
                                        updateTextSticker(sticker, text, colorCode, typeface);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The mirror of hideView. It starts from zero scale and alpha, because hideView leaves them
     * there, and grows the view back over 250 ms. The else branch sets visibility and full scale
     * and alpha directly for the same reason.
     */
    public void showView(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            if (ViewCompat.isLaidOut(view) && !view.isInEditMode()) {
                view.setAlpha(0.0f);
                view.setScaleY(0.0f);
                view.setScaleX(0.0f);
                view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(250)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1.0f);
                view.setScaleY(1.0f);
                view.setScaleX(1.0f);
            }
        }
    }  

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. The five
     * listeners registered at the end all route to onClick, which tells them apart by view id.
     */
    public final void bindViews() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        squareFrame = (SquareFrame) findViewById(ViewIds.square_frame);

        zoomImageView = (TouchImageView) findViewById(ViewIds.image_view);
        alphabetImageView = (ImageView) findViewById(ViewIds.alphabet_image_view);

        editToolLayout = (LinearLayout) findViewById(ViewIds.edit_tool);
        textToolLayout = (LinearLayout) findViewById(ViewIds.text_tool);
        stickerToolLayout = (LinearLayout) findViewById(ViewIds.sticker_tool);
        stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickersLayout = (RelativeLayout) findViewById(ViewIds.stickers_layout);
        fileCloseButton = (ImageView) findViewById(ViewIds.file_close);
        stickerCategoryText = (TextView) findViewById(ViewIds.sticker_category_text);
        categoryRecyclerView = (RecyclerView) findViewById(ViewIds.category_recycler_view);
        groupDivider = findViewById(ViewIds.group_divider);
        itemRecyclerView = (RecyclerView) findViewById(ViewIds.item_recycler_view);

        drawToolLayout = (LinearLayout) findViewById(ViewIds.draw_tool);

        stickerViewLayout = (RelativeLayout) findViewById(ViewIds.sticker_view_layout);

        editToolLayout.setOnClickListener(this);
        textToolLayout.setOnClickListener(this);
        stickerToolLayout.setOnClickListener(this);
        fileCloseButton.setOnClickListener(this);

        drawToolLayout.setOnClickListener(this);

    }

    /**
     * With closeActivity true, confirming leaves the screen with a fade. With it false, confirming
     * discards every sticker, closes the picker and the overlay, and brings Save back. Cancel only
     * dismisses the dialog.
     */
    public final void showDiscardDialog(boolean closeActivity) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutIds.dilog_discard);

        LinearLayout okBtnLayout = (LinearLayout) dialog.findViewById(ViewIds.btn_save);

        // Fills the dialog's frame_native container with a banner.
        AdBinder.showBanner(this, (RelativeLayout) dialog.findViewById(ViewIds.frame_native));

        LinearLayout cancelBtnLayout = (LinearLayout) dialog.findViewById(ViewIds.btn_cancel);

        okBtnLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                if (closeActivity) {
                    // Calls the superclass method directly, because this class's own onBackPressed
                    // would only open the dialog again.
                    DesignEditorActivity.super.onBackPressed();
                    overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
                } else {
                    hideView(stickersLayout);
                    hideView(stickerView);
                    stickerView.removeAllStickers();

                    nextMenuItem.setVisible(false);
                    saveMenuItem.setVisible(true);

                }
            }
        });

        cancelBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not finishing, since a dialog cannot be
        // shown on a closing activity.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * The caller must pass a TextSticker, or the cast throws. The only caller checks instanceof
     * first.
     */
    public final void updateTextSticker(Sticker sticker, String text, int colorCode, Typeface typeface) {
        TextSticker textSticker = (TextSticker) sticker;
        textSticker.setText(text);
        textSticker.setTextColor(colorCode);
        textSticker.setTypeface(typeface);
        stickerView.updateSticker(sticker);
    }

    @Override
    public void onBackPressed() {
        // Example: with 0 stickers and the overlay hidden, the argument is true, so confirming
        // leaves. With stickers, or with an empty but visible overlay after opening the picker,
        // confirming discards instead.
        showDiscardDialog(stickerView.getStickerCount() <= 0 && stickerView.getVisibility() != View.VISIBLE);
    }  

    @Override
    public void onClick(View view) {
        // The branches that act in place return early. Only the edit and draw tools reach
        // startActivity with a non-null intent.
        Intent intent = null;  
        if (view.getId() == ViewIds.edit_tool) {
            intent = new Intent(DesignEditorActivity.this, EditorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The current image is handed to EditorActivity through ImageHolder.
            ImageHolder.savedBitmap = savedBitmap;
        } else if (view.getId() == ViewIds.text_tool) {
            TextDialog.create(this)
                    .show(new TextDialog.Callback() {
                        @Override
                        public void onTextConfirmed(String text, int colorCode, Typeface typeface) {
                            // Blank text is ignored, so no empty sticker is ever added.
                            if (!text.trim().equals("")) {
                                showView(stickerView);
                                nextMenuItem.setVisible(true);
                                saveMenuItem.setVisible(false);
                                addTextSticker(text, colorCode, typeface);

                            }
                        }
                    });

            return;
        } else if (view.getId() == ViewIds.sticker_tool) {
            // Both menu items are hidden while the picker is open. Closing the picker or choosing
            // a sticker brings one back.
            nextMenuItem.setVisible(false);
            saveMenuItem.setVisible(false);
            showView(stickerView);
            showView(stickersLayout);
            return;
        } else if (view.getId() == ViewIds.file_close) {
            hideView(stickersLayout);
            // Exactly one item ends up visible: Next when stickers remain to merge, Save when
            // there are none.
            nextMenuItem.setVisible(stickerView.getStickerCount() > 0);
            saveMenuItem.setVisible(stickerView.getStickerCount() == 0);
            return;
        } else if (view.getId() == ViewIds.draw_tool) {
            // Zoom and scroll are kept so onResume can restore the viewport when the drawing
            // screen returns.
            savedZoom = zoomImageView.getCurrentZoom();
            savedScrollPosition = zoomImageView.getScrollPosition();
            intent = new Intent(getApplicationContext(), DrawingActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    /**
     * Order matters: the layout must exist before bindViews, and loadItems(0) creates itemAdapter
     * before any category click can call updatePaths on it.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_design_editor);

        bindViews();

        toolbar.setTitle("Edit");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);


        categoryAdapter = new GridImageAdapter(this, StickerRepository.getCategories(), new GridImageAdapter.OnGridItemClickListener() {
            @Override
            public void onGridItemClick(int position) {
                // A category click changes the title and swaps the item list's paths in place.
                stickerCategoryText.setText(StickerRepository.getCategoryNames().get(position));
                itemAdapter.updatePaths(StickerRepository.getItems(position));
            }
        });

        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(categoryAdapter);
        loadItems(0);

        // The image arrives through ImageHolder, not through the intent.
        savedBitmap = ImageHolder.savedBitmap;
        zoomImageView.setImageBitmap(savedBitmap);

        setupStickerTools();

    }  

    /**
     * Two menu resources are inflated into the same menu. Save starts visible and Next starts
     * hidden, because a new screen has no stickers.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MainIds.next_main, menu);
        getMenuInflater().inflate(MainIds.save_main, menu);
        nextMenuItem = menu.findItem(ViewIds.action_next);
        saveMenuItem = menu.findItem(ViewIds.action_save);

        nextMenuItem.setVisible(false);
        saveMenuItem.setVisible(true);
        return true;
    }  

    
    /**
     * Next has three cases. With stickers, they are merged into the image. With an empty but
     * visible overlay, the overlay is hidden and the image saved. Otherwise the current drawable
     * becomes savedBitmap and the alphabet image is shown.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == ViewIds.action_next) {
            // With stickers present, Next clears selection and merges them into the image by
            // capturing the frame, then removes them from the overlay.
            if (stickerView.getStickerCount() > 0) {
                stickerView.clearSelection();
                savedBitmap = captureView(squareFrame);
                zoomImageView.setImageBitmap(savedBitmap);
                stickerView.removeAllStickers();
                hideView(stickerView);
                menuItem.setVisible(false);
                saveMenuItem.setVisible(true);
            } else if (stickerView.getVisibility() == View.VISIBLE && stickerView.getStickerCount() == 0) {
                // The overlay is set GONE before the capture, so it is not drawn into the saved
                // bitmap.
                stickerView.setVisibility(View.GONE);
                menuItem.setVisible(false);
                saveMenuItem.setVisible(true);
                savedZoom = zoomImageView.getCurrentZoom();
                savedScrollPosition = zoomImageView.getScrollPosition();
                new SaveImageTask(this, captureView(squareFrame)).execute();
            } else {
                // Takes the bitmap straight from the displayed drawable and sets it again, which
                // keeps savedBitmap in step with what the user sees.
                savedBitmap = ((BitmapDrawable) zoomImageView.getDrawable()).getBitmap();
                zoomImageView.setImageBitmap(savedBitmap);
                menuItem.setVisible(false);
                saveMenuItem.setVisible(true);
                alphabetImageView.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (id == ViewIds.action_save) {
            // Saves the frame as shown, including any stickers still on the overlay. Zoom and
            // scroll are stored first for onResume.
            savedZoom = zoomImageView.getCurrentZoom();
            savedScrollPosition = zoomImageView.getScrollPosition();
            new SaveImageTask(this, captureView(squareFrame)).execute();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }  

    
    /**
     * Runs each time the activity comes to the front and reapplies savedBitmap. The zoom must be
     * set before the scroll position. At first launch savedZoom is 0, so the default zoom is kept.
     */
    public void onResume() {
        super.onResume();
        zoomImageView.setImageBitmap(savedBitmap);
        if (savedZoom != 0.0f) {
            zoomImageView.setZoom(savedZoom);
            zoomImageView.setScrollPosition(savedScrollPosition.x, savedScrollPosition.y);
        }
        zoomImageView.invalidate();
    }  

    /**
     * Sets up the item grid once, from onCreate: three columns with 3 dp spacing, an overshoot
     * animator with tension 1, and a cache of 20 off-screen views. Later category changes go
     * through updatePaths instead of calling this again.
     */
    public final void loadItems(int categoryPosition) {
        stickerCategoryText.setText(StickerRepository.getCategoryNames().get(categoryPosition));

        GridSpacingItemDecoration gridSpacingDecoration = new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(3, this), true);
        itemRecyclerView.addItemDecoration(gridSpacingDecoration);

        itemRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        InterpolatedItemAnimator animator = new InterpolatedItemAnimator(new OvershootInterpolator(1f));
        ItemAnimations.applyAnimation(animator);
        itemRecyclerView.setItemAnimator(animator);

        itemRecyclerView.setHasFixedSize(true);
        itemRecyclerView.scheduleLayoutAnimation();
        itemRecyclerView.setItemViewCacheSize(20);
        // Choosing an item closes the picker, offers Next for merging, and loads the asset at the
        // given path as a centered sticker.
        itemAdapter = new StickerAdapter(this, StickerRepository.getItems(categoryPosition), new StickerAdapter.OnStickerSelectedListener() {

            @Override
            public void onStickerSelected(Bitmap imageBitmap, String file) {
                hideView(stickersLayout);
                nextMenuItem.setVisible(true);
                saveMenuItem.setVisible(false);

                loadStickerFromAsset(file);

            }
        });
        itemRecyclerView.setAdapter(itemAdapter);
    }

}
