/*
 * Letter grid screen: it shows the 26 letter images from the assets word folder in a three-column
 * grid, and a tap on a cell plays that letter's sound and opens ImageShowActivity with a
 * shared-element transition. A print button draws a practice sheet with every letter and ruled
 * writing lines onto a bitmap, saves it through ShareUtils and opens PrintActivity with the saved
 * image's Uri. One MediaPlayer is reused for every sound and released in onDestroy, and because
 * setContentView runs through AdActivity, the banner logic there applies here too.
 */
package org.vv.baby.cognize.character;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class CharacterActivity extends AdActivity {
    MyAdapter adapter;
    RecyclerView recyclerView;
    MediaPlayer mediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_character);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            //退出进场动画
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });

        // Get a handle to the RecyclerView.
        recyclerView = findViewById(R.id.recyclerView);


        // Create an adapter and supply the data to be displayed.
        mediaPlayer = new MediaPlayer();
        adapter = new MyAdapter();
        // Connect the adapter with the RecyclerView.
        recyclerView.setAdapter(adapter);
        // Three spans per row; GridSpacingItemDecoration reads this span count to split the
        // spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //横置Item之间的间隔
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(dpToPx(16)));

        // An IOException while reading any letter image ends the sheet early and is only logged,
        // so PrintActivity is not opened.
        findViewById(R.id.iv_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    genPrintPage();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        });
    }

    /**
     * Plays an asset sound through the shared player. reset returns the player to its idle state
     * so a new data source can be set even while the last sound is still playing. The asset's
     * file-descriptor range is then handed over, and the descriptor is closed once the player
     * holds it. Playback itself starts from the prepared listener.
     */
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
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp from the physical horizontal dpi rather than the density bucket: with xdpi 320,
     * 16 dp gives round(16 * 320 / 160) = 32 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Builds a white 1140 x 1800 page with three parts: a centred title with a double underline,
     * 13 rows of four grey ruling lines, and the letter images two per row, one at the row start
     * and one near the middle. Each save is matched by a restore, so every section starts from the
     * page origin.
     */
    private void genPrintPage() throws IOException {
        //英文字母字体画笔
        TextPaint psEnd = PaintUtils.createTextPaint(Color.BLACK, Paint.Align.CENTER, 60);
        Paint psDash = PaintUtils.createStrokePaint(Color.BLACK, 3);
        PathEffect pathEffect = new DashPathEffect(new float[]{4, 4}, 0);
        psDash.setPathEffect(pathEffect);
        //两道横线画笔
        Paint psLine = PaintUtils.createStrokePaint(Color.BLACK, 3);
        //米字格线画笔
        Paint psCroLine = PaintUtils.createStrokePaint(Color.LTGRAY, 2);
        Paint psThinLine = PaintUtils.createStrokePaint(Color.LTGRAY, 2);
        Bitmap bitmap = Bitmap.createBitmap(1140, 1800, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        //画标题
        float place = 60;
        float heightTitle = place;
        canvas.save();
        // The title band spans page y 60 to 120, so its underlines fall at page y 120 and 125,
        // running from x 120 to 1020.
        canvas.translate(0, heightTitle);
        int solidPartY = 0;
        Rect rectTitle = new Rect(0, solidPartY, 1140, solidPartY + (int) place);
        psEnd.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = psEnd.getFontMetrics();
        float top = fontMetrics.top; //为基线到字体上边框的距离,即上图中的top
        float bottom = fontMetrics.bottom; //为基线到字体下边框的距离,即上图中的bottom
        // Centres the text vertically in the band. Font-metric top is negative and bottom is
        // positive, so for a band of 0 to 60 with top -63 and bottom 16, the baseline is (0 + 60 +
        // 63 - 16) / 2 = 53.5.
        float baseLineY = (rectTitle.top + rectTitle.bottom - top - bottom) / 2; //基线中间点的y轴计算公式
        canvas.drawText(getString(R.string.abc_print_page_title), rectTitle.centerX(), baseLineY, psEnd);
        canvas.drawLine(120, rectTitle.bottom, 1020, rectTitle.bottom, psLine);
        canvas.drawLine(120, rectTitle.bottom + 5, 1020, rectTitle.bottom + 5, psLine);
        canvas.restore();

        //画米子格前置空白
        int heightPre = 180;
        canvas.save();
        // The writing area starts 120 px from the left and 180 px from the top, and each ruling
        // line is 60 * 15 = 900 px long.
        canvas.translate(120, heightPre);
        for (int i = 0; i < 13; i++) {
            canvas.save();
            // Rows are 120 px apart with a 28.8 px inset, so row 1 has its four lines at local y
            // 148.8, 172.8, 196.8 and 220.8.
            canvas.translate(0, i * 2 * place + place * 0.48f);
            //描红实线
            canvas.drawLine(0, 0, 60 * 15, 0, psCroLine);
            //描红米子格内线
            canvas.drawLine(0, place * 0.4f, 60 * 15, place * 0.4f, psCroLine);
            canvas.drawLine(0, place * 0.8f, 60 * 15, place * 0.8f, psCroLine);
            canvas.drawLine(0, place * 1.2f, 60 * 15, place * 1.2f, psCroLine);
            canvas.restore();
        }

        //画字母图
        Bitmap bitmapTemp = null;
        int line = -1;
        for (int i = 0; i < 26; i++) {
            // Two letters share each row. For i = 5 ('f'), line is 2, and since i is odd the image
            // goes to local x 480..600, y 240..360, which is page x 600..720, y 420..540. The
            // ++line only sets the rectangle's bottom, because line is recomputed on the next
            // pass.
            line = i / 2;
            if (i % 2 == 0) {
                // Letter images here are plain JPEG assets named a.jpg to z.jpg, read without the
                // cipher used for the card folder.
                InputStream in = getResources().getAssets().open("word/" + (char) (i + 'a') + ".jpg");
                bitmapTemp = BitmapFactory.decodeStream(in);
                in.close();
                canvas.drawBitmap(bitmapTemp, new Rect(0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight()),
                        new Rect(0, line * 60 * 2, 120, (++line) * 60 * 2), null);
            } else {
                InputStream in = getResources().getAssets().open("word/" + (char) (i + 'a') + ".jpg");
                bitmapTemp = BitmapFactory.decodeStream(in);
                in.close();
                canvas.drawBitmap(bitmapTemp, new Rect(0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight()),
                        new Rect(480, line * 60 * 2, 600, (++line) * 60 * 2), null);
            }
        }
        canvas.restore();

        ShareUtils shareUtils = new ShareUtils();
        Uri uri = shareUtils.saveImage(CharacterActivity.this, bitmap);

        //打开印刷页面
        Intent intent = new Intent(CharacterActivity.this, PrintActivity.class);
        intent.putExtra("imageUri", uri);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the left-slide pair is set as the exit animation,
        // matching the toolbar's back arrow.
        super.onBackPressed();
        finish();
        //退出进场动画
        overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.charactor_item, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Decodes this position's letter image on every bind, from a.jpg for position 0 to z.jpg
         * for position 25; a failed read leaves the cell blank.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            Bitmap b = null;
            try {
                InputStream in = getResources().getAssets().open("word/" + (char) (position + 'a') + ".jpg");
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.ivLogo.setImageBitmap(b);
            holder.ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Only the mask view opens the detail screen. Position 2, for example, plays c_c.ogg
            // and sends cardName p2 and title c. The target view must carry the transition name
            // sharedView for the shared-element animation to pair up.
            holder.ivMask.setOnClickListener(v -> {
                char enName = (char) (position + 'a');
                playSound("c_" + enName + ".ogg");

                Intent intent = new Intent(CharacterActivity.this, ImageShowActivity.class);
                Bundle extras = new Bundle();
                extras.putString("cardName", "p" + position);
                extras.putString("title", String.valueOf(enName));
                intent.putExtras(extras);

                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(CharacterActivity.this,
                        holder.ivLogo, "sharedView");
                ActivityCompat.startActivity(CharacterActivity.this, intent, activityOptionsCompat.toBundle());
            });
        }

        @Override
        public int getItemCount() {
            //26个字母
            return 26;
        }
    }

    /**
     * Holds the letter image and the mask view that receives taps, looked up once per inflated
     * item.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivLogo;
        final ImageView ivMask;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            ivMask = itemView.findViewById(R.id.iv_mask);
        }
    }
}
