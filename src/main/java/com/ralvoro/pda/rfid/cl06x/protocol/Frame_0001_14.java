/*
 * Encodes eight hex digits as four fixed bytes with no length prefix; the reply decodes as the
 * result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetRF: confirm code, 4 bytes (5AA5A55A restores factory settings); reply result
public class Frame_0001_14 extends BaseFrame
{
	static final int[] FIELDS = {Fixed(4)};

	public Frame_0001_14()
	{
		super(0x01, 0x14);
	}

	public Frame_0001_14(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
