/*
 * Only PID pairs, each value one byte, so "2,4&3,0" encodes 02 04 03 00; the reply decodes as the
 * result byte.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetBaseBand: PID 1 baseband mode U8, PID 2 Q U8, PID 3 session U8, PID 4 search flag U8; reply
// result
public class Frame_0010_0B extends BaseFrame
{
	static final int[][] PIDS = {{1, U8}, {2, U8}, {3, U8}, {4, U8}};

	public Frame_0010_0B()
	{
		super(0x02, 0x0B);
	}

	public Frame_0010_0B(String param)
	{
		this();
		SetData(param, NONE, PIDS);
	}
}
