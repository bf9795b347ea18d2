/*
 * Resolves the app's image, file, log, apk and upload directories and builds file paths inside
 * them. It also copies an asset, saves JPEGs, and reads and writes text files. Every directory
 * getter creates its directory when it is missing, on each call, so each resolve and create helper
 * that calls one also makes the directory as a side effect. Free space is measured with StatFs in
 * whole megabytes. Text writes and the asset copy are skipped below 10 MB of free space.
 */
package cn.com.miberio.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import cn.com.miberio.tools.GenerateSequenceUtil;
import cn.com.miberio.ui.manager.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * All paths are built under getStorageRoot() + "/miberio". File reads and writes that share data
 * synchronize on one lock, so they run one at a time.
 */
@SuppressLint("SdCardPath")
public class CacheFileUtils {

    /**
     * Shared monitor for saveBitmap, writeTextFile and readFileText; a zero-length array serves
     * only as an object to lock on.
     */
    private static byte[] lock = new byte[0];
    /**
     * 1,048,576 bytes, used as the divisor for both free-space methods.
     */
    private static int bytesPerMb = (1024 * 1024);

    /**
     * Free external space in whole MB: available blocks times block size, then integer-divided by
     * 1 MB. For example, 500,000 blocks of 4096 bytes give 2,048,000,000 bytes, which yields 1953.
     */
    public static int getSdcardAvailableMb() {
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // the byte count is narrowed to int before dividing
        long availaBlock = (int) ((double) blocks * blockSize) / bytesPerMb;
        return (int) availaBlock;
    }

    /**
     * The target file is always named welcome.kh, whatever assetName is. It goes to external
     * storage when that has at least 10 MB free. Otherwise it goes to the data path when internal
     * storage has at least 10 MB free, and otherwise nothing is copied and null is returned.
     */
    public static File copyAssetToCache(Context context, String assetName) {

        String cachePath = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            // When external storage is not mounted, cachePath stays null and the method returns
            // null before opening anything.
            if (CacheFileUtils.isSdcardMounted()) {

                // This directory is created even when the copy later goes to the internal path
                // instead; a failing mkdirs is not checked.
                File imagesDir = new File(CacheFileUtils.getStorageRoot()
                        + File.separator + "miberio" + File.separator + "vs"
                        + File.separator);
                if (!imagesDir.exists()) {
                    imagesDir.mkdirs();
                }

                if (10 > getSdcardAvailableMb()) {
                    LogManager.w("CacheFileUtils",
                            "Low free space on sd, do not cache");
                    if (10 > getRomAvailableMb()) {
                        LogManager
                                .w("CacheFileUtils",
                                        "Low free space on rom, do not cache");
                        cachePath = null;
                    } else {
                        // The absolute data directory path gets "/data" as a prefix; with data
                        // directory "/data" and package "a.b" the target becomes
                        // "/data/data/a.b/welcome.kh".
                        cachePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/welcome" + ".kh";
                    }
                } else {
                    cachePath = imagesDir.getAbsolutePath() + "/welcome" + ".kh";
                }
            } else {
                cachePath = null;
            }

            if (cachePath == null) {
                return null;
            }
            is = context.getAssets().open(assetName);
            fos = new FileOutputStream(cachePath);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again here also releases the streams on the exception path; closeQuietly
            // skips nulls and drops IOExceptions.
            closeQuietly(fos);
            closeQuietly(is);
        }

