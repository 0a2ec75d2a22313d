/*
 * Shows a full-screen image ad from the ad folder in either the landscape or the portrait view,
 * chosen by AdTempData.gameactivity_orientation. onCreate finds its layout and views by name from
 * layoutName and idPrefix, loads the bitmap and sets AdTempData.adLock. It then starts a Handler
 * that ticks once a second; when the countdown ends, the close button appears. Tapping the image
 * runs onAdClick and closes the screen, while the close button only closes it.
 */
package com.elvano.crosspromotion.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.OpenBrowserUtil;
import com.elvano.crosspromotion.util.RUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import java.io.File;

/**
 * 图片广告: 按游戏屏幕方向显示横屏或竖屏图片, 倒计时后显示关闭按钮, 点击图片打开跳转地址
 */
public class AdImageActivity extends Activity
{
    private ImageView adimageView;
    private ImageButton closebtn;
    private TextView countdowntextView;
    /**
     * Seconds left before the close button appears. onCreate loads it from
     * AdTempData.ad_Countdown_startvalue, and the Handler lowers it by one per tick.
     */
    private int Countdown = 10;
    // 布局名和控件id前缀, 任务图片广告用它自己的
    protected String layoutName = "activity_adimage";
    /**
     * onCreate reads both fields to build view id names, for example "adimage" + "closebtn" gives
     * "adimageclosebtn". A subclass must set them in its constructor, before onCreate reads them.
     */
    protected String idPrefix = "adimage";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutRes(this, layoutName));

        ImageView landscapeView = (ImageView) findViewById(RUtil.getIdRes(this, idPrefix + "landscape"));
        ImageView portraitView = (ImageView) findViewById(RUtil.getIdRes(this, idPrefix + "portrait"));
        // 横屏用横屏图片控件, 竖屏用竖屏的
        if(AdTempData.gameactivity_orientation)
        {
            adimageView = landscapeView;
            // GONE takes the unused orientation view out of layout entirely, so the chosen view
            // gets all of its space.
            portraitView.setVisibility(View.GONE);
        }
        else
        {
            adimageView = portraitView;
            landscapeView.setVisibility(View.GONE);
        }
        closebtn = (ImageButton) findViewById(RUtil.getIdRes(this, idPrefix + "closebtn"));
        // INVISIBLE keeps the button's layout slot, so showing it later does not shift the other
        // views.
        closebtn.setVisibility(View.INVISIBLE);

        countdowntextView = (TextView) findViewById(RUtil.getIdRes(this, idPrefix + "Countdowntextview"));
        Countdown = AdTempData.ad_Countdown_startvalue;
        if(AdTempData.ad_Countdown_switch)
        {
            countdowntextView.setText(String.valueOf(Countdown));
        }
        else
        {
            countdowntextView.setVisibility(View.INVISIBLE);
        }

        File adimagefile = new File(AdConstantData.getAdPath(this) + AdTempData.adres_name);
        // If the file is missing, the activity finishes before adLock is set and before the first
        // countdown message is sent.
        if(!adimagefile.exists())
        {
            ToastShowUtil.show(this, "图片资源不存在");
            this.finish();
            return;
        }
        // Marks an ad as on screen. In this class it is cleared again only in the image and
        // close-button click handlers, right after finish().
        AdTempData.adLock = true;
        adimageView.setImageBitmap(BitmapFactory.decodeFile(adimagefile.getAbsolutePath()));
        adimageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAdClick();
                AdImageActivity.this.finish();
                AdTempData.adLock = false;
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AdImageActivity.this.finish();
                AdTempData.adLock = false;
            }
        });
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    // 点击图片: 打开跳转地址并统计点击
    protected void onAdClick()
    {
        ToastShowUtil.show(this, "点击图片");
        OpenBrowserUtil.openurl(this, AdTempData.ad_redirect_url);
        // Reports the click with the ad resource id. The empty callback ignores the response, so a
        // failed report does not change anything on screen.
        HttpUtil.httpAsynRequest(
                HttpUtil.Post,
                "https://sdk.crosspromo.example/api/click",
                HttpUtil.handleCLICKADAdHttpPostParm(AdTempData.ad_res_id),
                10000,
                new HttpCallBack()
                {
                    @Override
                    public void httpCallBack(String result)
                    {
                    }
                }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false without calling super, so the default key handling in Activity.onKeyDown,
        // including for the back key, is skipped.
        return false;
    }

    // 每秒减一, 到1时隐藏倒计时并显示关闭按钮
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Example with a start value of 3: the ticks at 1s and 2s show 2 and 1, and the tick
            // at 3s shows the close button and schedules nothing more. With a start value of 1 or
            // less, the button appears at the first tick.
            if(Countdown <= 1)
            {
                countdowntextView.setVisibility(View.INVISIBLE);
                closebtn.setVisibility(View.VISIBLE);
                closebtn.bringToFront();
            }
            else
            {
                Countdown--;
                countdowntextView.setText(String.valueOf(Countdown));
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
