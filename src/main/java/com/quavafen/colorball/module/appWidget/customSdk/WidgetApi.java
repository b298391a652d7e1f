/*
 * Registers a widget implementation and coordinates a one-time fetch of widget settings, which
 * gates the guide dialog that asks the user to add a home-screen widget. prepare() wires the
 * widget into NewAppWidget and EmptyWidget. It then moves the shared static configState from
 * notInit through idle and loading to done, fetching config through WidgetConfigRequester only
 * when WidgetConfigStore reports none loaded. show() must follow prepare(). While the fetch is
 * running, show() parks a single action in pendingAction, and handleConfigResult posts it through
 * TaskExecutor once the fetch ends either way. Whether the dialog appears depends on the stored
 * in-use and guide-enabled flags.
 */
package com.quavafen.colorball.module.appWidget.customSdk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.thread.TaskExecutor;
import com.obraren.sceneadsdk.widget.BaseWidget;
import com.obraren.sceneadsdk.widget.EmptyWidget;
import com.obraren.sceneadsdk.widget.NewAppWidget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * Widget API
 */
public class WidgetApi {

    /**
     * Source-only marker grouping the int values of configState; its constants are read as plain
     * ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ConfigState {
        int notInit = -1;
        int idle = 0;
        int loading = 1;
        int done = 2;
    }

    /**
     * Starting at notInit lets show() detect that prepare() was never called. It reaches done on
     * devices below 8.0, when config is already stored, or after the request finishes.
     */
    private static int configState = ConfigState.notInit;

    /**
     * Holds at most one deferred show; a second show() during loading replaces the first instead
     * of queuing behind it.
     */
    private static Runnable pendingAction;


    /**
     * widget 事件监听
     */
    public interface OnWidgetDismissListener extends DialogInterface.OnDismissListener {
        void onDismissAction();
    }

