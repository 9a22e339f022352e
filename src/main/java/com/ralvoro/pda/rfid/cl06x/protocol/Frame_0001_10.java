/*
 * Encodes two U32 fields big-endian, so "1|2" gives 00 00 00 01 00 00 00 02.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderUTC: U32 seconds, U32 microseconds; reply result
public class Frame_0001_10 extends BaseFrame
{
	static final int[] FIELDS = {U32, U32};

	public Frame_0001_10()
	{
		super(0x01, 0x10);
	}

	public Frame_0001_10(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
