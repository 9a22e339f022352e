/*
 * Wraps android.os.SystemProperties.get so callers read a property in one static call.
 */
package com.ralvoro.util;

import android.os.SystemProperties;

public class SystemUtils {
    //读取Android系统属性，未设置时为""
    public static String getSystemProperties(String name) {
        return SystemProperties.get(name, "");
    }
}
