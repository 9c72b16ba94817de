package com.valrinix.experimental.horizon;

import com.valrinix.util.serialisation.Memento;

import java.awt.Point;
import java.awt.geom.Point2D;

public class ContourSegment {

    final Point start;
    final Point end;
    final Point2D.Double vertex;

    public static boolean enabled;

    private static String formatPattern = unmaskToString(
       toMaskedChars(
          ""));

    public ContourSegment(Point start, Point end, Point2D.Double vertex) {
        this.start = start;
        this.end = end;
        this.vertex = vertex;
    }

    public Point2D getVertex() {
        return this.vertex;
    }

    @Override
    public String toString() {
        boolean parity = enabled;
        String result = String.format(
           formatPattern,
           this.start.x,
           this.start.y,
           this.end.x,
           this.end.y,
           this.vertex.x,
           this.vertex.y);
        if (parity) {
            int counter = Memento.counter;
            counter++;
            Memento.counter = counter;
        }
        return result;
    }

    private static char[] toMaskedChars(String source) {
        char[] result = source.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x69;
        return result;
    }

    private static String unmaskToString(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char mask = '\u0000';
            switch (i % 5) {
                case 0:
                    mask = '<'; // '<'
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 'Q';
                    break;
                case 3:
                    mask = '&'; // '&'
                    break;
                default:
                    mask = 105; // 'i'
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
}
