/*
 * Only PID pairs: "1,5&2,60" encodes 01 00 05 02 3C, with the U16 value taking two bytes.
 * Frame_0010_0A reuses PIDS.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetTagUpdateParam: PID 1 repeat-time filter U16 (x10 ms), PID 2 RSSI threshold U8; reply result
public class Frame_0010_09 extends BaseFrame
{
	static final int[][] PIDS = {{1, U16}, {2, U8}};

	public Frame_0010_09()
	{
		super(0x02, 0x09);
	}

	public Frame_0010_09(String param)
	{
		this();
		SetData(param, NONE, PIDS);
	}
}
