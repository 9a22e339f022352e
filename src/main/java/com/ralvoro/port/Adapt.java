/*
 * Picks one family of hardware managers for the running device and hands them out through static
 * getters. The static block runs once, when the class is first initialized. It asks getDeviceType
 * for a type derived from the API level and the ro.serialno system property, then fills all six
 * manager fields from the matching family. The getters and pause and resume all read these shared
 * fields.
 */
package com.ralvoro.port;

import android.os.Build;

import com.ralvoro.port.g6.X6KeyManager;
import com.ralvoro.port.g6.X6LEDManager;
import com.ralvoro.port.g6.X6LinkManager;
import com.ralvoro.port.g6.X6PowerManager;
import com.ralvoro.port.g6.X6PropertiesManager;
import com.ralvoro.port.g6.X6SwitchManager;
import com.ralvoro.port.k3g3.K3G3KeyManager;
import com.ralvoro.port.k3g3.K3G3LEDManager;
import com.ralvoro.port.k3g3.K3G3LinkManager;
import com.ralvoro.port.k3g3.K3G3PowerManager;
import com.ralvoro.port.k3g3.K3G3PropertiesManager;
import com.ralvoro.port.k3g3.K3G3SwitchManager;
import com.ralvoro.port.x3a.K3APowerManager;
import com.ralvoro.port.x3a.X3AKeyManager;
import com.ralvoro.port.x3a.X3ALEDManager;
import com.ralvoro.port.x3a.X3ALinkManager;
import com.ralvoro.port.x3a.X3APowerManager;
import com.ralvoro.port.x3a.X3APropertiesManager;
import com.ralvoro.port.x3a.X3ASwitchManager;
import com.ralvoro.util.SystemUtils;

//适配类，根据型号自动选择对象，应用里获取实例对象必须通过这里统一获取
public class Adapt {
    static String version = "1.1.14";

    static LinkManager linkmanagerInstance = null;//串口接口，用于获取串口实例对象
    static PowerManager powermanagerInstance = null;//电源接口，用于电源上电、掉电操作
    static PropertiesManager propertiesInstance = null;//属性接口，用于获取各种属性
    static SwitchManager switchmanagerInstance = null;//开关接口，用于I/O开关操作
    static LEDManager ledmanagerInstance = null;//LED灯接口，用于灯的亮、灭操作
    static KeyManager keymanagerInstance = null;//键盘接口，用于键值获取

    /**
     * Device type codes returned by getDeviceType and switched on below.
     */
    final static int DEVICE_TYPE_NONE = 0;
    final static int DEVICE_TYPE_K3 = 1;
    final static int DEVICE_TYPE_G3 = 2;
    final static int DEVICE_TYPE_K3A = 3;
    final static int DEVICE_TYPE_G3A = 4;
    final static int DEVICE_TYPE_K3B = 5;
    final static int DEVICE_TYPE_G6 = 6;
    static
    {
        // K3 and G3 get the same K3G3 set. K3A and G3A share every X3A manager except power, where
        // K3A uses K3APowerManager. K3B takes same-named classes from the x3b package, hence the
        // fully qualified names.
        int deviceType = getDeviceType();
        switch(deviceType)
        {
            case DEVICE_TYPE_K3:
            {
                linkmanagerInstance = new K3G3LinkManager();
                powermanagerInstance = new K3G3PowerManager();
                switchmanagerInstance = new K3G3SwitchManager();
                propertiesInstance = new K3G3PropertiesManager();
                ledmanagerInstance = new K3G3LEDManager();
                keymanagerInstance = new K3G3KeyManager();
            }
            break;

            case DEVICE_TYPE_G3:
            {
                linkmanagerInstance = new K3G3LinkManager();
                powermanagerInstance = new K3G3PowerManager();
                switchmanagerInstance = new K3G3SwitchManager();
                propertiesInstance = new K3G3PropertiesManager();
                ledmanagerInstance = new K3G3LEDManager();
                keymanagerInstance = new K3G3KeyManager();
            }
            break;

            case DEVICE_TYPE_K3A:
            {
                linkmanagerInstance = new X3ALinkManager();
                powermanagerInstance = new K3APowerManager();
                switchmanagerInstance = new X3ASwitchManager();
                propertiesInstance = new X3APropertiesManager();
                ledmanagerInstance = new X3ALEDManager();
                keymanagerInstance = new X3AKeyManager();
            }
            break;
            case DEVICE_TYPE_G3A:
            {
                linkmanagerInstance = new X3ALinkManager();
                powermanagerInstance = new X3APowerManager();
                switchmanagerInstance = new X3ASwitchManager();
                propertiesInstance = new X3APropertiesManager();
                ledmanagerInstance = new X3ALEDManager();
                keymanagerInstance = new X3AKeyManager();
            }
            break;
            case DEVICE_TYPE_K3B:
            {
                linkmanagerInstance = new com.ralvoro.port.x3b.X3ALinkManager();
                powermanagerInstance = new com.ralvoro.port.x3b.X3APowerManager();
                switchmanagerInstance = new com.ralvoro.port.x3b.X3ASwitchManager();
                propertiesInstance = new com.ralvoro.port.x3b.X3APropertiesManager();
                ledmanagerInstance = new com.ralvoro.port.x3b.X3ALEDManager();
                keymanagerInstance = new com.ralvoro.port.x3b.X3AKeyManager();
            }
            break;
            case DEVICE_TYPE_G6:
            {
                linkmanagerInstance = new X6LinkManager();
                powermanagerInstance = new X6PowerManager();
                switchmanagerInstance = new X6SwitchManager();
                propertiesInstance = new X6PropertiesManager();
                ledmanagerInstance = new X6LEDManager();
                keymanagerInstance = new X6KeyManager();
            }
            break;
            default:
            {
                //default do nothing
            }
            break;
        }
    }

