/*
 * Drives a UHF RFID reader module over a serial link. OpenConnect switches on a power rail through
 * Adapt's power manager and opens a Serial_Everay. Nearly every other method builds one protocol
 * frame, sends it with SendSingleFrame, blocks on WaitResponse for a reply of the same frame
 * class, and returns that reply's GetReturnData text. Stop, Read_EPC and Get6B only send. Power is
 * shared state: the static maxUHFpower caps every SetPower request, and Set_0101_00 saves the
 * antenna count and power that Get_0101_05 later restores, so the two must be called in that
 * order. UpdateSoft streams a file to the reader in 256-byte blocks through UpdateBaseBand.
 */
package com.ralvoro.pda.rfid.uhf.cl06dx;

import android.util.Log;

import com.ralvoro.pda.rfid.IAsynchronousMessage;
import com.ralvoro.pda.rfid.cl06x.connect.Serial_Everay;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_01;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_02;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_03;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_06;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_07;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_08;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_10;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_11;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_13;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_14;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_15;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0001_16;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_00;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_01;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_02;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_03;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_04;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_05;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_06;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_09;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_0A;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_0B;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_0C;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_0D;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_0E;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_10;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_11;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_12;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_13;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_40;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_41;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_42;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_43;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_FF;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0100_01;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0101_00;
import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0101_05;
import com.ralvoro.pda.rfid.uhf.UHF;
import com.ralvoro.port.Adapt;

import java.io.FileInputStream;

public class CL06DX extends UHF {
    private final String tag = "CL06DX";
    /**
     * Fallback text that the getters and setters return when no reply arrives. It has no "&", so
     * callers that split power strings on "&" see it as a single item.
     */
    private final String _GetError = "Failed to get!";
    /**
     * Null until OpenConnect creates it, and set back to null by CloseConnect. Most methods use it
     * without a null check, so OpenConnect must have been called first.
     */
    public Serial_Everay serialConn = null;
    /**
     * Static upper limit per antenna that SetPower enforces. It is shared by all instances and is
     * never raised again once OpenConnect lowers it.
     */
    public static int maxUHFpower = 30;
    /**
     * Static, in the "antenna,power&antenna,power" form that GetPower returns. In this class only
     * OpenConnect writes it.
     */
    public static String currentUHFpower = "1,30&2,30";

    @Override
    public boolean OpenConnect(boolean usingBackupPower, IAsynchronousMessage log) {
        // Returns false without touching the serial link if the chosen power rail cannot be
        // enabled or enabling it throws. Past that step the result reflects only the serial open.
        boolean rt = false;
        String strDevice = "UHF";
        try {
            // Only one rail is switched on, named "BackupPower" or "UHF". CloseConnect later
            // disables both.
            if (usingBackupPower) strDevice = "BackupPower";
            rt = Adapt.getPowermanagerInstance().enable(strDevice);
            if (rt == false) {
                Log.e(tag, "Opend power faild! : " + strDevice);
                return rt;
            }
        } catch (Exception ex) {
            Log.e(tag, "Open power exception: " + ex);
            return rt;
        }

        // Any earlier serial link is closed before a new one is made, so only one Serial_Everay is
        // ever held. Past the power step this method returns whether the serial link opened.
        try {
            if (serialConn != null) {
                serialConn.CloseConnect();
                serialConn = null;
            }
            serialConn = new Serial_Everay("UHF");
            // The caller's message sink is attached before the link opens.
            serialConn.myLog = log;
            rt = serialConn.OpenConnect();
        } catch (Exception exception) {
            Log.e(tag, "Open Connet Exception: " + exception);
            rt = false;
        }

        try {
            // A 300 ms pause runs even when the link failed to open. It comes before the
            // device-type check, which may exchange frames at once; an interrupted sleep is
            // ignored.
            Thread.sleep(300);
        } catch (Exception e) {
        }

        // On device type 3 (link open) the power is kept in currentUHFpower only if the reply
        // contains "&", which the error text never does. For the main UHF supply, the cap then
        // drops to 24 and both antennas are set to it. maxUHFpower is static, so the lower cap
        // stays in force for later SetPower calls on any instance.
        if (rt && Adapt.getDeviceType() == 3) {
            String power = GetPower();
            if (power.contains("&")) {
                currentUHFpower = power;
            }
            if (strDevice.equals("UHF")) {
                maxUHFpower = 24;
                String param = "1," + maxUHFpower + "&2," + maxUHFpower;
                SetPower(param);
            }
        }
        return rt;
    }

