/*
 * Adapts the 4399 operate-center SDK to the generic ISdkAdapter interface through a lazily created
 * singleton. init reads the screen orientation and game key from AppConfig, configures the shared
 * OperateCenter, then initializes it and reports the outcome to QuickSDK's init notifier. exit
 * hands control to the operate center's quit flow and relays success or error to QuickSDK's exit
 * notifier. Exceptions thrown synchronously by either call are logged and reported through
 * ExCollector.
 */
package com.quicksdk.apiadapter.sj4399;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import cn.m4399.operate.IOperateCallback;
import cn.m4399.operate.IQuitGameListener;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Log tag for every message this adapter writes.
     */
    private final String channelTag = "channel.4399";
    /**
     * Obtained once per adapter; exit works on the same instance that init configured.
     */
    private OperateCenter operateCenter = OperateCenter.getInstance();

    public SdkAdapter() {

    }

    /**
     * The instance is created on first access to getInstance, and the JVM runs class
     * initialization only once, even under concurrent calls.
     */
    private static class AdapterHolder {
        public static SdkAdapter instance = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void checkUpdate(Activity activity) {
        Log.d(this.channelTag, "checkUpdate");
    }

    @Override
    public void exit(Activity activity) {

        try {
            Log.d(this.channelTag, "exit");
            // Only onQuitSuccess and onError are relayed; the enter, fail and cancel callbacks
            // leave the exit notifier uncalled.
            operateCenter.shouldQuitGame(activity, new IQuitGameListener() {

                @Override
                public void onCEnterGame() {
                }

                @Override
                public void onQuitSuccess() {
                    if (QuickSDK.getInstance().getExitNotifier() != null) {
                        QuickSDK.getInstance().getExitNotifier().onSuccess();
                    }
                }

                @Override
                public void onQuitFail() {
                }

                @Override
                public void onError(String error) {
                    if (QuickSDK.getInstance().getExitNotifier() != null) {
                        // The error code is the fixed string "1", and the SDK's message is passed
                        // as the description.
                        QuickSDK.getInstance().getExitNotifier().onFailed("1", error);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            Log.e(this.channelTag, "exit Exception");
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.EXIT);
        }

    }

    @Override
    public String getChannelSdkVersion() {
        return "2.20.0.3";
    }

    @Override
    public String getSdkSubVersion() {
        return "34";
    }

    @Override
    public void init(Activity activity) {
        try {
            Log.d(this.channelTag, "init");

            activity.getApplicationContext();

            // 设置screenOrientation的属性值
            String screenOrientation = AppConfig.getInstance().getConfigValue("screenOrientation");
            // Landscape is the default for any value not matched below, and matching ignores case.
            // For example, "Portrait" selects portrait, while "landscape" or an unknown value
            // keeps landscape. A null config value throws here, and the catch below reports it.
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (screenOrientation.equalsIgnoreCase("portrait")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (screenOrientation.equalsIgnoreCase("sensorLandscape")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else if (screenOrientation.equalsIgnoreCase("sensorPortrait")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }

            OperateCenterConfig config =
                    new OperateCenterConfig.Builder(activity)
                            .setOrientation(orientation) // 设定横竖屏
                            .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE) // 设定悬浮按钮样式
                            .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT) // 设置工具条位置
                            .setSupportExcess(false) // 设置是否支持刘海屏手机
                            .setGameKey(AppConfig.getInstance().getConfigValue("channel_app_key")) // 游戏Key
                            .build();

            // The configuration is set before init is called, so it is already in place when
            // initialization begins.
            operateCenter.setConfig(config);
            operateCenter.init(activity, new IOperateCallback() {
                @Override
                public void onSuccess(String s, String s1) {
                    if (QuickSDK.getInstance().getInitNotifier() != null) {
                        QuickSDK.getInstance().getInitNotifier().onSuccess();
                    }
                }

                @Override
                public void onError(Error error, String s) {
                    if (QuickSDK.getInstance().getInitNotifier() != null) {
                        // Callback failures use code "1" with the Error's message as the
                        // description.
                        QuickSDK.getInstance().getInitNotifier().onFailed("1", error.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(this.channelTag, "init Exception");
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.INIT);
            // Synchronous failures put the exception message in the code argument and pass an
            // empty description, unlike the callback path above.
            if (QuickSDK.getInstance().getInitNotifier() != null) {
                QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
            }
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

}
