/*
 * Encodes the mask, eight fixed UID bytes and an address, with no optional part; the reply decodes
 * as the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Lock6B: U8 antenna mask, UID (8 bytes), U8 address; reply result
public class Frame_0010_42 extends BaseFrame
{
	static final int[] FIELDS = {U8, Fixed(8), U8};

	public Frame_0010_42()
	{
		super(0x02, 0x42);
	}

	public Frame_0010_42(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
