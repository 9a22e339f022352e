/*
 * A request with empty data; the three-byte reply decodes as a U8 followed by a U16.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderAutoSleepParam: no data; reply U8 on/off, U16 idle time, as "1|10"
public class Frame_0010_0E extends BaseFrame
{
	public Frame_0010_0E()
	{
		super(0x02, 0x0E, new int[]{U8, U16}, NO_PID);
	}
}
