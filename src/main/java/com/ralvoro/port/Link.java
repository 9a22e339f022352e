/*
 * A common byte-level interface; subclasses implement the raw operations, and only the whole-array
 * write is shared here.
 */
package com.ralvoro.port;

//通讯链路类，串口、PSAM等设备的统一读写接口
public abstract class Link {
    //打开链路，conf为"波特率:校验:数据位:停止位"
    public abstract boolean open(String conf);
    public abstract void close();
    public abstract int write(byte[] buf, int offset, int length);
    public abstract int read(byte[] buf, int offset, int length);
    public abstract void clear_input();
    public abstract void clear_output();
    //发送并取回应答（PSAM的APDU交换）
    public abstract byte[] xfer(byte[] buf, int offset, int length);

    //写入整个数组
    public int write(byte[] buf) {
        // Passes the full array to the three-argument write; a null buf throws
        // NullPointerException before the subclass is called.
        return write(buf, 0, buf.length);
    }
}
