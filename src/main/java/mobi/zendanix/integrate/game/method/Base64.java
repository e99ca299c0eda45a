/*
 * Converts between bytes and standard Base64 text. encode packs each group of three bytes into
 * four 6-bit symbols and pads short groups with '='. decode skips any character outside the
 * alphabet, such as '=' or whitespace, and rebuilds bytes from the remaining symbols.
 */
package mobi.zendanix.integrate.game.method;

public class  Base64 {
	private static char[] encodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();

	private static byte[] decodeTable = new byte[256];

	static {
		int i;
		for (i = 0; i < 256; i++) {
			// 0xff is -1 as a signed byte, so decode skips every character left at this value.
			decodeTable[i] = (byte) 0xff;
		}

		for (i = 'A'; i <= 'Z'; i++)
			decodeTable[i] = (byte) (i - 'A');

		for (i = 'a'; i <= 'z'; i++) {
			decodeTable[i] = (byte) (i + 26 - 'a');
		}

		for (i = '0'; i <= '9'; i++) {
			decodeTable[i] = (byte) (i + 52 - '0');
		}
		decodeTable['+'] = 62;

		decodeTable['/'] = 63;
	}

	/**
	 * 根据字节数组获相应的BASE64字符串
	 */
	public static String encode(byte[] data) {
		return encode(data, data.length);
	}

	public static String encode(byte[] data, int len) {
		// There are four output chars for each started group of three bytes, e.g. len 1 gives
		// ((1+2)/3)*4 = 4.
		char[] out = new char[((len + 2) / 3) * 4];

		for (int i = 0, index = 0; i < len; i += 3, index += 4) {
			boolean trip = false;
			boolean quad = false;

			int val = (0xFF & data[i]);
			val <<= 8;
			if ((i + 1) < len) {
				val |= (0xFF & data[i + 1]);
				trip = true;
			}
			val <<= 8;
			if ((i + 2) < len) {
				val |= (0xFF & data[i + 2]);
				quad = true;
			}
			// Trace for one byte 0x4D: val = 0x4D0000, both flags are false so out[3] and out[2]
			// are '=', (val>>12)&0x3F = 16 gives 'Q', and val>>18 = 19 gives 'T', giving "TQ==".
			out[index + 3] = encodeTable[(quad ? (val & 0x3F) : 64)];
			val >>= 6;
			out[index + 2] = encodeTable[(trip ? (val & 0x3F) : 64)];
			val >>= 6;
			out[index + 1] = encodeTable[(val & 0x3F)];
			val >>= 6;
			out[index + 0] = encodeTable[(val & 0x3F)];
		}

		return new String(out);
	}
 

	/**
	 * 根据BASE64字符串获取相应的字节数组
	 */
	public static byte[] decode(String s) {

		int delta = s.length();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 255
					|| decodeTable[s.charAt(i)] < 0) {
				--delta;
			}
		}

		// Each valid symbol carries 6 bits, and a leftover 3 symbols add 2 bytes while a leftover
		// 2 add 1, e.g. "TQ==" has 2 valid symbols and so 1 byte.
		int bytesLen = (delta / 4) * 3;
		if (delta % 4 == 3)
			bytesLen += 2;
		if (delta % 4 == 2)
			bytesLen++;
		byte[] bytes = new byte[bytesLen];
		int index = 0;
		int position = 0;
		int bytesIndex = 0;
		for (int sindex = 0; sindex < s.length(); sindex++) {
			byte code = 0;

			if (s.charAt(sindex) > 255)
				code = -1;
			else
				code = decodeTable[s.charAt(sindex)];
			if (code >= 0) {
				index <<= 6;
				position += 6;
				index |= code;
				// Once 8 bits are buffered, the top 8 become the next byte: 'T' (19) then 'Q' (16)
				// make index 1232, position 12 drops to 4, and 1232>>4 gives 77 (0x4D).
				if (position >= 8) {
					position -= 8;
					bytes[(bytesIndex++)] = (byte) (index >> position & 255);
				}
			}
		}
		if (bytesIndex == bytes.length) {
			return bytes;
		} else { // 这里出错了
			return new byte[0];
		}

	}
}
