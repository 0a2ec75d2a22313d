/*
 * Game-side hook that receives a reward's item id and count.
 */
package com.elvano.crosspromotion.callback;

// 该接口对外开发，由参数参入进来
public interface RewardCallBack {
	public void receiveReward(String item_id, int item_count);
}
