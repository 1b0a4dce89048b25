// Stand-in for the 4399 channel SDK's quit-dialog listener.
package cn.m4399.operate;

public interface IQuitGameListener {
    void onCEnterGame();

    void onQuitSuccess();

    void onQuitFail();

    void onError(String error);

    void onCancel();
}
