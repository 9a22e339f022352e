/*
 * Encodes the mask, then eight hex digits as four fixed bytes, then an optional length-prefixed
 * PID 1; the reply is the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// DestroyEPC: U8 antenna mask, kill password (4 bytes); PID 1 select mask; reply result
public class Frame_0010_13 extends BaseFrame
{
	static final int[] FIELDS = {U8, Fixed(4)};
	static final int[][] PIDS = {{1, BYTES}};

	public Frame_0010_13()
	{
		super(0x02, 0x13);
	}

	public Frame_0010_13(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
