/*
 * Builds one firmware block message from an index and raw bytes; the reply decodes as block index
 * and result.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

import com.ralvoro.util.Helper.Helper_String;

// one block of the firmware upgrade: U32 block index (-1 is 0xFFFFFFFF), the block; reply U32 block
// index, result, as "3|0"
public class Frame_0100_01 extends BaseFrame
{
	public Frame_0100_01()
	{
		super(0x04, 0x01, new int[]{U32, U8}, NO_PID);
	}

	public Frame_0100_01(int dataIndex, byte[] block)
	{
		this();
		// Masking with 0xFFFFFFFFL makes the index an unsigned decimal string, so -1 becomes
		// 4294967295 and Put writes FF FF FF FF.
		SetData((dataIndex & 0xFFFFFFFFL) + "|" + Helper_String.Bytes2String(block), new int[]{U32, BYTES}, NO_PID);
	}
}
