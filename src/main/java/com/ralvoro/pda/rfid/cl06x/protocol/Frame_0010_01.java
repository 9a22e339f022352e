/*
 * There are no mandatory fields, so the whole param is PID pairs: "1,30&2,30" encodes 01 1E 02 1E.
 * Frame_0010_02 reuses PIDS.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetPower: PID = antenna number, value U8 power in dBm; reply result
public class Frame_0010_01 extends BaseFrame
{
	static final int[][] PIDS = {{1, U8}, {2, U8}, {3, U8}, {4, U8}};

	public Frame_0010_01()
	{
		super(0x02, 0x01);
	}

	public Frame_0010_01(String param)
	{
		this();
		SetData(param, NONE, PIDS);
	}
}
