/*
 * Turns the two signed bytes into 0..255 decimal strings before encoding, so a byte of -1 becomes
 * "255" and is written as FF.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// Set_0101_00: U8 antenna port, U8 frequency number; reply result
public class Frame_0101_00 extends BaseFrame
{
	public Frame_0101_00()
	{
		super(0x05, 0x00);
	}

	public Frame_0101_00(byte antenna_Port, byte frequency_Number)
	{
		this();
		SetData((antenna_Port & 0xff) + "|" + (frequency_Number & 0xff), new int[]{U8, U8}, NO_PID);
	}
}
