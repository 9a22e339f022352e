/*
 * Encodes three U8 fields and then optional PID 1 as two fixed bytes, so "1|0|1|1,0008" gives 01
 * 00 01 01 00 08; tags arrive as uploads.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Get6B: U8 antenna mask, U8 read mode, U8 content (0 UID, 1 UID and user data); PID 1 user data to
// read (U8 start, U8 length); reply result, then the tags as uploads
public class Frame_0010_40 extends BaseFrame
{
	static final int[] FIELDS = {U8, U8, U8};
	static final int[][] PIDS = {{1, Fixed(2)}};

	public Frame_0010_40()
	{
		super(0x02, 0x40);
	}

	public Frame_0010_40(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