        return new File(cachePath);
    }

    /**
     * Example: sequence number "42" under root "/sdcard" gives
     * "/sdcard/miberio/.caches/.images/42"; getImagesDir creates the directory first.
     */
    public static String resolveImagePath(String imgSequenceNo) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(getImagesDir()).append(File.separator)
                .append(imgSequenceNo);
        return buffer.toString();
    }

    public static void saveBitmap(String filePath, Bitmap bitmap) {
        // Holds the lock so a save cannot interleave with a text read or write from another
        // thread. The parent directory must already exist, or createNewFile throws an IOException,
        // which is only printed.
        synchronized (lock) {
            File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                // write img to local file
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
            }
        }
    }

    public static void writeTextFile(String filePath, String text) {
        synchronized (lock) {
            // low free space on sdcard, do not cache
            if (10 > getSdcardAvailableMb()) {
                LogManager
                        .w("CacheFileUtils", "Low free space onsd, do not cache");
            } else if (isSdcardMounted()) {
                // Create the cache file
                File file = new File(filePath);
                OutputStream os = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    os = new FileOutputStream(file);
                    // Encodes with the platform default charset, the same one readFileText uses to
                    // decode, so the two round-trip. An existing file is truncated first.
                    os.write(text.getBytes());
                    os.flush();
                    os.close();
                    LogManager.i("CacheFileUtils", "Image saved to sd");
                } catch (FileNotFoundException e) {
                    LogManager.w("CacheFileUtils", "FileNotFoundException");
                } catch (IOException e) {
                    LogManager.w("CacheFileUtils", "IOException");
                } finally {
                    closeQuietly(os);
                }
            }
        }
    }

    /**
     * Uses external storage when it is mounted, and the system root directory otherwise. It falls
     * back to the literal "/sdcard" only when the chosen directory or its path is null or empty.
     */
    public static String getStorageRoot() {
        File fRoot;
        if (isSdcardMounted()) {
            fRoot = Environment.getExternalStorageDirectory();
        } else {
            fRoot = Environment.getRootDirectory();
        }
        if (fRoot == null || TextUtils.isEmpty(fRoot.getPath())) {
            return "/sdcard";
        } else {
            return fRoot.getPath();
        }
    }

    /**
     * The string cache tasks name files here by the MD5 of their key, so paths come out as
     * "<root>/miberio/.caches/.files/<md5>".
     */
    public static String resolveFilePath(String fileName) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(getFilesDir()).append(File.separator).append(fileName);
        return buffer.toString();
    }

    /**
     * CrashLogTask writes crash files to this directory and ErrorLogCheckTask scans it.
     */
    public static String resolveLogPath(String fileName) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(getLogsDir()).append(File.separator).append(fileName);
        return buffer.toString();
    }

    public static boolean isSdcardMounted() {
        boolean mounted = false;
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount yields false; any
        // exception from the state query also yields false.
        try {
            mounted = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED) ? true : false;
        } catch (Exception e) {
        }
        return mounted;
    }

    /**
     * Example: with root "/sdcard" this returns "/sdcard/miberio/.caches/.images". Missing
     * directories are created, and mkdirs failing is ignored.
     */
    public static String getImagesDir() {
        String imagesDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(imagesDir).append(File.separator).append("miberio");
        buffer.append(File.separator).append(".caches/.images");

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * Points into ".sdimages", which is a different directory from the ".caches/.images" used by
     * resolveImagePath.
     */
    public static String resolveSdImagePath(String fileName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getSdImagesDir()).append(File.separator).append(fileName);
        return buffer.toString();
    }

    /**
     * Builds "<root>/miberio/.caches/.files"; the string cache files live here.
     */
    public static String getFilesDir() {
        String filessDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(filessDir).append(File.separator).append("miberio");
        buffer.append(File.separator).append(".caches/.files");

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    public static String readFileText(String filePath) {
        // Returns null when the file is missing or reading it throws, and an empty string for an
        // empty file. The shared lock keeps the read from seeing a half-finished writeTextFile.
        synchronized (lock) {
            if (!new File(filePath).exists()) {
                return null;
            }

            String bookJson = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                // 获得输入
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // Decodes with the platform default charset, matching the encoding writeTextFile
                // uses.
                bookJson = baos.toString();
                baos.close();
                fis.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
            }

            return bookJson;
        }
    }

    /**
     * Builds "<root>/miberio/logs", without the leading dot used by the cache directories.
     */
    public static String getLogsDir() {
        String filessDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(filessDir).append(File.separator).append("miberio");
        buffer.append(File.separator).append("logs");

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    public static boolean fileExists(String filePath) {
        File fileVoice = new File(filePath);
        return fileVoice.exists();
    }

    public static String getApksDir() {
        String filessDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(filessDir).append(File.separator).append("miberio");
        // Unlike the other directory getters, this path ends with a separator.
        buffer.append(File.separator).append("apks").append(File.separator);

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    public static String getUploadPhotosDir() {
        String filessDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(filessDir).append(File.separator).append("miberio");
        // The directory name is used exactly as spelled; changing it would move new uploads away
        // from files already stored under it.
        buffer.append(File.separator).append(".uplaod_photos");

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    public static String getSdImagesDir() {
        String filessDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(filessDir).append(File.separator).append("miberio");
        buffer.append(File.separator).append(".sdimages");

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    public static String getUploadVoicesDir() {
        String filessDir = getStorageRoot();

        StringBuffer buffer = new StringBuffer();
        buffer.append(filessDir).append(File.separator).append("miberio");
        buffer.append(File.separator).append(".uplaod_voices");

        String dirPath = buffer.toString();

        File file = new File(dirPath);
        if (!file.exists() || file.getAbsoluteFile() == null) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * Each call gets its name from GenerateSequenceUtil.generateSequenceNo() inside the upload
     * photos directory; only the path is built, and no file is created.
     */
    public static String createUploadPhotoPath() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(getUploadPhotosDir()).append(File.separator).append(GenerateSequenceUtil.generateSequenceNo());
        return buffer.toString();
    }

    /**
     * Same block arithmetic as getSdcardAvailableMb, applied to the data directory instead of
     * external storage.
     */
    public static int getRomAvailableMb() {

        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // the byte count is narrowed to int before dividing
        long availaBlock = (int) ((double) blocks * blockSize) / bytesPerMb;
        return (int) availaBlock;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
