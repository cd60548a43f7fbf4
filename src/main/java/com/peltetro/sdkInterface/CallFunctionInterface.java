package com.peltetro.sdkInterface;

/**
 * 用于Lua向Java传递一个回调
 */
public interface CallFunctionInterface {
    //java callback处理lua回调函数
    void callBack(String arguString);

    //强制执行
    void forceCallback(String arguString);

    //需要回调的回调重新处理lua回调函数
    void reCallBack();
}
