/*
 * Shows one card picture full-screen: the asset "card/<cardName>" is read through an
 * AES-decrypting stream from FileEncryptUtils, decoded into a bitmap and set on the ImageView.
 * Tapping either the picture or the toolbar's back icon closes the screen with its exit
 * transition. The action bar title is cleared, so the toolbar shows only the back icon.
 */
package org.vv.baby.cognize.character;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.FileEncryptUtils;

public class ImageShowActivity extends AdActivity {

    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        title = getIntent().getStringExtra("title");
        if (title == null) {
            title = getString(R.string.app_name);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left_24dp);
        toolbar.setNavigationOnClickListener((v)->{
            ActivityCompat.finishAfterTransition(ImageShowActivity.this);
        });

        Bitmap bitmap = null;
        String name = getIntent().getStringExtra("cardName");
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView view = findViewById(R.id.iv);
        try {
            // The stream decrypts as it is read, so the bitmap decoder sees plain image bytes and
            // no decrypted copy is written to storage.
            InputStream in = new CipherInputStream (getResources().getAssets().open("card/" + name), cipher);
            // decodeStream returns null when the bytes are not a valid image, and
            // setImageBitmap(null) then leaves the view empty rather than failing.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.setImageBitmap(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(ImageShowActivity.this);
            }
        });
    }
}
