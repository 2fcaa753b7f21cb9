/*
 * Decodes an image file at reduced size, turns it upright from its EXIF orientation tag, and can
 * write the result to a file. decodeSampledBitmap first reads only the image dimensions, asks
 * calculateInSampleSize for a power-of-two divisor, decodes with it, then rotates. saveBitmap
 * creates the destination folder, calls decodeSampledBitmap and compresses the bitmap into the
 * file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation calculates
     * the closest inSampleSize that will result in the final decoded bitmap having a width and
     * height equal to or larger than the requested width and height.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 4000x3000 image with a 1000x750 request gives halves of 2000x1500. The loop
        // doubles to 2 (2000>=1000, 1500>=750), then to 4 (1000>=1000, 750>=750), and stops at
        // 500<1000, returning 4. An image already within the request keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Helper util to decode an image file and save it to a file, after also downsampling it if needed.
     *
     * @param original         Source image file. If null, an empty file is written.
     * @param requestedWidth   Desired target width after downsampling.
     * @param requestedHeight   Desired target height after downsampling.
     * @param compressFormat   Any value in {@link Bitmap.CompressFormat}. This is the file format to use.
     * @param quality          Compression quality.
     * @param destinationPath  Output path to save the bitmap.
     * @return returns the file that was written.
     */
    public static File saveBitmap(
            File original, int requestedWidth, int requestedHeight, Bitmap.CompressFormat compressFormat, int quality, String destinationPath) throws IOException {
        FileOutputStream out = null;
        try {
            File file = new File(destinationPath);
            final File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opening the stream creates or truncates the file before any decoding, which is why a
            // null original leaves an empty file.
            out = new FileOutputStream(destinationPath);

            if (original != null) {
                Bitmap bitmap = decodeSampledBitmap(original, requestedWidth, requestedHeight);
                if (bitmap != null) {
                    bitmap.compress(compressFormat, quality, out);
                }
            }
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }

        return new File(destinationPath);
    }

    public static Bitmap decodeSampledBitmap(File src, int requestedWidth, int requestedHeight) throws IOException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels; calculateInSampleSize reads those two fields.
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, requestedWidth, requestedHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap decoded= BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        ExifInterface exifReader=new ExifInterface(src.getAbsolutePath());
        // Orientation values 6, 3 and 8 map to turns of 90, 180 and 270 degrees. Any other value
        // leaves the matrix as identity, so the copy below is not rotated.
        int rotation=exifReader.getAttributeInt("Orientation",0);

        // Rotate according to the EXIF orientation
        Matrix matrix=new Matrix();
        if(rotation==6){
            matrix.postRotate(90);
        }else if(rotation==3){
            matrix.postRotate(180);
        }else if(rotation==8){
            matrix.postRotate(270);
        }
        if(decoded!=null) {
            // Applies the matrix to a new, filtered bitmap; after a 90 or 270 degree turn, its
            // width and height are swapped relative to decoded. A failed decode is returned as
            // null without rotation.
            Bitmap rotatedBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            return rotatedBitmap;
        }
        else {
            return decoded;
        }
    }

}
