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
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.OpenBrowserUtil;
import com.elvano.crosspromotion.util.RUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import java.io.File;

/**
 * 任务图片广告: 显示同图片广告; 点击图片(任务按钮)时, 奖励状态发奖励给游戏, 下载状态打开下载地址
 */
public class AdTaskImageActivity extends Activity
{
    private ImageView adimageView;
    private ImageButton closebtn;
    private TextView countdowntextView;
    private int Countdown = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutRes(this, "activity_adtaskimage"));

        ImageView landscapeView = (ImageView) findViewById(RUtil.getIdRes(this, "adTaskimagelandscape"));
        ImageView portraitView = (ImageView) findViewById(RUtil.getIdRes(this, "adTaskimageportrait"));
        // 横屏用横屏图片控件, 竖屏用竖屏的
        if(AdTempData.gameactivity_orientation)
        {
            adimageView = landscapeView;
            portraitView.setVisibility(View.GONE);
        }
        else
        {
            adimageView = portraitView;
            landscapeView.setVisibility(View.GONE);
        }
        closebtn = (ImageButton) findViewById(RUtil.getIdRes(this, "adTaskimageclosebtn"));
        closebtn.setVisibility(View.INVISIBLE);

        countdowntextView = (TextView) findViewById(RUtil.getIdRes(this, "adTaskimageCountdowntextview"));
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
        if(!adimagefile.exists())
        {
            ToastShowUtil.show(this, "图片资源不存在");
            this.finish();
            return;
        }
        AdTempData.adLock = true;
        adimageView.setImageBitmap(BitmapFactory.decodeFile(adimagefile.getAbsolutePath()));
        adimageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(AdTempData.TaskbtnState == AdTaskState.Reward)
                {
                    // 奖励状态: 把道具交给游戏的奖励回调
                    ToastShowUtil.show(AdTaskImageActivity.this, "领取奖励:" + AdTempData.item_id + " x" + AdTempData.item_count);
                    if(AdTempData.gameRewardCallBack != null)
                    {
                        AdTempData.gameRewardCallBack.receiveReward(AdTempData.item_id, AdTempData.item_count);
                    }
                }
                else
                {
                    // 下载状态: 打开下载地址并统计点击
                    ToastShowUtil.show(AdTaskImageActivity.this, "点击下载");
                    OpenBrowserUtil.openurl(AdTaskImageActivity.this, AdTempData.ad_redirect_url);
                    HttpUtil.httpAsynRequest(
                            HttpUtil.Post,
                            "http://sdk.crosspromo.example/api/click",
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
                AdTaskImageActivity.this.finish();
                AdTempData.adLock = false;
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AdTaskImageActivity.this.finish();
                AdTempData.adLock = false;
            }
        });
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    // 每秒减一, 到1时隐藏倒计时并显示关闭按钮
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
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
