/*
 * Static bitmap and file helpers built around the app's external storage tree: directory
 * constants, screen metrics, Base64 conversion, camera output uris, recursive deletion, JPEG
 * saving and a background download of the profile photo. calculateInSampleSize and saveImage are
 * instance methods, reached through the lazily created instance from getInstance.
 * getOutputMediaFileUri writes BaseConstant.currentPhotoPath, so read that path after the call and
 * before the next one.
 */
package com.mivotor.graphicsUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Bitmap helpers and the app's picture directories. Every directory lies under STORAGE_DIRECTORY
 * on the external storage, which the FileProvider "com.mivotor.fileprovider" serves.
 */
public class GraphicsUtil {

    /**
     * Built once, when the class loads, from the external storage root; every other directory
     * constant extends it.
     */
    public static final String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MiVotor";
    /**
     * Screenshots written for sharing (Util.saveImage). SplashActivity empties it on start.
     */
    public static final String SCREENSHOT_DIRECTORY = STORAGE_DIRECTORY + File.separator + "Screenshots";
    public static final String CONTEST_DIRECTORY = STORAGE_DIRECTORY + File.separator + "Contest";
    public static final String CAPTURED_DIRECTORY_NAME = STORAGE_DIRECTORY + File.separator + "Captured";
    /**
     * Holds IMG_profile.jpg, the downloaded profile photo.
     */
    public static final String PROFILE_IMAGE_DIRECTORY_NAME = STORAGE_DIRECTORY + File.separator + "Profile";

    private static final String FILE_PROVIDER_AUTHORITY = "com.mivotor.fileprovider";

    private static GraphicsUtil graphicsUtil;

    /**
     * Being synchronized, concurrent first calls get one shared instance; the object has no
     * fields, so it only serves the two instance methods.
     */
    public static synchronized GraphicsUtil getInstance() {
        if (graphicsUtil == null) {
            graphicsUtil = new GraphicsUtil();
        }
        return graphicsUtil;
    }

    /**
     * @return [0] the screen width and [1] the screen height, in pixels
     */
    public static int[] getScreenWidthHeight() {
        // Read from the application's resources, so no activity is needed.
        DisplayMetrics metrics = BaseApplication.getInstance().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // falls back to 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Some formats, such as PNG, ignore quality; Base64.DEFAULT wraps lines, and decodeBase64
        // uses the same flag so it reads that output back.
        image.compress(compressFormat, quality, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap convertImageInBitmap(String path) {
        // decodeFile returns null when the path does not exist or is not an image.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Names a new image file in the given directory (created if missing) for the camera to write
     * into.
     * From API 24 the camera gets a FileProvider uri, and the file's path is kept in
     * BaseConstant.currentPhotoPath, where the capture result is read from.
     *
     * @param type the media type; only images (3) are asked for
     */
    public static Uri getOutputMediaFileUri(String directory, int type) {
        File mediaStorageDir = new File(directory);
        // mkdirs creates any missing parent directories and does nothing when they already exist.
        mediaStorageDir.mkdirs();
        // The name comes from the current millisecond, so two calls in the same millisecond name
        // the same file.
        File mediaFile = new File(mediaStorageDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // From API 24 a file uri handed to another app throws, so a content uri from the
        // FileProvider is returned; the authority must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BaseConstant.currentPhotoPath = mediaFile.getAbsolutePath();
            return FileProvider.getUriForFile(BaseApplication.getInstance(), FILE_PROVIDER_AUTHORITY, mediaFile);
        }
        // On this path currentPhotoPath is left as it was.
        return Uri.fromFile(mediaFile);
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void removeDirectoryOrFile(String path) {
        removeDirectoryOrFile(new File(path));
    }

    private static void removeDirectoryOrFile(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so the recursion
        // stops there and only the delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                removeDirectoryOrFile(child);
            }
        }
        // Children are removed first because File.delete does nothing to a non-empty directory;
        // its boolean result is not checked.
        file.delete();
    }

    /**
     * The largest power of two that keeps both decoded sides at least as big as asked for.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than asked for on both sides keeps 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Halving first keeps both sides at or above the request; e.g. a 4000x3000 image asked
            // for at 500x500 has halves 2000x1500, 1500/1 and 1500/2 pass, 1500/4 = 375 fails, so
            // 4 is returned and the image decodes at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as a JPEG into the directory.
     *
     * @return the path of the written file
     */
    public String saveImage(Bitmap bitmap, String directory) {
        File dir = new File(directory);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 gives the largest JPEG; the path below is returned in every case,
            // including when an exception was caught here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Downloads the photo at the given url into PROFILE_IMAGE_DIRECTORY_NAME/IMG_profile.jpg.
     */
    public static class saveProfilePicture extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Runs on the AsyncTask worker thread; params[0] must be the photo's url.
            File dir = new File(PROFILE_IMAGE_DIRECTORY_NAME);
            dir.mkdirs();
            try {
                InputStream inputStream = new URL(params[0]).openStream();
                // Every download writes the same fixed file name, so the newest photo replaces the
                // one before it.
                OutputStream outputStream = new FileOutputStream(new File(dir, "IMG_profile.jpg"));
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
