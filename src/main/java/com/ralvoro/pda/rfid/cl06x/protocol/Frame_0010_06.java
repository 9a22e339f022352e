/*
 * A request with empty data; the reply decodes with Frame_0010_05's FIELDS and PIDS.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderWorkFrequency: no data; reply as Frame_0010_05's data
public class Frame_0010_06 extends BaseFrame
{
	public Frame_0010_06()
	{
		super(0x02, 0x06, Frame_0010_05.FIELDS, Frame_0010_05.PIDS);
	}
}
