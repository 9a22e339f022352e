/*
 * Encodes twelve hex digits as six fixed bytes with no length prefix; the reply decodes as the
 * result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderMacParam: the MAC, 6 bytes; reply result
public class Frame_0001_13 extends BaseFrame
{
	static final int[] FIELDS = {Fixed(6)};

	public Frame_0001_13()
	{
		super(0x01, 0x13);
	}

	public Frame_0001_13(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
