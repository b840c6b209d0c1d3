package org.vv.baby.cognize.character;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    /**
     * Writes the bitmap as a PNG into the app's own files folder and returns its Uri.
     */
    public Uri saveImage(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getFilesDir(), "print_page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
