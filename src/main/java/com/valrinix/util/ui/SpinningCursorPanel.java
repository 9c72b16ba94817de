/*
 * Each repaint advances an angle by π/64 and wraps it to 0 once it passes π. It then builds a
 * rotated image through CursorFactory, installs it as this panel's custom cursor, and draws it at
 * the top-left corner.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class SpinningCursorPanel extends JPanel {

    private static final char[] XOR_DECODE_TABLE = { (char)64, (char)18, (char)75, (char)107, (char)43 };

    double angle = 0.0;
    private static String texts = xorDecode(xorChars(""));

    @Override
    public void paint(final Graphics g) {
        boolean toggled = IconType.animationToggle;
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.BLACK);
        g2d.setBackground(Color.WHITE);
        // At π/64 per paint, a half turn takes about 64 paints before the wrap.
        angle = angle + Math.PI / 64;
        if (angle > Math.PI) {
            angle = 0.0;
        }
        final BufferedImage offscreen = CursorFactory.createRotatedImage(angle);
        final Cursor cu = CursorFactory.toolkit.createCustomCursor(offscreen,
                CursorFactory.getHotspot(), texts + angle);
        setCursor(cu);
        g2d.drawImage(offscreen, 0, 0, null);

        // While Memento.counter is nonzero, IconType.animationToggle flips on every paint.
        if (Memento.counter != 0) {
            IconType.animationToggle = !toggled;
        }
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 43;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ XOR_DECODE_TABLE[i % 5]);
        }
        return new String(chars).intern();
    }

}
