/*
 * A request with empty data; the two-byte reply decodes as address and baud index joined by "|".
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderRS485PortParam: no data; reply U8 address, U8 baud index
public class Frame_0001_16 extends BaseFrame
{
	public Frame_0001_16()
	{
		super(0x01, 0x16, new int[]{U8, U8}, NO_PID);
	}
}
