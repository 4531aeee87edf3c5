/*
 * Turns a bitmap decoded from a file upright. It reads the EXIF orientation tag from that file and
 * applies the matching rotation and mirror through a Matrix.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {

    // Turns a decoded photo upright by the orientation its file's EXIF data records.
    public static Bitmap rotateBitmap(String filePath, Bitmap bitmap) {
        int orientation;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // If the file cannot be read, the bitmap is returned unchanged.
            return bitmap;
        }

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            // The mirrored cases rotate first and then flip across the vertical axis. For example,
            // transpose is a 90-degree turn followed by a left-right flip.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // Normal or unknown orientations return the same bitmap object, with no copy made.
            default:
                return bitmap;
        }

        // For the 90-degree cases the result's width and height swap, so a 4000x3000 photo becomes
        // 3000x4000. Filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
