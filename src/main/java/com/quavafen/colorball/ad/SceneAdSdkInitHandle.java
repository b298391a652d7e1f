/*
 * Configures and starts the scene ad SDK from the Application: it wires login, request-header and
 * notification-jump callbacks, fills a SceneAdParams builder from BuildConfig, channel and account
 * helpers, shares that builder with WeatherApplicationProxy, then initializes the SDK. After init
 * it schedules the SDK lock screen to be switched off and registers an EventBus subscriber that
 * keeps the SDK's user identity in step with account events. The identity passed at init is the
 * access token read at that moment; later changes arrive only through LogInOutHandle.
 */
package com.quavafen.colorball.ad;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import org.greenrobot.eventbus.EventBus;
import com.quavafen.colorball.BuildConfig;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.main.MainActivity;
import com.quavafen.luckyremove.business.channel.ActivityChannelUtil;
import com.quavafen.luckyremove.business.channel.ChannelUtils;
import com.quavafen.luckyremove.business.consts.IGlobalConsts;
import com.quavafen.luckyremove.business.event.AccountEvent;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;
import com.quavafen.luckyremove.business.test.TestUtils;
import com.quavafen.luckyremove.business.utils.ARouterUtils;
import com.quavafen.weather.WeatherApplicationProxy;
import com.obraren.sceneadsdk.core.IGetRequestHeaderHandler;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.keeplive.KeepliveManager;
import com.obraren.sceneadsdk.thread.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 场景广告中心SDK初始化处理类
 */
public class SceneAdSdkInitHandle {

	/**
	 * 初始化场景广告SDK
	 *
	 * @param application           Application对象
	 */
	public static void init(Application application) {
		// Delegates with canShowNotification set to false, so the SDK is told it may not show its
		// notification.
		init(application, false);
	}

