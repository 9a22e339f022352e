/*
 * A request with empty data; the four reply bytes decode as decimal numbers joined by "|".
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetBaseBand: no data; reply U8 mode, U8 Q, U8 session, U8 flag, as "1|4|0|2"
public class Frame_0010_0C extends BaseFrame
{
	public Frame_0010_0C()
	{
		super(0x02, 0x0C, new int[]{U8, U8, U8, U8}, NO_PID);
	}
}
