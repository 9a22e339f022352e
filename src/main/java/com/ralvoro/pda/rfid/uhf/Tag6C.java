/*
 * Keeps the UHF reader given at construction in a package-visible field for 6C tag work.
 */
package com.ralvoro.pda.rfid.uhf;

//6C标签操作，使用UHFReader的读写器
public class Tag6C
{
	UHF uhfReader = null;

	public Tag6C(UHF reader)
	{
		uhfReader = reader;
	}
}
