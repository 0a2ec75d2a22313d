package com.elvano.crosspromotion.enumeration;

public enum AdShowOpportunity {
	entergame,  // 进入游戏
	switchscreen, // 游戏内切出切回(游戏存活的情况下)
	gamecall; // 游戏内随机触发
}
