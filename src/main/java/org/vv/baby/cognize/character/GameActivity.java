/*
 * Letter quiz: each round shows four letter cards decrypted from the assets card folder, picks one
 * of them as the answer and plays its question sound while the cards are disabled. A state field
 * read by the player's completion listener drives the round. When the question or a wrong answer's
 * sound ends, the cards are enabled again; when a correct answer's sound ends, a random extra
 * sound follows, and when that one ends the next round starts. Every sound uses one MediaPlayer,
 * released in onDestroy.
 */
package org.vv.baby.cognize.character;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.FileEncryptUtils;
import org.vv.business.MathUtils;

public class GameActivity extends AdActivity {
    private static final String TAG = GameActivity.class.getSimpleName();
    MediaPlayer mediaPlayer;
    MyApplication myApplication;
    ImageView[] ivs = new ImageView[4];
    private Cipher cipher;
    private static final int STATE_PLAY_WORD = 0;
    private static final int STATE_PLAY_CORRECT = 1;
    private static final int STATE_NEXT = 2;
    /**
     * Starts as STATE_NEXT, but next() switches to STATE_PLAY_WORD before the first sound plays.
     */
    private int state = STATE_NEXT;
    private int answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            //退出进场动画
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        myApplication = ((MyApplication) getApplication());

        ivs[0] = findViewById(R.id.button);
        ivs[1] = findViewById(R.id.button2);
        ivs[2] = findViewById(R.id.button3);
        ivs[3] = findViewById(R.id.button4);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            if (state == STATE_PLAY_CORRECT) {
                // nextInt(7) yields 0 to 6, so the files are e0.ogg to e6.ogg; the state is
                // changed first so that the end of this sound starts the next round.
                state = STATE_NEXT;
                //随机播放一个声音
                playSound("e" + new Random().nextInt(7) + ".ogg");
            } else if(state == STATE_NEXT){
                next();
            }else{
                enableBtns();
            }
        });
        next();
    }

    private void playSound(String soundName) {
        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd(soundName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            //设置准备完成的监听
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start();
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void enableBtns(){
        ivs[0].setEnabled(true);
        ivs[1].setEnabled(true);
        ivs[2].setEnabled(true);
        ivs[3].setEnabled(true);
    }

    private void disableBtns(){
        ivs[0].setEnabled(false);
        ivs[1].setEnabled(false);
        ivs[2].setEnabled(false);
        ivs[3].setEnabled(false);
    }

    /**
     * Sets up a round from four letter indexes in 0..25 and picks one as the answer. For nums [3,
     * 17, 8, 22] and a random 1, the answer is 17 and q_r.ogg plays.
     */
    private void next() {
        state = STATE_PLAY_WORD;
        int[] nums = MathUtils.randomNumber(0, 25, 4);
        Log.d(TAG, Arrays.toString(nums));
        answer = nums[new Random().nextInt(4)];
        for (int i = 0; i < 4; i++) {
            try {
                // A new cipher is fetched for each image; if fetching fails, the cipher left from
                // the previous image stays in the field.
                cipher = FileEncryptUtils.getDecodeAESCipher();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bitmap b = null;
            try {
                Log.d(TAG, "card/p" + nums[i]);
                InputStream in = new CipherInputStream(getResources().getAssets().open("card/p" + nums[i]), cipher);
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ivs[i].setImageBitmap(b);
            // Each listener is built with that card's letter index and replaces the previous
            // round's listener.
            ivs[i].setOnClickListener(new ClickAdapter(nums[i]));
        }
        playSound("q_" + (char)(answer + 'a') + ".ogg");
        // Cards are disabled right after the question sound is started, so they stay off until the
        // completion listener enables them.
        disableBtns();
    }


    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        //退出进场动画
        overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
    }


    class ClickAdapter implements View.OnClickListener{
        int index;
        public ClickAdapter(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Disabling the cards blocks further taps until this sound ends. A wrong tap leaves
            // the state at STATE_PLAY_WORD, so the cards come back on for another guess; a right
            // tap switches to STATE_PLAY_CORRECT.
            disableBtns();
            playSound("w_" + (char)(index + 'a') + ".ogg");
            if(index == answer){
                state = STATE_PLAY_CORRECT;
            }
        }
    }
}
