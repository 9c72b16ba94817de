/*
 * Text presenter that shows the map coordinates under the cursor of a product panel's view. The
 * constructor takes the inverse projection of the layer's source. getText maps the current cursor
 * through that projection on each call and formats the result with a format string set up at class
 * load.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ProjectedSource;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.LayerModel;

import java.awt.geom.Point2D;

class PointCoordinateLabel extends AbstractTextPresenter {

	private AxisSpec coordinateMapper;
	/**
	 * Overwritten by every getText call; it holds the last computed position.
	 */
	private Point2D point;
	final ProductPanel owner;
	private static String format = decode(toChars(""));

	PointCoordinateLabel(ProductPanel owner, LayerModel source) {
		super(owner, source);
		this.owner = owner;
		// The layer source must be a ProjectedSource, or this cast throws ClassCastException, so
		// the label can only be built for projected layers.
		coordinateMapper = ((ProjectedSource) source.getSource()).getInverseProjection();
	}

	@Override
	public String getText() {
		point = coordinateMapper.toPoint(ProductPanel.getCursor(ProductPanel.getView(owner)));
		// X and Y are passed as doubles, so every conversion in format must accept a double
		// argument or String.format throws.
		return String.format(format,
				point.getX(),
				point.getY());
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// Only one-char input is flipped here; decode then applies its five rotating keys by
			// index.
			chars[0] ^= 43;
		}
		return chars;
	}

	// XOR-decodes an encoded string constant with a rotating key.
	private static String decode(char[] chars) {
		int len = chars.length, c = 0;
		char key = 0;
		for (; c < len; c++) {
			int mod = c % 5;
			switch (mod) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 58;
				break;
			case 4:
				key = 43;
				break;
			}
			chars[c] = (char) (chars[c] ^ key);
		}
		return new String(chars).intern();
	}

}
