package com.elvano.crosspromotion.enumeration;

public enum AdType {
	Image, // 图片广告
	Video, // 视频广告
	TaskImage, //任务广告
	error;// 错误类型
}
