package ru.dalvibex.ref.enkken.free;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDecoderTest {

	// With the all-zero placeholder tables a block's first byte moves to its end, then its last 24 bytes go.
	@Test
	public void placeholderTablesDecode () {
		StringDecoder d = new StringDecoder();
		assertEquals("Hello, world", d.decode(String.format("xHello, world%023d", 0).getBytes(UTF_8)));
		assertEquals("Привет, мир", d.decode(String.format("xПривет, мир%023d", 0).getBytes(UTF_8)));
	}

	// Two blocks: 1000 + 40 text bytes, each followed by 24 '#' bytes, encoded by the inverse steps.
	@Test
	public void tablesShuffleAndPaddingOfTwoBlocks () {
		StringDecoder d = new StringDecoder();
		for (int i=0; i<1024; i++) {
			d.firstXorTable[i] = (byte)(i * 7 + 3);
			d.secondXorTable[i] = (byte)(i * 13 + 5);
			d.shuffleIndices[i] = (i * 5 + 1) % 1024;
		}
		StringBuilder text = new StringBuilder();
		byte[] arr = new byte[1088];
		for (int i=0; i<arr.length; i++) {
			arr[i] = '#';
			if (i < 1000 || i >= 1024 && i < 1064) {
				arr[i] = (byte)('a' + i % 26);
				text.append((char)arr[i]);
			}
			arr[i] ^= d.secondXorTable[(i + 1) % 1024];
		}
		for (int ik=0; ik<arr.length; ik+=1024) {
			int n = Math.min(1024, arr.length - ik), j = 0;
			for (int t : d.shuffleIndices) {
				if (t < n) {
					byte b = arr[ik + j];
					arr[ik + j] = arr[ik + t];
					arr[ik + t] = b;
					j++;
				}
			}
		}
		for (int i=0; i<arr.length; i++) {
			arr[i] ^= d.firstXorTable[(i + 1) % 1024];
		}
		assertEquals(text.toString(), d.decode(arr));
	}

}
