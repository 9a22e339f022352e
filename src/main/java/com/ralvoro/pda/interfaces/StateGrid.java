package com.ralvoro.pda.interfaces;

import android.util.Log;

import com.ralvoro.pda.com.COM;
import com.ralvoro.pda.com.COMReader;
import com.ralvoro.pda.scanner.ScanReader;
import com.ralvoro.pda.scanner.Scanner;
import com.ralvoro.port.Adapt;
import com.ralvoro.util.Helper.Helper_String;

public class StateGrid {
	static {
		// The class cannot load unless the native library "pda" is present.
		System.loadLibrary("pda");
	}
	
	private static String stateGridVersion = "1.0.3";
	/**
	 * The ports, speeds and timeouts are static, so every instance shares the same three ports and
	 * their settings.
	 */
	private static COM IRDA_com = null;
	private static COM SecurityUnit_com = null;
	private static COM RS485_com = null;
	private static int IRDA_Speed = 1200;
	private static int RS485_Speed = 2400;
	/**
	 * A value of 0 means the security unit port is not open yet, or was closed by deInit; config and
	 * send both rely on this.
	 */
	private static int ESAM_Speed = 0;
	private static int IRDA_TIMEOUT = 1500;
	private static int RS485_TIMEOUT = 1500;
	private static int ESAM_TIMEOUT = 2000;
	private static byte[] senddata = null;
	private static Scanner scanReader = null;
	public static String GetVersion()
	{
		return stateGridVersion;
	}
	
	/*
			Function:			IRDA_init
			Parameters: 	()
			Return Value:	0:(success),1:(fail)
			Description:	Init IRDA device
	*/
	public int IRDA_init()
	{
		boolean ret = false;
		Log.d("pdademo.apk", "IRDA_init ");
		
		try {
			// Init only fetches the port object; opening happens in IRDA_config. A null instance
			// still counts as success, and later calls then do nothing.
			IRDA_com = COMReader.getCOMInstance("IRDA");
			ret = true;
		} catch(Exception ex) {
			Log.d("pdademo.apk", String.format("IRDA_init Exception:%s",ex.getMessage()));
		}
	
		if(ret)
			return 0;
		else
			return 1;
	}
	
	/*
			Function:			IRDA_deInit
			Parameters: 	()
			Return Value:	0:(success),1:(fail)
			Description:	deinit IRDA device
	*/
	public int IRDA_deInit()
	{
		int ret = 0;
	
		Log.d("pdademo.apk", "IRDA_deInit ");
		
		try {
			if(IRDA_com != null) {
				 IRDA_com.close();
			}
		} catch(Exception ex) {
			Log.d("pdademo.apk", String.format("IRDA_deInit Exception:%s",ex.getMessage()));
			ret = 1;
		}
		
		return ret;
	}
	
	/*
			Function:			IRDA_clearSendCache
			Parameters:	 ()
			Return Value:	always 0
			Description:	Does nothing for this device
	*/
	public int IRDA_clearSendCache()
	{
		int ret = 0;
		
		Log.d("pdademo.apk", "IRDA_clearSendCache ");
		
		return ret;
	}
	
	/*
			Function:			IRDA_clearRevCache
			Parameters: 	()
			Return Value:	always 0
			Description:	Does nothing for this device
	*/
	public int IRDA_clearRevCache()
	{
			int ret = 0;

			Log.d("pdademo.apk", "IRDA_clearRevCache ");
		
			return ret;
	}
	
