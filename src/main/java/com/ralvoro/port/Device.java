/*
 * Assigns an int code to each device and translates a device name into its code. The value 6 is
 * not assigned, and every code is 15 or below, under the switch codes that SwitchManager numbers
 * from 100.
 */
package com.ralvoro.port;

//设备定义，使用int类型定义所有设备
public class Device {

    public static final int NONE        = 0;
    public static final int UHF         = 1;
    public static final int HF          = 2;
    public static final int SCAN        = 3;
    public static final int SCAN2D      = 4;
    public static final int PSAM        = 5;
    public static final int ESAM        = 7;
    public static final int IRDA        = 8;
    public static final int MCU         = 9;
    public static final int RS232       = 10;
    public static final int RS485       = 11;
    public static final int BackupPower = 12;
    public static final int Fingerprint = 13;
    public static final int ThreeInOne  = 14;
    public static final int USBHub      = 15;

    //根据设备名称返回设备定义（int型）
    public static int convertDevice(String strDevice)
    {
        // Comparisons ignore case and the first match wins. SCANNER and 1DSCANNER both map to
        // SCAN, and 2DSCANNER maps to SCAN2D. Unknown names return NONE (0), and a null name
        // throws NullPointerException on this first call.
        if(strDevice.equalsIgnoreCase("UHF"))
            return UHF;
        if(strDevice.equalsIgnoreCase("backupPower"))
            return BackupPower;
        if(strDevice.equalsIgnoreCase("HF"))
            return HF;
        if(strDevice.equalsIgnoreCase("SCANNER"))
            return SCAN;
        if(strDevice.equalsIgnoreCase("1DSCANNER"))
            return SCAN;
        if(strDevice.equalsIgnoreCase("2DSCANNER"))
            return SCAN2D;
        if(strDevice.equalsIgnoreCase("IRDA"))
            return IRDA;
        if(strDevice.equalsIgnoreCase("PSAM"))
            return PSAM;
        if(strDevice.equalsIgnoreCase("ESAM"))
            return ESAM;
        if(strDevice.equalsIgnoreCase("RS485"))
            return RS485;
        if(strDevice.equalsIgnoreCase("RS232"))
            return RS232;
        if(strDevice.equalsIgnoreCase("MCU"))
            return MCU;
        if(strDevice.equalsIgnoreCase("Fingerprint"))
            return Fingerprint;
        if(strDevice.equalsIgnoreCase("ThreeInOne"))
            return ThreeInOne;
        if(strDevice.equalsIgnoreCase("USBHub"))
            return USBHub;
        return NONE;
    }
}
