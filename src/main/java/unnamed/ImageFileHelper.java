/*
 * Shrinks a photo the camera wrote (at most 1280x1280, upright from its EXIF orientation, JPEG
 * quality 80). With keepOriginal false the smaller image replaces the camera file; with true it is
 * written beside it with "_small" in its name. processImage returns the file holding the result,
 * or null when the photo cannot be read or written.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

public class ImageFileHelper {
    public Activity activity;
    public boolean keepOriginal;

    public ImageFileHelper(Activity activity, boolean keepOriginal) {
        this.activity = activity;
        this.keepOriginal = keepOriginal;
    }

    public File processImage(File file) {
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        try {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            File target = new File(file.getParentFile(), base + "_small.jpg");
            BitmapUtils.saveBitmap(file, 1280, 1280, Bitmap.CompressFormat.JPEG, 80, target.getAbsolutePath());
            if (target.length() == 0) {
                target.delete();
                return null;
            }
            if (keepOriginal) {
                return target;
            }
            File result = new File(file.getParentFile(), base + ".jpg");
            file.delete();
            return target.renameTo(result) ? result : target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public File resolveImageFile(File file) {
        return processImage(file);
    }
}
