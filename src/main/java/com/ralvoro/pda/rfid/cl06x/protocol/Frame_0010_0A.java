/*
 * A request with empty data; the reply decodes purely as PID pairs through Frame_0010_09.PIDS.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetTagUpdateParam: no data; reply as Frame_0010_09's data, as "1,5&2,60"
public class Frame_0010_0A extends BaseFrame
{
	public Frame_0010_0A()
	{
		super(0x02, 0x0A, NONE, Frame_0010_09.PIDS);
	}
}
