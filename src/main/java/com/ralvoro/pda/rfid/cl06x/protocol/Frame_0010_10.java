/*
 * Encodes the antenna mask and read mode and then optional PID pairs. "1|1" gives 01 01, and
 * "1|0|2,0004" gives 01 00 02 00 04, with PID 2 as two fixed bytes. WaitResponse sees only the
 * result byte, while tags reach the listener as uploads.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Read_EPC: U8 antenna mask (bit 0 = antenna 1), U8 read mode (0 once, 1 until Stop); PID 1 select
// mask, PID 2 TID to read (U8 mode, U8 words), PID 3 user data to read (U16 start word, U8 words),
// PID 5 access password (4 bytes); reply result, then the tags as uploads
public class Frame_0010_10 extends BaseFrame
{
	static final int[] FIELDS = {U8, U8};
	static final int[][] PIDS = {{1, BYTES}, {2, Fixed(2)}, {3, Fixed(3)}, {5, Fixed(4)}};

	public Frame_0010_10()
	{
		super(0x02, 0x10);
	}

	public Frame_0010_10(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