	/*
			Function:			IRDA_config
			Parameters: 	(
			     				 int baudrate,
			     				 int databits,
			     				 int parity,
			     				 int stopbits )
			Return Value:	0:(success),1:(fail)
			Description:	Config IRDA device baudrate, databits, stopbits,parity
	*/
	public int IRDA_config(int baudrate, int databits, int parity, int stopbits)
	{
			boolean ret = false;
			
			 Log.d("pdademo.apk", String.format("IRDA_config  baudrate:%d databits:%d parity:%d stopbits:%d",baudrate,databits,parity,stopbits));
			 
			try {
	 			if(IRDA_com != null) {
	  	 			// The parameter string is "baud:parity:databits:stopbits". For example, 1200,
	  	 			// 2, 8, 1 give "1200:E:8:1".
	  	 			String comParam = "";
	  	  			comParam += baudrate + ":";
	  	   			// Parity codes 0 to 4 map to N, O, E, M, S. Any other value falls back to E.
	  	   			switch (parity)
	  	  			{
	  	  				case 0:
	  	  					comParam += "N:";
	  	  					break;
	  	  				case 1:
	  	  					comParam += "O:";
	  	  					break;
	  	  				case 2:
	  	  					comParam += "E:";
	  	  					break;
	  	  				case 3:
	  	  					comParam += "M:";
	  	  					break;
	  	  				case 4:
	  	  					comParam += "S:";
	  	  					break;
	  	  				default:
	  	  					comParam += "E:";
	  	  					break;	
	  	   			}

	  	  			comParam += databits + ":";
	  	   		comParam +=	stopbits;
	  	  		ret = IRDA_com.open(comParam);
	  	   		Log.d("pdademo.apk", String.format("IRDA_config IRDA_com.open ret = %b", ret));
	  	   		// The speed is stored even when open fails, so later send waits use it.
	  	   		IRDA_Speed = baudrate;
	 			}
			} catch(Exception ex) {
	 			Log.d("pdademo.apk", String.format("IRDA_config Exception:%s", ex.getMessage()));
			}
		
			if(ret)
				return 0;
			else
				return 1;
	}
	
	/*
			Function:			IRDA_sendData
			Parameters: 	(
			       			byte[] data,
			                  int offset,
			                  int length)
			Return Value:	0:(success),1:(fail)
			Description:	Send data with external IRDA device
	*/
	public int IRDA_sendData(byte[] data, int offset, int length)
	{
			int ret = 0;

			Log.d("pdademo.apk", String.format("IRDA_sendData offset:%d length:%d", offset,length));
			
			try{
 			if(IRDA_com != null) {
 				IRDA_com.clear_input();
 				ret = IRDA_com.send(data,offset,length);
				
 				try{
	
 					// The wait is 11 bit times per byte at the configured speed, plus 1 ms. For
 					// example, 20 bytes at 1200 baud give 11*20*1000/1200 = 183, plus 1 = 184 ms.
 					Thread.sleep(11*length*1000/IRDA_Speed + 1);
 				}catch (InterruptedException e){
 					Log.d("pdademo.apk", String.format("InterruptedException: %s", e.getMessage()));
	 				}
 				
 			}
			}catch(Exception ex){
 				Log.d("pdademo.apk", String.format("IRDA_sendData Exception:%s",ex.getMessage()));
			}
			
			Log.d("pdademo.apk", "IRDA_sendData finish");
			
			// When the port is null, ret stays 0, so only a zero length reports success.
			if (ret != length) {
 				return 1;
			}else{
 				return 0;
			}
	}
	
	
	/*
			Function:			IRDA_recvData
			Parameters: 	(
			      			byte[] data,
			      			int offset )
			Return Value:	0 if nothing was received,other is the data length received
			Description:	Receive data from external IRDA device
	 */
		public  int IRDA_recvData(byte[] data,int offset) {
	 		
	 		int ret = 0;
			int wait = 100;
		 
			Log.d("pdademo.apk", String.format("IRDA_recvData offset:%d", offset));
	 
	 		try {
				if(IRDA_com != null)
				{
					byte []recv = new byte[1024];
					int recvlen = 0;
					int offsetlen = 0;
					
					try{
						Thread.sleep(50);
					}catch (InterruptedException e){
						Log.d("pdademo.apk", String.format("InterruptedException: %s", e.getMessage()));
					}
					
					// bytes already pending at this point are skipped in the result
					offsetlen = IRDA_com.recv(recv,recvlen,recv.length-recvlen);
					Log.d("pdademo.apk", String.format("IRDA offset: %d", offsetlen));
					
					Log.d("pdademo.apk", String.format("IRDA recv1: %s", Helper_String.Bytes2String(recv, 0, offsetlen)));
					if (offsetlen > 0) {
					recvlen += offsetlen;
					}
					else
					{
						offsetlen = 0;
					}
				
					// i advances only on empty polls, so IRDA_TIMEOUT bounds idle time, not total
					// time. At 1500 ms with 100 ms polls that is 15 empty reads. Data never resets
					// i here.
					for (int i=0;i<IRDA_TIMEOUT;) {
					Thread.sleep(wait);
					int count = IRDA_com.recv(recv,recvlen,recv.length-recvlen);
					if (count > 0) {
						recvlen += count;
						if (recvlen >= recv.length)
						{
							break;
						}
					}
					else
					{
						i += wait;
						// The first empty poll after new bytes ends the read, so a gap of one poll
						// interval ends a frame.
						if (recvlen>offsetlen) 
						{
							break;
						}
					}
					}
				
					if (recvlen > offsetlen) {
						ret = recvlen - offsetlen;
						Log.d("pdademo.apk", String.format("IRDA recv ret: %d IRDA offset: %d",ret,offsetlen));
						for(int i = 0; i < ret; ++i)
						{
							// The caller's array must hold offset plus up to 1024 minus offsetlen
							// bytes.
							data[offset+i] = recv[offsetlen+i];
						}
						Log.d("pdademo.apk", String.format("IRDA recv3: %s", Helper_String.Bytes2String(data, offset, ret)));
					}
					else
					{
						Log.d("pdademo.apk", String.format("IRDA no data recv Recvlen: %d", recvlen));
					}
				}
			} catch(Exception ex) {
				Log.d("pdademo.apk", String.format("IRDA_recvData Exception:%s",ex.getMessage()));
				// Setting data to null changes only the local parameter; the caller keeps its
				// array.
				data = null;
			}
			return ret;
		}
	
