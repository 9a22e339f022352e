/*
 * Abstract contract that every scanner driver fills in: opening and closing the device, symbology
 * support, illumination, and a blocking decode that can be cancelled.
 */
package com.ralvoro.pda.scanner;

import android.content.Context;

//扫描类接口，定义了扫描类的规范
public abstract class Scanner {
    public abstract boolean open(Context context);//打开唯一性接口
    public abstract boolean open();//打开非唯一性接口
    public abstract void close();//关闭接口
    public abstract boolean support(String type);//检查扫描器是否支持某种类型条码
    public abstract boolean setSupport(String type, boolean support);//设置是否支持某种类型条码
    public abstract void setIllumination(int val);//设置白光灯亮度值
    public byte[] decode()//默认超时为3秒
    {
        // Fills in a 3000 ms timeout, so subclasses only implement the timed decode.
        return  decode(3000);
    }
    public abstract byte[] decode(int milliSeconds);//解析条码
    public abstract void cancel();//取消扫描
}
