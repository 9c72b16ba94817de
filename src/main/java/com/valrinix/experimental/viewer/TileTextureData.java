/*
 * Holds one texture tile: its width and height, the packed sample buffer, the palette mapping and
 * the range used for packing. create packs a volume's samples through TileTextureGrid using the
 * filter range and keeps that range as the format. All fields are final, and EMPTY has zero size,
 * no buffer, an identity mapping and an empty range.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.interpolation.IdentityTransform2;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.Range2;

import java.nio.ByteBuffer;

public class TileTextureData {
	public static final TileTextureData EMPTY = new TileTextureData(0, 0, null,
			IdentityTransform2.create(TransformFactory.identityMapping),
			Range2.EMPTY);
	final int width;
	final int height;

	final ByteBuffer data;
	final Mapping palette;
	final Range2 format;

	public static TileTextureData create(DataVolume data, Range2 filter, Mapping palette) {

		ByteBuffer packed = TileTextureGrid.packSamplesWithFormat(data, filter);
		return new TileTextureData(data.getWidth(), data.getHeight(), packed, palette,
				filter);
	}

	private TileTextureData(int width, int height, ByteBuffer data, Mapping palette,
			Range2 format) {
		this.width = width;
		this.height = height;
		this.data = data;
		this.palette = palette;
		this.format = format;
	}

	@Override
	public String toString() {
		// Joins two statically prepared text pieces with the width and height.
		return new StringBuilder().append(strings[0]).append(width).append(
				strings[1]).append(height).append("").toString();
	}
	
	private static String[] strings = { decode(toChars("")),
			decode(toChars("")) };
	
	private static char[] toChars(String value) {
		final char[] c = value.toCharArray();
		// Only a one-character input gets this extra XOR with 0x2f before decode runs.
		if (c.length == 1)
			c[0] ^= 0x2f;
		return c;
	}

	// XOR each character with a five-value repeating key
	private static String decode(char[] array) {
		final int n = array.length;
		for (int i = 0; i < n; i++) {
			array[i] ^= (i % 5 == 0 ? 77 : (i % 5 == 1 ? 50
					: (i % 5 == 2 ? 94 : (i % 5 == 3 ? 115 : 47))));
		}
		// The decoded text is interned, so equal results share one instance.
		return new String(array).intern();
	}

}
