/*
 * Lazy singleton holding one GameData, which callers can fall back on when they have no role data
 * of their own.
 */
package com.selnovel.framework.data;

/**
 * 保存最近一次上报的GameData, 供未传GameData的调用使用
 */
public class AccountData {

	private static AccountData _instance = null;

	private GameData mGameData = new GameData();

	public static AccountData getInstance() {
		if (_instance == null) {
			_instance = new AccountData();
		}
		return _instance;
	}

	/**
	 * 传入的GameData不为空时保存并返回它, 为空时返回最近一次保存的GameData
	 */
	public GameData fixGameData(GameData gameData) {
		// mGameData starts as an empty GameData and is only ever replaced by non-null values, so
		// the result is never null.
		if (gameData != null) {
			mGameData = gameData;
		}
		return mGameData;
	}
}
