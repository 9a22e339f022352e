/*
 * Encodes the mask, eight fixed UID bytes from sixteen hex digits, the start address, and then the
 * data with its U16 length.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Write6B: U8 antenna mask, UID (8 bytes), U8 start address, data; reply result
public class Frame_0010_41 extends BaseFrame
{
	static final int[] FIELDS = {U8, Fixed(8), U8, BYTES};

	public Frame_0010_41()
	{
		super(0x02, 0x41);
	}

	public Frame_0010_41(String param)
	{
		this();
		SetData(param, FIELDS, NO_PID);
	}
}
