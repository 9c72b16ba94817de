/*
 * Holds a neighbour count (default 100) and a RangeMode search type (default VariogramRange);
 * constructors and setters can replace either. A count of zero means unlimited. toString fills a
 * format string with the class name, the search type and the count. The memento is produced for
 * NeighbourFindingParametersMemento.
 */
package com.valrinix.earth.geostat;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Value object holding the number of neighbours and the search type used when finding neighbours.
 * */
public class NeighbourFindingParameters implements MementoProvider {
    /**
     * There is no range check: negative counts are stored as given, and only exactly 0 counts as
     * unlimited.
     */
    private int neighbourCount = 100;
    private RangeMode searchType = RangeMode.VariogramRange;

    private static String strings = toXorString(toChars(""));

    public NeighbourFindingParameters() {
    }

    public NeighbourFindingParameters(final int nCount) {
        this.neighbourCount = nCount;
    }

    /**
     * searchType is not checked for null; a null value makes toString throw NullPointerException.
     */
    public NeighbourFindingParameters(final int nCount, final RangeMode searchType) {
        this.neighbourCount = nCount;
        this.searchType = searchType;
    }

    public int getNeighbourCount() {
        return neighbourCount;
    }

    public void setNeighbourCount(final int neighbourCount) {
        this.neighbourCount = neighbourCount;
    }

    /**
     * An unlimited range is assumed when the neighbour count is zero.
     * */
    public boolean isUnlimited() {
        return neighbourCount == 0;
    }

    public RangeMode getSearchType() {
        return searchType;
    }

    public void setSearchType(final RangeMode searchType) {
        this.searchType = searchType;
    }

    @Override
    public String toString() {
        // The arguments are passed in a fixed order (simple class name, search type text, count),
        // and the format string must consume them in that order.
        return String.format(strings, NeighbourFindingParameters.class
                .getSimpleName(), searchType.toString(), neighbourCount);
    }

    public NeighbourFindingParametersMemento toMemento() throws SerialisationException {
        // The cast relies on the factory returning the requested memento class.
        return (NeighbourFindingParametersMemento) Memento.getForInstance(this, NeighbourFindingParametersMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return toMemento();
    }

    // decoding of the obfuscated string constants
    private static char[] toChars(String s) {
        // Only a one-character literal gets an extra XOR; longer ones are left as they are.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0xf;
        }
        return cs;
    }

    /**
     * XORs each character in place with a key that repeats every five indices, then interns the
     * result.
     */
    private static String toXorString(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 15;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
