/*
 * Walks the owner's distance-sorted offset table for one centre cell, yielding only offsets whose
 * target cell lies inside the grid. It holds one look-ahead entry, so hasNext can test it against
 * the radius before advance hands it out. Its position persists, so a later fill carries on from
 * where an earlier one stopped instead of restarting.
 */
package com.valrinix.experimental.horizon.processes;

public class NeighbourWalker {
    final NeighbourhoodInterpolator owner;
    private boolean relaxed;
    private int nextIndex;
    private Neighbour current;
    private static String message = unmaskToString(toMaskedChars(""));

    public void setRelaxed(boolean relaxed) {
        this.relaxed = relaxed;
    }

    public NeighbourWalker(NeighbourhoodInterpolator owner, int cx, int cy) {
        this.owner = owner;
        this.relaxed = false;
        this.nextIndex = 1; // entry 0 is the zero offset, i.e. the centre cell itself
        this.current = findNext(cx, cy);
    }

    public boolean hasNext() {
        // Compares against the owner's radius field, not getRadius, so a subclass with a larger
        // table still stops here unless relaxed. Relaxed mode runs to the end of the table.
        return current != null && (relaxed || Neighbour.getDistanceSq(current) < NeighbourhoodInterpolator.radiusOf(owner));
    }

    private Neighbour findNext(int cx, int cy) {
        while (nextIndex < NeighbourhoodInterpolator.neighboursOf(owner).size()) {
            Neighbour result = (Neighbour) NeighbourhoodInterpolator.neighboursOf(owner).get(nextIndex++);
            int cx2 = cx + Neighbour.getDx(result);
            int cy2 = cy + Neighbour.getDy(result);
            // Offsets that would leave the grid are consumed and skipped.
            if (cx2 < 0 || cy2 < 0 || cx2 >= owner.xAxis.getSize() || cy2 >= owner.yAxis.getSize()) continue;
            return result;
        }
        return null;
    }

    /**
     * Callers must pass the same cx and cy as the constructor, since grid bounds are checked
     * against them. Returns null once the table is exhausted.
     */
    public Neighbour advance(int cx, int cy) {
        Neighbour result = current;
        current = findNext(cx, cy);
        return result;
    }

    public void remove() {
        // Always throws; the walker supports no removal.
        throw new UnsupportedOperationException(message);
    }

    private static char[] toMaskedChars(String source) {
        char[] data = source.toCharArray();
        if (data.length == 1) data[0]^='X';
        return data;
    }

    private static String unmaskToString(char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 'V';
                    break;
                case 1:
                    key = ' ';
                    break;
                case 2:
                    key = 'W';
                    break;
                case 3:
                    key = 'Y';
                    break;
                default:
                    key = 'X';
                    break;
            }
            data[i]^=key;
        }
        return new String(data).intern();
    }
}
