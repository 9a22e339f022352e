/*
 * Subclasses supply getKey, and getKeyValue is the public entry that forwards to it unchanged.
 */
package com.ralvoro.port;

//键盘类
public abstract class KeyManager {
    protected abstract int getKey();

    //读取一个键值，无按键为0
    public int getKeyValue() {
        return getKey();
    }
}
