/*
 * Wraps a UHF reader with configuration calls. Typed arguments become the reader's
 * "key,value&key,value" parameter strings, and setter replies become int codes through
 * GetReturnData. Each method catches every exception; int methods then return -1 and string
 * methods return "". OpenConnect instead maps the result to 0 when opened and 1 when not.
 */
package com.ralvoro.pda.rfid.uhf;

import com.ralvoro.pda.rfid.IAsynchronousMessage;

public class UHFConifg
{
	UHF uhfReader = null;
	
	public  UHFConifg(UHF reader)
	{
		uhfReader = reader;
	}
	
	public  int OpenConnect(boolean usingBackupPower,IAsynchronousMessage log)
	{
		int rt=-1;
		try
		{
			 boolean opened= uhfReader.OpenConnect(usingBackupPower,log);
			 if(opened)
				 rt = 0;
			 else
				 rt = 1;
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	public void CloseConnect()
	{
		try
		{
			uhfReader.CloseConnect();
		}
		catch(Exception ex)
		{
		}
	}
	public String Stop()
	{
		String rt="";
		try
		{
			rt = uhfReader.Stop();
		}
		catch(Exception ex)
		{
		}
		
		return rt;
	}
	/**
	 * Takes the value of the entry whose key is "1": a reply of "1,30&2,25" yields 30. If no such
	 * entry exists, or its value is not numeric, the result is -1.
	 */
	public  int GetANTPowerParam()
	{
		int rt = -1;
		try
		{
			String strRT = uhfReader.GetPower();
			String[] arrParam = strRT.split("\\&");
			if (arrParam.length > 0)
			{
				for (String paramItem : arrParam)
				{
					String[] arrItem = paramItem.split(",");
					if (arrItem.length == 2)
					{
						if(arrItem[0].equals("1"))
						{
							rt = Integer.parseInt(arrItem[1]);
						}
					}
				}
			}
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public  int SetANTPowerParam(int antCount, int powerValue)
	{
		int rt = -1;
		try
		{
			String strParam = "";
			// Example: antCount 3 with powerValue 20 builds "1,20&2,20&3,20". A count outside 1..4
			// sends an empty string.
			if (antCount > 0 && antCount <= 4)
			{
				for (int i = 0; i < antCount; i++)
				{
					strParam += (i + 1) + "," + powerValue;
					if(i != antCount-1)
						strParam += "&";
				}
			}
			String strRT = uhfReader.SetPower(strParam);
			rt = uhfReader.GetReturnData(strRT);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	/**
	 * Returns the GetBaseBand reply as received. If parsing its first '|' field throws, rt is
	 * already set, so the reply is still returned.
	 */
	public  String GetEPCBaseBandParam()
	{
		String rt = "";
		try
		{
			rt = uhfReader.GetBaseBand();
			String[] strParam = rt.split("\\|");
			if (strParam.length > 0)
			{
				for (int i = 0; i < strParam.length; i++)
				{
					if (i == 0)
					{
						int iType = Integer.parseInt(strParam[i]);
						if (iType == 255)
							iType = 4;
					}
				}
			}
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}	
		
	public  int SetEPCBaseBandParam(int basebandMode, int qValue, int session, int searchType)
	{
		int rt = -1;
		try
		{
			// Keys 1 to 4 follow the argument order: (1, 4, 0, 1) gives "1,1&2,4&3,0&4,1".
			String strParam = "1,"+basebandMode+"&2,"+qValue+"&3,"+session+"&4,"+searchType;
			String strRT = uhfReader.SetBaseBand(strParam);
			rt = uhfReader.GetReturnData(strRT);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public  String GetReaderProperty()
	{
		String rt = "";
		try
		{
			rt = uhfReader.GetReaderProperty();
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public  int GetFrequency()
	{
		int rt = -1;
		try
		{
			String strRT = uhfReader.GetFrequency();
			// The reply is reduced to an int by GetReturnData rather than returned as a string.
			rt = uhfReader.GetReturnData(strRT);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public  int SetFrequency(int frequencyIndex)
	{
		int rt = -1;
		try
		{
			String strParam = String.valueOf(frequencyIndex);
			String strRT = uhfReader.SetFrequency(strParam);
			rt = uhfReader.GetReturnData(strRT);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public  String GetTagUpdateParam()
	{
		String rt = "";
		try
		{
			rt = uhfReader.GetTagUpdateParam();
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public int SetTagUpdateParam(int repeatTimeFilter, int RSSIFilter)
	{
		int rt = -1;
		try
		{
			// Example: (10, 0) gives "1,10&2,0".
			String strParam = "1,"+repeatTimeFilter+"&2,"+RSSIFilter;
			String strRT = uhfReader.SetTagUpdateParam(strParam);
			rt = uhfReader.GetReturnData(strRT);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public String GetReaderAutoSleepParam()
	{
		String rt = "";
		try
		{
			rt = uhfReader.GetReaderAutoSleepParam();
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public int SetReaderAutoSleepParam(boolean isOpen,int time)
	{
		int rt = -1;
		try
		{
			// Disabling sends "0"; enabling with time 30 sends "1|1,30".
			String param = "0";
			if (isOpen)
			{
				param = "1|1,"+time;
			}
			String ret = uhfReader.SetReaderAutoSleepParam(param);
			rt = uhfReader.GetReturnData(ret);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public String GetReaderBaseBandSoftVersion()
	{
		String rt = "";
		try
		{
			rt = uhfReader.GetReaderBaseBandSoftVersion();
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public int Set_0101_00(byte antenna_Port, byte frequency_Number)
	{
		int rt = -1;
		try
		{
			 String ret = uhfReader.Set_0101_00(antenna_Port, frequency_Number);
			 rt = uhfReader.GetReturnData(ret);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public String Get_0101_05()
	{
		String rt = "";
		try
		{
			rt = uhfReader.Get_0101_05();
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
	
	public int  SetReaderRestoreFactory()
	{
		int rt = -1;
		try
		{
			// Sends a fixed code string through SetRF and maps the reply like the other setters.
			String strRT = uhfReader.SetRF("5AA5A55A");
			rt = uhfReader.GetReturnData(strRT);
		}		
		catch(Exception ex)
		{
		}
		return rt;
	}
}
