/*
 * A request with empty data; the eight-byte reply decodes as two decimal numbers joined by "|".
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderUTC: no data; reply U32 seconds, U32 microseconds
public class Frame_0001_11 extends BaseFrame
{
	public Frame_0001_11()
	{
		super(0x01, 0x11, new int[]{U32, U32}, NO_PID);
	}
}
