/*
 * Shows the image at the Uri passed in the "imageUri" extra. Its print button gives that same Uri
 * to PrintHelper, which sends the image to Android's printing.
 */
package org.vv.baby.cognize.character;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.print.PrintHelper;

import java.io.FileNotFoundException;

/**
 * Shows the saved tracing sheet from the "imageUri" extra and hands it to Android's printing.
 */
public class PrintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        Uri uri = getIntent().getParcelableExtra("imageUri");
        ImageView iv = findViewById(R.id.iv);
        iv.setImageURI(uri);
        findViewById(R.id.btn_print).setOnClickListener(v -> {
            PrintHelper printHelper = new PrintHelper(this);
            // SCALE_MODE_FIT scales the whole image inside the page and keeps its ratio, so
            // nothing is cropped.
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            try {
                // The print job reads the image from the Uri. A missing file throws
                // FileNotFoundException, which is only logged.
                printHelper.printBitmap(getString(R.string.abc_print_page_title), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        });
    }
}
