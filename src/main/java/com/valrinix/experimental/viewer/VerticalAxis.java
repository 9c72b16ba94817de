/*
 * Vertical ruler drawn in a 22-pixel-wide strip beside a viewport. It clips and measures along y,
 * turns tick labels a quarter turn counter-clockwise, and moves the view model's location
 * vertically when the mouse acts on it, keeping x. Its preferred height follows the model length,
 * so the ruler grows with the model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class VerticalAxis extends AbstractRulerView {
    /**
     * Set once when the class loads, and used as the Swing component name in the constructor.
     */
    private static String componentName = decodeString(decodeChars(""));

    public VerticalAxis(AxisRangeModel viewModel, ViewportHost component) {
        super(viewModel, component);
        setName(componentName);
    }

    // Reverses the XOR encoding of the embedded strings.
    private static String decodeString(char[] chars) {
        // The key cycles with the index mod 5 through 21, 29, 84, 4 and 121, and the result is
        // interned.
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            char aChar = chars[i];
            int xorCode = '\0';
            switch (i % 5) {
                case 0:
                    xorCode = 21;
                    break;
                case 1:
                    xorCode = 29;
                    break;
                case 2:
                    xorCode = 84;
                    break;
                case 3:
                    xorCode = 4;
                    break;
                case 4:
                    xorCode = 121;
                    break;
            }
            chars[i] = (char) (aChar ^ xorCode);
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 121 here and with 21 in decodeString, a net XOR of
        // 108; longer inputs are untouched here.
        if (chars.length == 1) chars[0] ^= 121;
        return chars;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(22, model.getLength());
    }

    @Override
    protected int clipEnd(Rectangle bounds) {
        return bounds.y + bounds.height;
    }

    @Override
    protected int clipStart(Rectangle bounds) {
        return bounds.y;
    }

    @Override
    protected void configureTick(Graphics2D g2d, float location) {
        // Moves the origin to the strip's right edge at the tick position, then rotates by -π/2 so
        // that text runs from bottom to top.
        g2d.translate(22.0, location);
        g2d.rotate(-Math.PI / 2);
    }

    @Override
    protected int toCoordinate(Point point) {
        // Clamps the pointer's y to 0..getHeight(): y -5 gives 0, and any y past the bottom gives
        // the component height.
        return Math.min(Math.max(0, point.y), getHeight());
    }

    @Override
    protected Rectangle rangeRect(int thickness, int length) {
        // thickness is used as the y offset and length as the height, while the width is always
        // the fixed 22.
        return new Rectangle(0, thickness, 22, length);
    }

    @Override
    protected int getRulerLength() {
        return viewModel.getY();
    }

    @Override
    protected void onMouseEvent(MouseEvent mouseEvent) {
        // Only y follows the mouse; x is kept from the view model's current point.
        viewModel.setLocation(viewModel.getPoint().x, mouseEvent.getY());
    }
}
