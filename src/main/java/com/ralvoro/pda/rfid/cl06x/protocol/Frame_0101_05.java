/*
 * A request with empty data; the two-byte reply decodes as one unsigned big-endian number.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Get_0101_05: no data; reply U16 measured value
public class Frame_0101_05 extends BaseFrame
{
	public Frame_0101_05()
	{
		super(0x05, 0x05, new int[]{U16}, NO_PID);
	}
}
