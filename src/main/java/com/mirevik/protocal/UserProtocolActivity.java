/*
 * Shows the user agreement or the privacy policy in one text view. The "type" extra chooses which
 * one. Type 3 reads the raw resource named by the "privacyAgreementRawId" extra. Any other type
 * reads the bundled agreement and fills the "appName" extra into it with String.format.
 */
package com.mirevik.protocal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevik.protocal.databinding.ActivityUserProtocolBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the user agreement ("type" 1, naming the app by "appName") or the app's privacy policy
 * ("type" 3, the raw resource "privacyAgreementRawId").
 */
public class UserProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUserProtocolBinding binding = ActivityUserProtocolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra counts as 1, and every value other than 3 shows the agreement.
        int type = getIntent().getIntExtra("type", 1);
        String text;
        if (type == 3) {
            text = readRaw(getIntent().getIntExtra("privacyAgreementRawId", 0));
        } else {
            // The agreement resource is a format string whose placeholder takes the app name.
            text = String.format(readRaw(R.raw.user_agreement), getIntent().getStringExtra("appName"));
        }
        binding.tvProAbout.setText(text);
    }

    private String readRaw(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count that is not above
            // 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes all collected bytes at once, so a multi-byte UTF-8 character split across
            // two 4096-byte reads stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
