/*
 * Base activity that adds a banner ad to any layout set through setContentView, unless the build's
 * release time plus a delay in hours has not yet passed. Subclasses opt in by putting a container
 * with the ad_banner ID in their layout. loadBannerAd fills that container and replaces any
 * earlier banner, and the banner is destroyed when the user closes it or when the activity is
 * destroyed.
 */
package org.vv.baby.cognize.character;

import android.os.Bundle;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdActivity extends BaseActivity {

    private UnifiedBannerView bv;
    private ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // 调用父类
        super.setContentView(layoutResID);

        // With DELAY_HOURS at 100, banners stay off for the first 100 hours after RELEASE_TIME; if
        // RELEASE_TIME cannot be parsed, the check is skipped and the banner loads straight away.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = formatter.parse(BuildConfig.RELEASE_TIME);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, BuildConfig.DELAY_HOURS);
            if (Calendar.getInstance().getTime().before(c.getTime())) { //当前日期早于截至日期
                return;
            }
        } catch (ParseException e) {
            // ignore
        }

        loadBannerAd();
    }

    // 处理 Banner广告 模块
    protected void loadBannerAd() {
        // A layout without an ad_banner container gets no banner, and the method returns quietly.
        this.bannerContainer = this.findViewById(R.id.ad_banner);
        if (bannerContainer == null) {
            return;
        }
        // An earlier banner is removed and destroyed first, so repeated calls never leave two
        // banners in the container.
        if (this.bv != null) {
            this.bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // 监听在错误，错误回调
            }

            @Override
            public void onADReceive() {
                // 监听到广告成功拉取到的回调
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                // 当广告展开之后关闭的回调
                bannerContainer.removeAllViews();
                if (bv != null) {
                    bv.destroy();
                    // Clearing the field keeps onDestroy and the next loadBannerAd from destroying
                    // this banner a second time.
                    bv = null;
                }
            }

            @Override
            public void onADLeftApplication() {
                // 监听在广告点击中跳离应用的回调
            }

            @Override
            public void onADOpenOverlay() {
                // 当广告展开式的时候的回调（场景如大图模式）
            }

            @Override
            public void onADCloseOverlay() {
                // 当对应的广告展开关闭的时候的回调
            }
        });
        this.bv.setRefresh(30);
        this.bannerContainer.addView(this.bv);
        this.bv.loadAD();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.bv != null) {
            this.bv.destroy();
        }
    }
}
