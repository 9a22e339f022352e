/*
 * A request with empty data; each of the reply's two BYTES fields carries its own U16 length
 * before its bytes.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderProperty: no data; reply U8 min power, U8 max power, U8 antenna count, bands, protocols
public class Frame_0010_00 extends BaseFrame
{
	public Frame_0010_00()
	{
		super(0x02, 0x00, new int[]{U8, U8, U8, BYTES, BYTES}, NO_PID);
	}
}
