/*
 * Declares numeric codes for switch lines and resolves names to them, leaving subclasses to turn a
 * named line on or off.
 */
package com.ralvoro.port;

//开关类
public abstract class SwitchManager {
    public static final int SwitchBegin     = 100;
    public static final int RS485Send       = 101;
    public static final int TrigScanner     = 102;
    public static final int SerialOff       = 103;
    public static final int McuSleep        = 104;
    public static final int KeyReturn       = 105;
    public static final int Switch485TR     = 106;

    //根据名称返回设备或开关定义（int型）
    public static int convertSwitch(String strSwitch) {
        // Device names are tried first, so 1DSCANNER yields 3, while TrigScanner, unknown to
        // Device, falls through to 102. SwitchBegin is never returned, and unknown names give 0.
        int nRet = Device.convertDevice(strSwitch);
        if (nRet != 0)
            return nRet;

        if(strSwitch.equalsIgnoreCase("RS485Send"))
            return RS485Send;
        if(strSwitch.equalsIgnoreCase("TrigScanner"))
            return TrigScanner;
        if(strSwitch.equalsIgnoreCase("SerialOff"))
            return SerialOff;
        if(strSwitch.equalsIgnoreCase("McuSleep"))
            return McuSleep;
        if(strSwitch.equalsIgnoreCase("KeyReturn"))
            return KeyReturn;
        if(strSwitch.equalsIgnoreCase("Switch485TR")) {
            return Switch485TR;
        }

        return 0;
    }

    //开启指定I/O
    public abstract boolean enable(String strDevice);
    //关闭指定I/O
    public abstract boolean disable(String strDevice);
}
