package cn.com.miberio.tools;

import android.graphics.Bitmap;

/**
 * Result of decodeFile; a non-null bitmap always comes with status 0.
 */
class BitmapBuild {
    public Bitmap bitmap;
    // 0 when usable, -1 when the image is too small or could not be decoded, -2 when its aspect ratio is rejected
    public int status;

    public BitmapBuild() {
        bitmap = null;
    }
}
