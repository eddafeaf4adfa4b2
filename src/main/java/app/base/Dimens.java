/*
 * Static sizing helpers: scaled multiplies a length by the shared scale and rounds up, and
 * getMaxSize picks 1280 on API level 16 or above, otherwise 800, and caches it.
 */
package app.base;

import android.os.Build;

public class Dimens {

    public static int cachedValue = 0;
    public static float scale = 1f;
        public static Integer maxSize = null;

        /**
         * Example: with scale 1.5 and value 3 the result is ceil(4.5) = 5.
         */
        public static int scaled(float value) {
            if (value == 0) return 0;
            return (int) Math.ceil(scale * value);
        }

        public static int getMaxSize() {
                if (maxSize == null)
                    maxSize = Build.VERSION.SDK_INT >= 16
                            ? 1280 : 800;
            return maxSize;
            }

}
