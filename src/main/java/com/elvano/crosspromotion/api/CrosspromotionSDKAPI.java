/*
 * Gives the game the cross-promotion SDK through one lazily created instance, keeping all state in
 * AdTempData static fields. Init stores identity and debug switches, resets the ad dictionary and
 * posts a setup request; its reply fills that dictionary, downloads each ad's files and sets
 * adDataCorrect. Entering the game, in-game calls and returning from the background all go through
 * ShowAdByOpportunity. It checks setup, the playing-ad lock, the setup result and a
 * per-opportunity rate, then asks the server which ad to show and copies that ad's fields into
 * AdTempData for the display code. Show requests can succeed only after Init's reply arrives.
 */
package com.elvano.crosspromotion.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.callback.RewardCallBack;
import com.elvano.crosspromotion.datastruc.AdDataStruc;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdShowOpportunity;
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.manager.AdCacheManager;
import com.elvano.crosspromotion.manager.AdDataManager;
import com.elvano.crosspromotion.manager.AdShowManager;
import com.elvano.crosspromotion.util.DownLoadFileUtil;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.LogUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrosspromotionSDKAPI
{
    private static CrosspromotionSDKAPI instance = null;
    public static CrosspromotionSDKAPI getinstance()
    {
        // Created on the first call and kept in the static field for every later call.
        if(instance == null)
        {
            instance = new CrosspromotionSDKAPI();
        }
        return instance;
    }
    private CrosspromotionSDKAPI()
    {

    }

    public void Init(final Activity gameActivity,String game_id,String platform_id,boolean isdebug)
    {
        // The one debug flag switches both toasts and logging.
        AdTempData.Toastshow = isdebug;
        AdTempData.LogSwitch = isdebug;
        AdTempData.gameActivity = gameActivity;
        AdTempData.game_id = game_id;
        AdTempData.platform_id = platform_id;

        // A repeated Init clears the existing map, so ads from an earlier reply don't remain.
        if(AdTempData.adDic != null)
        {
            AdTempData.adDic.clear();
        }
        else
        {
            AdTempData.adDic = new HashMap<String, AdDataStruc>();
        }

        // Init returns before the reply arrives; adDataCorrect, which ShowAdByOpportunity checks,
        // is set only in this callback.
        HttpUtil.httpAsynRequest(
                HttpUtil.Post,
                "https://sdk.crosspromo.example/api/get",
                HttpUtil.handleInitHttpPostParm(gameActivity,game_id,platform_id),
                10000,
                new HttpCallBack()
                {
                    @Override
                    public void httpCallBack(String result)
                    {
                        // A null result is treated as a failed request and marks the data
                        // incorrect.
                        if( result != null)
                        {
                            ToastShowUtil.show(gameActivity, result);
                            AdDataManager.getinstance().analyzeData(result);
                            // Each ad gets two downloads: its display resource and the file behind
                            // downloaded_url, which a rewarded TaskImage shows instead.
                            for(AdDataStruc addata: AdTempData.adDic.values())
                            {
                                DownLoadFileUtil.DownLoadFile(AdTempData.gameActivity,addata.ad_res_url);
                                DownLoadFileUtil.DownLoadFile(AdTempData.gameActivity,addata.downloaded_url);
                            }
                            AdTempData.adDataCorrect = true;
                        }
                        else
                        {
                            ToastShowUtil.show(gameActivity, "CrosspromotionSDKInit Http错误");
                            AdTempData.adDataCorrect = false;
                        }
                    }
                }
        );

    }



    private void ShowAdByOpportunity(AdShowOpportunity showOpportunity)
    {
        // The guards run in order: Init not called, an ad still playing (adLock is held by the
        // video activity), then a setup reply not marked correct.
        if (AdTempData.gameActivity == null)
        {
            LogUtil.e("广告没有进行初始化 无法请求广告");
            return;
        }
        else if (AdTempData.adLock == true)
        {
            ToastShowUtil.show(AdTempData.gameActivity, "当前广告没有播放完毕  请求广告无效");
            return;
        }
        else if (!AdTempData.adDataCorrect)
        {
            ToastShowUtil.show(AdTempData.gameActivity, "广告Init数据请求失败 无法请求广告");
            return;
        }
        else
        {
            final String opportunity = AdDataManager.getinstance().analyzeShowOpportunity(showOpportunity);
            // The value "0" is treated as an invalid opportunity and stops the request.
            if(opportunity == "0")
            {
                ToastShowUtil.show(AdTempData.gameActivity, "错误广告请求时机");
                return;
            }
            else
            {
                // True means this call is skipped and no ad is requested.
                boolean iscloseshow;
                switch(showOpportunity)
                {
                    case entergame:
                        // The rate must be 1 to 99. A rate of 1 shows on every call, and 2 to 99
                        // leave the decision to the AdCacheManager handler's return value. Any
                        // other rate, such as 0 or 100, never shows. The switchscreen and gamecall
                        // cases apply the same rule to their own rates.
                        if(AdTempData.entergame_rate >= 1 && AdTempData.entergame_rate <= 99)
                        {
                            if(AdTempData.entergame_rate == 1)
                            {
                                iscloseshow = false;
                            }
                            else
                            {
                                iscloseshow = AdCacheManager.getinstance().handlerEntergameShowAd();
                            }
                        }
                        else
                        {
                            iscloseshow = true;
                            ToastShowUtil.show(AdTempData.gameActivity, "显示频率超出范围 不显示");
                        }
                        break;

                    case switchscreen:
                        if(AdTempData.switchscreen_rate >= 1 && AdTempData.switchscreen_rate <= 99)
                        {
                            if(AdTempData.switchscreen_rate == 1)
                            {
                                iscloseshow = false;
                            }
                            else
                            {
                                iscloseshow = AdCacheManager.getinstance().handlerSwitchScreenShowAd();
                            }
                        }
                        else
                        {
                            iscloseshow = true;
                            ToastShowUtil.show(AdTempData.gameActivity, "显示频率超出范围 不显示");
                        }
                        break;

                    case gamecall:
                        if(AdTempData.gamecall_rate >= 1 && AdTempData.gamecall_rate <= 99)
                        {
                            if(AdTempData.gamecall_rate == 1)
                            {
                                iscloseshow = false;
                            }
                            else
                            {
                                iscloseshow = AdCacheManager.getinstance().handlerGameCallShowAd();
                            }
                        }
                        else
                        {
                            iscloseshow = true;
                            ToastShowUtil.show(AdTempData.gameActivity, "显示频率超出范围 不显示");
                        }
                        break;

                    // Any other opportunity value is never shown.
                    default:
                        iscloseshow = true;
                        break;
                }
                if(iscloseshow)
                {
                    ToastShowUtil.show(AdTempData.gameActivity, "受广告显示频率影响此次不显示");
                }
                else
                {
                    // Asks the server which ad to show for this opportunity.
                    HttpUtil.httpAsynRequest(
                            HttpUtil.Post,
                            "https://sdk.crosspromo.example/api/getAd",
                            HttpUtil.handleShowAdHttpPostParm(opportunity),
                            10000,
                            new HttpCallBack()
                            {
                                @Override
                                public void httpCallBack(String result)
                                {
                                    if( result == null )
                                    {
                                        ToastShowUtil.show(AdTempData.gameActivity, "CrosspromotionSDKShowAd Http错误");
                                    }
                                    else
                                    {
                                        ToastShowUtil.show(AdTempData.gameActivity, result);
                                        try
                                        {
                                            // The reply must be JSON with a string ad_res_id and
                                            // an int status. A non-JSON reply or a missing key
                                            // throws JSONException, which is caught below and
                                            // reported with a toast.
                                            JSONObject jsonObject = new JSONObject(result);
                                            String ad_res_id = jsonObject.getString("ad_res_id");
                                            int status = jsonObject.getInt("status");

                                            // The status is stored as the task button state before
                                            // the ad is chosen, since the TaskImage check below
                                            // reads it.
                                            AdTempData.TaskbtnState = AdDataManager.getinstance().analyzeImageTaskState(status);

                                            if(!ad_res_id.isEmpty())
                                            {
                                                // Only ids present in the dictionary filled from
                                                // Init's reply can be shown.
                                                if(AdTempData.adDic.containsKey(ad_res_id))
                                                {

                                                    // A TaskImage ad in the Reward state uses the file
                                                    // name of downloaded_url, the text after the last
                                                    // "/", so "a/b/c.png" gives "c.png". Every other ad
                                                    // uses ad_res_name. The video activity joins this
                                                    // name to the ad directory.
                                                    if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage &&
                                                            AdTempData.TaskbtnState == AdTaskState.Reward )
                                                    {
                                                        AdTempData.adres_name =  AdTempData.adDic.get(ad_res_id).downloaded_url.split("/")[AdTempData.adDic.get(ad_res_id).downloaded_url.split("/").length-1];
                                                        ToastShowUtil.show(AdTempData.gameActivity, "request Ad AdTempData.adres_name reward:" + AdTempData.adres_name);
                                                    }
                                                    else
                                                    {
                                                        AdTempData.adres_name = AdTempData.adDic.get(ad_res_id).ad_res_name;
                                                        ToastShowUtil.show(AdTempData.gameActivity, "request Ad AdTempData.adres_name else:" + AdTempData.adres_name);
                                                    }
                                                    // These fields must be set before ShowAd runs,
                                                    // because the shown screen reads them when it
                                                    // starts; AdVideoActivity reads them in onCreate.
                                                    AdTempData.ad_res_id  = ad_res_id;
                                                    AdTempData.ad_redirect_url = AdTempData.adDic.get(ad_res_id).redirect_url;
                                                    AdTempData.ad_Countdown_startvalue =AdTempData.adDic.get(ad_res_id).close_count_down_value;
                                                    AdTempData.ad_Countdown_switch = AdTempData.adDic.get(ad_res_id).close_count_down_switch;
                                                    AdTempData.item_id = AdTempData.adDic.get(ad_res_id).item_id;
                                                    AdTempData.item_count = AdTempData.adDic.get(ad_res_id).item_count;

                                                    // The display is chosen by the ad's type.
                                                    AdShowManager.getinstance().ShowAd(AdTempData.adDic.get(ad_res_id).ad_type,AdTempData.gameActivity);
                                                }
                                                else
                                                {
                                                    ToastShowUtil.show(AdTempData.gameActivity, "请求的广告并不存在");
                                                }
                                            }
                                            else
                                            {
                                                ToastShowUtil.show(AdTempData.gameActivity, "请求的数据异常:ad_res_id为空");
                                            }

                                        }
                                        catch (JSONException e)
                                        {
                                            ToastShowUtil.show(AdTempData.gameActivity, "请求的数据异常:" + e.getMessage());
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * 进入游戏主场景时 调用此接口请求广告api
     */
    public void ShowAdInEnterGame()
    {
        ShowAdByOpportunity(AdShowOpportunity.entergame);
    }

    /**
     * 游戏进行时调用此API
     */
    public void ShowAdInGame()
    {
        ShowAdByOpportunity(AdShowOpportunity.gamecall);
    }

    /**
     * Stored globally; no method in this class calls it.
     */
    public void SetRewardCallBack(RewardCallBack gameRewardCallBack)
    {
        AdTempData.gameRewardCallBack = gameRewardCallBack;
    }

    /**
     * 领取奖励
     */
    public void RewardSuccess()
    {
        ToastShowUtil.show(AdTempData.gameActivity, "通知服务器 已领取奖励");
        // Reports the reward for AdTempData.ad_res_id, the ad most recently chosen by
        // ShowAdByOpportunity; the reply is ignored.
        HttpUtil.httpAsynRequest(
                HttpUtil.Post,
                "https://sdk.crosspromo.example/api/prize",
                HttpUtil.handleREWARDSUCCESSAdHttpPostParm(AdTempData.ad_res_id),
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

    public void onStop(final Activity gameActivity)
    {
        // The game is marked inactive only when another package's activity is on top, so moving
        // between this app's own activities, such as opening the ad screen, keeps it active.
        if (!isForeground(gameActivity))
        {
            AdTempData.isActive = false;
        }
    }

    public void onResume(final Activity gameActivity)
    {
        // Example: the user goes home, onStop clears isActive, and on return onResume sets it
        // again and requests a switchscreen ad. A later onResume with no background visit in
        // between requests nothing.
        if (!AdTempData.isActive)
        {
            AdTempData.isActive = true;
            ShowAdByOpportunity(AdShowOpportunity.switchscreen);
        }
    }

    /**
     * 判断应用是否被挂起到后台
     */
    private boolean isForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most one entry, the top task, is returned; an empty list means not in the foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty())
        {
            ComponentName topActivity = tasks.get(0).topActivity;
            // The app counts as in the foreground when the top activity belongs to the caller's
            // own package.
            if (topActivity.getPackageName().equals(context.getPackageName()))
            {
                return true;
            }
        }
        return false;
    }
}
