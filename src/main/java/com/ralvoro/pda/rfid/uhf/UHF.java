/*
 * An abstract reader API whose commands take and return parameter strings rather than frames. A
 * caller opens the reader with OpenConnect, issues commands, and uses GetReturnData to turn a
 * result-only reply into a number, where 0 means success. OpenConnect receives an
 * IAsynchronousMessage, the interface whose OutputTag BaseConnect calls for each tag upload.
 */
package com.ralvoro.pda.rfid.uhf;

import com.ralvoro.pda.rfid.IAsynchronousMessage;

/**
 * A UHF reader. Parameters and replies are strings: mandatory fields joined by "|", then optional
 * parameters as "PID,value" joined by "&amp;"; a reply that is only a result byte is that byte in
 * decimal, "0" for success.
 */
public abstract class UHF
{
	public abstract boolean OpenConnect(boolean usingBackupPower, IAsynchronousMessage log);
	public abstract void CloseConnect();
	public abstract String Stop();

	public abstract String Read_EPC(String param);
	public abstract String WriteEPC(String param);
	public abstract String LockEPC(String param);
	public abstract String DestroyEPC(String param);
	public abstract String Get6B(String param);
	public abstract String Write6B(String param);
	public abstract String Lock6B(String param);
	public abstract String GetLock6B(String param);

	public abstract String GetPower();
	public abstract String SetPower(String param);
	public abstract String GetBaseBand();
	public abstract String SetBaseBand(String param);
	public abstract String GetReaderProperty();
	public abstract String GetFrequency();
	public abstract String SetFrequency(String param);
	public abstract String GetReaderWorkFrequency();
	public abstract String SetReaderWorkFrequency(String param);
	public abstract String SetTagUpdateParam(String param);
	public abstract String GetTagUpdateParam();
	public abstract String SetReaderAutoSleepParam(String param);
	public abstract String GetReaderAutoSleepParam();
	public abstract String SetReaderRS485PortParam(String param);
	public abstract String GetReaderRS485PortParam();
	public abstract String SetReaderSerialPortParam(String param);
	public abstract String GetReaderSerialPortParam();
	public abstract String SetReaderMacParam(String param);
	public abstract String GetReaderMacParam();
	public abstract String SetReaderUTC(String param);
	public abstract String GetReaderUTC();
	public abstract String SetReaderServerOrClient(String param);
	public abstract String GetReaderServerOrClient();
	public abstract String SetRF(String param);
	public abstract String GetReaderBaseBandSoftVersion();
	/**
	 * Unlike the other setters, it takes two raw bytes instead of a parameter string.
	 */
	public abstract String Set_0101_00(byte antenna_Port, byte frequency_Number);
	public abstract String Get_0101_05();
	/**
	 * Takes a file path and reports success as a boolean instead of a reply string.
	 */
	public abstract boolean UpdateSoft(String path);

	//应答转为整数，不是数字时为-1
	public int GetReturnData(String rt)
	{
		try
		{
			// Example: "0" gives 0 and "5" gives 5. A multi-field reply such as "1|4|0|2", an
			// empty string or null fails to parse and gives -1, which cannot be told apart from a
			// reply of "-1".
			return Integer.parseInt(rt);
		}
		catch (Exception ex)
		{
			return -1;
		}
	}
}
