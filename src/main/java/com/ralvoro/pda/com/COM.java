/*
 * Wraps one Link for one named device. open powers the device and turns on its I/O switch before
 * it opens the link. close closes the link first and then switches power and I/O off. send and
 * recv pass through to the link.
 */
package com.ralvoro.pda.com;

import com.ralvoro.port.Adapt;
import com.ralvoro.port.Link;

//串口类，按设备名称上电、开I/O并收发数据
public class COM {
    private final String name;
    private final Link link;

    /**
     * Package-private, so instances come only from COMReader, which has already checked that the
     * link exists.
     */
    COM(String name, Link link) {
        this.name = name;
        this.link = link;
    }

    //上电、开I/O后按conf打开链路，conf为"波特率:校验:数据位:停止位"
    public boolean open(String conf) {
        Adapt.getPowermanagerInstance().enable(name);
        Adapt.getSwitchmanagerInstance().enable(name);
        return link.open(conf);
    }

    //关闭链路后掉电、关I/O
    public void close() {
        link.close();
        Adapt.getPowermanagerInstance().disable(name);
        Adapt.getSwitchmanagerInstance().disable(name);
    }

    //RS485先打开发送，帧发完后由调用者关闭RS485Send
    public int send(byte[] buf, int offset, int length) {
        // The name is compared without case, so "rs485" also turns on the send line; this method
        // never turns RS485Send off.
        if (name.equalsIgnoreCase("RS485"))
            Adapt.getSwitchmanagerInstance().enable("RS485Send");
        return link.write(buf, offset, length);
    }

    //读取已收到的数据，无数据为0
    public int recv(byte[] buf, int offset, int length) {
        return link.read(buf, offset, length);
    }

    public void clear_input() {
        link.clear_input();
    }
}
