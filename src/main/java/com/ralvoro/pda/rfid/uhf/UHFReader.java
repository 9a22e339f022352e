/*
 * Class initialization creates one CL06DX reader and shares it among the static Tag6B, Tag6C and
 * UHFConifg wrappers.
 */
package com.ralvoro.pda.rfid.uhf;

import com.ralvoro.pda.rfid.uhf.cl06dx.CL06DX;

public class UHFReader
{
	public static UHFConifg _Config = null;
	public static Tag6C _Tag6C = null;
	public static Tag6B  _Tag6B = null;	
	
	private  static UHF reader;

	static 
	{	 
		reader = new  CL06DX();		
		
		_Tag6B = new Tag6B(reader);
		_Tag6C = new Tag6C(reader);
		_Config = new UHFConifg(reader);		 
	}

	public static UHF getUHFInstance()
	{
		return reader;
	}	
}
