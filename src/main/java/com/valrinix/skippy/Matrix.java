/*
 * Holds a matrix value for the interpreter: a grid of doubles from the library matrix class, with
 * one unit shared by every element. A matrix is built from an existing library matrix or from
 * nested list rows; the row-based constructor checks that every row has the same length and every
 * element has the same unit. get and set take 1-based indices, while indices and indexRef produce
 * 0-based pairs, and indexRef shifts them to 1-based. convertTo copies the grid through a single
 * unit converter. wrap rebuilds a matrix from a flat, row-major list of results and falls back to
 * nested lists if that fails.
 */
package com.valrinix.skippy;

import com.valrinix.util.IntPair;
import com.valrinix.util.math.MathUtil;

import java.util.ArrayList;
import java.util.List;

import javax.measure.converter.ConversionException;
import javax.measure.converter.UnitConverter;
import javax.measure.unit.Unit;

public class Matrix extends AbstractValue implements UnitValued, Copyable {
    @Override
    public ValueType type() {
        return ValueType.matrix;
    }

    @Override
    public boolean equals(Value other) {
        // The type check runs first, so the cast to Matrix is only reached for matrix values.
        return other.type() == this.type() && sameAs((Matrix) other);
    }

    public boolean sameAs(Matrix mat) {
        // Units are compared by reference, so two distinct but equal unit instances count as
        // different. Elements are compared with a tolerance rather than exactly.
        return this.unit == mat.unit && sameElements(this.values, mat.values);
    }