	/*
			Function:			IRDA_setTimeOut
			Parameters: 	(
			      			int direction,
			      			int timeout )
			Return Value:	always 0
			Description:	setting IRDA device receiving timeout, direction is ignored
	*/
	public int IRDA_setTimeOut(int direction, int timeout)
	{
			Log.d("pdademo.apk", String.format("IRDA_setTimeOut direction:%d timeout:%d", direction,timeout));
			
			// The value is in milliseconds, counted in 100 ms steps. Any positive value allows at
			// least one poll; zero or less skips polling, and receive returns 0.
			IRDA_TIMEOUT = timeout;
			
			return 0;
			
	}
	
	
	
	
	/*
			Function:			Scanner_init
			Parameters: 	()
			Return Value:	0:(success),1:(fail)
			Description:	Init scanner device
	*/
	public int Scanner_init()
	{
		boolean ret = false;
		
		try{
 			scanReader = ScanReader.getScannerInstance();
 			if(scanReader != null){
 				// Unlike the ports, the scanner is opened here, and success depends on open.
 				ret = scanReader.open();
 			}
		}catch(Exception ex){
 			Log.d("pdademo.apk", String.format("Scanner_init Exception:%s",ex.getMessage()));
		}
	
		if(ret)
			return 0;
		else
			return 1;
	}
	
	/*
			Function:			Scanner_deInit
			Parameters: 	()
			Return Value:	0:(success),1:(fail)
			Description:	deinit scanner device
	*/
	public int Scanner_deInit()
	{
			boolean ret = false;
			try{
	 			if(scanReader != null){
	 				scanReader.close();
	 				ret = true;
	 			}
			}catch(Exception ex){
	 			Log.d("pdademo.apk", String.format("Scanner_deInit Exception:%s",ex.getMessage()));
			}
		
			if(ret)
				return 0;
			else
				return 1;
	}
	
