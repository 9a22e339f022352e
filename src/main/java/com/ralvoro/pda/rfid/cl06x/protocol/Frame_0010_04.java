/*
 * A request with empty data; the default RESULT layout decodes the one-byte band index.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetFrequency: no data; reply U8 band index
public class Frame_0010_04 extends BaseFrame
{
	public Frame_0010_04()
	{
		super(0x02, 0x04);
	}
}
