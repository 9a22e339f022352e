/*
 * Abstract source of device facts: the version and SN strings, which modules are fitted, and each
 * module's model.
 */
package com.ralvoro.port;

//属性类
public abstract class PropertiesManager {
    public abstract String getVersion();
    public abstract String getSN();
    //是否带有指定模块
    public abstract boolean support(String strDevice);
    //指定模块的型号，无则为"NONE"
    public abstract String getDeviceModel(String strDevice);
}
