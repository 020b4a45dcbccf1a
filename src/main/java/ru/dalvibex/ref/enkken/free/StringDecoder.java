/*
 * Undoes a layered byte encoding and returns UTF-8 text: an XOR with one key table, a swap pass
 * over each 1024-byte block driven by a permutation table, an XOR with a second table, then the
 * last 24 bytes of each block are dropped. The input array is changed in place.
 */
package ru.dalvibex.ref.enkken.free;

import java.io.UnsupportedEncodingException;

public class StringDecoder {

	// Second XOR key, 1024 bytes (placeholder)
	byte[] secondXorTable = new byte[1024];

	// Block shuffle key, a permutation of 0..1023 (placeholder)
	int[] shuffleIndices = new int[1024];

	// First XOR key, 1024 bytes (placeholder)
	byte[] firstXorTable = new byte[1024];

	public String decode (byte[] arr) {

		int l = arr.length;

		int[] s2 = new int[1024];

		int k = 1;

///////////////////////////////////////////////////////////
// Первый ксор по длинной таблице
///////////////////////////////////////////////////////////
		for (int i=1; i<=l; i++) {
			// The key index is i, not i-1, and wraps at 1024, so byte 0 uses entry 1 and byte 1023
			// uses entry 0.
			int c2 = i;
			while (c2 >= firstXorTable.length) {
				c2 -= firstXorTable.length;
			}
			arr[i-1] ^= firstXorTable[c2];
		}

///////////////////////////////////////////////////////////
// Шаффл байтов в блоке по длине 1024
///////////////////////////////////////////////////////////
		for (int ik=0; ik<l;  ik+=1024) {

			int c = l-ik;

			if (c > 1024) {
				c = 1024;
			}

			int j = 0;

			// Keeps table order but takes only indices below c, so a short final block is shuffled
			// among its own bytes.
			for (int j2=0; j2<=1023; j2++) {
				if (shuffleIndices[j2]<c) {
					s2[j] = shuffleIndices[j2];
					j++;
				}
			}

			// Swaps run from the last position down, and the order matters because swaps do not
			// commute.
			while (--c >= 0) {
				byte d1 = arr[ik+c];
				arr[ik + c] = arr[ik + s2[c]];
				arr[ik + s2[c]] = d1;
			}
		}

///////////////////////////////////////////////////////////
// Второй ксор по длинной таблице
///////////////////////////////////////////////////////////
		for (int i=k; i<=l; i++) {
			int c2 = i;
			while (c2 >= secondXorTable.length) {
				c2 -= secondXorTable.length;
			}
			arr[i-1] ^= secondXorTable[c2];
		}

///////////////////////////////////////////////////////////
// Убираем вспомогательную информацию
///////////////////////////////////////////////////////////
		byte[] decodedData = new byte[l - (int)(Math.floor((l-1)/1024)*24+24)];

		// m counts kept bytes; with l=2000 there are two blocks, so 48 bytes drop and 1952 remain.
		int m = 0;

		for (int i=0; i<l; i++) {

			// c is the start of the block holding i, and f is that block's length, at most 1024.
			int c = (int) Math.floor((double)i / 1024) * 1024;
			int f = l - c;

			if (f > 1024) {
				f = 1024;
			}

			if (!( i >= (c + f) - 24) ) {
				decodedData[m] = arr[i];
				m++;
			}

		}

		String result;

			try {
				result = new String(decodedData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = "error while decoding";
			}

		return result;

	}

}
