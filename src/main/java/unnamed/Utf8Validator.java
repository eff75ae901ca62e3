/*
 * Checks that bytes form well-formed UTF-8, also across chunks. validateBytes returns 0 for a
 * complete valid range, -1 for an error, and otherwise a state that packs up to three bytes of an
 * unfinished trailing sequence. Passing that state and the next chunk to validateFrom finishes the
 * pending character and goes on scanning, so E2 82 followed by AC validates as one character.
 */
package unnamed;

final class Utf8Validator {
	public static boolean isValid(byte[] bytes) {
		return isValid(bytes, 0, bytes.length);
	}

	public static boolean isValid(byte[] bytes, int off, int len) {
		// Only a result of 0 counts as valid, so an unfinished trailing sequence makes the range
		// invalid.
		return validateBytes(bytes, off, len) == 0;
	}

	public static int validateFrom(int state, byte[] bytes, int index, int limit) {
		//state不为0时保存着上一段未完成的多字节序列
		if (state != 0) {
			if (index >= limit) {
				return state;
			}
			byte bp0 = (byte)state;
			if (bp0 < -32) {//长度为2组成一个字符
				if (bp0 < -62) {// 小于-62的首字节不是合法的UTF-8
					return -1;
				}
				if (bytes[index++] > -65) {
					return -1;
				}
			} else if (bp0 < -16) {//长度为3组成一个字符
				// checkPartial2/3 stored the second byte inverted, hence the complement. A result
				// of 0 means the byte has not been seen yet, since a continuation byte is never 0.
				byte bp0_shifted = (byte)~(state >> 8);
				if (bp0_shifted == 0) {
					bp0_shifted = bytes[index++];
					if (index >= limit) {
						return checkPartial2(bp0, bp0_shifted);
					}
				}
				// Rejects a non-continuation byte, overlong E0 forms below A0, and ED A0–BF
				// surrogates, as validateNonAscii does.
				if (bp0_shifted > -65 || bp0 == -32 && bp0_shifted < -96 || bp0 == -19 && bp0_shifted >= -96) {
					return -1;
				}
				if (bytes[index++] > -65) {
					return -1;
				}
			} else {//长度为4组成一个字符
				byte bp0_shifted = (byte)~(state >> 8);
				byte bp1 = 0;
				if (bp0_shifted == 0) {
					bp0_shifted = bytes[index++];
					if (index >= limit) {
						return checkPartial2(bp0, bp0_shifted);
					}
				} else {
					bp1 = (byte)(state >> 16);
				}

				if (bp1 == 0) {
					bp1 = bytes[index++];
					if (index >= limit) {
						return checkPartial3(bp0, bp0_shifted, bp1);
					}
				}

				if (bp0_shifted > -65) {
					return -1;
				}

				int bp0_shifted_shifted = bp0_shifted + 112;
				// The same range test as in validateNonAscii, with the +112 already applied.
				if (((bp0 << 28) + bp0_shifted_shifted >> 30 != 0) || bp1 > -65) {
					return -1;
				}

				if (bytes[index++] > -65) {
					return -1;
				}
			}
		}
		return validateBytes(bytes, index, limit);
	}

	public static int validateBytes(byte[] bytes, int index, int limit) {
		int last = limit;
		int p;
        //判断的作用是跳过ASCII字符
		for (p = index; p < last && bytes[p] >= 0; p++) {
		}
		return p < last ? validateNonAscii(bytes, p, last) : 0;
	}

	private static int validateNonAscii(byte[] bytes, int index, int limit) {
		while (index < limit) {
			int byte0 = bytes[index++];
			if (byte0 < 0) {
				if (byte0 < -32) {// 这里的表示是判断是否在-62与-33之间
					if (index >= limit) {
						// A lone 2-byte lead at the end becomes the state itself; its range check
						// waits for validateFrom.
						return byte0;
					}
					if (byte0 >= -62 && bytes[index++] <= -65) {// 取出当前字节判断是否在-128和-65之间(8位二进制补码)
						continue;
					}
					return -1;
				}
				if (byte0 < -16) {// 这里的表示是判断是否在-32到-17之间
					if (index >= limit - 1) {// 由于在这个范围内的UTF-8编码是跟着两个字节,这里要检查可用的下标是否可以满足
						return validateTail(bytes, index, limit);
					}
					byte b1 = bytes[index];
					if (b1 > -65 || (byte0 == -32 && b1 < -96) || (byte0 == -19 && b1 >= -96) || bytes[(index + 1)] > -65) {
						return -1;
					}
					index += 2;
				} else {// 这里的表示是判断是否在-16到-1之间
					if (index >= limit - 2) {// 由于在这个范围内的UTF-8编码是跟着三个字节,这里要检查可用的下标是否可以满足
						return validateTail(bytes, index, limit);
					}
					byte b1 = bytes[index];
					// b1 + 112 is 0 at byte 0x90, and the lead's low nibble goes into the top
					// bits. F0 80 gives -16 >> 30 = -1 and F4 90 gives 0x40000000 >> 30 = 1, both
					// rejected, while F0 90 gives 0.
					if (b1 > -65 || ((byte0 << 28) + (b1 + 112)) >> 30 != 0 || bytes[(index + 1)] > -65 || bytes[(index + 2)] > -65) {
						return -1;
					}
					index += 3;
				}
			}
		}
		return 0;
	}

    //这三个方法把未完成的多字节序列打包成状态值, 非法时返回-1
	private static int checkPartial1(int bp0) {
		return bp0 > -12 ? -1 : bp0;
	}

	private static int checkPartial2(int bp0, int bp1) {
		// Sign-extended bp0 XOR bp1<<8 inverts bp1's bits in byte 1 and clears the top two bytes;
		// for example, E0 A0 packs to 0x5FE0.
		return bp0 <= -12 && bp1 <= -65 ? bp1 << 8 ^ bp0 : -1;
	}

	private static int checkPartial3(int bp0, int bp1, int bp2) {
		// The third byte lands unchanged in byte 2 and the top byte ends up 0xFF, so the state is
		// negative but never -1, because bp0 ≤ -12.
		return bp0 <= -12 && bp1 <= -65 && bp2 <= -65 ? bp1 << 8 ^ bp0 ^ bp2 << 16 : -1;
	}

	private static int validateTail(byte[] bytes, int index, int limit) {
		int byte0 = bytes[(index - 1)];
		// Every caller passes 0 to 2 bytes after the lead, so the AssertionError is not reached.
		switch (limit - index) {
		case 0:
			return checkPartial1(byte0);
		case 1:
			return checkPartial2(byte0, bytes[index]);
		case 2:
			return checkPartial3(byte0, bytes[index], bytes[(index + 1)]);
		}
		throw new AssertionError();
	}
}
