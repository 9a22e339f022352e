/*
 * Abstract power control by device name: subclasses enable, disable and check devices and report
 * the backup battery charge.
 */
package com.ralvoro.port;

//电源类
public abstract class PowerManager {
    //指定设备上电
    public abstract boolean enable(String strDevice);
    //指定设备掉电
    public abstract boolean disable(String strDevice);
    public abstract boolean check(String strDevice);
    //备用电池电量
    public abstract int getBackupPowerSOC();
}
