/*
 * Writes a bitmap as a PNG with a timestamp in its name into a fixed folder, either on external
 * storage or, when that is not mounted, under the system root directory. It then broadcasts a
 * media-scan intent so other apps can see the file. Two static fields remember the last save: if a
 * later bitmap has the same pixel sum, the earlier Uri is returned and nothing is written. If
 * writing fails, an ErrorDialogFragment is shown and null is returned.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.rangoli.design.maker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {


    /**
     * The hash of the last saved bitmap
     */
    private static long lastBitmapHash = -1;

    /**
     * The Uri of where the last bitmap was saved to
     */
    private static Uri lastSavedUri;


    /**
     * Adds every ARGB pixel as a signed int into a long, so the result depends only on the pixel
     * values and not on their order: two bitmaps with the same pixels in a different arrangement
     * give the same sum.
     */
    private static long computePixelSum(Bitmap bitmap) {
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[pixelCount];

        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        long sum = 0;

        for (int pixel : pixels) {
            sum += pixel;
        }

        return sum;
    }

    public static Uri saveBitmap(Bitmap bitmap, FragmentActivity activity, Context context) {
        long bitmapHash = computePixelSum(bitmap);
        // The null check on lastSavedUri makes the first call always write, even if a sum happens
        // to equal the initial -1.
        if (lastSavedUri != null && bitmapHash == lastBitmapHash) {
            // the user is requesting the same bitmap save more than once
            return lastSavedUri;
        }

        String state = Environment.getExternalStorageState();
        File folder;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            folder = new File(Environment.getExternalStorageDirectory(), "RangoliDesignMaker");
        } else {
            folder = new File(Environment.getRootDirectory(), "RangoliDesignMaker");
        }

        try {

            // A failed mkdirs becomes an IOException so that it reaches the same error dialog as a
            // failed write.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("Failed to create directory");
            }

            final String appName = context.getString(R.string.app_name);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            // The pattern resolves to the second, so two different bitmaps saved within the same
            // second get the same file name and the later one overwrites the earlier.
            String filename = appName + "_" + simpleDateFormat.format(new Date()) + ".png";
            File file = new File(folder.getPath() + File.separator + filename);
            FileOutputStream out = new FileOutputStream(file);
            // The finally block closes the stream even if compress or flush throws, and that
            // exception still reaches the catch below.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            } finally {
                out.close();
            }

            // make image available to other applications
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);

            // The cache is updated only after the write and the broadcast succeed, so a failed
            // save leaves the previous entry in place.
            lastBitmapHash = bitmapHash;
            lastSavedUri = Uri.fromFile(file);
            return Uri.fromFile(file);

        } catch (IOException e) {
            e.printStackTrace();
            ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
            errorDialogFragment.setTitle(R.string.unable_to_save);
            errorDialogFragment.setMessage(R.string.saving_error);
            errorDialogFragment.show(activity.getSupportFragmentManager(), "Dialog");
        }
        // Only the catch path reaches this line.
        return null;
    }
}
