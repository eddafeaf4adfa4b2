/*
 * Pairs a bitmap with its own copy of a bounds rectangle, and reports the bitmap's allocated size
 * in bytes.
 */
package app.drawing.path;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapSnapshot {
	public BitmapSnapshot(Bitmap bitmap, Rect bounds) {
		this.bitmap = bitmap;
		this.bounds = new Rect(bounds);
	}
	public  Bitmap bitmap;
	public  Rect bounds;
	public  int getByteCount() {
		return bitmap.getAllocationByteCount();
	}
}
