package com.valrinix.lib.math.kriging;

class CellKey implements Comparable {
    private int row;
    private int col;
    final KrigingFitter owner;

    public CellKey(KrigingFitter owner,int row, int col) {
        this.owner=owner;
        this.row=row;
        this.col=col;
    }

    /**
     * Returns a hash code for this <code>Object</code>.
     *
     * @return a hash code value for this object.
     * @see java.lang.Object#equals(java.lang.Object)
     * @see java.util.Hashtable
     */
    public int hashCode() {
        return (row*490903)+(col*8726343);
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public boolean equals(Object obj) {
        return ((CellKey) obj).row == row && ((CellKey) obj).col == col;
    }

    /**
     * Orders cells by row, then by column.
     */
    public int compareCell(CellKey other) {
        if (row != other.row) {
            return row-other.row;
        } else {
            return col-other.col;
        }
    }

    public String toString() {
        return "(" + row +
                "," + col +
                ")";
    }

    public int compareTo(Object o) {
        return compareCell((CellKey) o);
    }
}
