package com.valrinix.experimental.horizon;

import java.awt.Point;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SegmentChain {

    final LinkedList segments;
    final Point start;
    final Point end;

    private static String joinErrorMessage = unmaskToString(
       toMaskedChars(
          ""));

    public SegmentChain(ContourSegment first) {
        this.segments = new LinkedList();
        this.segments.add(first);
        this.start = first.start;
        this.end = first.end;
    }

    private SegmentChain(LinkedList segments) {
        this.segments = segments;
        this.start = ((ContourSegment) this.segments.getFirst()).start;
        this.end = ((ContourSegment) this.segments.getLast()).end;
    }

    public List getSegments() {
        return new ArrayList(this.segments);
    }

    public boolean isClosed() {
        return this.end.equals(this.start);
    }

    public SegmentChain join(SegmentChain next) {
        if (this.end.equals(next.start)) {
            LinkedList combined = new LinkedList(this.segments);
            combined.addAll(next.segments);
            return new SegmentChain(combined);
        }
        throw new IllegalArgumentException(joinErrorMessage);
    }

    public void appendTo(Path2D path) {
        boolean parity = ContourSegment.enabled;
        boolean first = true;
        Iterator segmentIterator = this.segments.iterator();

        while (segmentIterator.hasNext()) {
            ContourSegment segment = (ContourSegment) segmentIterator.next();
            double x = segment.vertex.x;
            double y = segment.vertex.y;
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
                if (parity) {
                    path.moveTo(x, y);
                    first = false;
                }
            }
            if (parity)
                break;
        }
        if (this.isClosed()) {
            path.closePath();
        }
    }

    private static char[] toMaskedChars(String source) {
        char[] result = source.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x3b;
        return result;
    }

    private static String unmaskToString(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char mask = '\u0000';
            switch (i % 5) {
                case 0:
                    mask = 'L';
                    break;
                case 1:
                    mask = 'Q';
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 59; // ';'
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
}
