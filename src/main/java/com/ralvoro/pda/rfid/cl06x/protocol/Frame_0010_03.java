/*
 * Encodes one U8 band index, so "3" gives 03; the reply decodes as the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetFrequency: U8 band index; reply result
public class Frame_0010_03 extends BaseFrame
{
	static final int[] FIELDS = {U8};

	public Frame_0010_03()
	{
		super(0x02, 0x03);
	}

	public Frame_0010_03(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
