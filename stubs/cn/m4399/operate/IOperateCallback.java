// Stand-in for the 4399 channel SDK's init callback.
package cn.m4399.operate;

public interface IOperateCallback {
    void onSuccess(String message, String detail);

    void onError(Error error, String detail);
}