	/*
			Function:			Scanner_decode
			Parameters: 	(
			      			int timeout,
			      			byte[] code,
			                 int offset)
			Return Value:	length of the scanned code, 0 if failed
			Description:	getting the scanned information
	*/
	public int Scanner_decode(int timeout,byte[] code,int offset)
	{
		int ret = 0;
	
		try{
 			if(scanReader != null){
 				byte[] id = scanReader.decode(timeout);
 				// The code array must hold offset plus the decoded length. If decode returns null,
 				// the exception is caught and 0 is returned.
 				for(int i=0;i<id.length;i++){
 					code[offset+i] = id[i];
 				}
 				ret = id.length;
 			}
		}catch(Exception ex){
 			Log.d("pdademo.apk", String.format("Scanner_decode Exception:%s",ex.getMessage()));
 			code = null;
		}
	
		return ret;
	}
	
	
	/*
			Function:			SecurityUnit_init
			Parameters:	 ()
			Return Value:	0:(success),1:(fail)
			Description:	Init SecurityUnit device
	*/
	public int SecurityUnit_init()
	{
		boolean ret = false;
		
		Log.d("pdademo.apk", "SecurityUnit_init");
		
		try{
			// Init only fetches the port object; SecurityUnit_config opens it.
			SecurityUnit_com = COMReader.getCOMInstance("ESAM"); 
 			ret = true;
		}catch(Exception ex){
  			Log.d("pdademo.apk", String.format("SecurityUnit_init Exception:%s",ex.getMessage()));
		}
	
		if(ret)
			return 0;
		else
			return 1;
	}
	
	/*
			Function:			SecurityUnit_deInit
			Parameters:	 ()
			Return Value:	0:(success),1:(fail)
			Description:	deinit SecurityUnit device
	*/
	public int SecurityUnit_deInit()
	{
			int ret = 0;
			
			Log.d("pdademo.apk", "SecurityUnit_deInit");
		
			try {
	 			if(SecurityUnit_com != null) {
	  	 		 SecurityUnit_com.close();
	  	 		 ESAM_Speed = 0;
	 			}
			} catch(Exception ex) {
	 			Log.d("pdademo.apk", String.format("SecurityUnit_deInit Exception:%s",ex.getMessage()));
	 			ret = 1;
			}
			
			return ret;
	}

	/*
			Function:			SecurityUnit_clearSendCache
			Parameters: 	()
			Return Value:	0:(success),1:(fail)
			Description:	Clear the input buffer of the device
	*/
	public int SecurityUnit_clearSendCache()
	{
			int ret = 0;
			
			Log.d("pdademo.apk", "SecurityUnit_clearSendCache");
			
			try{
	 			if(SecurityUnit_com != null) 
	 			{
	 				SecurityUnit_com.clear_input();
	 			}
			}catch(Exception ex){
	 			Log.d("pdademo.apk", String.format("SecurityUnit_clearSendCache Exception:%s",ex.getMessage()));
	 			ret = 1;
			}
			
			return ret;
	}

	/*
			Function:			SecurityUnit_clearRevCache
			Parameters: 	()
			Return Value:	always 0
			Description:	Does nothing for this device
	*/	
	public int SecurityUnit_clearRevCache()
	{
			int ret = 0;
	
			Log.d("pdademo.apk", "SecurityUnit_clearRevCache");
		
			return ret;
	}
	
	/*
			Function:			SecurityUnit_config
			Parameters: 	(
			      			int baudrate,
			        			int databits,
			        			int parity,
			        			int stopbits )
			Return Value:	0:(success),1:(fail)
			Description:	Config SecurityUnit device baudrate, databits, stopbits,parity;
							only the first successful open counts, later calls report success until deInit
	*/
	public int SecurityUnit_config(int baudrate, int databits, int parity,int stopbits)
	{
			boolean ret = false;
			
			Log.d("pdademo.apk", String.format("SecurityUnit_config  baudrate:%d databits:%d parity:%d stopbits:%d",baudrate,databits,parity,stopbits));
	  			
	  			try {
		  		// ESAM_Speed doubles as an "already configured" flag. It is set only when open
		  		// succeeds; until deInit, every later call reports success without reopening,
		  		// whatever parameters it passes.
		  		if(ESAM_Speed == 0)
		  		{
		  			if (SecurityUnit_com != null) {
		  				String comParam = "";
		  				comParam += baudrate + ":";
		  					// Parity codes 0 to 4 map to N, O, E, M, S. Any other value falls back
		  					// to E.
		  					switch (parity)
		  					{
		  						case 0:
		  							comParam += "N:";
		  							break;
		  						case 1:
		  							comParam += "O:";
		  							break;
		  						case 2:
		  							comParam += "E:";
		  						break;
		  						case 3:
		  							comParam += "M:";
		  							break;
		  						case 4:
		  							comParam += "S:";
		  							break;
		  						default:
		  							comParam += "E:";
		  							break;		
		  					}
		
		  					comParam += databits + ":";
		  					comParam +=	stopbits;
		  					
		  					SecurityUnit_com.close();
		  					SecurityUnit_com.clear_input();
							
		  					ret = SecurityUnit_com.open(comParam);
		  					Log.d("pdademo.apk", String.format("SecurityUnit_config SecurityUnit_com.open ret = %b", ret));
		  					
		  					if (ret)
		  						ESAM_Speed = baudrate;
		  					}
	  					}
		  			else
		  			{
		  				ret = true;
		  			}
			
	  			} catch(Exception ex) {
	 			Log.d("pdademo.apk", String.format("SecurityUnit_config Exception:%s",ex.getMessage()));
	  			}

			if(ret)
				return 0;
			else
				return 1;
	}

