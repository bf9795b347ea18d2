/*
 * Turns photo files into size-limited JPEG bitmaps and captures views as bitmaps. getFileToPhotos
 * reads the EXIF rotation with readPictureDegree and hands it to decodeFile. decodeFile checks
 * size and aspect ratio, decodes a sampled bitmap using calculateInSampleSize, rotates it, scales
 * it with resizeImage and re-encodes it through compressImage. The status codes that BitmapBuild
 * carries come back to callers as the strings "-1" and "-2". Other helpers rotate or thumbnail
 * files, snapshot views, round corners, and ask the media scanner to index a file.
 */
package cn.com.miberio.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.com.miberio.cache.CacheFileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 480 serves three roles: the minimum accepted width for ordinary photos, the sampling target
     * passed by getFileToPhotos, and the side of the centred crop for sign photos.
     */
    private static final int MAX_LIMIT_HEIHHT = 480;
    private static final int MAX_LIMIT_WIDTH = 480;
    /**
     * 640 is the final output width, and also the height for sign photos.
     */
    private static final int MAX_OUT_HEIHHT = 640;
    private static final int MAX_OUT_WIDTH = 640;
    private static final int SCALE = 150;

    public BitmapUtil() {}

    /**
     * Divides each side by its target and rounds, then keeps the smaller ratio, so the tighter
     * side still decodes at about the requested size. For a 3000x2000 image with a 480x480 target,
     * the height ratio is round(4.17)=4 and the width ratio is round(6.25)=6, so 4 is returned. It
     * returns 1 when both sides already fit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = inSampleSize >= widthRatio ? widthRatio : inSampleSize;
        }
        return inSampleSize;
    }

    /**
     * Re-encodes as JPEG until the data is at most about 150 KB, then decodes those bytes into a
     * new bitmap. The input bitmap is left alone. It returns null for null input or on
     * OutOfMemoryError.
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        Bitmap bitmap1 = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                byte[] data;
                int wishScale;
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                // This is the size in whole KB at quality 50. Under 1 KB it is 0, so the division
                // below gives Infinity, the int cast gives Integer.MAX_VALUE, and that maps to
                // quality 100.
                int currentScale = baos.toByteArray().length / 1024;
                // quality aimed at an output of about 150 KB
                wishScale = (int) ((((double) 150.0f) / ((double) currentScale)) * 100.0d);
                // Maps the ratio to a quality. At 300 KB the ratio is 50, giving 85; at 1000 KB it
                // is 15, giving 65; at 2000 KB it is 7, giving 45. Values from 51 to 99 stay as
                // they are.
                if (wishScale < 10) {
                    wishScale = 45;
                } else if (wishScale >= 10 && wishScale < 30) {
                    wishScale = 65;
                } else if (wishScale >= 30 && wishScale <= 50) {
                    wishScale = 85;
                } else if (wishScale >= 100) {
                    wishScale = 100;
                }
                // Every branch above leaves wishScale at 100 or below, so this always re-encodes.
                if (wishScale <= 100) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, wishScale, baos);
                }
                // The loop starts again from 90 whatever quality was picked above, and each pass
                // lowers it by 5 until the output is at most 150 KB or the quality reaches 0.
                wishScale = 90;
                // The size test first reads the bytes from the encode above, so when those already
                // fit, no further pass runs. Otherwise the first retry uses quality 85.
                while (baos.toByteArray().length / 1024 > 150 && wishScale > 0) {
                    baos.reset();
                    wishScale -= 5;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, wishScale, baos);
                }
                data = baos.toByteArray();
                // Decoding the JPEG bytes gives the caller a new bitmap that carries the
                // compression loss and shares no pixels with the input.
                bitmap1 = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                }
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e3) {
                }
            } catch (Throwable th) {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e4) {
                }
                // Anything other than OutOfMemoryError is rethrown once the stream is closed.
                throw th;
            }
        }
        return bitmap1;
    }

    /**
     * Decodes in two passes: first bounds only, to validate the image, then a sampled full decode.
     * Ordinary photos are scaled to 640 wide with their aspect ratio kept. Sign photos are
     * centre-cropped and scaled to 640x640. Status stays 0 on success. On an Exception or
     * OutOfMemoryError the BitmapBuild comes back as it stood, often with status 0 and a null
     * bitmap, so callers must also test bitmap.
     */
    public static BitmapBuild decodeFile(String path, int maxWidth, int maxHeight, int degress,
            boolean signPhoto) {
        Bitmap bitmap = null;
        Bitmap resizeBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapBuild bb = new BitmapBuild();
        try {
            int imageWidth;
            float proportion;
            Matrix m;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in. A missing
            // file throws here and is caught below.
            bitmap = decodePath(path, opts);
            if (!signPhoto) {
                imageWidth = opts.outWidth;
                // Only the width is tested against the minimum, not the height.
                if (imageWidth < MAX_LIMIT_WIDTH) {
                    bb.status = -1;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return bb;
                }
                // A 3000x2000 image gives 0.667 and passes. A 4000x1500 image gives 0.375 and is
                // rejected with -2.
                proportion = ((float) opts.outHeight) / ((float) opts.outWidth);
                if (((double) proportion) < 0.5d || ((double) proportion) > 2.0d) {
                    bb.status = -2;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return bb;
                }
            }
            opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxHeight);
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = decodePath(path, opts);
            if (bitmap != null) {
                m = new Matrix();
                imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                // Leaving the matrix as identity for 0 degrees makes createBitmap a plain copy or
                // crop.
                if (degress != 0) {
                    m.setRotate((float) degress);
                }
                if (imageWidth > 0) {
                    if (signPhoto) {
                        // centered crop of at most 480x480, scaled to 640x640
                        int startX = (imageWidth - MAX_LIMIT_WIDTH) / 2;
                        // Narrower images take a crop height equal to the width, or the full
                        // height when that is smaller.
                        if (imageWidth < MAX_LIMIT_WIDTH) {
                            // For a 300x400 image, imageHeight becomes 300, both offsets clamp to
                            // 0, and the crop is 300x300.
                            imageHeight = Math.min(imageWidth, imageHeight);
                        }
                        int startY = (imageHeight - MAX_LIMIT_HEIHHT) / 2;
                        if (startX <= 0) {
                            startX = 0;
                        }
                        if (startY <= 0) {
                            startY = 0;
                        }
                        // For a 1000x750 image, startX is 260 and startY is 135, so a 480x480
                        // region is taken. The crop rectangle is in unrotated source coordinates;
                        // the rotation is applied after cropping.
                        int newWidth = imageWidth >= MAX_LIMIT_WIDTH ? MAX_LIMIT_WIDTH : imageWidth;
                        int newHeight = imageHeight >= MAX_LIMIT_HEIHHT ? MAX_LIMIT_HEIHHT : imageHeight;
                        bitmap = Bitmap.createBitmap(bitmap, startX, startY, newWidth, newHeight, m, true);
                        // Both axes are scaled to 640 independently. A non-square crop, such as
                        // 480x400 from an 800x400 image, is stretched to fill 640x640.
                        resizeBmp = resizeImage(bitmap, MAX_OUT_WIDTH, MAX_OUT_WIDTH);
                    } else {
                        // imageWidth and imageHeight still hold the pre-rotation size, which is
                        // why the 90 and 270 cases below swap them.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, m, true);
                        int outHeight = 0;
                        switch (degress) {
                            case 0:
                            case 180:
                                // A 1200x900 image at 0 degrees gives 900/1.875=480, so the result
                                // is 640x480. At 90 degrees it gives 1200/1.40625=853, so the
                                // result is 640x853, matching the rotated portrait shape. Any
                                // other angle leaves outHeight at 0.
                                outHeight = (int) (((float) imageHeight) / (((float) imageWidth) / 640.0f));
                                break;
                            case 90:
                            case 270:
                                outHeight = (int) (((float) imageWidth) / (((float) imageHeight) / 640.0f));
                                break;
                            default:
                                break;
                        }
                        resizeBmp = resizeImage(bitmap, MAX_OUT_WIDTH, outHeight);
                    }
                    if (resizeBmp == null) {
                        bb.status = -1;
                    } else {
                        bb.bitmap = compressImage(resizeBmp);
                    }
                    // compressImage returns null on OutOfMemoryError, which is reported as -1.
                    if (bb.bitmap == null) {
                        bb.status = -1;
                    }
                } else {
                    bb.status = -1;
                }
            } else {
                bb.status = -1;
            }
            // This releases the rotated or cropped intermediate. bb.bitmap was decoded from fresh
            // JPEG bytes, so recycling here does not touch the result.
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
            }
            return bb;
        } catch (Exception e) {
            e.printStackTrace();
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
            }
            return bb;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
            }
            return bb;
        } catch (Throwable th) {
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
            }
            throw th;
        }
    }

    /**
     * Asks the media scanner to index the file so it shows in the gallery. A null or empty path
     * does nothing.
     */
    public static void galleryAddPic(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(Uri.fromFile(new File(path)));
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Decodes near 600x600 through getSmallBitmap and then applies the EXIF rotation. It returns
     * null when decoding fails or memory runs out.
     */
    public static Bitmap genarateBitmap(String path) {
        Bitmap bitmap = null;
        try {
            int degree;
            bitmap = getSmallBitmap(path);
            degree = readPictureDegree(path);
            if (!(degree == 0 || bitmap == null)) {
                Matrix matrix = new Matrix();
                int w2 = bitmap.getWidth();
                int h2 = bitmap.getHeight();
                matrix.setRotate((float) degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w2, h2, matrix, true);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Reads the orientation column of the first row the URI resolves to. It returns 0 when the
     * query yields no cursor or no row, or when the row's _data value is null.
     */
    public static int getAngle(Uri URi, Context context) {
        String[] orientation = new String[]{"_data", "orientation"};
        Cursor cursor = context.getContentResolver().query(URi, orientation, null, null, null);
        if (cursor != null) {
            int angle = 0;
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                angle = cursor.getInt(1);
            }
            cursor.close();
            return angle;
        }
        return 0;
    }

    /**
     * Decodes a sampled, EXIF-rotated bitmap and centre-crops it to exactly w x h. The flag 2 is
     * ThumbnailUtils.OPTIONS_RECYCLE_INPUT, which recycles the rotated intermediate. Exceptions
     * are swallowed, so the result may be null.
     */
    public static Bitmap getBitmap(String path, int w, int h) {
        Bitmap bitmap = null;
        int degree = readPictureDegree(path);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = decodePath(path, options);
            options.inJustDecodeBounds = false;
            // Integer ratios: a 4000x3000 image with w=h=200 gives 15 and 20, and the smaller, 15,
            // becomes inSampleSize. A zero h or w throws ArithmeticException, and the method then
            // returns the null left by the bounds-only decode.
            int heightRatio = options.outHeight / h;
            int widthRatio = options.outWidth / w;
            if (widthRatio >= heightRatio) {
                widthRatio = heightRatio;
            }
            options.inSampleSize = widthRatio > 0 ? widthRatio : 1;
            bitmap = decodePath(path, options);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                // If the second decode returned null, this throws a NullPointerException, which
                // the empty handler turns into a null result.
                int w2 = bitmap.getWidth();
                int h2 = bitmap.getHeight();
                matrix.setRotate((float) degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w2, h2, matrix, true);
            }
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, w, h, 2);
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, then lays it out at that
     * size before drawing. The returned bitmap is the view's own drawing cache, and the next call
     * on the same view destroys it first.
     */
    public static Bitmap getBitmapFromView(View v) {
        v.destroyDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache(true);
    }

    /**
     * Returns "-1" or "-2" for the matching decode status. It returns an empty string when
     * decodeFile produced no bitmap without setting a status. Otherwise it returns the cache path
     * the JPEG was written to, and optionally deletes the source file.
     */
    public static String getFileToPhotos(String filepaths, boolean removeSrc, boolean signPhoto) {
        String path = "";
        int degress = readPictureDegree(filepaths);
        BitmapBuild bb = decodeFile(filepaths, MAX_LIMIT_WIDTH, MAX_LIMIT_WIDTH, degress,
                signPhoto);
        if (bb.status == -1) {
            return "-1";
        }
        if (bb.status == -2) {
            return "-2";
        }
        if (bb.bitmap != null) {
            path = CacheFileUtils.createUploadPhotoPath();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                // Quality 100 re-encodes the already compressed bitmap, so the 150 KB target from
                // compressImage applies to its own encoding, not to this file.
                bb.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                if (removeSrc) {
                    // The source is removed only after the write returned without throwing; the
                    // result of delete is not checked.
                    new File(filepaths).delete();
                }
            } catch (Exception e) {
                // the target path is returned even when writing failed
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
            } finally {
                if (!(bb.bitmap == null || bb.bitmap.isRecycled())) {
                    bb.bitmap.recycle();
                }
                try {
                    // When opening the stream failed, fos is null, and the resulting
                    // NullPointerException is caught and printed here.
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Draws a rounded-rectangle mask with a radius of half the width, then paints the source
     * through it. A square input therefore becomes a circle.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectf = new RectF(rect);
        float roundPx = (float) (bitmap.getWidth() / 2);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the mask was drawn, so the paint colour
        // affects just the mask's coverage, not the output colours.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Reads the bounds from a stream, picks a sample size for a 600x600 target, then decodes the
     * file by path. A missing or unreadable file, or OutOfMemoryError, gives null.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        FileInputStream fis = null;
        try {
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(filePath);
            BitmapFactory.decodeStream(fis, null, options);
            options.inSampleSize = calculateInSampleSize(options, 600, 600);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            // a missing or unreadable file yields no bitmap
        } catch (OutOfMemoryError e4) {
            e4.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getViewBitmap(View v) {
        // Focus and pressed state are cleared so their highlight does not appear in the capture.
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background colour is discarded so it is rebuilt on a
        // transparent background.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        // The cache is copied before being destroyed, and the view's caching flag and background
        // colour are then restored.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    public static Bitmap getViewBmp(View view) {
        Bitmap nBitmap = getViewBitmap(view);
        Matrix nMatrix = new Matrix();
        // Scales uniformly to 400 px wide: an 800x600 capture gives a scale of 0.5 and a 400x300
        // bitmap.
        float nScaleR = 400.0f / ((float) nBitmap.getWidth());
        nMatrix.setScale(nScaleR, nScaleR);
        return Bitmap.createBitmap(nBitmap, 0, 0, nBitmap.getWidth(), nBitmap.getHeight(),
                nMatrix, true);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. A null or empty path, an unreadable
     * file, or any other tag value, including mirrored orientations, yields 0.
     */
    public static int readPictureDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        int ori = 0;
        try {
            // EXIF orientation: 3 = rotated 180, 6 = rotated 90, 8 = rotated 270
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    ori = 180;
                    break;
                case 6:
                    ori = 90;
                    break;
                case 8:
                    ori = 270;
                    break;
            }
            return ori;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio changes unless the target matches it. For
     * example, 1200x900 to 640x480 scales both axes by 0.533. Null input returns null.
     */
    public static Bitmap resizeImage(Bitmap bitmapOrg, int dstwidth, int dstheight) {
        if (bitmapOrg == null) {
            return null;
        }
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) dstwidth) / ((float) width), ((float) dstheight) / ((float) height));
        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes a quality-100 JPEG. A null bitmap writes nothing, and a path that cannot be opened
     * only prints a stack trace, so callers get no failure signal.
     */
    public static void writeBitMapToFile(String filepath, Bitmap bitmap) {
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filepath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Decodes with the given options and always closes the stream. FileNotFoundException reaches
     * the caller. With inJustDecodeBounds set, only the options' size fields are filled.
     */
    private static Bitmap decodePath(String path, BitmapFactory.Options opts) throws IOException {
        FileInputStream fis = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(fis, null, opts);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
    }
}
