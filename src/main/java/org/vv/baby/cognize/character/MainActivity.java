/*
 * Main screen: a ViewPager of letter cards over a background that scrolls more slowly, a tappable
 * strip bitmap with one cell per letter, a music switch, buttons for the current card's letter and
 * word sounds, and a children-mode usage-time check. Two worker threads report to one main-looper
 * Handler. initData posts LOAD_COMPLETE with the card list, which replaces list, refreshes the
 * adapter and sizes the background. updateNavBar posts UPDATE_POS with a freshly drawn strip.
 * currentPos is the shared selection: strip touches and page changes write it, and the strip
 * drawing and sound buttons read it.
 */
package org.vv.baby.cognize.character;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mirevik.protocal.ChildrenModeTimeoutDialog;
import com.mirevik.protocal.ChildrenModeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.vv.business.AudioUtils;
import org.vv.vo.Card;

public class MainActivity extends AdActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Message codes for the Handler: LOAD_COMPLETE carries the card list, UPDATE_POS the drawn
     * strip bitmap.
     */
    private static final int LOAD_COMPLETE = 0x02000;
    private static final int UPDATE_POS = 0x02010;

    int screenWidth;
    int currentPos = 0;
    /**
     * Background shift in pixels per page, set by loadBackImage. offsetScale is that shift per
     * pixel of screen width and moves the background while a page is dragged.
     */
    int offset = 0;
    float offsetScale = 0;
    float scale;
    ImageView ivBG, ivNavBar;
    private Bitmap bitmap;
    AudioUtils audioUtils;
    Switch switchMusic;
    MediaPlayer mediaPlayer, soundPlayer;
    TextView btnChar, btnWord;
    ViewPager mViewPager;
    /**
     * Live page fragments by position: getItem adds them and destroyItem removes them.
     */
    SparseArray<CardFragment> mPageReferenceMap = new SparseArray<>();
    MyAdapter mAdapter;
    MyApplication myApplication;
    Handler handler;
    Matrix matrix = new Matrix();
    /**
     * Number of cards, strip cells and background steps; chars must have at least this many
     * entries.
     */
    int count = 26;
    List<Card> list = new ArrayList<>();
    String[] chars = new String[]{ "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z" };
    /**
     * Time of the last back press that showed the hint. Because it starts at creation time, a back
     * press within the first second finishes at once.
     */
    long firstTime = System.currentTimeMillis();

    /**
     * Runs on the main looper, so the list swap and view updates happen on the UI thread. For
     * LOAD_COMPLETE the list must be replaced before notifyDataSetChanged, since the adapter's
     * count and pages read it.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_COMPLETE:
                    list = (ArrayList<Card>) msg.obj;
                    mAdapter.notifyDataSetChanged();
                    loadBackImage(count);
                    break;
                case UPDATE_POS:
                    bitmap = (Bitmap) msg.obj;
                    ivNavBar.setImageBitmap(bitmap);
                    break;
            }
            return true;
        }
    }

    /**
     * Fits the background image to the screen height and spreads the leftover width across the
     * pages. Example: a 1080x1920 screen and a 2000x1000 image give scale 1.92 and a scaled width
     * of 3840. That makes offset (3840 - 1080) / 26 = 106 after truncation, and offsetScale 106 /
     * 1080, about 0.098. The local screenWidth shadows the field, which stays untouched here.
     */
    private void loadBackImage(int pageCount) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        ivBG.setImageBitmap(bitmap);
        int picHeight = bitmap.getHeight();
        int picWidth = bitmap.getWidth();
        scale = screenHeight * 1.0f / picHeight;
        matrix.setScale(scale, scale, 0, 0);
        float sw = scale * picWidth;
        offset = (int) ((sw - screenWidth) / pageCount);
        offsetScale = offset * 1.0f / screenWidth;
        ivBG.setImageMatrix(matrix);
    }

    /**
     * Redraws the strip on every focus change, whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateNavBar();
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: at density 3,
     * 16.2 dp gives 48.6 + 0.5 = 49.1, so 49.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Draws the letter strip off the main thread and hands the bitmap to the Handler, which sets
     * it on ivNavBar. The width and currentPos are read when the thread runs, so the highlight
     * matches the selection at that moment. Each cell is a count-th of the width with an 8 px gap
     * on its right. Layers go shadow, fill, red highlight for currentPos, then black letters, each
     * painting over the last.
     */
    private void updateNavBar() {
        new Thread(()-> {
            int navHeight = dip2px(getResources().getDimension(R.dimen.dp16));
            float cellWidth = ivNavBar.getWidth() * 1.0f / count;
            // Each thread draws its own bitmap, which only the main thread stores in the field.
            Bitmap bitmap = Bitmap.createBitmap(ivNavBar.getWidth(), navHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(0xffffe100);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(navHeight * 0.25f);
            RectF[] r = new RectF[count];
            float space = 8.f;
            Paint.FontMetrics fontMetrics = p.getFontMetrics();
            // Baseline that centres the text vertically, since top is negative and bottom
            // positive: with navHeight 100, top -24 and bottom 6 the baseline is (100 - (-18)) / 2
            // = 59.
            float y = (navHeight - (fontMetrics.bottom + fontMetrics.top)) / 2;
            Log.d(TAG, "" + y);
            for (int i = 0; i < count; i++) {
                r[i] = new RectF(i * cellWidth, 0, (i+1) * cellWidth - space, navHeight);
            }
            canvas.save();
            // Shadow pass: the same rectangles shifted one pixel right and down. restore removes
            // the shift before the fill pass, so only a 1 px shadow edge shows at right and
            // bottom.
            canvas.translate(1, 1);
            p.setColor(ContextCompat.getColor(MainActivity.this, R.color.black_transparent));
            int j = 0;
            for (; j < count; j++) {
                canvas.drawRect(r[j], p);
            }
            canvas.restore();
            p.setColor(ContextCompat.getColor(MainActivity.this, R.color.light_orange));
            for (j = 0; j < count; j++) {
                canvas.drawRect(r[j], p);
            }
            p.setColor(ContextCompat.getColor(MainActivity.this, R.color.red));
            int i = currentPos;
            canvas.drawRect(i * cellWidth, 0, (i+1) * cellWidth - space, navHeight, p);
            p.setColor(Color.BLACK);
            for (j = 0; j < count; j++) {
                canvas.drawText(chars[j], r[j].centerX(), y, p);
            }
            handler.obtainMessage(UPDATE_POS, bitmap).sendToTarget();
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ivNavBar = findViewById(R.id.iv_nav_bar);
        handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());
        // A press maps its x position to a page: with a 1040 px strip and 26 cards, x = 500 gives
        // 500 / 1040 * 26 = 12.5, so page 12. The listener consumes every event and calls
        // performClick on release, so a click is still reported for the view.
        ivNavBar.setOnTouchListener((v, event)->{
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    int pos = (int) (event.getX() / v.getWidth() * list.size());
                    currentPos = pos;
                    mViewPager.setCurrentItem(pos);
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
            }
            return true;
        });
        myApplication = (MyApplication) getApplication();
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, InfoMenuActivity.class);
                startActivity(intent);
            }
        });
        // Posted so the strip is drawn after the view has been laid out, because
        // Bitmap.createBitmap rejects a width of zero.
        ivNavBar.post(this::updateNavBar);
        findViewById(R.id.ib_game).setOnClickListener((v)->{
            Intent intent = new Intent(MainActivity.this, GameActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        ivBG = findViewById(R.id.iv_bg);
        audioUtils = new AudioUtils(this);
        switchMusic = findViewById(R.id.switch1);
        btnChar = findViewById(R.id.ib_char);
        btnWord = findViewById(R.id.ib_word);
        mediaPlayer = new MediaPlayer();
        soundPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            // The looping music is prepared here but plays only while the switch is on (see its
            // listener and onResume).
            afd = getAssets().openFd("music0.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        switchMusic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        });
        btnChar.setOnClickListener((v)-> playSound(list.get(currentPos).getSoundChar()));
        btnWord.setOnClickListener((v)-> playSound(list.get(currentPos).getSoundWord()));
        findViewById(R.id.btn_character).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this, CharacterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            }
        });

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        mViewPager = findViewById(R.id.pager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position , float positionOffset, int positionOffsetPixels) {
                // Move the background slower than the pages (parallax)
                float x = - offsetScale * positionOffsetPixels;
                // setScale replaces the whole matrix, so each call computes the translation from
                // scratch and shifts never pile up. Example with offset 106 and offsetScale 0.098:
                // halfway past page 3 (540 px) gives x = -53 and a total shift of -53 - 318 =
                // -371.
                matrix.setScale(scale, scale, 0, 0);
                matrix.postTranslate(x - offset * (position % count), 0);
                ivBG.setImageMatrix(matrix);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selection within the list and redraws the strip highlight.
                currentPos = position % list.size();
                updateNavBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initData();
        ChildrenModeUtils.getInstance().init(this, 40L);
        timeoutForChildren();
    }

    /**
     * When ChildrenModeUtils reports the allowed usage time is over, shows a non-cancelable
     * timeout dialog. Only its quit callback acts here, finishing the activity; closed and delayed
     * leave the screen as it is.
     */
    private void timeoutForChildren() {
        if (!ChildrenModeUtils.getInstance().inUsingTime(this)) {
            ChildrenModeTimeoutDialog dialog = ChildrenModeTimeoutDialog.newInstance();
            dialog.setListener(new ChildrenModeTimeoutDialog.IListener() {
                @Override
                public void closed() { }

                @Override
                public void quit() {
                    finish();
                }

                @Override
                public void delayed() { }
            });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "childModeTimeOut");
        }
    }

    /**
     * Plays one asset sound on the shared soundPlayer. reset returns the player to its idle state,
     * so a new source can be set even while an earlier sound is loaded or playing.
     */
    private void playSound(String name) {
        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            soundPlayer.reset();
            soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            soundPlayer.prepare();
            soundPlayer.setLooping(false);
            soundPlayer.setOnPreparedListener((mp)->{
                mp.start();
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 26 cards on a worker thread and posts them as LOAD_COMPLETE. Card i takes the
     * letter 'a' + i for its sound names: for i = 2 that is id 2, "p2", "w_c.ogg", "c_c.ogg" and
     * "i_c.ogg".
     */
    private void initData() {
        new Thread(()-> {
            List<Card> tmp = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                char c = (char) ('a' + i);
                Card card = new Card(i, "p" + i, "w_" + c + ".ogg", "c_" + c + ".ogg", "i_" + c+ ".ogg");
                tmp.add(card);
            }
            Message msg = handler.obtainMessage(LOAD_COMPLETE);
            msg.obj = tmp;
            handler.sendMessage(msg);
        }).start();
    }


    /**
     * Pages come straight from list, so the pager stays empty until LOAD_COMPLETE. Each new
     * fragment plays its card's info sound through its listener and stays in mPageReferenceMap
     * until the pager destroys it. getCurrentFragment returns null for a position with no live
     * page.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int pos) {
            final Card card = list.get(pos);
            CardFragment cardFragment = CardFragment.newInstance(card);
            cardFragment.setCardFragmentListener(()-> playSound(card.getSoundInfo()));
            mPageReferenceMap.put(pos, cardFragment);
            return cardFragment;
        }

        @Override
        public void destroyItem(ViewGroup container , int position, Object object) {
            mPageReferenceMap.remove(position);
            super.destroyItem(container, position, object);
        }

        public CardFragment getCurrentFragment(int pos) {
            return mPageReferenceMap.get(pos);
        }
    }


    /**
     * Volume keys go to audioUtils and are consumed. Back needs two presses close together. A
     * press more than 1000 ms after firstTime shows a hint toast and resets firstTime, and a press
     * within 1000 ms finishes. So presses at t and t + 600 ms exit, while t and t + 1500 ms only
     * show the hint twice. Held-key repeats fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioUtils.lowerAudio();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioUtils.raiseAudio();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if ((System.currentTimeMillis()-firstTime) > 1000) {
                    Toast.makeText(this, "连续按两次返回退出", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The music paused in onPause goes on if the switch is still on.
        if (switchMusic.isChecked()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        // The music is paused so onResume can continue it from the same place, while the effect
        // sound is stopped outright.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (soundPlayer != null && soundPlayer.isPlaying()) {
            soundPlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both players are released, and the children-mode usage time is saved, before the
        // activity goes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        ChildrenModeUtils.getInstance().saveUsingTime(this);
        super.onDestroy();
    }
}