	/*
			Function:			SecurityUnit_sendData
			Parameters:	 (
			        			byte[] data,
			        			int offset,
			        			int length )
			Return Value:	0:(success),1:(fail)
			Description:	Send data with external SecurityUnit device
	*/
	public int SecurityUnit_sendData(byte[] data, int offset, int length)
	{
			int ret = 0;
			
			Log.d("pdademo.apk", String.format("SecurityUnit_sendData offset:%d length:%d", offset,length));
			
			try{
	 			if(SecurityUnit_com != null){
	 			    ret = SecurityUnit_com.send(data,offset,length);
				
	 				// ESAM_Speed stays 0 until SecurityUnit_config has run. Until then this
	 				// division throws, the catch skips the wait, and the result still follows the
	 				// count returned by send.
	 				Thread.sleep(11*length*1000/ESAM_Speed + 1);
	 			}
			}catch(Exception ex){
	 			Log.d("pdademo.apk", String.format("SecurityUnit_sendData Exception:%s",ex.getMessage()));
			}
			
			// When the port is null, ret stays 0, so only a zero length reports success.
			if (ret != length) {
				return 1;
			}else{
				return 0;
			}
	}

	
	/*
			Function:			SecurityUnit_recvData
			Parameters:		(
			      			byte[] data,
			      			int offset)
			Return Value:	0 if nothing was received,other is the data length received
			Description:	Receive data from external SecurityUnit device
	*/
	public int SecurityUnit_recvData(byte[] data,int offset)
	{
			int ret = 0;
			int wait = 100;
			
			Log.d("pdademo.apk", String.format("SecurityUnit_recvData offset:%d", offset));
			
			try{
	 			if(SecurityUnit_com != null){
	 				byte []recv = new byte[1024];
	 				int recvlen = 0;
		
	 				// Before the first byte arrives, the loop waits up to ESAM_TIMEOUT ms in 100
	 				// ms polls, 20 polls at the default 2000. After data, the first empty poll
	 				// breaks out.
	 				for(int i=0;i<ESAM_TIMEOUT;){
						try{
							Thread.sleep(wait);
		 				}catch (InterruptedException e){
		 					Log.e("pdademo.apk", String.format("InterruptedException: %s", e.getMessage()));
		 				}
	 		
	 					int count = SecurityUnit_com.recv(recv,recvlen,recv.length-recvlen);
	 					if (count > 0) {
	 						recvlen += count;
	 						i = 0;
	 					}
	 					else
	 					{
	 						i += wait;
	 						if (recvlen>0) 
	 						{
	 							break;
	 						}
	 					}
	 				}

	 				if (recvlen > 0) {
	 					for(int i = 0; i < recvlen; ++i)
	 					{
	 						// The caller's array must hold offset plus recvlen bytes, up to 1024.
	 						data[offset+i] = recv[i];
	 					}
	 					ret = recvlen;
	 					Log.d("pdademo.apk", String.format("SecurityUnit recv3: %s", Helper_String.Bytes2String(data, offset, ret)));
	 				}
	 				else
	 				{
	 					Log.d("pdademo.apk", String.format("SecurityUnit no data recv Recvlen: %d", recvlen));
	 					data = null;
	 				}
	 			}
			}catch(Exception ex){
	 			Log.d("pdademo.apk", String.format("SecurityUnit_recvData Exception:%s",ex.getMessage()));
	 			data = null;
			}
	
			return ret;
	}

