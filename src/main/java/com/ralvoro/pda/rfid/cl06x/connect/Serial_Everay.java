/*
 * Serial-port connection built on Adapt's switch and link managers. The constructor enables and
 * opens the link for a key, and OpenConnect refuses to start when that failed. OpenConnect starts
 * a pooled receive thread and the inherited processing step. The thread reads raw bytes into the
 * inherited receiveBuffer and appends them to receiveBufferManager under _LockReceiveBuffer.
 * CloseConnect clears the shared run flag, wakes waiters on that lock, and closes and drops the
 * link.
 */
package com.ralvoro.pda.rfid.cl06x.connect;

import android.util.Log;

import com.ralvoro.pda.rfid.cl06x.protocol.BaseFrame;
import com.ralvoro.port.Adapt;
import com.ralvoro.port.Link;
import com.ralvoro.util.Helper.Helper_ThreadPool;

public class Serial_Everay extends BaseConnect
{

    private Link _Com = null;

    /**
     * Errors are logged, not thrown. If the link cannot be obtained or opened, _Com stays null and
     * OpenConnect returns false.
     */
    public Serial_Everay(String comKey)
    {
        try
        {
            // The switch is enabled before the link is fetched and opened.
            Adapt.getSwitchmanagerInstance().enable(comKey);
            _Com = Adapt.getLinkmanagerInstance().getLink(comKey);
            // A failed open resets _Com to null, so IsConnected reports false and OpenConnect
            // returns false.
            if (!_Com.open("115200:N:8:1"))
                _Com = null;
        }
        catch (Exception ex)
        {
            _Com = null;
            Log.d("Debug", "Serial port initialization exception:" + ex.getMessage());
        }
    }

    public Boolean IsConnected()
    {
        Boolean rt = true;
        if (_Com == null)
            rt = false;

        return rt;
    }

    @Override
    public Boolean OpenConnect()
    {
        try
        {
            if (_Com == null)
                return false;

            // The flag is set before the thread starts because its loop checks the flag on entry
            // and would exit at once if it were still false.
            _IsStartRecive = true;
            StartReceive();
            StartProcess();

            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    @Override
    public void CloseConnect()
    {
        _IsStartRecive = false;
        // Wakes any thread waiting on the buffer lock, such as the receiver blocked on a full
        // buffer, once the flag is cleared.
        synchronized (_LockReceiveBuffer)
        {
            _LockReceiveBuffer.notifyAll();
        }
        if (_Com != null)
        {
            _Com.close();
            // After this, a SendSingleFrame call throws on the null link inside its try and
            // returns false.
            _Com = null;
        }

    }

    @Override
    public boolean SendSingleFrame(BaseFrame bf)
    {
        byte[] sendData = bf.GetByteData(false);
        // Cleared on every call, even when the frame yields no bytes to send.
        lastProcessFrame = null;
        if (sendData != null)
        {
            try
            {
                _Com.write(sendData);
                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
        }
        Log.d("Debug", "Send data frame empty");

        return false;
    }

    @Override
    public void StartReceive()
    {
        Helper_ThreadPool.ThreadPool_StartSingle(new Runnable()
        {
            public void run()
            {
                Log.d("Debug", "---The receiving thread has been started---");
                // Starting at 1 skips the sleep on the first pass; after a read returning 0 or
                // less, the next pass waits 5 ms first.
                int len = 1;
                while (_IsStartRecive)
                {
                    try
                    {
                        if (len <= 0)
                        {
                            Thread.sleep(5);
                        }
                        //从设备中读取数据
                        len = _Com.read(receiveBuffer, 0, receiveBuffer.length);
                        if (len > 0)
                        {
                            //将数据写入buff
                            synchronized (_LockReceiveBuffer)
                            {
                                //首先判断buff空间是否够用 (1 MB)
                                while (len + receiveBufferManager.getDataCount() > 1048576)
                                    _LockReceiveBuffer.wait(10000);
                                //写入
                                receiveBufferManager.WriteBuffer(receiveBuffer, 0, len);
                                // Wakes one thread waiting on the lock so it can consume the newly
                                // written bytes.
                                _LockReceiveBuffer.notify();
                            }
                        }


                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            // Any read or buffer error pauses the thread for 5 s before it
                            // retries, so a failing port does not spin; the loop continues while
                            // the flag stays true.
                            Thread.sleep(5000);
                        }
                        catch (InterruptedException e)
                        {

                        }
                        Log.d("Debug", "StartReceive()：" + ex.getMessage());
                    }
                }
                Log.d("Debug", "The receiving thread is over...");
            }
        });

    }
}
