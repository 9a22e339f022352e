/*
 * A request with empty data whose reply uses Frame_0001_07's arrays, so editing those arrays
 * changes both classes.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

// GetReaderServerOrClient: no data; reply as Frame_0001_07's data
public class Frame_0001_08 extends BaseFrame
{
	public Frame_0001_08()
	{
		super(0x01, 0x08, Frame_0001_07.FIELDS, Frame_0001_07.PIDS);
	}
}