	/*
			Function:			SecurityUnit_setTimeOut
			Parameters:		(
			      			int direction,
			      			int timeout )
			Return Value:	always 0
			Description:	setting SecurityUnit device receiving timeout, direction is ignored
	  
	*/
	
	public int SecurityUnit_setTimeOut(int direction, int timeout)
	{
			Log.d("pdademo.apk", String.format("SecurityUnit_setTimeOut direction:%d timeout:%d", direction,timeout));
			
			// The value is in milliseconds, counted in 100 ms steps. Any positive value allows at
			// least one poll; zero or less skips polling, and receive returns 0.
			ESAM_TIMEOUT = timeout;
			
			return 0;
	}
	
	
	
	/*
			Function:			Serialport_init
			Parameters: 	()
			Return Value:  	0:(success),1:(fail)
			Description:	Init Serialport device
	*/

	public int Serialport_init()
	{
		boolean ret = false;
		 
		try {
			// Init only fetches the port object; Serialport_config opens it.
			RS485_com = COMReader.getCOMInstance("RS485");
			ret = true;
		} catch(Exception ex) {
			Log.d("pdademo.apk", String.format("Serialport_init Exception:%s",ex.getMessage()));
		}	

		if(ret)
			return 0;
		else
			return 1;
	}
	
	/*
			Function:			Serialport_deInit
			Parameters: 	()
			Return Value:  	0:(success),1:(fail)
			Description:	deinit Serialport device
	*/
	public int Serialport_deInit()
	{
		int ret = 0;
		 
		try {
			if(RS485_com != null) {
				RS485_com.close();
			}
		} catch(Exception ex) {
			Log.d("pdademo.apk", String.format("Serialport_deInit Exception:%s",ex.getMessage()));
			ret = 1;
		}
		 
		return ret;
	}
	
	
	/*
			Function:			Serialport_clearSendCache
			Parameters: 	()
			Return Value:	always 0
			Description:	Does nothing for this device
	*/
	public int Serialport_clearSendCache()
	{
		int ret = 0;
		
		return ret;
	}
	
	 
	/*
			Function:			Serialport_clearRevCache
			Parameters: 	()
			Return Value:	always 0
			Description:	Does nothing for this device
	*/
	public int Serialport_clearRevCache()
	{
		int ret = 0;
	
			return ret;
	}
	
	/*
			Function:			Serialport_config
			Parameters: 	(
			       			int baudrate,
			        			int databits,
			       			int parity,
			        			int stopbits )
			Return Value:	0:(success),1:(fail)
			Description:	Config Serialport device baudrate, databits, stopbits,parity
	*/
	
	public int Serialport_config(int baudrate, int databits, int parity,int stopbits)
	{
		boolean ret = false;
	
		try {
			if(RS485_com != null) {
				String comParam = "";
				comParam += baudrate + ":";
				// Parity codes 0 to 4 map to N, O, E, M, S. Any other value falls back to E.
				switch (parity)
				{
					case 0:
						comParam += "N:";
						break;
					case 1:
						comParam += "O:";
						break;
					case 2:
						comParam += "E:";
						break;
					case 3:
						comParam += "M:";
						break;
					case 4:
						comParam += "S:";
						break;
					default:
						comParam += "E:";
						break;	
				}
				
				comParam += databits + ":";
				comParam +=	stopbits;
	
				ret = RS485_com.open(comParam);
				// The speed is stored even when open fails, so later send waits use it.
				RS485_Speed = baudrate;
			}
		} catch(Exception ex) {
	 		Log.d("pdademo.apk", String.format("Serialport_config Exception:%s",ex.getMessage()));
		}
		
		if(ret)
			return 0;
		else
			return 1;
	}
	
