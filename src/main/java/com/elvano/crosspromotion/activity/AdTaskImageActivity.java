/*
 * Task variant of the image ad. It reuses the parent's display and countdown with its own layout
 * and id prefix, and replaces the image click with a reward handoff while the task button is in
 * the Reward state.
 */
package com.elvano.crosspromotion.activity;

import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.util.ToastShowUtil;

/**
 * 任务图片广告: 显示同图片广告; 点击图片(任务按钮)时, 奖励状态发奖励给游戏, 下载状态打开下载地址
 */
public class AdTaskImageActivity extends AdImageActivity
{
    public AdTaskImageActivity()
    {
        // Set in the constructor so the values are in place before the parent's onCreate reads
        // them.
        layoutName = "activity_adtaskimage";
        idPrefix = "adTaskimage";
    }

    @Override
    protected void onAdClick()
    {
        // Either way, the parent's click listener finishes the activity and clears adLock after
        // this returns. In the Reward state no URL is opened and no click is reported.
        if(AdTempData.TaskbtnState == AdTaskState.Reward)
        {
            // 奖励状态: 把道具交给游戏的奖励回调
            ToastShowUtil.show(this, "领取奖励:" + AdTempData.item_id + " x" + AdTempData.item_count);
            if(AdTempData.gameRewardCallBack != null)
            {
                AdTempData.gameRewardCallBack.receiveReward(AdTempData.item_id, AdTempData.item_count);
            }
        }
        else
        {
            // 下载状态: 打开下载地址并统计点击
            super.onAdClick();
        }
    }
}
