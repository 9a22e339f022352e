/*
 * Sends a request with empty data and decodes the three reply bytes, turning "1|2|3" into "1.2.3"
 * by swapping the separators.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderBaseBandSoftVersion: no data; reply U8 major, U8 minor, U8 revision, as "1.2.3"
public class Frame_0001_01 extends BaseFrame
{
	public Frame_0001_01()
	{
		super(0x01, 0x01, new int[]{U8, U8, U8}, NO_PID);
	}

	public String GetReturnData()
	{
		return super.GetReturnData().replace('|', '.');
	}
}
