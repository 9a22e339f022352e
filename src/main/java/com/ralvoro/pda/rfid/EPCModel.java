/*
 * Parses one tag report from the reader into public fields, with values turned into hex strings by
 * Helper_String.PrintHexString. Mode 0 selects the 6C layout: a two-byte EPC length, the EPC, a
 * two-byte PC, an antenna byte, then up to five optional sections. Any other mode selects the 6B
 * layout: a fixed 8-byte TID, an antenna byte, then up to three sections. Each section starts with
 * an id byte. A parse error is logged, and fields set before it keep their values.
 */
package com.ralvoro.pda.rfid;

import android.util.Log;

import com.ralvoro.util.Helper.Helper_Protocol;
import com.ralvoro.util.Helper.Helper_String;

public class EPCModel
{
    public EPCModel(byte[] data, int mode)
    {
        if (mode == 0)
            Init6C(data);
        else
            Init6B(data);
    }

    /**
     * Hex of the two PC bytes that follow the EPC in a 6C report; stays null for 6B.
     */
    public String _PC = null;
    public String _EPC = null;
    /**
     * Defaults to "6C"; only Init6B overwrites it, with "6B".
     */
    public String _TagType = "6C";
    public int _ANT_NUM = 0;
    public long _ANT1_COUNT = 0;
    public long _ANT2_COUNT = 0;
    public long _ANT3_COUNT = 0;
    public long _ANT4_COUNT = 0;
    /**
     * Starts at 1; nothing in this class changes it or the per-antenna counters above.
     */
    public long _TotalCount = 1;

    public byte _RSSI = 0;
    /**
     * Status byte from section 2; any nonzero value stops parsing at that point.
     */
    public byte _Result = 0;

    /**
     * Empty strings remain when the report has no matching section.
     */
    public String _TID = "";
    public String _UserData = "";
    public String _TagetData = "";

    private void Init6C(byte[] data)
    {
        try
        {
            int index = 0;
            byte[] b_EPC;
            byte[] b_PC;
            // Example: a length of 12 puts the EPC at bytes 2..13, the PC at 14..15, the antenna
            // at 16 and the first section id at 17.
            int len = Helper_Protocol.U16BytesToInt(data, index);
            index += 2;

            b_EPC = new byte[len];
            java.lang.System.arraycopy(data, index, b_EPC, 0, b_EPC.length);
            _EPC = Helper_String.PrintHexString(b_EPC);
            index += b_EPC.length;


            b_PC = new byte[2];
            java.lang.System.arraycopy(data, index, b_PC, 0, 2);
            _PC = Helper_String.PrintHexString(b_PC);
            index += 2;

            this._ANT_NUM = data[index];
            index++;

            // Each pass consumes one section chosen by its id byte: 1 is RSSI, 2 is result, 3 is
            // TID, 4 is user data, 5 fills _TagetData. An id matching none of these leaves index
            // unchanged, so the remaining passes read the same byte.
            for (int m = 0; m < 5; m++)
            {
                // Reports may carry fewer than five sections; reaching the end of the array ends
                // parsing normally.
                if (index >= data.length)
                    return;

                if (data[index] == 1)
                {
                    index++;
                    _RSSI = data[index];
                    index++;
                }
                else if (data[index] == 2)
                {
                    index++;
                    _Result = data[index];
                    index++;
                    // A failed result means later sections are not read, so TID and data fields
                    // keep their defaults.
                    if (_Result != 0)
                        return;
                }
                else if (data[index] == 3)
                {
                    index++;
                    // Sections 3 to 5 share one shape: id byte, two-byte length, then that many
                    // bytes.
                    int tid_Len = Helper_Protocol.U16BytesToInt(data, index);
                    index += 2;
                    byte[] b_TID = new byte[tid_Len];
                    java.lang.System.arraycopy(data, index, b_TID, 0, b_TID.length);
                    _TID = Helper_String.PrintHexString(b_TID);
                    index += b_TID.length;
                }
                else if (data[index] == 4)
                {
                    index++;
                    int userData_Len = Helper_Protocol.U16BytesToInt(data, index);
                    index += 2;
                    byte[] b_UserData = new byte[userData_Len];
                    java.lang.System.arraycopy(data, index, b_UserData, 0, b_UserData.length);
                    _UserData = Helper_String.PrintHexString(b_UserData);
                    index += b_UserData.length;
                }
                else if (data[index] == 5)
                {
                    index++;
                    int retain_Len = Helper_Protocol.U16BytesToInt(data, index);
                    index += 2;
                    byte[] b_Retain = new byte[retain_Len];
                    java.lang.System.arraycopy(data, index, b_Retain, 0, b_Retain.length);
                    _TagetData = Helper_String.PrintHexString(b_Retain);
                    index += b_Retain.length;
                }
            }
        }
        catch (Exception ex)
        {
            // A truncated array makes an index read or arraycopy throw, which lands here instead
            // of reaching the caller.
            Log.d("6c", "Analytic 6C tag exception!" + ex.getMessage());
        }
    }

    private void Init6B(byte[] data)
    {
        try
        {
            _TagType = "6B";
            int index = 0;
            // The 6B layout has no length prefix: bytes 0..7 are the TID, byte 8 is the antenna
            // and sections begin at 9.
            byte[] b_TID = new byte[8];
            java.lang.System.arraycopy(data, index, b_TID, 0, 8);
            _TID = Helper_String.PrintHexString(b_TID);
            index += 8;

            this._ANT_NUM = data[index];
            index++;

            for (int m = 0; m < 3; m++)
            {
                if (index >= data.length)
                    return;

                // Ids differ from 6C: here id 3 carries user data and there is no TID section,
                // since the TID came first.
                if (data[index] == 1)
                {
                    index++;
                    _RSSI = data[index];
                    index++;
                }
                else if (data[index] == 2)
                {
                    index++;
                    _Result = data[index];
                    index++;
                    if (_Result != 0)
                        return;
                }
                else if (data[index] == 3)
                {
                    index++;
                    int userData_Len = Helper_Protocol.U16BytesToInt(data, index);
                    index += 2;
                    byte[] b_UserData = new byte[userData_Len];
                    java.lang.System.arraycopy(data, index, b_UserData, 0, b_UserData.length);
                    _UserData = Helper_String.PrintHexString(b_UserData);
                    index += b_UserData.length;
                }
            }
        }
        catch (Exception ex)
        {
            Log.d("6B", "Analytic 6B tag exception!" + ex.getMessage());
        }
    }

    public String toString()
    {
        String rt = "";


        return rt;
    }
}
