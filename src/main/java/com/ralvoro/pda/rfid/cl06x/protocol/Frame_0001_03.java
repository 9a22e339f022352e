/*
 * A request with empty data; the default RESULT layout decodes the one-byte reply.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderSerialPortParam: no data; reply U8 baud index
public class Frame_0001_03 extends BaseFrame
{
	public Frame_0001_03()
	{
		super(0x01, 0x03);
	}
}
