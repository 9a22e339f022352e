/*
 * A request with empty data; the six reply bytes are decoded as fixed bytes with no length prefix.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderMacParam: no data; reply the MAC, 6 bytes
public class Frame_0001_06 extends BaseFrame
{
	public Frame_0001_06()
	{
		super(0x01, 0x06, new int[]{Fixed(6)}, NO_PID);
	}
}
