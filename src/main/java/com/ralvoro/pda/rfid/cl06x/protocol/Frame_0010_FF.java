/*
 * A request with empty data, type 2 and MID 0xFF; the reply decodes as one result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Stop: no data; reply result
public class Frame_0010_FF extends BaseFrame
{
	public Frame_0010_FF()
	{
		super(0x02, 0xFF);
	}
}
