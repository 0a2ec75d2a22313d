/*
 * Central dispatcher from SDK code to the game's callbacks. Each setter stores one listener per
 * kind, and each call method logs the result and posts the listener call to the UI thread of
 * AthenaManager's current activity. The listener is read when the result is reported, not when it
 * is delivered, and a null listener quietly drops the result. Only the logout path checks
 * AthenaPublicVariables.CALLBACK_ENABLE; the ad-init path just logs.
 */
package com.selnovel.framework;

import com.selnovel.framework.callbacklistener.IExitCallBack;
import com.selnovel.framework.callbacklistener.ILoginCallBack;
import com.selnovel.framework.callbacklistener.ILogoutCallBack;
import com.selnovel.framework.callbacklistener.IOtherFunctionCallBack;
import com.selnovel.framework.callbacklistener.IPayCallBack;
import com.selnovel.framework.callbacklistener.IPlatformInitCallBack;
import com.selnovel.framework.callbacklistener.IShowLogoCallBack;
import com.selnovel.framework.util.AthenaLog;

/**
 * 分发和管理SDK回调结果的模块, 所有回调都在AthenaManager当前activity的UI线程中执行。
 * 初始化时传入的注销回调是默认回调, 受AthenaPublicVariables.CALLBACK_ENABLE控制:
 * 关闭期间(onPauseGame到onResumeGame之间)的结果不分发。
 */
public class CallBackListenerManager {
	// 日志标签
	private static String sLogTag = CallBackListenerManager.class.getSimpleName();
	// 单例对象
	private static CallBackListenerManager _instance = null;

	private IPlatformInitCallBack mPlatformInitCallBack;// 平台初始化回调
	private ILogoutCallBack mLogoutCallBack;// 注销回调
	private ILoginCallBack mLoginCallBack;// 登录回调
	private IPayCallBack mPayCallBack;// 支付回调
	private IExitCallBack mExitCallBack;// 退出回调
	private IOtherFunctionCallBack mOtherFunctionCallBack;// 其他接口回调
	private IShowLogoCallBack mShowLogoCallBack;// 闪屏回调

	// 单例方法
	public static CallBackListenerManager getInstance() {
		// Lazy singleton. Every setter and dispatcher works on this one instance, so a later
		// setter replaces the earlier listener of that kind.
		if (_instance == null) {
			_instance = new CallBackListenerManager();
		}
		return _instance;
	}

	public void setPlatformInitCallBack(IPlatformInitCallBack platformInitCallBack) {
		AthenaLog.d(sLogTag, "setPlatformInitCallBack");
		mPlatformInitCallBack = platformInitCallBack;
	}

	public void setLogoutCallBack(ILogoutCallBack logoutCallBack) {
		AthenaLog.d(sLogTag, "setLogoutCallBack");
		mLogoutCallBack = logoutCallBack;
	}

	public void setLoginCallBack(ILoginCallBack loginCallBack) {
		AthenaLog.d(sLogTag, "setLoginCallBack");
		mLoginCallBack = loginCallBack;
	}

	public void setPayCallBack(IPayCallBack payCallBack) {
		AthenaLog.d(sLogTag, "setPayCallBack");
		mPayCallBack = payCallBack;
	}

	public void setExitCallBack(IExitCallBack exitCallBack) {
		AthenaLog.d(sLogTag, "setExitCallBack");
		mExitCallBack = exitCallBack;
	}

	public void setOtherFunctionCallBack(IOtherFunctionCallBack otherFunctionCallBack) {
		AthenaLog.d(sLogTag, "setOtherFunctionCallBack");
		mOtherFunctionCallBack = otherFunctionCallBack;
	}

	public void setShowLogoCallBack(IShowLogoCallBack showLogoCallBack) {
		AthenaLog.d(sLogTag, "setShowLogoCallBack");
		mShowLogoCallBack = showLogoCallBack;
	}

	// 平台初始化结果: 回应游戏自己的init调用, 总是分发(activity重建时init在onResume之前)
	public void callPlatformInitResult(final String msg, final int code) {
		AthenaLog.d(sLogTag, "callPlatformInitResult：msg=" + msg + " ,code=" + code);
		// Copied to a final local before posting, so a listener set after this call but before the
		// runnable runs does not receive this result.
		final IPlatformInitCallBack callBack = mPlatformInitCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check runs on the UI thread, so a result with no registered listener is
				// logged above and then discarded.
				if (callBack != null) {
					callBack.OnInitedCallback(code, msg);
				}
			}
		});
	}

	// 注销结果(默认回调)
	public void callLogoutResult(final String msg, final int code, final int type) {
		AthenaLog.d(sLogTag, "callLogoutResult：msg=" + msg + " ,code=" + code + " ,type=" + type);
		// The flag is read when the result is reported, not when it is delivered. A result
		// reported while the flag is false is lost, not queued.
		if (!AthenaPublicVariables.CALLBACK_ENABLE) {
			AthenaLog.d(sLogTag, "callLogoutResult：默认回调已关闭，不分发");
			return;
		}
		final ILogoutCallBack callBack = mLogoutCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFinished(msg, code, type);
				}
			}
		});
	}

	// 登录结果
	public void callLoginResult(final String msg, final String userId, final int code) {
		AthenaLog.d(sLogTag, "callLoginResult：msg=" + msg + " ,userId=" + userId + " ,code=" + code);
		// Login, pay, exit, other-function and splash results follow the same capture-then-post
		// pattern as the init result, and this class never gates them by the flag.
		final ILoginCallBack callBack = mLoginCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFinished(msg, userId, code);
				}
			}
		});
	}

	// 支付结果
	public void callPayResult(final String msg, final int code) {
		AthenaLog.d(sLogTag, "callPayResult：msg=" + msg + " ,code=" + code);
		final IPayCallBack callBack = mPayCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.OnFinished(code, msg);
				}
			}
		});
	}

	// 退出游戏结果
	public void callExitGameResult(final String msg, final int code) {
		AthenaLog.d(sLogTag, "callExitGameResult：msg=" + msg + " ,code=" + code);
		final IExitCallBack callBack = mExitCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFinished(msg, code);
				}
			}
		});
	}

	// 其他接口结果
	public void callOtherFunctionResult(final String functionName, final String result, final int code) {
		AthenaLog.d(sLogTag, "callOtherFunctionResult：functionName=" + functionName + " ,result=" + result + " ,code=" + code);
		final IOtherFunctionCallBack callBack = mOtherFunctionCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFinished(functionName, result, code);
				}
			}
		});
	}

	// 闪屏结束
	public void callShowLogoResult(final String msg, final int code) {
		AthenaLog.d(sLogTag, "callShowLogoResult：msg=" + msg + " ,code=" + code);
		final IShowLogoCallBack callBack = mShowLogoCallBack;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFinished(msg, code);
				}
			}
		});
	}

	// 广告初始化结果: adInit不传回调, 这里只打印日志
	public void callAdInitResult(String msg, int code) {
		AthenaLog.d(sLogTag, "callAdInitResult：msg=" + msg + " ,code=" + code);
	}

	// 在当前activity的UI线程中执行
	private void runOnUiThread(Runnable runnable) {
		// Needs AthenaManager to hold a current activity. Activity.runOnUiThread runs the task at
		// once when called on the UI thread, so there the listener runs before the call method
		// returns; from other threads the task is posted.
		AthenaManager.getInstance().getActivity().runOnUiThread(runnable);
	}
}
