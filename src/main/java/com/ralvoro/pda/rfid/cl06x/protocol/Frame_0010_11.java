/*
 * Encodes four mandatory fields, the last with a U16 length, so "1|3|0|1234" gives 01 03 00 00 00
 * 02 12 34; optional select mask and password pairs follow.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// WriteEPC: U8 antenna mask, U8 bank (0 reserved, 1 EPC, 2 TID, 3 user), U16 start word, data; PID
// 1 select mask, PID 2 access password (4 bytes); reply result
public class Frame_0010_11 extends BaseFrame
{
	static final int[] FIELDS = {U8, U8, U16, BYTES};
	static final int[][] PIDS = {{1, BYTES}, {2, Fixed(4)}};

	public Frame_0010_11()
	{
		super(0x02, 0x11);
	}

	public Frame_0010_11(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
