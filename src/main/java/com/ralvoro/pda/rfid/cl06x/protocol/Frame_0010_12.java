/*
 * Encodes three U8 mandatory fields and then optional PID pairs, so "1|2|3" gives 01 02 03; the
 * reply decodes as the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// LockEPC: U8 antenna mask, U8 area, U8 action; PID 1 select mask, PID 2 access password (4 bytes);
// reply result
public class Frame_0010_12 extends BaseFrame
{
	static final int[] FIELDS = {U8, U8, U8};
	static final int[][] PIDS = {{1, BYTES}, {2, Fixed(4)}};

	public Frame_0010_12()
	{
		super(0x02, 0x12);
	}

	public Frame_0010_12(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
