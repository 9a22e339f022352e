/*
 * A request with empty data; with no fixed fields, every pair of reply bytes decodes as a PID and
 * its value.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetPower: no data; reply PID = antenna number, value U8 power in dBm, as "1,30&2,30"
public class Frame_0010_02 extends BaseFrame
{
	public Frame_0010_02()
	{
		super(0x02, 0x02, NONE, Frame_0010_01.PIDS);
	}
}