    /**
     * 注册 widget 并获取 widget 配置
     *
     * @param context 上下文
     */
    public static void prepare(Context context, final BaseWidget widget) {
        // Leaves notInit at once. Registration below happens even on devices below 8.0, so the
        // widget still gets its delegate there.
        configState = ConfigState.idle;
        registerWidget(widget);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WidgetLog.warn(NewAppWidget.TAG, "手机版本小于8.0,不兼容自动添加Widget到桌面 的功能");
            configState = ConfigState.done;
            return;
        }
        WidgetConfigStore sp = WidgetConfigStore.getInstance(context);
        // After a success, markConfigLoaded() makes later prepare() calls skip the request and go
        // straight to done.
        if (!sp.isConfigLoaded()) {
            configState = ConfigState.loading;
            WidgetLog.log(NewAppWidget.TAG, "开始请求 Widget 配置");
            // Both callbacks end in handleConfigResult, so configState reaches done whether the
            // request succeeds or fails.
            new WidgetConfigRequester(context).requestConfig(
                config -> WidgetApi.onConfigLoaded(context, config),
                e -> WidgetApi.onConfigError(context, e));
        } else {
            WidgetLog.log(NewAppWidget.TAG, "不需求请求Widget配置");
            configState = ConfigState.done;
        }
    }

    /**
     * 获取 config 成功
     *
     * @param context 上下文
     * @param config  json config
     */
    private static void onConfigLoaded(Context context, JSONObject config) {
        handleConfigResult(context, true, config, null);
    }

    /**
     * 获取 config 失败
     *
     * @param context 上下文
     * @param e       error
     */
    private static void onConfigError(Context context, VolleyError e) {
        handleConfigResult(context, false, null, e);
    }

    /**
     * 获取 config 最终结果
     *
     * @param context 上下文
     * @param success 是否成功
     * @param config  config
     * @param e       error
     */
    private static void handleConfigResult(Context context, boolean success, JSONObject config, VolleyError e) {
        if (success) {
            WidgetConfigStore sp = WidgetConfigStore.getInstance(context);
            sp.markConfigLoaded();
            WidgetLog.log(NewAppWidget.TAG, "success " + config);
            // optBoolean yields false for a missing or non-boolean key, so an incomplete response
            // stores both flags as false.
            boolean pendantBox = config.optBoolean("pendantBox");
            boolean isTransparent = config.optBoolean("transparentPendant"); // 是否为透明挂件
            sp.setPendantBox(pendantBox);
            sp.setTransparentPendant(isTransparent);
        } else {
            // A failure stores nothing and leaves the config unmarked, so the next prepare()
            // requests it again; the deferred show still runs against whatever flags were stored
            // earlier.
            e.printStackTrace();
        }
        // Set before the pending action is posted, so a show() arriving now runs directly instead
        // of parking another action.
        configState = ConfigState.done;
        if (pendingAction != null) {
            TaskExecutor.post(WidgetApi::runPendingAction);
        }
    }

    /**
     * run pending actions
     */
    private static void runPendingAction() {
        // Cleared only after running, so a throwing action stays pending. A second posted run
        // finds it already cleared and does nothing.
        if (pendingAction == null) {
            return;
        }
        pendingAction.run();
        pendingAction = null;
    }

    /**
     * widget 类实例以及对 widget 类实例进行注册
     *
     * @param widget Abstract class Widget
     */
    public static void registerWidget(BaseWidget widget) {
        // A null widget leaves any previously registered delegate and EmptyWidget widget in place.
        if (widget == null) {
            return;
        }
        // Each delegate method forwards to the captured widget, so NewAppWidget builds its views
        // and handles events through it.
        NewAppWidget.setDelegate(new NewAppWidget.WidgetDelegate() {
            @Override
            public RemoteViews getRemoteViews(final Context context) {
                return widget.getRemoteViews(context);
            }

            @Override
            public void onWidgetEvent(final Context context, final int n) {
                widget.onWidgetEvent(context, n);
            }

            @Override
            public void updateWidget(final Context context, final int n) {
                widget.updateWidget(context, n);
            }
        });
        EmptyWidget.setWidget(widget);
    }

    /**
     * 显示挂件申请弹窗, 配置未加载完成时延迟到加载完成后执行
     *
     * @param context context
     */
    public static void show(Context context) {
        // Checked before the state check, so on old devices show() returns quietly even if
        // prepare() was never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WidgetLog.warn(NewAppWidget.TAG, "手机版本小于8.0,不兼容自动添加Widget到桌面 的功能");
            return;
        }
        if (configState == ConfigState.notInit) {
            throw new IllegalStateException("call WidgetApi.prepare() first");
        }
        // Only loading is expected here, since prepare() leaves idle before returning; the
        // captured context is held until handleConfigResult posts the action.
        if (configState != ConfigState.done) {
            pendingAction = () -> WidgetApi.showDeferred(context);
        } else {
            showGuideIfNeeded(context);
        }
    }

    /**
     * 延迟执行 show() 的内容
     *
     * @param context context
     */
    private static void showDeferred(Context context) {
        showGuideIfNeeded(context);
    }

    /**
     * 挂件未在使用且引导弹窗开启时, 显示挂件申请弹窗
     *
     * @param context context
     */
    private static void showGuideIfNeeded(Context context) {
        WidgetConfigStore sp = WidgetConfigStore.getInstance(context);
        boolean isWidgetInUse = sp.isWidgetInUse();
        boolean isGuideDialogEnabled = sp.isGuideDialogEnabled();

        // Example: in use and enabled logs the in-use message; not in use and disabled logs the
        // disabled message; only not in use with the dialog enabled tracks the event and opens the
        // dialog.
        if (!isWidgetInUse && isGuideDialogEnabled) {
            // 申请桌面挂件上报
            StatisticsManager.getInstance(context).trackEvent("挂件申请", "3X1");
            // 展示申请弹窗
            WidgetGuideDialog.show(context);
        } else if (isWidgetInUse) {
            WidgetLog.log(NewAppWidget.TAG, "widget has in use, will not show again!");
        } else if (!isGuideDialogEnabled) {
            WidgetLog.log(NewAppWidget.TAG, "widget guide dialog is not enable!");
        }
    }

}
