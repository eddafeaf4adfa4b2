package com.pritelor.developers.library.edit.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.pritelor.developers.library.edit.widget.TouchImageView;

/**
 * Zoomable preview of the effect screen.
 */
public class PhotoView extends TouchImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
