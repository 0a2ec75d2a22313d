/*
 * Connects the game engine's player activity to the AthenaOpenApi SDK. A single static GameData is
 * shared by every SDK call: each activity lifecycle event forwards it, login fills it, and a
 * successful logout clears it. Startup runs in a fixed order: onCreate calls init, and login runs
 * only after init reports success. A successful login sends the user id and app URL to the engine
 * objects "Login" and "Pay". pay and exit report their results back as engine messages, and the
 * dialog helpers can end the process.
 */
package com.elvano.onesdk.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.framework.callbacklistener.IExitCallBack;
import com.selnovel.framework.callbacklistener.ILoginCallBack;
import com.selnovel.framework.callbacklistener.ILogoutCallBack;
import com.selnovel.framework.callbacklistener.IPayCallBack;
import com.selnovel.framework.callbacklistener.IPlatformInitCallBack;
import com.selnovel.framework.callbacklistener.IShowLogoCallBack;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.openapi.AthenaOpenApi;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

import org.json.JSONObject;

public class ElvanoMelleRelActivity extends UnityPlayerActivity implements Handler.Callback {

	private static String sLogTag = "ElvanoMelleRelActivity";
	public String uid = "";
	public String access_token = "";

	public static String serverId = "1385310001";

	/**
	 * Shared by every SDK call in this class. login() fills it with fixed role values, the login
	 * callback overwrites them with the returned user id, and a successful logout resets them to
	 * empty strings.
	 */
	private static GameData gameData = new GameData();

	private static String sOrderId = "";

	/**
	 * Passed to the SDK's init as its URL type argument.
	 */
	private static int spUrlType = AthenaPublicVariables.SP_URL_TYPE_FOREIGN;

	private static int loginMode = 0;

	private static boolean isPayCallback = true;	

	public static String PREFERENCES_NAME = "ElvanoMelleRelActivity";

	public static RelativeLayout sPayView = null;
	public static int sPrice = 1;
	/**
	 * pay() reads this at call time. init changes it to "1" when the first field of the EXT config
	 * is 2141 or 2140.
	 */
	public static String sProductId = "com.zalvario.loveengine.cheats";
	public static String sProductName = "3次通关攻略";
	public static String sProductDesc = "购买后获得任意3个关卡的通关攻略";
	public static String sPointRate = "10";
	public static String sPointName = "攻略";
	public static String sOrderTitle = "购买攻略";
	public static String sCustomData = "none";

	public static int sChannelId = 0;

	private String appUrl;

	private boolean isLoginSuc = false;
	private boolean isInitSuc = false;
	
	private boolean isChinese = true;
	private boolean isChineseFanti = true;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with this activity as its Callback, so showPaySucAlert messages arrive in
		// handleMessage. It is created on the thread that runs onCreate.
		mHandler = new Handler(this);
		AthenaOpenApi.getInstance().isOpenLog(true);
		// Shows the logo and starts SDK init. Login is not started here; it starts from the init
		// callback.
		this.init();
	}

	protected void onDestroy() {
		if (AthenaOpenApi.getInstance() != null) {
			AthenaOpenApi.getInstance().onDestroy();
		}
		super.onDestroy();
	}

	protected void getJson() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		AthenaOpenApi.getInstance().onPauseGame(gameData);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AthenaOpenApi.getInstance().onResumeGame(gameData);
		UnityPlayer.UnitySendMessage("Pay", "PurchaseFail", "dasdas");
	}

	@Override
	protected void onStart() {
		super.onStart();
		AthenaOpenApi.getInstance().onStartGame(gameData);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AthenaOpenApi.getInstance().onStopGame(gameData);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AthenaOpenApi.getInstance().onRestartGame();
		UnityPlayer.UnitySendMessage("Pay", "PurchaseFail", "dasdas");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AthenaOpenApi.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AthenaOpenApi.getInstance().onActivityResult(requestCode, resultCode, data, gameData);
		UnityPlayer.UnitySendMessage("Pay", "PurchaseFail", "dasdas");
	}

	public void getConfigExt2() {
	}

