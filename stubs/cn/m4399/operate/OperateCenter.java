// Stand-in for the 4399 channel SDK: init succeeds with a game key; the quit dialog is a plain AlertDialog.
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class OperateCenter {
    private static final OperateCenter instance = new OperateCenter();
    private OperateCenterConfig config;
    private boolean initiated;

    public static OperateCenter getInstance() {
        return instance;
    }

    public OperateCenterConfig getConfig() {
        return config;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, IOperateCallback callback) {
        initiated = config != null && config.getGameKey() != null && !config.getGameKey().isEmpty();
        if (initiated) {
            callback.onSuccess("init", config.getGameKey());
        } else {
            callback.onError(new Error("no game key"), "no game key");
        }
    }

    public void shouldQuitGame(Activity activity, IQuitGameListener listener) {
        if (!initiated) {
            listener.onError("not initiated");
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> listener.onQuitSuccess())
                .setNegativeButton("Continue", (dialog, which) -> listener.onCEnterGame())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}