	/*
			Function:			Serialport_sendData
			Parameters: 	(
			       			byte[] data,
			        			int offset,
			        			int length )
			Return Value:	0:(success),1:(fail)
			Description:	Send data with external Serialport device
	*/
	public int Serialport_sendData(byte[] data, int offset, int length)
	{
		int ret = 0;
	
		try{
			if(RS485_com != null) {
				ret = RS485_com.send(data,offset,length);
				Log.d("pdademo.apk", "Serialport_sendData ");
				// wait until the frame has left the line, then switch the RS485 transmitter off
				int delaytime = 11*length*1000/RS485_Speed+1;
				Log.d("pdademo.apk", String.format("delaytime %d",delaytime));
				// The loop sleeps 1 ms at a time and subtracts the measured whole milliseconds, so
				// oversleeping shortens the remaining wait. A sleep measured under 1 ms subtracts
				// nothing and the loop goes round again.
				while(delaytime > 0)
				{
					long startTime = System.nanoTime();
					try{
						Thread.sleep(1);
					}catch (InterruptedException e){
						Log.d("pdademo.apk", String.format("InterruptedException: %s", e.getMessage()));
					}
					long sleepTime = System.nanoTime();
					delaytime -= (int)((sleepTime-startTime)/(1000*1000));
					Log.d("pdademo.apk", String.format("delaytime %d",delaytime));
				}
				Log.d("pdademo.apk", "Serialport_sendData 1");
				// The transmitter is switched off only after the wait. If send throws, this line
				// is skipped.
				Adapt.getSwitchmanagerInstance().disable("RS485Send");
				Log.d("pdademo.apk", "Serialport_sendData finish");
			}
		}catch(Exception ex){
			Log.d("pdademo.apk", String.format("Serialport_sendData Exception:%s",ex.getMessage()));
		}
	
		// When the port is null, ret stays 0, so only a zero length reports success.
		if (ret != length) {
			return 1;
		}else{
			return 0;
		}
	}
	
	/*
			Function:			Serialport_recvData
			Parameters: 	(
		      			byte[] data,
		      			int offset)
			Return Value:	0 if nothing was received,other is the data length received
			Description:	Receive data from external Serialport device
	*/
	public int Serialport_recvData(byte[] data,int offset)
	{
			int ret = 0;
			int wait = 100;
			
			try{
	 			if(RS485_com != null)  
	 			{
	 				byte []recv = new byte[1024];
	 				int recvlen = 0;
	
	 				// This loop follows the same rules as the security unit loop, bounded by
	 				// RS485_TIMEOUT ms of waiting before the first byte.
	 				for(int i=0;i<RS485_TIMEOUT;){
	 					Thread.sleep(wait);
	 					int count = RS485_com.recv(recv,recvlen,recv.length-recvlen);
	 					Log.d("pdademo.apk", String.format("485 count: %d", count));
	 					Log.d("pdademo.apk", String.format("485 recv2: %s", Helper_String.PrintHexString(recv)));
	 					if (count > 0) 
	 					{
	 						recvlen += count;
	 						i = 0;
	 					}
	 					else
	 					{
	 						i += wait;
	 						if (recvlen>0) 
	 						{
	 							break;
	 						}
	 		  			}
	 				}
	
	  			if (recvlen > 0) {
	  				for(int i = 0; i < recvlen; ++i)
	  				{
	  					// The caller's array must hold offset plus recvlen bytes, up to 1024.
	  					data[offset+i] = recv[i];
	  				}
	  				ret = recvlen;
	  			} else {
	  				Log.d("pdademo.apk", String.format("485 no data recv Recvlen: %d", recvlen));
	  				data = null;
	  			}
	 			}
			}catch(Exception ex){
	 			Log.d("pdademo.apk", String.format("Serialport_recvData Exception:%s",ex.getMessage()));
	 			data = null;
			}
		return ret;
	}
	
	/*
			Function:			Serialport_setTimeOut
			Parameters: 	(
		      			int direction,
		      			int timeout)
			Return Value:	always 0
			Description:	setting Serialport device receiving timeout, direction is ignored
	*/
	
	public int Serialport_setTimeOut(int direction, int timeout)
	{
		// The value is in milliseconds, counted in 100 ms steps. Any positive value allows at
		// least one poll; zero or less skips polling, and receive returns 0.
		RS485_TIMEOUT = timeout;
		
		return 0;	
	}
	
	
	
	
}
