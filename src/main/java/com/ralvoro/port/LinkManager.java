/*
 * Abstract lookup of Link objects by device name, plus pause and goon hooks that subclasses
 * implement.
 */
package com.ralvoro.port;

//链路管理类，根据名称获取链路实例
public abstract class LinkManager {
    //未知名称返回null
    public abstract Link getLink(String strDevice);
    public abstract void pause();
    public abstract void goon();
}
