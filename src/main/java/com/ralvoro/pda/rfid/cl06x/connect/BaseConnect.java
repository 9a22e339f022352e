/*
 * Turns the byte stream from the UHF module into frames and routes them. A subclass writes
 * received bytes into receiveBufferManager while holding _LockReceiveBuffer. The single pooled
 * thread started by StartProcess waits on that lock, so writers must notify it after each write.
 * That thread drains the buffer and splits out whole frames with ProcessFrames. Dispatch then
 * passes tag uploads to myLog and stores replies in lastProcessFrame, which wakes WaitResponse.
 * _IsStartRecive must be true before StartProcess is called, or the thread exits at once.
 */
package com.ralvoro.pda.rfid.cl06x.connect;

import android.util.Log;

import com.ralvoro.pda.rfid.EPCModel;
import com.ralvoro.pda.rfid.IAsynchronousMessage;
import com.ralvoro.pda.rfid.cl06x.protocol.BaseFrame;
import com.ralvoro.util.Helper.Helper_Protocol;
import com.ralvoro.util.Helper.Helper_ThreadPool;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A connection to the UHF module. The subclass's receive thread fills the receive buffer; the
 * process thread takes whole frames out of it: tag uploads go to myLog, replies to WaitResponse.
 */
public abstract class BaseConnect
{
    // how long WaitResponse waits for a reply
    private static final int RESPONSE_TIMEOUT = 1000;

    /**
     * Both loops of the process thread test this flag. Clearing it ends the thread only once the
     * thread wakes, so an idle thread also needs a notify on _LockReceiveBuffer.
     */
    protected volatile boolean _IsStartRecive = false;
    protected final Object _LockReceiveBuffer = new Object();
    protected byte[] receiveBuffer = new byte[4096];
    protected ReceiveBufferManager receiveBufferManager = new ReceiveBufferManager();
    // the last reply received since the last send; null until one comes
    protected volatile BaseFrame lastProcessFrame = null;
    private final ReentrantLock lockResponse = new ReentrantLock();
    private final Condition responseArrived = lockResponse.newCondition();
    public IAsynchronousMessage myLog = null;

    public abstract Boolean OpenConnect();
    public abstract void CloseConnect();
    public abstract boolean SendSingleFrame(BaseFrame bf);
    public abstract void StartReceive();

    public void StartProcess()
    {
        Helper_ThreadPool.ThreadPool_StartSingle(new Runnable()
        {
            public void run()
            {
                // Keeps the bytes of an unfinished frame from one round, so the next round's data
                // is appended after them.
                ByteArrayOutputStream pending = new ByteArrayOutputStream();
                while (_IsStartRecive)
                {
                    try
                    {
                        synchronized (_LockReceiveBuffer)
                        {
                            // A loop rather than a single wait, so a spurious wakeup or a wakeup
                            // with no new data waits again.
                            while (_IsStartRecive && receiveBufferManager.getDataCount() == 0)
                                _LockReceiveBuffer.wait();
                            byte[] data = receiveBufferManager.ReadAll();
                            pending.write(data, 0, data.length);
                            // Wakes any other thread waiting on the same lock, such as one waiting
                            // for the buffer to empty.
                            _LockReceiveBuffer.notifyAll();
                        }
                        // Frames are parsed outside the lock, so the receive side can keep writing
                        // while parsing runs.
                        byte[] received = pending.toByteArray();
                        pending.reset();
                        byte[] rest = ProcessFrames(received);
                        pending.write(rest, 0, rest.length);
                    }
                    catch (Exception ex)
                    {
                        Log.d("Debug", "StartProcess()：" + ex.getMessage());
                    }
                }
            }
        });
    }

    // handles each whole frame in data; returns the bytes of an unfinished frame
    private byte[] ProcessFrames(byte[] data)
    {
        int start = 0;
        while (start < data.length)
        {
            // Skips bytes until a 0xAA head, which resynchronises the stream after noise or a
            // cut-off frame.
            if ((data[start] & 0xff) != BaseFrame.HEAD)
            {
                start++;
                continue;
            }
            // The head and the two control bytes are needed to learn the header size; a shorter
            // tail is kept until more data arrives.
            if (data.length - start < 3)
                break;
            int control = Helper_Protocol.U16BytesToInt(data, start + 1);
            // Example: control 0x2210 has the RS485 bit set, so the header is 6 bytes including an
            // address byte; control 0x0210 gives a 5-byte header.
            int header = (control & BaseFrame.FLAG_RS485) != 0 ? 6 : 5;
            if (data.length - start < header)
                break;
            int length = Helper_Protocol.U16BytesToInt(data, start + header - 2);
            int end = start + header + length;
            // Example: a header of 5 and a length of 3 give end = start + 8, so ten bytes from
            // start are needed, the last two being the CRC.
            if (data.length < end + 2)
                break;
            // A bad CRC advances only one byte, so a stray 0xAA that starts a false frame cannot
            // hide a real frame beginning inside it.
            if (BaseFrame.CRC16(data, start + 1, end - start - 1) != Helper_Protocol.U16BytesToInt(data, end))
            {
                start++;
                continue;
            }
            byte[] frameData = new byte[length];
            System.arraycopy(data, start + header, frameData, 0, length);
            // Clearing the RS485 flag lets replies compare equal to the control words that the
            // frame classes build.
            Dispatch(control & ~BaseFrame.FLAG_RS485, frameData);
            start = end + 2;
        }
        byte[] rest = new byte[data.length - start];
        System.arraycopy(data, start, rest, 0, rest.length);
        return rest;
    }

    private void Dispatch(int control, byte[] data)
    {
        // Bits 11-8 hold the message type; for example, control 0x1200 is an upload of type 2 with
        // MID 0.
        int type = control >> 8 & 0x0F;
        if ((control & BaseFrame.FLAG_UPLOAD) != 0)
        {
            // 6C tag (MID 0x00) and 6B tag (0x02) uploads; the reading-over notices are not passed on
            int mid = control & 0xFF;
            if (type == 2 && (mid == 0x00 || mid == 0x02) && myLog != null)
                myLog.OutputTag(new EPCModel(data, mid == 0x00 ? 0 : 1));
        }
        else if (type != 0)
        {
            lockResponse.lock();
            try
            {
                lastProcessFrame = new BaseFrame(control, data);
                responseArrived.signalAll();
            }
            finally
            {
                lockResponse.unlock();
            }
        }
    }

    // the reply of that class received after the last send, or null after the time-out
    public <T extends BaseFrame> T WaitResponse(Class<T> frameClass)
    {
        try
        {
            // A fresh instance supplies the expected control word and later receives the reply.
            // The class needs a no-argument constructor that reflection can reach; otherwise the
            // catch returns null.
            T response = frameClass.getDeclaredConstructor().newInstance();
            long wait = TimeUnit.MILLISECONDS.toNanos(RESPONSE_TIMEOUT);
            lockResponse.lock();
            try
            {
                // Loops until a reply with the same control word is stored. awaitNanos returns the
                // time still left, so a wakeup for some other reply does not restart the 1000 ms
                // timeout.
                while (lastProcessFrame == null || lastProcessFrame.GetControl() != response.GetControl())
                {
                    if (wait <= 0)
                        return null;
                    wait = responseArrived.awaitNanos(wait);
                }
                response.SetReply(lastProcessFrame);
            }
            finally
            {
                lockResponse.unlock();
            }
            return response;
        }
        catch (Exception ex)
        {
            Log.d("Debug", "WaitResponse()：" + ex.getMessage());
            return null;
        }
    }
}
