/*
 * Uses the same request layout as Frame_0010_42 but decodes a two-byte reply, result then lock
 * state, joined by "|".
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetLock6B: U8 antenna mask, UID (8 bytes), U8 address; reply result, U8 lock state, as "0|1"
public class Frame_0010_43 extends BaseFrame
{
	static final int[] FIELDS = {U8, Fixed(8), U8};

	public Frame_0010_43()
	{
		super(0x02, 0x43, new int[]{U8, U8}, NO_PID);
	}

	public Frame_0010_43(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
