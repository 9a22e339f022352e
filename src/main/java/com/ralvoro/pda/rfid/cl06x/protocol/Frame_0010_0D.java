/*
 * Encodes the U8 switch and then optional PID 1 as a U16, so "1|1,10" gives 01 01 00 0A; the reply
 * is the result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderAutoSleepParam: U8 on (1) / off (0); PID 1 idle time U16; reply result
public class Frame_0010_0D extends BaseFrame
{
	static final int[] FIELDS = {U8};
	static final int[][] PIDS = {{1, U16}};

	public Frame_0010_0D()
	{
		super(0x02, 0x0D);
	}

	public Frame_0010_0D(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
