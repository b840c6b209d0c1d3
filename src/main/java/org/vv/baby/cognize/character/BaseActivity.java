package org.vv.baby.cognize.character;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompatActivity that the app's screens stand on.
 */
public class BaseActivity extends AppCompatActivity {
}
