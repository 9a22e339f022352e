/*
 * Encodes the mode and then optional PID pairs, so "1|1,8000" gives 01 01 1F 40. FIELDS and PIDS
 * are also used by Frame_0001_08 to decode its reply.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderServerOrClient: U8 mode (0 server, 1 client); PID 1 server port U16, PID 2 server IP 4
// bytes, PID 3 client port U16; reply result
public class Frame_0001_07 extends BaseFrame
{
	static final int[] FIELDS = {U8};
	static final int[][] PIDS = {{1, U16}, {2, Fixed(4)}, {3, U16}};

	public Frame_0001_07()
	{
		super(0x01, 0x07);
	}

	public Frame_0001_07(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
