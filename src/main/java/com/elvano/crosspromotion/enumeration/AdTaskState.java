/*
 * Phase of a task ad; analyzeImageTaskState maps only 1 to Reward.
 */
package com.elvano.crosspromotion.enumeration;

public enum AdTaskState {
	Download, // 下载时间
	Reward;// 奖励时间	
}
