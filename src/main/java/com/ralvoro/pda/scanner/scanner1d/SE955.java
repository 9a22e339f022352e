/*
 * Runs a scanner reached over the serial link that Adapt's link manager names 1DSCANNER, switching
 * its power and lines through Adapt. open powers the module and opens the link, decode raises the
 * TrigScanner line and polls the link for the reply, and close cuts power and drops the link.
 * decode reads through the link field, so a successful open must come first.
 */
package com.ralvoro.pda.scanner.scanner1d;

import android.content.Context;

import com.ralvoro.pda.scanner.Scanner;
import com.ralvoro.port.Adapt;
import com.ralvoro.port.Link;

public class SE955 extends Scanner {

    @Override
    public boolean support(String strType) {
        return false;
    }
    @Override
    public boolean setSupport(String strType, boolean support) {
        return false;
    }
    @Override
    public void setIllumination(int val) {
    }

    private Link link = null;
    /**
     * Ignores the context and behaves exactly as open().
     */
    public boolean open(Context context)
    {
        try {
            link = Adapt.getLinkmanagerInstance().getLink("1DSCANNER");
            if (link == null){
                return  false;
            }
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
            Adapt.getPowermanagerInstance().enable("1DSCANNER");
            Adapt.getSwitchmanagerInstance().enable("1DSCANNER");
            if(link.open("9600:N:8:1") == false) {
                // Powers back down and clears link before reporting failure.
                close();
                return false;
            }
            Thread.sleep(200);
            return  true;
        } catch (Exception e) {
        }
        return false;
    }
    public boolean open()
    {
        try {
            link = Adapt.getLinkmanagerInstance().getLink("1DSCANNER");
            if (link == null){
                return  false;
            }
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
            Adapt.getPowermanagerInstance().enable("1DSCANNER");
            Adapt.getSwitchmanagerInstance().enable("1DSCANNER");
            if(link.open("9600:N:8:1") == false) {
                close();
                return false;
            }
            Thread.sleep(200);
            return  true;
        } catch (Exception e) {
        }
        return false;
    }
    public void close()
    {
        try {
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
            Adapt.getPowermanagerInstance().disable("1DSCANNER");
            Adapt.getSwitchmanagerInstance().disable("1DSCANNER");
            // With link already null this throws and the exception is swallowed, so the 50 ms
            // pause is skipped. The switch and power steps have already run by then.
            link.close();
            link = null;
            Thread.sleep(50);
        } catch (Exception e) {
        }
    }
    volatile boolean busy = false;
    public synchronized byte[] decode(int timeout)
    {
        long startTime = 0;
        // recvlen is how much of recvbuf is filled, and each read asks only for the space left
        // after it.
        byte[] recvbuf = new byte[1024];
        int wait = 50;
        int recvlen = 0;
        int ret = -1;

        if(busy == true)
            return null;

        try
        {
            startTime = System.currentTimeMillis();
            busy = true;
            // Buffered input is cleared after the scanner line goes up and before the trigger, so
            // bytes left over from earlier are not returned.
            Adapt.getSwitchmanagerInstance().enable("1DSCANNER");
            Thread.sleep(10);
            link.clear_input();
            Adapt.getSwitchmanagerInstance().enable("TrigScanner");

            boolean recvflag = false;
            // i counts waited time in 50 ms steps, so a 3000 ms timeout allows at most 60 polls;
            // the elapsed-time check can end the loop sooner.
            for(int i=0; i<timeout; i+=wait)
            {
                if(!busy)break;
                Thread.sleep(wait);
                ret = link.read(recvbuf,recvlen,recvbuf.length - recvlen);
                if (ret > 0) {
                    recvflag = true;
                    recvlen += ret;// 同步读取模式串口通信模块返回的数据长度
                }
                else {
                    // Once data has arrived, the first empty read ends the loop, so a 50 ms pause
                    // marks the end of the reply.
                    if (recvflag == true)
                        break;
                    if((System.currentTimeMillis() - startTime) > (timeout))
                        break;
                }
            }
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
        }
        catch(Exception e)
        {
            Adapt.getSwitchmanagerInstance().disable("TrigScanner");
        }
        busy = false;
        // Returns a copy of exactly recvlen bytes, or null when nothing arrived.
        if(recvlen>0)
        {
            byte[] data = new byte[recvlen];
            System.arraycopy(recvbuf, 0, data, 0, recvlen);
            return data;
        }
        return null;
    }

    public void cancel()
    {
        // Not synchronized, so it can clear busy while decode holds the monitor. busy is volatile,
        // so the polling loop sees it and exits at its next turn.
        busy = false;
    }

    protected void finalize() throws Throwable {
        close();
    }
}
