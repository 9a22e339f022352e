/*
 * Encodes and decodes UHF module frames for the typed subclasses. A subclass passes its type, MID
 * and reply layout to the constructor, and its parameter constructor calls SetData, which builds
 * _Data from the param string through Put. GetByteData then wraps _Data with the head, control
 * word, length and CRC. For a received frame, BaseConnect uses the public constructor, and
 * WaitResponse copies the data into a subclass instance through SetReply. GetReturnData then turns
 * the data back into a string through Decode and Take, using that subclass's layout.
 */
package com.ralvoro.pda.rfid.cl06x.protocol;

import com.ralvoro.util.Helper.Helper_Protocol;
import com.ralvoro.util.Helper.Helper_String;

import java.io.ByteArrayOutputStream;

/**
 * One message of the UHF module:
 * 0xAA | control word (2) | [address (1)] | data length (2) | data | CRC (2), big-endian.
 * Control word: bit 13 RS485 (an address byte follows), bit 12 upload, bits 11-8 message type,
 * bits 7-0 MID. The CRC is CRC-16/CCITT (0x1021, initial 0) over the bytes after 0xAA up to the
 * end of the data.
 *
 * A subclass names its message type and MID and the layout of its data. The data and the reply
 * are strings: the mandatory fields in order joined by "|", then the optional parameters as
 * "PID,value" joined by "&amp;" (after a "|" when mandatory fields come first). Numbers are
 * decimal, byte fields hex.
 */
public class BaseFrame
{
	// Field kinds: unsigned numbers of 1, 2 or 4 bytes; BYTES is a U16 length and the bytes; a
	// negative kind is that many bytes with no length.
	protected static final int U8 = 1;
	protected static final int U16 = 2;
	protected static final int U32 = 4;
	protected static final int BYTES = 0;
	protected static final int[] NONE = {};
	protected static final int[] RESULT = {U8};
	protected static final int[][] NO_PID = {};

	/**
	 * Negating the length keeps fixed fields apart from BYTES (0) and from numbers (positive);
	 * Fixed(6) is -6, which Take reads back as six bytes.
	 */
	protected static int Fixed(int length)
	{
		return -length;
	}

	public static final int HEAD = 0xAA;
	public static final int FLAG_RS485 = 0x2000;
	public static final int FLAG_UPLOAD = 0x1000;

	protected final int _Control;
	protected byte[] _Data = new byte[0];
	private final int[] replyFields;
	private final int[][] replyPids;

	// a message whose reply is only a result byte
	protected BaseFrame(int type, int mid)
	{
		this(type, mid, RESULT, NO_PID);
	}

	// replyPids: {PID, kind} of each optional parameter of the reply
	protected BaseFrame(int type, int mid, int[] replyFields, int[][] replyPids)
	{
		// Example: type 0x02 and MID 0x10 give 0x0210. A type above 0x0F would spill into the flag
		// bits.
		_Control = (type << 8) | mid;
		this.replyFields = replyFields;
		this.replyPids = replyPids;
	}

	// a frame as received: control word without the RS485 flag, and its data
	public BaseFrame(int control, byte[] data)
	{
		// Uses the result-only layout; decoding with the real layout needs SetReply into the
		// matching subclass.
		this(control >> 8 & 0x0F, control & 0xFF);
		_Data = data;
	}

	public int GetControl()
	{
		return _Control;
	}

	// copies the data of a reply received for this message
	public void SetReply(BaseFrame reply)
	{
		_Data = reply._Data;
	}

	public byte[] GetByteData(boolean isRS485)
	{
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(HEAD);
		// The RS485 form sets bit 13 and inserts address byte 0x00, which matches the six-byte
		// header BaseConnect expects.
		int control = isRS485 ? _Control | FLAG_RS485 : _Control;
		frame.write(control >> 8);
		frame.write(control);
		if (isRS485)
			frame.write(0x00);
		frame.write(_Data.length >> 8);
		frame.write(_Data.length);
		frame.write(_Data, 0, _Data.length);
		byte[] bytes = frame.toByteArray();
		// The CRC covers the control word through the end of the data, skipping the head at index
		// 0, and is computed before its own two bytes are appended.
		int crc = CRC16(bytes, 1, bytes.length - 1);
		frame.write(crc >> 8);
		frame.write(crc);
		return frame.toByteArray();
	}