	/**
	 * 初始化场景广告SDK
	 *
	 * @param application           Application对象
	 * @param canShowNotification   是否可以显示通知栏消息
	 */
	public static void init(Application application, boolean canShowNotification) {
		// Invoked by the SDK when it asks for login; routes through
		// ARouterUtils.navigationPathWithLogin with the application as context.
		SceneAdSdk.IGotoLoginHandler gotoLoginHandler = new SceneAdSdk.IGotoLoginHandler() {
			@Override
			public void gotoLogin() {
				ARouterUtils.navigationPathWithLogin("_", application);
			}
		};

		// Each call asks NetUtils for a fresh header JSON rather than reusing one captured at
		// init, so header changes after startup are picked up.
		IGetRequestHeaderHandler requestHeaderHandler = new IGetRequestHeaderHandler() {
			@Override
			public JSONObject getRequestHeader() {
				return NetUtils.getPheadJson(application);
			}
		};

		KeepliveManager.OnNotificationEventListener onNotificationEventListener = new KeepliveManager.OnNotificationEventListener() {
			@Override
			public void onShow(String adId, String crtId) {}

			@Override
			public void onClick(String adId, String crtId) {}

			@Override
			public void onJump(String url) {
				// The jump URL is parsed as a Uri and resolved through ARouter's route table.
				ARouter.getInstance().build(Uri.parse(url)).navigation();
			}
		};

		// 中心sdk 参数配置
		final SceneAdParams.SceneAdParamsBuilder builder = SceneAdParams.builder()
				.isDebug(TestUtils.isDebug())   // 是否输出log日志
				.mainActivityClass(MainActivity.class)
				.netMode(TestUtils.isTestHost() ? 0 : 1)    // 中心sdk网络接口环境模式
				.bQGameAppid("")
				.bQGameAppHost("")
				.channel(ChannelUtils.getChannelFromApk(application.getApplicationContext())) // 渠道号
				.appVersion(BuildConfig.VERSION_NAME)   // 版本名称
				.appVersionCode(BuildConfig.VERSION_CODE)   // 版本号
				.activityChannel(ActivityChannelUtil.getActivityChannel(application))
				.appName(application.getResources().getString(R.string.app_name))
				.tongWanAppKey(BuildConfig.TONG_WAN_APP_KEY)    // 同玩广告appkey
				.useLocalAndroid(TestUtils.isDebug())
				.userIdentify(NetUtils.getAccessToken(application))    // 用户标识
				.wxAppId(BuildConfig.WECHAT_APP_ID) // 微信ID
				.gdtAppId(BuildConfig.GDT_APP_ID) // 广点通ID
				.csjAppId(BuildConfig.CSJ_APP_ID) // 穿山甲ID
				.tuiaAppKey(BuildConfig.TUIA_APP_KEY)
				.prdid(IGlobalConsts.PRODUCT_ID)
				.ymNovelAppId(BuildConfig.SDK_NOVEL_APPID)
				.mobvistaAppId(BuildConfig.MOBVISTA_APP_ID)
				.mobvistaAppKey(BuildConfig.MOBVISTA_APP_KEY)
				.mercuryMediaId(BuildConfig.MERCURY_MEDIA_ID)
				.mercuryMediaKey(BuildConfig.MERCURY_MEDIA_KEY)
				.kuaiShouAppId(BuildConfig.KUAI_SHOU_APP_KEY)
                .oneWayAppId(BuildConfig.ONE_WAY_KEY)
                .hongYiAppId(BuildConfig.HONGYI_KEY)
                .adTalkAppKey(BuildConfig.Adtalk_KEY)
				.sigmobAppId(BuildConfig.Sigmob_KEY)
				.sigmobAppKey(BuildConfig.Sigmob_ID_KEY)
                .vloveplayerAppId(BuildConfig.Vloveplay_ID)
                .vloveplayerApiKey(BuildConfig.Vloveplay_KEY)
                .maxAdCacheMinute(5)    // 广告缓存最大时间(分钟)
				.gotoLoginHandler(gotoLoginHandler)
				.requestHeaderHandler(requestHeaderHandler)
				.canShowNotification(canShowNotification)   // 是否可以显示通知栏消息
				.notificationContent("点我！点我！有钱赚！") // 通知栏消息内容
				.onNotificationEventListener(onNotificationEventListener);

		// The application and the still-unbuilt builder are handed to WeatherApplicationProxy
		// before SceneAdSdk.init builds it, so both hold the same builder object and its settings.
		WeatherApplicationProxy.getInstance().setApplication(application);
		WeatherApplicationProxy.getInstance().setAdParamsBuilder(builder);

		// 初始化场景广告SDK
		SceneAdSdk.init(application, builder.build());

		// 延迟关闭SDK的锁屏
		ThreadUtils.runInGlobalWorkThreadDelay(() -> {
			// Runs on the SDK's global worker thread about one second later, so the lock-screen
			// flag is switched off only after SceneAdSdk.init has returned.
			SceneAdSdk.setNeedLockerScreen(false);
		}, 1000);

		// 注册登录、登出消息的监听
		EventBus.getDefault().register(new LogInOutHandle());
	}

	/**
	 * 登录退出监听处理
	 */
	public static final class LogInOutHandle {
		/**
		 * Private so that only init in the enclosing class creates and registers the subscriber.
		 */
		private LogInOutHandle() {
		}

		/**
		 * EventBus delivers posted AccountEvent objects to this method on the main thread.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void handleLogInOut(AccountEvent event) {
			if (event == null) {
				return;
			}
			// Only two codes act: 3 with a LoginResultBean payload pushes that bean's token as the
			// SDK user identity, and 4 sets the identity to an empty string; code 3 with any other
			// payload, and every other code, changes nothing.
			switch (event.getWhat()) {
				case 3: {
					if (event.getData() instanceof LoginResultBean) {
						LoginResultBean resultBean = (LoginResultBean) event.getData();
						// 更新用户的标识符
						if (resultBean != null) {
							SceneAdSdk.updateUserIdentify(resultBean.getToken());
						}
						return;
					}
					break;
				}
				case 4: {
					SceneAdSdk.updateUserIdentify("");
					break;
				}
			}
		}
	}
}
