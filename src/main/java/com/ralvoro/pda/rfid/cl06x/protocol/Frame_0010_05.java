/*
 * Encodes the mode and then PID 1 with a U16 length, so "0|1,0102" gives 00 01 00 02 01 02.
 * Frame_0010_06 shares this layout.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// SetReaderWorkFrequency: U8 automatic (1) or fixed list (0); PID 1 frequency points; reply result
public class Frame_0010_05 extends BaseFrame
{
	static final int[] FIELDS = {U8};
	static final int[][] PIDS = {{1, BYTES}};

	public Frame_0010_05()
	{
		super(0x02, 0x05);
	}

	public Frame_0010_05(String param)
	{
		this();
		SetData(param, FIELDS, PIDS);
	}
}
