/*
 * Runs a scanner through the BarCodeReader library and turns its asynchronous decode callback into
 * a blocking decode. open(Context) opens the reader and registers this object for callbacks.
 * decode then starts a read and waits on the lock monitor until onDecodeComplete stores codeData
 * and notifies, cancel notifies, or time runs out. busy and codeData are only read or written
 * while holding lock.
 */
package com.ralvoro.pda.scanner.scanner2d;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralvoro.pda.scanner.Scanner;
import com.ralvoro.util.Lock;
import com.zebra.adc.decoder.BarCodeReader;

public class SE4750 extends Scanner implements BarCodeReader.DecodeCallback, BarCodeReader.ErrorCallback {

    private BarCodeReader bcr = null;
    /**
     * Loads the reader build that matches the API level: barcodereader44 from API 19,
     * barcodereader43 on API 18, and the plain one below that.
     */
    void loadLib()
    {
        System.loadLibrary("IAL");
        System.loadLibrary("SDL");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            System.loadLibrary("barcodereader44");
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            System.loadLibrary("barcodereader43");
        }
        else
        {
            System.loadLibrary("barcodereader");
        }
    }

    public SE4750()
    {
        loadLib();
    }

    public boolean open(Context context)
    {
        // The context is passed to BarCodeReader.open only from API 18 up. Callbacks are
        // registered before the parameters are set, and setIllumination(255) gives level 10. Any
        // exception returns false.
        if(context == null)return false;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                bcr = BarCodeReader.open(1, context);
            }
            else
            {
                bcr = BarCodeReader.open(1);
            }
            Thread.sleep(150);
            if(bcr == null)return false;
            bcr.setDecodeCallback(this);
            bcr.setErrorCallback(this);

            bcr.setParameter(765, 0);
            bcr.setParameter(687, 4);
            setIllumination(255);//白光灯默认打开
        } catch (Exception e)
        {
            return  false;
        }
        return true;
    }

    public boolean open()
    {
        // Leaves bcr untouched, so decode returns null until open(Context) succeeds.
        return true;
    }

    public void close()
    {
        if(bcr != null)
        {
            bcr.release();
            bcr = null;
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public boolean support(String type) {
        return false;
    }

    @Override
    public boolean setSupport(String type, boolean support) {
        return false;
    }

    private byte[] codeData = null;
    private boolean busy = false;
    private Lock lock = new Lock();

    public byte[] decode(int milliSeconds)
    {
        if(bcr == null)return null;
        synchronized (lock)
        {
            // wait below releases lock, so a second caller can get in; it finds busy set and
            // returns null at once.
            if(busy == true)return null;
            busy = true;
            codeData = null;
            try
            {
                bcr.startDecode();
            }
            catch (Exception e)
            {
                busy = false;
                return null;
            }
            try
            {
                // Returns on notify, after milliSeconds, or on an interruption, which is ignored;
                // 0 waits until notified. codeData was cleared above, so a timeout returns null.
                lock.wait(milliSeconds);
            } catch (InterruptedException e) {
            }
            try
            {
                bcr.stopDecode();
            }
            catch (Exception e){}
            busy = false;
            return  codeData;
        }
    }

    @Override
    public void cancel() {
        // Clears busy so a late callback drops its data, and wakes decode, which returns null
        // unless data had already arrived.
        synchronized (lock)
        {
            busy = false;
            lock.notifyAll();
        }
    }

    // Stores the decoded barcode data and wakes up the waiting decode call
    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader)
    {
        Log.d("Scanner","开始回调事件.");
        try {
            byte[] code = null;
            // Zero and negative lengths are status codes and are only logged, so decode waits out
            // its timeout.
            if (length > 0)
            {

                bcr.stopDecode();
                if (symbology == 105) {
                    code = data;
                } else if (symbology == 153) {
                    // Composite data: concatenate the length-prefixed segments
                    symbology = data[0];
                    int n = data[1];
                    int p = 2;
                    byte[] d99 = new byte[data.length];
                    int p99 = 0;
                    // Each segment skips two bytes, then appends the s bytes that follow a length
                    // byte. Example: n = 2 with bytes from index 2 reading x x 3 A B C x x 1 Z
                    // gives ABCZ followed by a zero.
                    for (int i = 0; i < n; i++) {
                        p += 2;
                        int s = data[p++];
                        System.arraycopy(data, p, d99, p99, s);
                        p += s;
                        p99 += s;
                    }
                    d99[p99] = 0;
                    code = d99;
                } else {
                    code = data;
                }
                synchronized (lock)
                {
                    // Data is stored only while a decode is waiting. The copy stops at the first
                    // zero byte, so A B C 0 gives ABC, and data with no zero is kept whole.
                    if (busy) {
                        int dataLen = 0;
                        for (dataLen = 0; dataLen < code.length; dataLen++)
                            if (code[dataLen] == '\0')
                                break;
                        codeData = new byte[dataLen];
                        System.arraycopy(code, 0, codeData, 0, dataLen);
                        lock.notifyAll();
                    }
                }

            } else {
                switch (length) {
                    case 0:
                        Log.e("Scanner","DECODE_STATUS_TIMEOUT！");
                        break;
                    case -2:
                        Log.e("Scanner","DECODE_STATUS_ERROR！");
                        break;
                    case -1:
                        Log.e("Scanner","DECODE_STATUS_CANCELED！");
                        break;
                    default:
                        Log.e("Scanner","unknow status！");
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            // An exception here skips the notify, so decode times out and returns null.
            Log.e("Scanner","解析数据发生异常！");
        }
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
    }

    @Override
    protected void finalize()
    {
        close();
    }

    public void setIllumination(int val){
        try
        {
            // Divides by 24: 255 and 240 give 10, and 100 gives 4. Values of 264 and above give 11
            // or more and are reset to 0, and negative values also end at 0. Without an open
            // reader the call throws inside the try and nothing is set.
            int light = val / 24;
            if(light > 10)light = 0;
            if(light < 0)light = 0;
            bcr.setParameter(764,light);
        }
        catch (Exception e) { }
    }

    @Override
    public void onError(int error, BarCodeReader reader) {
    }
}