	// the reply's data in the parameter notation
	public String GetReturnData()
	{
		return Decode(_Data, replyFields, replyPids);
	}

	public static int CRC16(byte[] data, int offset, int length)
	{
		int crc = 0;
		for (int i = offset; i < offset + length; i++)
		{
			// The register is processed MSB-first. Bits shifted above bit 15 never feed back,
			// because only bit 15 is tested, and the final mask drops them.
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		return crc & 0xFFFF;
	}

	// builds this message's data from a parameter string
	protected void SetData(String param, int[] fields, int[][] pids)
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// An empty param gives no parts. A number field then throws NumberFormatException on "",
		// and a byte field encodes nothing.
		String[] parts = param.isEmpty() ? new String[0] : param.split("\\|");
		for (int i = 0; i < fields.length; i++)
			Put(data, fields[i], i < parts.length ? parts[i] : "");   // "0|" ends with empty bytes
		if (parts.length > fields.length)
		{
			// The part after the mandatory fields holds the PID pairs. With NONE it is the whole
			// param, so "1,30&2,30" gives 01 1E 02 1E.
			for (String item : parts[fields.length].split("&"))
			{
				String[] pidValue = item.split(",");
				// Each PID is written as one byte. A PID missing from pids makes Kind throw
				// IllegalArgumentException, and an item without a comma throws
				// ArrayIndexOutOfBoundsException.
				int pid = Integer.parseInt(pidValue[0]);
				data.write(pid);
				Put(data, Kind(pids, pid), pidValue[1]);
			}
		}
		_Data = data.toByteArray();
	}

	protected static String Decode(byte[] data, int[] fields, int[][] pids)
	{
		StringBuilder rt = new StringBuilder();
		// A one-element array acts as a cursor that Take advances across calls.
		int[] index = {0};
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
				rt.append('|');
			rt.append(Take(data, index, fields[i]));
		}
		// Bytes left after the mandatory fields are read as PID pairs until the data ends; with
		// GetPower's layout, 01 1E 02 1E gives "1,30&2,30".
		for (int n = 0; index[0] < data.length; n++)
		{
			rt.append(n > 0 ? "&" : fields.length > 0 ? "|" : "");
			int pid = data[index[0]++] & 0xff;
			rt.append(pid).append(',').append(Take(data, index, Kind(pids, pid)));
		}
		return rt.toString();
	}

	private static int Kind(int[][] pids, int pid)
	{
		for (int[] item : pids)
			if (item[0] == pid)
				return item[1];
		throw new IllegalArgumentException("Unknown parameter " + pid);
	}

	private static void Put(ByteArrayOutputStream data, int kind, String value)
	{
		if (kind > 0)
		{
			// Numbers are written big-endian in kind bytes, and only the low bytes are kept; for
			// U16, "300" gives 01 2C.
			long number = Long.parseLong(value);
			for (int shift = (kind - 1) * 8; shift >= 0; shift -= 8)
				data.write((int) (number >> shift));
			return;
		}
		// Hex is parsed two digits at a time; halving the length drops an odd final digit.
		byte[] bytes = new byte[value.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
		if (kind == BYTES)
		{
			data.write(bytes.length >> 8);
			data.write(bytes.length);
		}
		data.write(bytes, 0, bytes.length);
	}

	private static String Take(byte[] data, int[] index, int kind)
	{
		if (kind > 0)
		{
			long number = 0;
			for (int i = 0; i < kind; i++)
				number = (number << 8) | (data[index[0]++] & 0xff);
			return String.valueOf(number);
		}
		int length = -kind;
		if (kind == BYTES)
		{
			length = Helper_Protocol.U16BytesToInt(data, index[0]);
			index[0] += 2;
		}
		String rt = Helper_String.Bytes2String(data, index[0], length);
		index[0] += length;
		return rt;
	}
}