    public static String getVersion()
    {
        return version;
    }
    /**
     * Each getter returns the instance created in the static block; this class never replaces it
     * afterwards.
     */
    public static LinkManager getLinkmanagerInstance() {
        return linkmanagerInstance;
    }
    public static PowerManager getPowermanagerInstance() {
        return powermanagerInstance;
    }
    public static PropertiesManager getPropertiesInstance() {
        return propertiesInstance;
    }
    public static SwitchManager getSwitchmanagerInstance() {
        return switchmanagerInstance;
    }
    public static LEDManager getLedmanagerInstance() { return ledmanagerInstance; }
    public static KeyManager getKeymanagerInstance() { return keymanagerInstance; }

    /**
     * Above API 19 the uppercased serial decides. K first with B third gives K3B, K first
     * otherwise gives K3A, 6 second gives G6, and anything else gives G3A; an empty or missing
     * serial gives G3A. Example: serial kxb123 becomes KXB123, which gives K3B.
     */
    public static int getDeviceType(){
        int deviceType;
        String serial;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            serial = SystemUtils.getSystemProperties("ro.serialno");
            if ((serial != null) && (serial.length() > 0)) {
                serial = serial.toUpperCase();
                if (serial.charAt(0) == 'K') {
                    if ((serial.charAt(2) == 'B'))
                       deviceType = DEVICE_TYPE_K3B;
                    else {
                        
                        deviceType = DEVICE_TYPE_K3A;
                    }
                }
                else{
                    if(serial.charAt(1) == '6')
                	   deviceType = DEVICE_TYPE_G6;
                    else
                       deviceType = DEVICE_TYPE_G3A;
                }
            } else
                deviceType = DEVICE_TYPE_G3A;
        }
        else{
            // At API 19 and below, K gives K3 and anything else G3. An empty or missing serial
            // gives G3.
            serial = SystemUtils.getSystemProperties("ro.serialno");
            if ((serial != null) && (serial.length() > 0)) {
                serial = serial.toUpperCase();
                if (serial.charAt(0) == 'K')
                    deviceType = DEVICE_TYPE_K3;
                else
                    deviceType = DEVICE_TYPE_G3;
            } else
                deviceType = DEVICE_TYPE_G3;
        }

        return deviceType;
    }

    /**
     * pause and resume forward to the link manager's pause and goon, so they need the static block
     * to have set a link manager.
     */
    public static void pause(){
        linkmanagerInstance.pause();
    }

    public static void resume(){
        linkmanagerInstance.goon();
    }
}