/**
 * Change language.
 */
	public void IsChineseChange(boolean chinese){
		isChinese = chinese;
	}
	public void IsChineseFantiChange(boolean fanti){
		isChineseFanti = fanti;
	}

	public void init() {
		// The starting value comes from the device locale. IsChineseChange can override it later,
		// and exit() reads it to pick the exit UI variant.
		isChinese = isZh();
		AthenaOpenApi.getInstance().showLogo(this, new IShowLogoCallBack() {
			public void onFinished(String msg, int code) {
			}
		});
		AthenaOpenApi.getInstance().init(this, spUrlType, true, new IPlatformInitCallBack() {

			public void OnInitedCallback(int code, String msg) {
				// There are three outcomes: a config read failure or any unknown code shows the
				// blocking exit dialog, while SUCCESS reads config and chains into login().
				if (code == ErrorCode.READ_ATHENA_PLATFORM_CONFIG_FAILED) {
					Log.e(sLogTag, "supersdk框架初始化失败！ code=" + code
							+ " ,msg=" + msg);
					Log.e("melleRel:init.error", "msg=" + AthenaOpenApi.getInstance().getDeviceUUID());
					exitAlert();
				} else if (code == ErrorCode.SUCCESS) {
					isInitSuc = true;
					Log.e(sLogTag, "平台初始化成功! code=" + code + " ,msg=" + msg);
					// appUrl gets the fallback string when EXT2 is missing. It stays null if init
					// never succeeds, and it is sent to the engine only after login.
					appUrl = AthenaOpenApi.getInstance().getPlatformConfig(
							AthenaPublicVariables.EXT2, "http://app-url.example");
					String ext= AthenaOpenApi.getInstance().getPlatformConfig(AthenaPublicVariables.EXT,"");
					Log.e(sLogTag, "平台初始化成功! MelleRelPublicVariables.EXT=" + ext);
					// The pipe is escaped because split takes a regex. For example, "2141|x" gives
					// splitArr[0] = "2141", so sProductId becomes "1". An empty ext still gives
					// one empty element, which matches neither id.
					String [] splitArr = ext.split("\\|");
					Log.e(sLogTag, "平台初始化成功! splitArr.count=" + splitArr.length);
					if (splitArr.length>0){
						String qudaoId = splitArr[0];
						Log.e(sLogTag, "平台初始化成功! qudaoId=" + qudaoId);
						if (qudaoId.equalsIgnoreCase("2141")){
							sProductId = "1";
							Log.e(sLogTag, "平台初始化成功! 2141sProductId=" + sProductId);
						}
						if (qudaoId.equalsIgnoreCase("2140")){
							sProductId = "1";
							Log.e(sLogTag, "平台初始化成功! 2140sProductId=" + sProductId);
						}
						
					}
					Log.e(sLogTag, "平台初始化成功! 3sProductId=" + sProductId);
					
					// login() does nothing while isInitSuc is false, so setting that flag above
					// must come first.
					login();
				} else {
					Log.e(sLogTag, "平台初始化失败！ code=" + code + " ,msg=" + msg);
					exitAlert();
				}
				Log.e("melleRel:init.ddivceid", AthenaOpenApi.getInstance().getDeviceUUID());
			}
		}, new ILogoutCallBack() {
			public void onFinished(String msg, int code, int type) {
				// On success, the login state and every GameData field that login() sets are
				// cleared.
				if (code == ErrorCode.SUCCESS) {
					isLoginSuc = false;
					gameData.setServerId("");
					gameData.setServerName("");
					gameData.setAccountId("");
					gameData.setRoleId("");
					gameData.setRoleName("");
					gameData.setRoleLevel("");
					gameData.setLoginData("");
					gameData.setData("roleCreateTime", "");
					Log.e(sLogTag, "注销成功! code=" + code + " ,type=" + type + " ,msg=" + msg);
					// Type 109 starts login() again and notifies the engine. Type 110 only
					// notifies the engine. Type 108 and any other type show an alert.
					if (type == 109) {
						Log.e(sLogTag,"注销之后不会自动打开登录页面,游戏想要做全部平台注销后都自动打开调用登录，可以在这里面调用");
						login();
						UnityPlayer.UnitySendMessage("Pay", "switchToLogin", msg);
					}else if (type == 110) {
						Log.e(sLogTag,"注销之后会自动打开登录页面");
						UnityPlayer.UnitySendMessage("Pay", "switchToLogin", msg);
					} else if (type == 108){
						showAlert("注销失败");
						Log.e(sLogTag,"预留字段");
					}else {
						showAlert("注销失败");
					}
				} else {
					Log.e(sLogTag, "注销失败！ code=" + code + " ,msg=" + msg);
				}
			}
		});

		Log.e("melleRel:test", "extend  =   OperatorOpenApi");

	}
	
	public void loginout(){
		AthenaOpenApi.getInstance().logout(gameData);
	}
	
	

	public void login() {
		
		// Calls made before a successful init are dropped without a callback.
		if (isInitSuc){
			loginMode = 2;
			// GameData must be filled before the SDK login call. The creation time is in whole
			// seconds, for example 1700000000123 ms becomes "1700000000".
			gameData.setData("isPermanent", "false");
			gameData.setAccountId("123");
			gameData.setRoleId("testRoleId");
			gameData.setRoleName("LoveEngineRoleName");
			gameData.setServerId(serverId);
			gameData.setServerName("LoveEngineServerName");
			gameData.setRoleLevel("0");
			gameData.setData("roleCreateTime", (System.currentTimeMillis() / 1000) + "");
			AthenaOpenApi.getInstance().login(new ILoginCallBack() {
				public void onFinished(String msg, String userid, int code) {
					if (code == ErrorCode.SUCCESS) {
						isLoginSuc = true;
						String osdkUserId;
						// The message must contain status, userinfo.user_id and osdk_ticket. The
						// ticket is Base64 of a JSON object holding osdk_user_id. Any missing
						// field or bad ticket throws, and the method returns without messaging the
						// engine, even though isLoginSuc is already true.
						try {
							JSONObject jsonObj = new JSONObject(msg);
							jsonObj.getInt("status");
							JSONObject userJson = jsonObj.getJSONObject("userinfo");
							userJson.getString("user_id");
							String osdkTicket = jsonObj.getString("osdk_ticket");
							String  decode = getFromBase64(osdkTicket);
							JSONObject json = new JSONObject(decode);
							osdkUserId = json.getString("osdk_user_id");
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						Log.e("SupreSdk", "userid: " + osdkUserId);
						// GameData uses the callback's userid, while the engine receives
						// osdkUserId from the decoded ticket.
						gameData.setAccountId(userid);
						gameData.setRoleId(userid);
						gameData.setRoleName("LoveEngineRoleName");
						gameData.setServerId(serverId);
						gameData.setServerName("LoveEngineServerName");
						gameData.setRoleLevel("1");
						gameData.setData("roleCreateTime", (System.currentTimeMillis() / 1000) + "");
						
						Log.e(sLogTag, "sdk登录成功，游族平台服务器验证成功");
						// The same id and URL go to both the "Login" and "Pay" objects.
						UnityPlayer.UnitySendMessage("Login", "loginSuc", osdkUserId);
						UnityPlayer.UnitySendMessage("Pay", "loginSuc", osdkUserId);
						UnityPlayer.UnitySendMessage("Login", "getAppUrl", appUrl);
						UnityPlayer.UnitySendMessage("Pay", "getAppUrl", appUrl);
						AthenaOpenApi.getInstance().onEnterGame(gameData);
					} else {
						Log.e(sLogTag, "sdk登录成功，游族平台服务器验证失败！ code=" + code + " ,msg=" + msg);
						login();
					}
				}
			});
		}
		
	}
	/**
	 * Decodes with Base64.DEFAULT and builds the string with the platform default charset.
	 * Malformed input throws IllegalArgumentException, which login's catch block handles.
	 */
	public static  String getFromBase64(String s) {
		return new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
	}

	public void pay() {
		Log.e(sLogTag, "pay.sProductId=" + sProductId);
		// Every order argument comes from the static product fields, so changes to them apply to
		// the next call.
		AthenaOpenApi.getInstance().pay(sPrice, sProductId, sProductName,
				sProductDesc, sPointRate, sPointName, sOrderTitle, sCustomData,
				new IPayCallBack() {
					public void OnFinished(int code, String msg) {
						if (code == ErrorCode.SUCCESS) {
							Log.e(sLogTag, "充值成功 msg=" + msg + " ,code=" + code);
							// Engine success is sent only when orderId, productId and amount all
							// parse. Otherwise the error is only logged and the engine gets
							// neither success nor failure.
							try {
								JSONObject json = new JSONObject(msg);
								String orderId = json.getString("orderId");
								sOrderId = orderId;
								json.getString("productId");
								json.getString("amount");		
								UnityPlayer.UnitySendMessage("Pay",
										"PurchaseSuccess", orderId);
							} catch (Exception e) {
								Log.e(sLogTag, "充值成功解析出错 = " + msg + " ,code=" + code);
							}
						} else {
							UnityPlayer.UnitySendMessage("Pay", "PurchaseFail",
									"dasdas");
							Log.e(sLogTag, "充值失败 msg=" + msg + " ,code=" + code);
						}
						isPayCallback = true;
					}
				}, gameData);
	}

	
	/**
	 * finish() alone would leave the process alive; System.exit ends it right away.
	 */
	public void YouzusdkFinsh(){
		this.finish();
		System.exit(0);
	}
	
	public void exit() {
		// 执行游族SDK退出接口
		AthenaOpenApi.getInstance().exit(new IExitCallBack() {
			public void onFinished(String msg, int code) {
				AthenaLog.e(msg, "code=" + code + " , msg=" + msg);
				// Codes other than 103 and 105 leave the game running and send nothing to the
				// engine.
				if (code == 103) {
					// 退出成功游戏自行退出。
					ElvanoMelleRelActivity.this.finish();
					System.exit(0);
				} else if (code == 105) {
					// 无游族Sdk退出界面
					if (isChinese) {//允许中文
						// 游族的退出UI
						if (isChineseFanti){
							UnityPlayer.UnitySendMessage("ExitUI", "ShowExitUI","Fanti");
						}else {
							UnityPlayer.UnitySendMessage("ExitUI", "ShowExitUI","Chinese");
						}
					} else {
						// 游族EN退出UI
						UnityPlayer.UnitySendMessage("ExitUI", "ShowExitUI","English");
					}
				}
			}
		}, gameData);
	}

	/** 判断当前语言环境 */
	private boolean isZh() {
		// Compares the language code. For example, "zh" gives true and "en" gives false, so the
		// English exit UI is chosen.
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}


	public void showPaySucAlert() {

		// Posting through mHandler builds the dialog on the handler's thread, so callers on other
		// threads can use it.
		mHandler.sendEmptyMessage(110);
		
	}

	public void showAlert(String mes) {

			// The empty title leaves only the message. The button just dismisses the dialog.
			AlertDialog alert = new AlertDialog.Builder(this).setTitle("")
					.setMessage(mes)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();

			alert.show();
	}
	/**
	 * Used when init fails. The dialog cannot be cancelled, so its button, which ends the process,
	 * is the only way out.
	 */
	public void exitAlert(){
		AlertDialog alert = new AlertDialog.Builder(this).setTitle("初始化失败")
				.setMessage("退出游戏重来？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						ElvanoMelleRelActivity.this.finish();
						System.exit(0);
						
					}
				}).create();
		// Without this, back or outside taps would dismiss the dialog and leave the game running
		// without an initialized SDK.
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		case 110:
			showAlert("支付成功");
			break;
		}
		// Returning false marks the message as not fully handled by this callback. Message codes
		// other than 110 are ignored.
		return false;
	}

}