    @Override
    public void CloseConnect() {
        try {
            if (serialConn != null) {
                serialConn.CloseConnect();
                serialConn = null;
            }
        } catch (Exception ex) {
            Log.e(tag, "CloseConnect Exception: " + ex);
        }

        try {
            Adapt.getPowermanagerInstance().disable("UHF");
            Adapt.getPowermanagerInstance().disable("BackupPower");
            // A 50 ms pause after the rails are switched off.
            Thread.sleep(50);
        } catch (Exception e) {
        }
    }

    @Override
    public String Stop() {
        // Always returns "0", whether or not a link exists and whatever the reader does with the
        // stop frame.
        String rt = "0";
        if (serialConn != null) {
            Frame_0010_FF request = new Frame_0010_FF();
            serialConn.SendSingleFrame(request);
        }
        return rt;
    }

    @Override
    public String Read_EPC(String param) {
        // Sends the read frame built from param and returns "0" straight away, with no
        // WaitResponse.
        String rt = "0";
        if (serialConn != null) {
            Frame_0010_10 request = new Frame_0010_10(param);
            serialConn.SendSingleFrame(request);
        }
        return rt;
    }

    @Override
    public String WriteEPC(String param) {
        // Returns "" when WaitResponse gives null. Otherwise it returns the reply text unchanged
        // and does not interpret it.
        String rt = "";
        Frame_0010_11 request = new Frame_0010_11(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_11 response = serialConn.WaitResponse(Frame_0010_11.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String LockEPC(String param) {
        String rt = "";
        // Same send-then-wait pattern as WriteEPC, with "" as the no-reply result.
        Frame_0010_12 request = new Frame_0010_12(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_12 response = serialConn.WaitResponse(Frame_0010_12.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String DestroyEPC(String param) {
        String rt = "";
        // Same send-then-wait pattern as WriteEPC, with "" as the no-reply result.
        Frame_0010_13 request = new Frame_0010_13(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_13 response = serialConn.WaitResponse(Frame_0010_13.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String Get6B(String param) {
        // Send-only, like Read_EPC, but always returns "" and has no null check on serialConn.
        String rt = "";
        Frame_0010_40 request = new Frame_0010_40(param);
        serialConn.SendSingleFrame(request);
        return rt;
    }

    @Override
    public String Write6B(String param) {
        String rt = "";
        // Same send-then-wait pattern as WriteEPC, with "" when there is no reply.
        Frame_0010_41 request = new Frame_0010_41(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_41 response = serialConn.WaitResponse(Frame_0010_41.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String Lock6B(String param) {
        String rt = "";
        // Same send-then-wait pattern as WriteEPC, with "" when there is no reply.
        Frame_0010_42 request = new Frame_0010_42(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_42 response = serialConn.WaitResponse(Frame_0010_42.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetLock6B(String param) {
        String rt = "";
        // Same send-then-wait pattern as WriteEPC, with "" when there is no reply.
        Frame_0010_43 request = new Frame_0010_43(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_43 response = serialConn.WaitResponse(Frame_0010_43.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetPower() {
        // The reply text is parsed by OpenConnect and Set_0101_00 as "&"-separated "antenna,power"
        // pairs. On no reply they get "Failed to get!" instead.
        String rt = _GetError;
        Frame_0010_02 request = new Frame_0010_02();
        serialConn.SendSingleFrame(request);

        Frame_0010_02 response = serialConn.WaitResponse(Frame_0010_02.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetPower(String param) {
        // Returns "Failed to get!" when no reply comes back, as the getters do.
        String rt = _GetError;
        try {
            // Each "antenna,power" pair is capped: "1,5&2,33" with maxUHFpower 24 gives
            // "1,5&2,24". A pair that fails to parse throws; the exception is caught and param is
            // sent unchanged.
            String[] pairs = param.split("&");
            for (int i = 0; i < pairs.length; i++) {
                // A pair without a comma gives -1 here, so the whole pair is parsed as the power.
                // With a cap of 24, "30" becomes "" + 24 = "24".
                int comma = pairs[i].indexOf(',');
                int power = Integer.parseInt(pairs[i].substring(comma + 1));
                if (power > maxUHFpower)
                    pairs[i] = pairs[i].substring(0, comma + 1) + maxUHFpower;
            }
            // param is reassigned only after every pair has parsed. So if a later pair throws, the
            // caps already applied to earlier pairs are discarded too, and the original string
            // goes out.
            param = String.join("&", pairs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The frame is built from the capped string, or from the untouched input if parsing
        // failed.
        Frame_0010_01 request = new Frame_0010_01(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_01 response = serialConn.WaitResponse(Frame_0010_01.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetBaseBand() {
        // Same send-then-wait pattern as GetPower, returning "Failed to get!" when nothing
        // arrives.
        String rt = _GetError;
        Frame_0010_0C request = new Frame_0010_0C();
        serialConn.SendSingleFrame(request);

        Frame_0010_0C response = serialConn.WaitResponse(Frame_0010_0C.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetBaseBand(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern as SetPower, returning "Failed to get!" when nothing
        // arrives.
        Frame_0010_0B request = new Frame_0010_0B(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_0B response = serialConn.WaitResponse(Frame_0010_0B.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderProperty() {
        String rt = _GetError;
        // Same send-then-wait pattern as GetPower, returning "Failed to get!" when nothing
        // arrives.
        Frame_0010_00 request = new Frame_0010_00();
        serialConn.SendSingleFrame(request);

        Frame_0010_00 response = serialConn.WaitResponse(Frame_0010_00.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetFrequency() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_04 request = new Frame_0010_04();
        serialConn.SendSingleFrame(request);

        Frame_0010_04 response = serialConn.WaitResponse(Frame_0010_04.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetFrequency(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_03 request = new Frame_0010_03(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_03 response = serialConn.WaitResponse(Frame_0010_03.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderWorkFrequency() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_06 request = new Frame_0010_06();
        serialConn.SendSingleFrame(request);

        Frame_0010_06 response = serialConn.WaitResponse(Frame_0010_06.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderWorkFrequency(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_05 request = new Frame_0010_05(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_05 response = serialConn.WaitResponse(Frame_0010_05.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetTagUpdateParam(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_09 request = new Frame_0010_09(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_09 response = serialConn.WaitResponse(Frame_0010_09.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetTagUpdateParam() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_0A request = new Frame_0010_0A();
        serialConn.SendSingleFrame(request);

        Frame_0010_0A response = serialConn.WaitResponse(Frame_0010_0A.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderAutoSleepParam(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_0D request = new Frame_0010_0D(param);
        serialConn.SendSingleFrame(request);

        Frame_0010_0D response = serialConn.WaitResponse(Frame_0010_0D.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderAutoSleepParam() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0010_0E request = new Frame_0010_0E();
        serialConn.SendSingleFrame(request);

        Frame_0010_0E response = serialConn.WaitResponse(Frame_0010_0E.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderRS485PortParam(String param) {
        String rt = _GetError;
        // From here on the frames come from the 0001 group, still with the same send-then-wait
        // pattern and the same fallback text.
        Frame_0001_15 request = new Frame_0001_15(param);
        serialConn.SendSingleFrame(request);

        Frame_0001_15 response = serialConn.WaitResponse(Frame_0001_15.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderRS485PortParam() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_16 request = new Frame_0001_16();
        serialConn.SendSingleFrame(request);

        Frame_0001_16 response = serialConn.WaitResponse(Frame_0001_16.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderSerialPortParam(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_02 request = new Frame_0001_02(param);
        serialConn.SendSingleFrame(request);

        Frame_0001_02 response = serialConn.WaitResponse(Frame_0001_02.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderSerialPortParam() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_03 request = new Frame_0001_03();
        serialConn.SendSingleFrame(request);

        Frame_0001_03 response = serialConn.WaitResponse(Frame_0001_03.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderMacParam(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_13 request = new Frame_0001_13(param);
        serialConn.SendSingleFrame(request);

        Frame_0001_13 response = serialConn.WaitResponse(Frame_0001_13.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderMacParam() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_06 request = new Frame_0001_06();
        serialConn.SendSingleFrame(request);
        Frame_0001_06 response = serialConn.WaitResponse(Frame_0001_06.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderUTC(String param) {
        String rt = _GetError;
        // param goes straight into the frame with no checking here, and the reply text is returned
        // unchanged.
        Frame_0001_10 request = new Frame_0001_10(param);
        serialConn.SendSingleFrame(request);

        Frame_0001_10 response = serialConn.WaitResponse(Frame_0001_10.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderUTC() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_11 request = new Frame_0001_11();
        serialConn.SendSingleFrame(request);
        Frame_0001_11 response = serialConn.WaitResponse(Frame_0001_11.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetReaderServerOrClient(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_07 request = new Frame_0001_07(param);
        serialConn.SendSingleFrame(request);

        Frame_0001_07 response = serialConn.WaitResponse(Frame_0001_07.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderServerOrClient() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_08 request = new Frame_0001_08();
        serialConn.SendSingleFrame(request);

        Frame_0001_08 response = serialConn.WaitResponse(Frame_0001_08.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String SetRF(String param) {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_14 request = new Frame_0001_14(param);
        serialConn.SendSingleFrame(request);

        Frame_0001_14 response = serialConn.WaitResponse(Frame_0001_14.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String GetReaderBaseBandSoftVersion() {
        String rt = _GetError;
        // Same send-then-wait pattern, returning "Failed to get!" when no reply arrives.
        Frame_0001_01 request = new Frame_0001_01();
        serialConn.SendSingleFrame(request);

        Frame_0001_01 response = serialConn.WaitResponse(Frame_0001_01.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    /**
     * Written by Set_0101_00 and read back by Get_0101_05. If Get_0101_05 runs first, these
     * defaults restore antenna 1 to "30", which SetPower then caps.
     */
    private int antNum = 1;
    private String currentPower = "30";

    @Override
    public String Set_0101_00(byte antenna_Port, byte frequency_Number) {
        // Saves the current power before overriding it. For example, "1,30&2,28" gives antNum 2
        // and currentPower "30". A failed read of "Failed to get!" splits into one item with no
        // comma, so antNum becomes 1 and currentPower keeps its old value.
        String sPower = GetPower();
        String[] arrParam = sPower.split("\\&");
        antNum = arrParam.length;
        if (arrParam.length > 0) {
            String[] arrItem = arrParam[0].split(",");
            if (arrItem.length == 2) {
                // Only antenna 1's power is remembered. Get_0101_05 later applies that one value
                // to antenna 2 as well.
                if (arrItem[0].equals("1")) {
                    currentPower = arrItem[1];
                }
            }
        }

        // Power is forced to 24 on each detected antenna before the frame is sent. If maxUHFpower
        // is lower, SetPower lowers it further.
        String setParam = "24";
        String param = "1," + setParam;
        if (antNum == 2) {
            param += "&2," + setParam;
        }
        SetPower(param);

        String rt = _GetError;
        // The SetPower reply is ignored. This frame is sent whether or not the power change
        // succeeded.
        Frame_0101_00 request = new Frame_0101_00(antenna_Port, frequency_Number);
        serialConn.SendSingleFrame(request);

        Frame_0101_00 response = serialConn.WaitResponse(Frame_0101_00.class);
        if (response != null) {
            rt = response.GetReturnData();
        }
        return rt;
    }

    @Override
    public String Get_0101_05() {
        String rt = _GetError;
        Frame_0101_05 request = new Frame_0101_05();
        serialConn.SendSingleFrame(request);

        Frame_0101_05 response = serialConn.WaitResponse(Frame_0101_05.class);
        if (response != null) {
            rt = response.GetReturnData();
        }

        // The result is read first, then Stop is sent, and only then is the saved power restored.
        // With antNum 2 and currentPower "30", SetPower receives "1,30&2,30", which is capped to
        // 24 on each antenna if maxUHFpower is 24.
        Stop();
        String setParam = currentPower;
        String param = "1," + setParam;
        if (antNum == 2) {
            param += "&2," + setParam;
        }
        SetPower(param);

        return rt;
    }

    @Override
    public boolean UpdateSoft(String path) {
        // Every failure path, including the exceptions thrown below, ends in the catch with a log
        // line and false.
        boolean rt = false;
        try {
            FileInputStream fs = new FileInputStream(path);
            // available() is taken as the file size and a single read fills the buffer. iReadLen
            // of 0 or less skips the upgrade and returns false.
            byte[] fileBuffer = new byte[fs.available()];
            int iReadLen = fs.read(fileBuffer);
            fs.close();
            Log.d("Debug", "Upgrade file length:" + iReadLen);
            if (iReadLen > 0) {
                final int maxFileSize = 100;
                // 1024 * 1024 * 100 = 104857600, which fits in an int. Files of 100 MiB or more
                // are rejected before anything is sent.
                if (fileBuffer.length >= 1024 * 1024 * maxFileSize) {
                    throw new Exception("File Max not more than " + maxFileSize + "M!");
                }

                final int byteLen = 256;
                final int fileSize = fileBuffer.length;
                byte buffer[] = new byte[byteLen];

                // Rounds up, so a 600-byte file gives 3 blocks of 256, 256 and 88 bytes.
                int blockCount = fileSize % byteLen == 0 ? fileSize / byteLen : fileSize / byteLen + 1;

                int copyIndex = 0;
                String isOK = "";

                // Index 0 with empty data opens the upgrade. A reply ending in "0" continues, and
                // anything else, including "", is reported as a timeout. The first data block also
                // uses index 0.
                isOK = UpdateBaseBand(0, new byte[0]);
                if (isOK.endsWith("0")) {
                    for (int i = 0; i < blockCount; i++) {
                        if ((copyIndex + byteLen) <= fileSize) {
                            System.arraycopy(fileBuffer, copyIndex, buffer, 0, byteLen);
                        } else {
                            // The last block gets its own exact-length array, so the frame carries
                            // only the 88 remaining bytes in the example rather than stale bytes
                            // from the previous block. Replacing buffer is harmless because no
                            // block follows.
                            byte[] lastBuffer = new byte[fileSize - copyIndex];
                            System.arraycopy(fileBuffer, copyIndex, lastBuffer, 0, lastBuffer.length);
                            buffer = lastBuffer;
                        }

                        isOK = UpdateBaseBand(i, buffer);
                        // "" means all three attempts in UpdateBaseBand went unanswered. A reply
                        // ending in "1" is a reported failure, and any other reply moves on to the
                        // next block.
                        if (isOK == null || isOK.equals("")) {
                            throw new Exception("Upgrade file timeout!");
                        } else if (isOK.endsWith("1")) {
                            throw new Exception("Failed to return to reader!");
                        }

                        copyIndex += byteLen;
                    }

                    // Index -1 with empty data closes the upgrade. Only a reply ending in "0"
                    // counts as success.
                    isOK = UpdateBaseBand(-1, new byte[0]);
                    if (isOK.endsWith("0")) {
                        Log.d("Debug", "Upgrade success!");
                        rt = true;
                    } else {
                        Log.d("Debug", "Check failed!");
                    }
                } else {
                    throw new Exception("Upgrade file timeout!");
                }
            }
        } catch (Exception ex) {
            Log.d("Debug", "Upgrade Exception:" + ex.getMessage());
        }
        return rt;
    }

    // Sends one upgrade block, retrying up to three times until the reader answers
    private String UpdateBaseBand(int dataIndex, byte[] param) {
        String rt = "";
        // One frame object is built once and resent as is on each attempt.
        Frame_0100_01 request = new Frame_0100_01(dataIndex, param);
        for (int i = 0; i < 3; i++) {
            serialConn.SendSingleFrame(request);
            Frame_0100_01 response = serialConn.WaitResponse(Frame_0100_01.class);
            if (response != null) {
                rt = response.GetReturnData();
            }
            // A reply whose text is empty counts the same as no reply and triggers another
            // attempt. After three empty results the method returns "".
            if (!rt.equals("")) {
                break;
            }
        }
        return rt;
    }
}