    /**
     * Returns false on any row or column count mismatch. Otherwise every element pair must pass
     * MathUtil.nearlyEqual, and the first failing pair returns false at once.
     */
    private static boolean sameElements(com.valrinix.lib.math.Matrix lhs, com.valrinix.lib.math.Matrix rhs) {
        if (lhs.getRows() == rhs.getRows()) {
            if (lhs.getCols() == rhs.getCols()) {
                for (int i = 0; i < lhs.getRows(); i++) {
                    for (int j = 0; j < lhs.getCols(); j++) {
                        if (!MathUtil.nearlyEqual(lhs.getDoubleValue(i, j), rhs.getDoubleValue(i, j))) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isnull() {
        // A matrix with zero rows or zero columns counts as null.
        return values.getCols() == 0 || values.getRows() == 0;
    }

    /**
     * Leaves both values and unit unset.
     */
    protected Matrix() { }

    public Matrix(com.valrinix.lib.math.Matrix values) {
        this.values = values;
        // Without an explicit unit, the matrix is dimensionless.
        this.unit = Unit.ONE;
    }

    public Matrix(com.valrinix.lib.math.Matrix values, Unit<?> unit) {
        this.values = values;
        this.unit = unit;
    }

    /**
     * Builds an m×n matrix from a list of ListValue rows. The column count comes from the size of
     * the first row, and the unit from the first element of that row.
     */
    public Matrix(Interpreter interpreter, List rows) {
        int m = rows.size();
        int n = ((ListValue) rows.get(0)).items.size();
        double[] xy = new double[m * n];
        this.unit = interpreter.evalScalar((Value) ((ListValue) rows.get(0)).items.get(0)).unit;
        for (int i = 0; i < rows.size(); i++) {
            ListValue row = (ListValue) rows.get(i);
            // Example: if the first row has 3 items and the second row has 2, the message uses row
            // number 2 (1-based), then 2, then 3.
            if (row.items.size() != n) {
                throw new SkippyException(strings[5] + (i + 1) + strings[4] + row.items.size() + strings[3] + n);
            }
            for (int j = 0; j < row.items.size(); j++) {
                Quantity2 v = interpreter.evalScalar((Value) row.items.get(j));
                // Units are compared by reference, so an element in a different unit is rejected
                // rather than converted into this.unit.
                if (v.unit != this.unit) {
                    throw new SkippyException(strings[6]);
                }
                // Storage is row-major: element (i, j) goes to i*n + j, so with n = 3, element (1,
                // 2) lands at index 5.
                xy[i * n + j] = v.value;
            }
        }
        this.values = new com.valrinix.lib.math.Matrix(xy, m, n);
    }

    public static Matrix of(com.valrinix.lib.math.Matrix value, Unit<?> unit) {
        return new Matrix(value, unit);
    }

    public Quantity2 get(int i, int j) {
        // i and j are 1-based, so get(1, 1) reads the library element (0, 0). The number comes
        // back paired with this matrix's unit.
        return Quantity2.of(values.getDoubleValue(i - 1, j - 1), unit);
    }

    public void set(int i, int j, Quantity2 elem) {
        // elem is first expressed in the matrix unit, so the stored double is always in this.unit.
        values.set(i - 1, j - 1, elem.valueIn(unit));
    }

    public Matrix convertUnit(Unit<?> targetUnit) {
        // Returns a new Matrix and leaves this one unchanged.
        return of(convertTo(targetUnit), targetUnit);
    }

    public Matrix stripUnit() {
        return of(values.adjoint(), Unit.ONE);
    }

    @Override
    public Unit<?> getUnit() {
        return unit;
    }

    /**
     * A single converter from unit to targetUnit is applied to every element, and the results go
     * row-major into a new library matrix. An incompatible target unit raises ConversionException,
     * which is rethrown as ProcessingException naming both units.
     */
    public com.valrinix.lib.math.Matrix convertTo(Unit<?> targetUnit) {
        try {
            UnitConverter c = unit.getConverterTo(targetUnit);
            int m = values.getRows();
            int n = values.getCols();
            double[] vals = new double[m * n];
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    vals[i * n + j] = c.convert(values.getDoubleValue(i, j));
                }
            }
            return new com.valrinix.lib.math.Matrix(vals, m, n);
        } catch (ConversionException ex) {
            throw new ProcessingException(strings[1] + UnitUtil.unitName(unit) + strings[2] + UnitUtil.unitName(targetUnit), ex);
        }
    }

    @Override
    public String brief() {
        // The summary is built from the row and column counts. The unit is appended only when it
        // is not compatible with Unit.ONE, so dimensionless matrices show no unit.
        String value = "" + values.getRows() + "" + values.getCols() + strings[0];
        if (!unit.isCompatible(Unit.ONE)) {
            value += "" + unit.toString() + "";
        }
        
        return value;
    }

    @Override
    public String toString() {
        int m = values.getRows();
        int n = values.getCols();
        // m * n * 5 is only an initial capacity hint for the builder.
        StringBuilder buf = new StringBuilder(m * n * 5);
        buf.append('{');
        for (int i = 0; i < m; i++) {
            // Rows sit inside one pair of braces; each row is wrapped in bars and separated from
            // the next by a space. A 2×2 matrix prints as {|a<sep>b| |c<sep>d|}, where <sep> is
            // strings[8].
            if (i != 0) {
                buf.append(' ');
            }
            buf.append('|');
            // Column 0 is written before the loop, so the separator appears only between elements.
            buf.append(String.valueOf(values.getDoubleValue(i, 0)));
            for (int j = 1; j < n; j++) {
                buf.append(strings[8]);
                buf.append(String.valueOf(values.getDoubleValue(i, j)));
            }
            buf.append('|');
        }
        buf.append('}');
        // This is a reference check against Unit.ONE, unlike the compatibility check in brief.
        if (unit != Unit.ONE) {
            buf.append(' ');
            buf.append(unit.toString());
        }
        return buf.toString();
    }

    @Override
    public Slot indexRef(Object index) {
        if (index instanceof IntPair) {
            IntPair intPair = (IntPair) index;
            // Turns a 0-based IntPair into the 1-based indices that get and set expect. Any other
            // index type throws IllegalArgumentException naming its class.
            return new ElementRef(this, intPair.getFirst() + 1, intPair.getSecond() + 1);
        }
        throw new IllegalArgumentException(strings[7] + index.getClass().getName());
    }

    @Override
    public List indices() {
        // Produces 0-based (row, column) pairs in row-major order, which is the same order wrap
        // reads results back in.
        List result = new ArrayList();
        for (int i = 0; i < values.getRows(); i++) {
            for (int j = 0; j < values.getCols(); j++) {
                result.add(new IntPair(i, j));
            }
        }
        return result;
    }

    /**
     * operations is a flat, row-major list where element (i, j) sits at i*cols + j. The unit of
     * the first result becomes the new matrix's unit, and every later result is expressed in it.
     */
    @Override
    public Copyable wrap(IndexedList operations) {
        try {
            Unit unit = null;
            com.valrinix.lib.math.Matrix target = new com.valrinix.lib.math.Matrix(values.getRows(), values.getCols());
            for (int i = 0; i < values.getRows(); i++) {
                for (int j = 0; j < values.getCols(); j++) {
                    // A result that is not a Quantity2 throws ClassCastException here; that
                    // exception, or any exception from valueIn, sends control to the fallback.
                    Quantity2 val = (Quantity2) operations.get(i * values.getCols() + j);
                    if (unit == null) {
                        unit = val.getUnit();
                    }
                    target.set(i, j, val.valueIn(unit));
                }
            }
            return new Matrix(target, unit);
        }
        catch (Exception ex) {
            // Fall back to a listcopy
            IndexedList lc = new ListValue();
            for (int i = 0; i < values.getRows(); i++) {
                IndexedList row = new ListValue();
                for (int j = 0; j < values.getCols(); j++) {
                    row.add(operations.get(i * values.getCols() + j));
                }
                lc.add((Value) row);
            }
            return lc;
        }
    }

    @Override
    public Value getValue() {
        // getValue hands back the unit-free form produced by stripUnit.
        return stripUnit();
    }

    @Override
    public Value convert2(Unit targetUnit) {
        return convertUnit(targetUnit);
    }

    /**
     * values and unit are package-private. Every constructor except the protected no-argument one
     * sets both of them.
     */
    com.valrinix.lib.math.Matrix values;
    Unit unit;

    /**
     * Only a one-character input has its first char XORed with 0x76.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x76;
        }

        return chars;
    }

    // XORs each character with the cycling key in strLo
    private static String decode(char[] chars) {
        // Works on the passed array in place instead of copying it.
        char[] result = chars;
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] ^= strLo[i % strLo.length];
        }

        return new String(result).intern();
    }

    /**
     * strLo must stay above strings, because static initialisers run in textual order. If it moved
     * below, decode would run while strLo was still null.
     */
    private static char[] strLo = new char[] { 61, 46, 14, 121, 118 };
    /**
     * Entry 0 is the brief suffix; 1–2 are conversion-error parts; 3–5 are row-length-error parts;
     * 6 is the unit-mismatch message; 7 is the bad-index-type message; 8 is the toString column
     * separator.
     */
    private static String[] strings = new String[] {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), 
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), 
    };
}
