/*
 * Places text on the image held in EditorActivity.currentBitmap. A TextEditor built over the
 * content view with drawing enabled, a bundled font and the image view owns the text items.
 * Tapping an existing text opens an edit dialog that is prefilled with its text, size and
 * typeface. The add button opens an empty dialog, and each confirmed entry becomes a TextStyle
 * whose typeface and default typeface are the chosen one. Next commits and closes the editor
 * before leaving; back or up asks whether to discard instead.
 */
package com.pritelor.developers.library;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;


import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.wordart.core.LayoutIds;
import app.resources.MainIds;
import app.resources.ViewIds;
import ads.loader.AdBinder;
import app.photo.editor.core.text.TextDialogs;
import app.photo.editor.core.text.TextEditor;
import app.photo.editor.core.text.TextEditorListener;
import app.photo.editor.core.text.TextItem;
import app.photo.editor.core.text.TextStyle;

public class TextActivity extends AppCompatActivity {

    /**
     * imageView shows the base image, and contentView is the container the TextEditor is built
     * over.
     */
    public Toolbar toolbar;
    public ImageView imageView;
    public TextEditor textEditor;
    public RelativeLayout contentView;
    public LinearLayout addTextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        setContentView(LayoutIds.activity_text);

        initViews();

        toolbar.setTitle("Text");
        setSupportActionBar(toolbar);


        // configure common actionbar items (back, etc.)
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        Drawable normalDrawable = toolbar.getNavigationIcon();
        normalDrawable.setColorFilter(getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);

        // Shows the shared bitmap directly; TextEditor.commit() replaces
        // EditorActivity.currentBitmap with the image and its texts.
        imageView.setImageBitmap(EditorActivity.currentBitmap);

        // The builder must receive the image view and font before build(), since the editor is
        // created only there.
        TextEditor.Builder builder = new TextEditor.Builder(this, contentView);
        builder.setDrawingEnabled(true);
        builder.setFont(Typeface.createFromAsset(getAssets(), "fonts/google_sans_medium.ttf"));
        builder.setImageView(imageView);
        textEditor = builder.build();





        textEditor.setListener(new TextEditorListener() {
            @Override
            public void onTextClick(View target, String text, int size, final Typeface typeface) {
                // Keeps the tapped view so that the confirm callback updates that same text item.
                final View view = target;
                TextDialogs.createEditDialog(TextActivity.this, text, size, typeface)
                        .setCallback(new TextDialogs.Callback() {
                            @Override
                            public void onConfirm(String text, int size, Typeface typeface) {
                                // A new style carries the edited size and typeface. Unlike the add
                                // path, the edited text is passed on without an emptiness check.
                                TextStyle style = new TextStyle();
                                style.setSize(size);
                                style.setTypeface(typeface);
                                style.setDefaultTypeface(typeface);

                                textEditor.updateText(view, text, typeface, style);
                            }
                        });

            }

            @Override
            public void onItemClicked(TextItem textItem) {

            }

            @Override
            public void onItemDragged(TextItem textItem, int count) {

            }

            @Override
            public void onItemReleased(TextItem textItem, int count) {

            }

            @Override
            public void onItemSelected(TextItem textItem) {

            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               TextDialogs.createAddDialog(TextActivity.this)
                        .setCallback(new TextDialogs.Callback() {
                            @Override
                            public void onConfirm(String text, int size, Typeface typeface) {
                                // Empty or whitespace-only input adds nothing.
                                if(!text.trim().equals("")){
                                    TextStyle style = new TextStyle();
                                    style.setSize(size);
                                    style.setTypeface(typeface);
                                    style.setDefaultTypeface(typeface);
                                    textEditor.addText(text,typeface,style);
                                }
                            }
                        });
            }
        });



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MainIds.next_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_next) {
            // commit runs before close and before leaving. Calling the superclass skips this
            // class's override, so no discard dialog appears.
            textEditor.commit();
            textEditor.close();
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp(){
        //Called when the up button is pressed; handled like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Finds the views used in onCreate and must run after setContentView.
     */
    public final void initViews(){
        //toolbar
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        //ImageView
        imageView = (ImageView) findViewById(ViewIds.image_view);

        //bottom controls
        addTextButton = (LinearLayout) findViewById(ViewIds.add_text);

        contentView = (RelativeLayout) findViewById(ViewIds.content_view);
    }

    /**
     * Asks before leaving. The btn_save handler leaves without calling commit, so the texts are
     * not written back, and Cancel only closes the dialog.
     */
    public final void showDiscardDialog(){

        final Dialog dialog = new Dialog(TextActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutIds.dilog_discard);


        LinearLayout btnSave = (LinearLayout) dialog.findViewById(ViewIds.btn_save);
        // Asks AdBinder to fill the dialog's frame_native container.
        AdBinder.showBanner(this,(RelativeLayout)dialog.findViewById(ViewIds.frame_native));
        LinearLayout btnCancel = (LinearLayout) dialog.findViewById(ViewIds.btn_cancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TextActivity.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // No dialog is shown once the activity is finishing.
        if (!TextActivity.this.isFinishing()) {
            dialog.show();
        }


    }

    /**
     * Back always opens the discard dialog; only the Next item leaves directly.
     */
    @Override
    public void onBackPressed(){
        showDiscardDialog();
    }

}
