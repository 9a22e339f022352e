/*
 * The one-argument constructor encodes a single U8 from param, so "2" gives data 02; the reply
 * decodes as the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderSerialPortParam: U8 baud index (0 9600, 1 19200, 2 115200, 3 230400, 4 460800); reply
// result
public class Frame_0001_02 extends BaseFrame
{
	static final int[] FIELDS = {U8};

	public Frame_0001_02()
	{
		super(0x01, 0x02);
	}

	public Frame_0001_02(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
