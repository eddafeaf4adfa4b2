/*
 * Animates ViewPager pages during a swipe. A page outside the range -1 to 1 is hidden. A page
 * inside it shrinks toward minScale, fades toward minAlpha and is shifted sideways to offset part
 * of its scaling.
 */
package app.fileutil;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    public static float minScale = 0.85f;
    public static float minAlpha = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1f || !(position <= 1f))
            view.setAlpha(0f);
        else {
            // At position 0.1 the factor is 0.9; at 0.5 it is clamped to minScale, 0.85.
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0)
                view.setTranslationX(horzMargin - vertMargin / 2);
            else
                view.setTranslationX(-horzMargin + vertMargin / 2);

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Maps a scale of 0.85 to 1 onto an alpha of 0.5 to 1; a scale of 0.9 gives 0.5 +
            // 0.05/0.15*0.5 ≈ 0.667.
            view.setAlpha(minAlpha + (scaleFactor - minScale)
                    / (1 - minScale) * (1 - minAlpha));
        }
    }
}
