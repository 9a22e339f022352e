/*
 * A growable byte queue over ByteArrayOutputStream with no locking of its own. ReadAll drains
 * everything in one step and returns an empty array when nothing is held.
 */
package com.ralvoro.pda.rfid.cl06x.connect;

import java.io.ByteArrayOutputStream;

//接收缓冲区：接收线程写入，处理线程整块取出；调用方持有_LockReceiveBuffer
public class ReceiveBufferManager
{
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public int getDataCount()
    {
        return buffer.size();
    }

    public void WriteBuffer(byte[] data, int offset, int length)
    {
        buffer.write(data, offset, length);
    }

    //取出全部数据并清空
    public byte[] ReadAll()
    {
        byte[] data = buffer.toByteArray();
        buffer.reset();
        return data;
    }
}
