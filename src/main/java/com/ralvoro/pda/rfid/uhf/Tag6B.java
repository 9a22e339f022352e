/*
 * Keeps the UHF reader given at construction in a package-visible field for 6B tag work.
 */
package com.ralvoro.pda.rfid.uhf;

//6B标签操作，使用UHFReader的读写器
public class Tag6B
{
	UHF uhfReader = null;

	public Tag6B(UHF reader)
	{
		uhfReader = reader;
	}
}
