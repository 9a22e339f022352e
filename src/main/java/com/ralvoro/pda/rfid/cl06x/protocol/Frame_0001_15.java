/*
 * Encodes two U8 fields, so "1|2" gives 01 02; the reply decodes as the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderRS485PortParam: U8 address, U8 baud index; reply result
public class Frame_0001_15 extends BaseFrame
{
	static final int[] FIELDS = {U8, U8};

	public Frame_0001_15()
	{
		super(0x01, 0x15);
	}

	public Frame_0001_15(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
