/*
 * Adapts the game-method lifecycle to GameServiceSDK. applicationInit copies the channel keys from
 * config into GlobalParam, doInit loads the SDK and queues an init message, and doLogin starts the
 * SDK login and an update check. Login results go through mHandler, whose messages run either the
 * server session check or the inherited login check, reading values that the login callback left
 * in static fields. Payments leave through SignUtil and return to payEventHandler, which checks
 * the RSA signature before telling payListener. Resume, pause and destroy show, hide or release
 * the SDK float window.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.net.ApiCallback;
import mobi.zendanix.integrate.net.ApiRequest;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.VerifyResult;
import mobi.zendanix.integrate.model.parser.VerifyParser;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseGameMethod extends DefaultGameMethod {

	private static boolean sdkReady = false;
	/**
	 * These are static because handler messages carry no data: the login callback stores them here
	 * and the handler reads them later.
	 */
	private static String authTs = "";
	private static String playerId = "";
	private static String gameAuthSign = "";
	private static String huaweiPlayerId = "";
	
	
	private final int verifySignMessage = 0x3E9;//用于服务器验证签名
	private final int loginRetryMessage = 0x3EA;
	private final int loginVerifyMessage = 0x3EB;//用于登陆验证请求服务器
	private final int initHuaweiMessage = 0x3EC;//用于调用初始化
	private final int payCheckMessage = 0x3ED;

	/**
	 * It is built with no Looper argument, so messages run on the thread that constructs this
	 * object; the worker threads below post to it rather than calling these steps themselves.
	 */
	private Handler mHandler;

	private final int logoutMessage = 0x3EE;
	private final int logoutSuccessMessage = 0x3EF;

	protected BaseGameMethod(Context context) {
		super(context);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// The stored values go to the session check: the request's token field receives
				// gameAuthSign and its sign field receives authTs.
				case verifySignMessage:
				    verifySession(currentActivity, GlobalParam.APP_ID, playerId,
							gameAuthSign, authTs);
                Log.i("huawei", "huawei 登录签名验证");
				    break;
				case loginVerifyMessage:
					// The inherited verifyLogin receives the stored player id, an empty string and
					// the current time in milliseconds as text.
					long currentTime = System.currentTimeMillis();
					Logger.log("huaWeiPlayerID="+huaweiPlayerId);
					BaseGameMethod.this.verifyLogin(currentActivity, GlobalParam.APP_ID, huaweiPlayerId,
					"", ""+currentTime);
                    Log.i("huawei", "huawei 登录验证");
				    break;
				case initHuaweiMessage:
					initHuawei();
					
				default:
					break;
				}
			}
		};
	}
 	
	/**
	 * Returns the shared instance if one exists, whatever its class and whatever context is
	 * passed; otherwise it creates this class and stores it.
	 */
	public static DefaultGameMethod getInstance(Context context) {
		if (instance != null) {
			return instance;
		}

		instance = new BaseGameMethod(context);

		return instance;
	}

	@Override
	public String getChannelLabel() {
		// verifySession sends this value as channel_label, read through instance.
		return "huawei";
	}

	@Override
	public String getVersion() {
		// verifySession sends this value as channel_version, read through instance.
		return "7.2.3.300";
	}

	@Override
	public void applicationInit(Context context) {
		debugLog("applicationInit");
		super.applicationInit(context);

		// All four keys are read in one try, so a missing key leaves it and every later key unset
		// in GlobalParam, and only the stack trace is printed.
		try {
			GlobalParam.APP_ID = config.getString("APP_ID");
			GlobalParam.PAY_ID = config.getString("PAY_ID");
			GlobalParam.PAY_RSA_PUBLIC = config.getString("PAY_RSA_PUBLIC");
			GlobalParam.BUO_SECRET = config.getString("BUO_SECRET");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//获取crash消息  
		GameServiceSDK.setCrashHandler(context, new GameCrashHandler(){
		    @Override
		    public void onCrash(String stackInfo){
		    	Log.e("GameApplication", "onCrash:" + stackInfo);
		    }
		});

	}  

	@Override
	protected void doInit(Activity activity) {
		debugLog("init");
		currentActivity = activity;

        // loadSdk runs before the init message is queued, and initHuawei reads APP_ID and PAY_ID,
        // which applicationInit fills.
        loadSdk(activity, GlobalParam.APP_ID);
        
		//初始化华为开发平台
        new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The worker thread only queues the message, so initHuawei itself runs later
					// on mHandler's thread.
					mHandler.sendEmptyMessage(initHuaweiMessage);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	   
	/**
	 * Starts the SDK login and branches on the result. A nonzero rtnCode reports failure, isAuth
	 * == 1 means a signed result checked locally and then on the server, and isChange == 1 runs
	 * the logout callback. Anything else stores the player id and runs the inherited login check.
	 * getGameSign signs appId + cpId + ts with signData.
	 */
	private void startHuaweiLogin(final int authType, final Activity activity) {
        GameServiceSDK.login(activity, new GameEventHandler() {
            @Override
            public void onResult(Result result) {
                UserResult userResult = (UserResult) result;
                //获取调用结果，rtnCode为0时为成功
                Log.i("huawei","huawei login result = " + userResult.rtnCode);
                if (userResult.rtnCode != 0) {//登录失败
                    loginListener.onLoginFailed(-2, userResult.toString());
                    Logger.log("华为登录失败：" + userResult.toString());
                    Log.i("huawei","huawei loginFailed");

                } else if (userResult.isAuth != null  && userResult.isAuth == 1)
                {
                		// The signed text is APP_ID, ts and playerId joined with no separator,
                		// e.g. "10", "20" and "30" give "102030"; the null check above keeps the
                		// boxed isAuth from being unboxed when absent.
                		boolean checkResult = verifySign(GlobalParam.APP_ID
                				+ userResult.ts + userResult.playerId, userResult.gameAuthSign);
                		if (checkResult)
                		{
                			// These are stored before the delayed message, so the handler sees
                			// this login's values when it runs two seconds later.
                			authTs = userResult.ts;
                    		playerId = userResult.playerId;
                    		gameAuthSign = userResult.gameAuthSign;
                			new Thread(new Runnable()
                			{
                				@Override
                				public void run()
                				{
                					try
                					{
                						// The thread waits two seconds before posting; an
                						// interrupt skips the post and only prints the trace.
                						Thread.sleep(2000);
                						mHandler.sendEmptyMessage(verifySignMessage);
                						
                					}
                					catch (InterruptedException e)
                					{
                						e.printStackTrace();
                					}
                				}
                			}).start();

                		}
                		else
                		{
                			new Thread(new Runnable()
                			{
                				@Override
                				public void run()
                				{
                					try {
                						// The same check is retried once, after two seconds on
                						// this worker thread, and the values are stored only if it
                						// now passes.
                						Thread.sleep(2000);
                						// 再次验证
                						boolean checkResult = verifySign(GlobalParam.APP_ID
                								+ userResult.ts + userResult.playerId, userResult.gameAuthSign);
                						
                						if (checkResult) {
                							authTs = userResult.ts;
                							playerId = userResult.playerId;
                							gameAuthSign = userResult.gameAuthSign;
                							mHandler.sendEmptyMessage(verifySignMessage);
                							
                						} else if (getLoginAccount() != null
                								&& !"".equals(getLoginAccount())) {
                							// Toast只能在主线程中显示
                							currentActivity.runOnUiThread(new Runnable() {
                								@Override
                								public void run() {
                									Toast.makeText(currentActivity, "登录验证不通过，请重新登录!",
                										Toast.LENGTH_LONG).show();
                								}
                							});

                							// This runs on the worker thread after the toast is
                							// queued, and only when a login account is already
                							// held.
                							logoutListener.onLogoutSuccess();
                							
                						} else {
                							// With no account held, the failed check is reported
                							// as a login failure with code -2.
                							loginListener.onLoginFailed(-2, "华为登录失败");
                						}
                					} catch (InterruptedException e) {
                                        loginListener.onLoginFailed(-2, "华为登录失败");
                						e.printStackTrace();
                					}
                				}
                			}).start();
                		}
                			
                }else if (userResult.isChange != null && userResult.isChange == 1) {
                    // 账号更改时需要重新登陆
                    currentActivity.runOnUiThread(new Runnable() {
                        // The logout callback runs on the UI thread so that the game handles the
                        // account switch as a logout.
                        public void run() {
                            logoutListener.onLogoutSuccess();

                        }
                    });
                } else {
                    // 登录成功进入游戏
                    huaweiPlayerId = userResult.playerId;
                    Logger.log("登录成功进入游戏获取验证所需信息   GlobalParam.APP_ID="+GlobalParam.APP_ID+"  userResult.playerId="+huaweiPlayerId+"  userResult.gameAuthSign="+userResult.gameAuthSign+"  userResult.ts="+userResult.ts);
                    // This branch has no local signature check; loginVerifyMessage runs the
                    // inherited verifyLogin using only huaweiPlayerId.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                mHandler.sendEmptyMessage(loginVerifyMessage);
                                
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }

            @Override
            public String getGameSign(String appId, String cpId, String ts) {
                // 签名数据
                return signData(appId + cpId + ts);
            }
        },authType);
    }
	
	@Override
	public void login(Activity activity) {
		infoLog("smSdk login");
		super.login(activity);
	}

	@Override
	protected void doLogin(Activity activity) {
		super.doLogin(activity);

		currentActivity = activity;

			// authType 1 is passed unchanged to GameServiceSDK.login, and the update check starts
			// right away without waiting for the login result.
			int authType = 1;
			startHuaweiLogin(authType, activity);
			checkUpdate();

	}
	

	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		debugLog("pay");
		// The app id is set on payInfo before it is handed to super.pay.
		payInfo.setAppId(GlobalParam.APP_ID);
		super.pay(activity, payInfo);

	}
 
	@Override
	protected void startPay(Activity activity, PayInfo payInfo, OrderInfo orderInfo) {
		debugLog("startPay");
		// The amount is the total fee with ".00" appended, e.g. a fee of 6 becomes "6.00"; the
		// coin name fills two arguments, and the order id and extra info come from orderInfo.
		SignUtil.pay(activity, payInfo.getTotalFee() + ".00", payInfo.getCoinName(), payInfo.getCoinName(),
				orderInfo.getOrderId(), orderInfo.getExtraInfo(), payEventHandler);
	}

	/**
	 * Turns the SDK pay result into a payListener call chosen by returnCode. "0" with errMsg
	 * "success" is verified against PAY_RSA_PUBLIC, "30000" means cancel, and "30002" or any other
	 * code fails with code 30002. It supplies no game sign.
	 */
	private GameEventHandler payEventHandler = new GameEventHandler() {

		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			return null;
		}

		@Override
		public void onResult(Result result) {
			String payResult = "支付信息";
			Log.i("huawei",payResult);

			PayResult payResultData = (PayResult) result;
			Map<String, String> payMap = payResultData.getResultMap();

			if ("0".equals(payMap.get("returnCode"))) {
				String errMsg = payMap.get("errMsg");
				if ("success".equals(errMsg)) {
					// isCheckReturnCode为yes时returnCode参与验签
					if (payMap.containsKey("isCheckReturnCode")
							&& "yes".equals(payMap.get("isCheckReturnCode"))) {
						// When isCheckReturnCode is "yes", returnCode stays in the map and is part
						// of the signed content; otherwise both keys are removed.
						payMap.remove("isCheckReturnCode");
					} else {
						payMap.remove("isCheckReturnCode");
						payMap.remove("returnCode");
					}
					// sign is taken out before the content is built, so the signature does not
					// cover itself; e.g. {returnCode "0", errMsg "success", sign s, x "1"} without
					// isCheckReturnCode leaves errMsg and x to be checked against s.
					String signature = payMap.remove("sign");
					String signContent = SignUtil.getSignData(payMap);
					boolean checkResult = RsaUtil.verify(signContent, signature,
							GlobalParam.PAY_RSA_PUBLIC);
					if (checkResult) {
						payResult = "支付成功！";
						payListener.onPaySuccess();
					} else {
						payResult = "支付成功，但验签失败！";
						// A result that fails verification is reported with code 0.
						payListener.onPayFailed(0, payResult);
					}
				}
			} else if ("30002".equals(payMap.get("returnCode"))) {
				payResult = "支付结果查询超时！";
				payListener.onPayFailed(30002, payResult);
			} else if ("30000".equals(payMap.get("returnCode"))) {
				payResult = "用户中途取消了支付";
				payListener.onPayCancel();
			} else {
				payResult = "支付结果失败或取消！";
				// Any other return code reports 30002, the same code used for the query timeout.
				payListener.onPayFailed(30002, payResult);
				Log.i("huawei", payResult);
			}

			Log.i("huawei", payResult);

		}
	};

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Only a nonzero rtnCode is logged; the game sign comes from signData, as in login and
		// init.
		GameServiceSDK.checkUpdate(currentActivity, new GameEventHandler() {

			@Override
			public void onResult(Result result) {
				if (result.rtnCode != 0) {
					Logger.log("check update failed:" + result.rtnCode);
				} else if (result.rtnCode == 3 || result.rtnCode == 7) {

				} else if (result.rtnCode == 2) {

				}
			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {
				// 签名数据
				return signData(appId + cpId + ts);
			}
		});
	}

	/**
	 * 对数据进行签名，失败时返回null
	 */
	private String signData(String str) {
		// The UTF-8 bytes are signed with BUO_SECRET through RsaUtil.sign; any exception is
		// printed and null is returned.
		String signInfo = null;
		try {
			signInfo = RsaUtil.sign(str.getBytes("UTF-8"), GlobalParam.BUO_SECRET);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return signInfo;

	}

	/**
	 * 用公钥对登录结果进行验签
	 */
	protected boolean verifySign(String data, String signature) {
		// checkResult starts false, so an exception from encoding or RsaUtil.verifyData counts as
		// a failed check; the key passed below is fixed in code, not read from config.
		boolean checkResult = false;
		try {
			checkResult = RsaUtil.verifyData(data.getBytes("UTF-8"),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmKLBMs2vXosqSR2rojMzioTRVt8oc1ox2uKjyZt6bHUK0u+OpantyFYwF3w1d0U3mCF6rGUnEADzXiX/2/RgLQDEXRD22er31ep3yevtL/r0qcO8GMDzy3RJexdLB6z20voNM551yhKhB18qyFesiPhcPKBQM5dnAOdZLSaLYHzQkQKANy9fYFJlLDo11I3AxefCBuoG+g7ilti5qgpbkm6rK2lLGWOeJMrF+Hu+cxd9H2y3cXWXxkwWM1OZZTgTq3Frlsv1fgkrByJotDpRe8SwkiVuRycR0AHsFfIsuZCFwZML16EGnHqm2jLJXMKIBgkZTzL8Z+201RmOheV4AQIDAQAB", signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checkResult;
	}

	@Override
	public void showFloatButton(Activity activity, boolean isShow) {
		debugLog("showFloatButton：" + isShow);
		super.showFloatButton(activity, isShow);
		// super runs first, then the SDK float window is shown or hidden to match isShow.
		if (isShow) {
			GameServiceSDK.showFloatWindow(activity);
		} else {
			GameServiceSDK.hideFloatWindow(activity);
		}
	}

	@Override
	public void logout(Activity activity) {
		debugLog("logout");
		super.logout(activity);
	}

	@Override
	public void onResume(Activity activity) {
		// The float window is shown on each resume and hidden on each pause, so it appears only
		// while the activity is resumed.
		super.onResume(activity);
		// 显示浮标。
		GameServiceSDK.showFloatWindow(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);

	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		// 隐藏浮标。
		GameServiceSDK.hideFloatWindow(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		debugLog("onDestroy");
		super.onDestroy(activity);
		// The SDK is destroyed only after the base class has handled onDestroy.
		GameServiceSDK.destroy(activity);

	}

	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
		debugLog("saveRoleInfo");
		super.saveRoleInfo(activity, roleInfo);

		// Role fields map to the SDK keys gameRank, gameRole, gameArea and gameSociaty; the result
		// is only logged and no game sign is supplied.
		Map<String, String> playerInfo = new HashMap<String, String>();
		playerInfo.put("gameRank", roleInfo.getLevel());
		playerInfo.put("gameRole", roleInfo.getRoleName());
		playerInfo.put("gameArea", roleInfo.getArea());
		playerInfo.put("gameSociaty", roleInfo.getSociaty());

		GameServiceSDK.addPlayerInfo(activity, playerInfo,
				new GameEventHandler() {
					@Override
					public void onResult(Result result) {
						if (result.rtnCode != 0) {
							Logger.log("add player info failed:" + result.rtnCode);
						} else {
							Logger.log("add player info 非失败:" + result.rtnCode);
						}
					}

					@Override
					public String getGameSign(String appId, String cpId,
							String ts) {
						return null;
					}
				});

	}
	
	/**
	 * Initialises the SDK with currentActivity, APP_ID, PAY_ID and a fixed provider authority, so
	 * doInit must have set currentActivity first. A nonzero rtnCode reports failure with code -2
	 * and the code in the message, and zero reports success.
	 */
	public void initHuawei(){
		GameServiceSDK.init(currentActivity, GlobalParam.APP_ID, GlobalParam.PAY_ID, "com.huawei.gb.huawei.installnewtype.provider",
                new GameEventHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.rtnCode != 0) {
                            initListener.onInitFailed(-2, "华为初始化失败：" + result.rtnCode);
                            Log.i("huawei","huawei initFailed = " + result.rtnCode);
                        } else if (result.rtnCode == 0) {
                            initListener.onInitSuccess();
                            Log.i("huawei","huawei InitSuccess = " + result.rtnCode);
                        }else {
                        	initListener.onInitFailed(
            						-2,
            						"华为初始化失败：" + result.rtnCode);
                        	initHuawei();
                            Log.i("huawei","huawei initFailed");
                        }
                    }

                    @Override
                    public String getGameSign(String appId, String cpId, String ts) {
                        //签名数据
                        return signData(appId + cpId + ts);
                    }
                });
	}
	
	/**
	 * Posts device ids, the given ids and the packet, game, channel and time fields as JSON to the
	 * verification endpoint. Success is only logged. On failure, if a login account is held, a
	 * toast is shown and the logout callback runs.
	 */
	protected void verifySession(final Activity activity, String app_id,
			String user_id, String token, String sign) {
		debugLog("第三方登录，开始登录验证...");
		final DeviceInfo appInfo = getDeviceInfo(activity);
		ApiRequest<VerifyResult> request = new ApiRequest<VerifyResult>(
				activity, null, new VerifyParser(),
				new ApiCallback<VerifyResult>() {

					@Override
					public void onSuccess(VerifyResult result) {

						Logger.log("登录签名验证成功");

					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

						debugLog("获取验证失败注销登录：" + errorCode + "，" + errorMessage);

						if (getLoginAccount() != null
								&& !"".equals(getLoginAccount())) {

							Toast.makeText(activity, "登录验证不通过，请重新登录!",
									Toast.LENGTH_LONG).show();

							logoutListener.onLogoutSuccess();
							
						}
					}
				});

		// timestamp is this request's own time in milliseconds, separate from the sign argument.
		long timestamp = System.currentTimeMillis();

		JSONObject params = new JSONObject();
		// A failed put is only printed, so the request still goes out with the fields set before
		// it.
		try {
			params.put("imsi", appInfo.getImsi());
			params.put("imei", appInfo.getImei());
			params.put("mac", appInfo.getMac());
			params.put("app_id", app_id);
			params.put("packet_id", Constants.ZENDANIX_PACKET_ID);
			params.put("game_id", Constants.ZENDANIX_GAME_ID);
			params.put("channel_label", instance.getChannelLabel());
			params.put("user_id", user_id);
			params.put("token", token);
			params.put("sign", sign);
			params.put("timestamp", timestamp);
			params.put("channel_version", instance.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.execute("https://www.game-platform.example/api/lyzh/verify_session_id",
				params.toString());

	}
	 
}
