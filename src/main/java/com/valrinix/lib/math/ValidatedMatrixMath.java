/*
 * Provides copy, determinant, inverse, product, sum, transpose and scaled sums for real,
 * double-precision matrices stored as flat arrays, rejecting complex or lower-precision input
 * first. Determinant and inverse use closed-form formulas for sizes up to 4; larger matrices are
 * rewrapped and passed to a delegate backend, whose results are read back into new matrices.
 * Product, transpose and scaled sums run as plain loops here, while the sum always goes through
 * the delegate. Error texts come from a static table built at class initialisation by two
 * character-xor passes, and every validation failure throws with one of its entries.
 */
package com.valrinix.lib.math;

import com.valrinix.util.serialisation.Memento;

public class ValidatedMatrixMath extends MathBackend {

    /**
     * Backend used for determinants and inverses larger than 4x4 and for every sum; it is created
     * once per instance and shared by all calls on that instance.
     */
    MathBackend delegate =  new SynchronizedOperator(new ColtMatrixAlgebra());

    @Override
    protected void prepare(Matrix A) {
        // nothing to do
    }

     @Override
    public Matrix copy(Matrix A) { 
        if (A.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        // Wraps A's data array, dimensions and layout flag in a new Matrix; unlike the other
        // methods it keeps the layout flag, and whether the array itself is duplicated depends on
        // the Matrix constructor.
        return new Matrix(A.doubles, A.rows, A.cols, A.rowMajor);
     }

    @Override
    public Matrix determinant(Matrix A) {
        double d;
        if (A.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        // No row-major check is needed because a matrix and its transpose have the same
        // determinant, so either layout gives the same value. Rows and columns are appended back
        // to back between two message entries.
        if (A.rows != A.cols) throw new IllegalArgumentException(messages[7]  + A.rows + "" + A.cols + messages[5]);
        
        // An empty matrix has determinant 1 by convention, and a 1x1 matrix has its single entry
        // as determinant.
        if (A.rows == 0) d = 1.0;
        else if (A.rows == 1) d = A.doubles[0];
        else if (A.rows == 2) {
            double a11 = A.doubles[0], a12 = A.doubles[1], a21 = A.doubles[2], a22 = A.doubles[3];
            // For [[1,2],[3,4]] this gives 1*4 - 2*3 = -2.
            d = a11 * a22 - a12 * a21;
        } else if (A.rows == 3) {
            double a11 = A.doubles[0], a12 = A.doubles[1], a13 = A.doubles[2],
                a21 = A.doubles[3], a22 = A.doubles[4], a23 = A.doubles[5],
                a31 = A.doubles[6], a32 = A.doubles[7], a33 = A.doubles[8];

            // Expands along the first row; for the diagonal matrix with 2, 3 and 4, only the first
            // term survives, giving 2*(3*4 - 0) = 24.
            d = a11 * (a22 * a33 - a23 * a32) -
                a12 * (a21 * a33 - a23 * a31) +
                a13 * (a21 * a32 - a22 * a31);
            } else if (A.rows == 4) {
            double a11 = A.doubles[0], a12 = A.doubles[1], a13 = A.doubles[2], a14 = A.doubles[3],
                a21 = A.doubles[4], a22 = A.doubles[5], a23 = A.doubles[6], a24 = A.doubles[7],
                a31 = A.doubles[8], a32 = A.doubles[9], a33 = A.doubles[10], a34 = A.doubles[11],
                a41 = A.doubles[12], a42 = A.doubles[13], a43 = A.doubles[14], a44 = A.doubles[15];

            // cofactor expansion along the first row
            d = a11 * (-a23 * (a44 * a32 - a34 * a42) + a24 * (a43 * a32 - a33 * a42) + (a33 * a44 - a34 * a43) * a22)
                + a13 * (a21 * (a44 * a32 - a34 * a42) + a24 * (a42 * a31 - a41 * a32) - a22 * (a44 * a31 - a34 * a41))
                - a14 * (a21 * (a43 * a32 - a33 * a42) + a23 * (a42 * a31 - a41 * a32) - a22 * (a43 * a31 - a33 * a41))
                - a12 * (-a23 * (a44 * a31 - a34 * a41) + a24 * (a43 * a31 - a33 * a41) + (a33 * a44 - a34 * a43) * a21);
        } else {
            // Sizes above 4 are rewrapped without a layout flag and handed to the delegate, whose
            // 1x1 result holds the determinant.
            Matrix output = new Matrix(A.doubles, A.rows, A.cols);
            d  = delegate .determinant(output).getDoubleValue(0, 0);
        }
        // Every branch returns the value as a 1x1 matrix, so callers read it with
        // getDoubleValue(0, 0), as inverse does.
        return new Matrix(new double[]{d}, 1, 1);
    }

    @Override
    public Matrix inverse(Matrix A) {
        if (A.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        // Unlike determinant, inverse insists on row-major input because the closed-form branches
        // read entries by their row-major position.
        if (!A.rowMajor) throw new UnsupportedOperationException(messages[1]);
        if (A.rows != A.cols) throw new IllegalArgumentException(messages[6] + A.rows + "" + A.cols + messages[5]);
        
        // An empty square matrix is its own inverse.
        if (A.rows == 0) return new Matrix(new double[0], 0, 0);
        else if (A.rows == 1) {
            double a = A.doubles[0];
            // Only an exact zero is rejected; for a = 4 the result is 0.25.
            if (a == 0) throw new IllegalArgumentException(messages[3]);
            return new Matrix(new double[]{1 / a}, 1, 1);
        } else if (A.rows == 2) {
            // The determinant is computed first so that a singular matrix is rejected before any
            // division; only an exact zero fails, so a nearly singular matrix still returns very
            // large entries.
            double det = determinant(A).getDoubleValue(0, 0);
            if (det == 0) throw new IllegalArgumentException(messages[4] + det + "");
            // The diagonal entries are swapped, the off-diagonal entries are negated, and all are
            // divided by det; for [[1,2],[3,4]], det = -2 gives [[-2,1],[1.5,-0.5]].
            return new Matrix(new double[]{A.doubles[3] / det,
                                             -A.doubles[1] / det,
                                             -A.doubles[2] / det,
                                              A.doubles[0] / det}, 
                                              2, 2);
        } else if (A.rows == 3) {
            double det = determinant(A).getDoubleValue(0, 0);
            if (det == 0) throw new IllegalArgumentException(messages[4] + det + "");
            double a11 = A.doubles[0], a12 = A.doubles[1], a13 = A.doubles[2], a21 = A.doubles[3], a22 = A.doubles[4], a23 = A.doubles[5], a31 = A.doubles[6], a32 = A.doubles[7], a33 = A.doubles[8]; 
            // Each entry is a 2x2 cofactor taken in transposed position (the adjugate) divided by
            // det, listed in row-major order.
            return new Matrix(new double[]{(a22 * a33 - a23 * a32) / det,
                                             (a13 * a32 - a12 * a33) / det,
                                             (a12 * a23 - a13 * a22) / det,
                                             (a23 * a31 - a21 * a33) / det,
                                             (a11 * a33 - a13 * a31) / det,
                                             (a13 * a21 - a11 * a23) / det,
                                             (a21 * a32 - a22 * a31) / det,
                                             (a12 * a31 - a11 * a32) / det,
                                             (a11 * a22 - a12 * a21) / det},
                                              3, 3);
        }

        else if (A.rows == 4) {
            double det = determinant(A).getDoubleValue(0, 0);
            if (det == 0) throw new IllegalArgumentException(messages[4] + det + "");
            double a11 = A.doubles[0], a12 = A.doubles[1], a13 = A.doubles[2], a14 = A.doubles[3],
                a21 = A.doubles[4], a22 = A.doubles[5], a23 = A.doubles[6], a24 = A.doubles[7],
                a31 = A.doubles[8], a32 = A.doubles[9], a33 = A.doubles[10], a34 = A.doubles[11],
                a41 = A.doubles[12], a42 = A.doubles[13], a43 = A.doubles[14], a44 = A.doubles[15]; 

            // The sixteen entries are the adjugate of the 4x4 matrix, each a signed sum of six
            // triple products, divided by det and listed row by row.
            return new Matrix(new double[]{(a43 * a24 * a32 - a44 * a23 * a32 - a33 * a42 * a24 + a34 * a42 * a23 + a33 * a44 * a22 - a34 * a43 * a22) / det,
                                             (-a43 * a14 * a32 + a44 * a13 * a32 + a33 * a42 * a14 - a34 * a42 * a13 - a12 * a33 * a44 + a12 * a34 * a43) / det,
                                             (a42 * a13 * a24 - a12 * a43 * a24 - a42 * a14 * a23 + a12 * a44 * a23 + a43 * a14 * a22 - a44 * a13 * a22) / det,
                                             (-a13 * a24 * a32 + a14 * a23 * a32 + a12 * a33 * a24 - a12 * a34 * a23 - a33 * a14 * a22 + a34 * a13 * a22) / det,
                                             (-a43 * a24 * a31 + a44 * a23 * a31 + a33 * a41 * a24 - a34 * a41 * a23 - a33 * a44 * a21 + a34 * a43 * a21) / det,
                                             (a43 * a14 * a31 - a44 * a13 * a31 - a33 * a41 * a14 + a34 * a41 * a13 + a11 * a33 * a44 - a11 * a34 * a43) / det,
                                             (-a41 * a13 * a24 + a11 * a43 * a24 + a41 * a14 * a23 - a11 * a44 * a23 - a43 * a14 * a21 + a44 * a13 * a21) / det,
                                             (a13 * a24 * a31 - a14 * a23 * a31 - a11 * a33 * a24 + a11 * a34 * a23 + a33 * a14 * a21 - a34 * a13 * a21) / det,
                                             (-a41 * a24 * a32 + a44 * a21 * a32 + a42 * a24 * a31 - a44 * a22 * a31 + a34 * a41 * a22 - a34 * a42 * a21) / det,
                                             (a41 * a14 * a32 - a11 * a44 * a32 - a42 * a14 * a31 + a12 * a44 * a31 + a11 * a34 * a42 - a12 * a34 * a41) / det,
                                             (-a11 * a42 * a24 + a12 * a41 * a24 - a41 * a14 * a22 + a11 * a44 * a22 + a42 * a14 * a21 - a12 * a44 * a21) / det,
                                             (a11 * a24 * a32 - a14 * a21 * a32 - a12 * a24 * a31 + a14 * a22 * a31 - a11 * a34 * a22 + a12 * a34 * a21) / det,
                                             (a41 * a23 * a32 - a43 * a21 * a32 - a42 * a23 * a31 + a43 * a22 * a31 - a33 * a41 * a22 + a33 * a42 * a21) / det,
                                             (-a41 * a13 * a32 + a11 * a43 * a32 + a42 * a13 * a31 - a12 * a43 * a31 - a11 * a33 * a42 + a12 * a33 * a41) / det,
                                             (a11 * a42 * a23 - a12 * a41 * a23 + a41 * a13 * a22 - a11 * a43 * a22 - a42 * a13 * a21 + a12 * a43 * a21) / det,
                                             (-a11 * a23 * a32 + a13 * a21 * a32 + a12 * a23 * a31 - a13 * a22 * a31 + a11 * a33 * a22 - a12 * a33 * a21) / det},
                4, 4);
        } else {
            // Larger matrices go to the delegate; finish is called on its result before the data
            // is read back, and the values are wrapped in a fresh Matrix of the same shape.
            Matrix output = new Matrix(A.doubles, A.rows, A.cols);
            Matrix inv = delegate .inverse(output);
            delegate .finish(inv);
            return new Matrix(inv.getDoubleData(), inv.getRows(), inv.getCols());
        }
    }

    @Override
    public Matrix multiply(Matrix A, Matrix B) {
        if (A.complex || B.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision || !B.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        if (!A.rowMajor || !B.rowMajor) throw new UnsupportedOperationException(messages[1]);
        int aRows = A.rows, aColumns = A.cols;
        int bRows = B.rows, bColumns = B.cols;
        // Only the inner dimensions are checked: A's column count must equal B's row count, and
        // the result has A's rows and B's columns.
        if (aColumns != bRows) throw new IllegalArgumentException(messages[8]);
        int rows = aRows;
        int columns = bColumns;
        // A fresh Java array starts at zero, which the loop below relies on as it accumulates.
        double[] result = new double[rows * columns];
        double[] da = A.doubles;
        double[] db = B.doubles;
        // The loops run i, k, j so the innermost loop walks one row of B and one row of the result
        // in order; for a 2x3 times 3x2 product, entry (1,0) sits at result[1*2+0] = result[2] and
        // gathers da[3+k]*db[k*2] for k = 0..2.
        for (int i = 0; i < rows; i++) {
            for (int k = 0; k < aColumns; k++) {
                for (int j = 0; j < columns; j++) {
                    result[i * columns + j] += da[i * aColumns + k] * db[k * bColumns + j];
                }
            }

        }
        Matrix value = new Matrix(result, rows, columns);
        return value;
    }

    /**
     * Both matrices must be real, double precision and row-major.
     * The sum is computed by the delegate and returned as a new matrix.
     *
     * @return a new matrix holding A added to B.
     */
    @Override
    public Matrix add(Matrix A, Matrix B) {
        if (A.complex || B.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision || !B.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        if (!A.rowMajor || !B.rowMajor) throw new UnsupportedOperationException(messages[1]);
        
        // The operands are rewrapped with data and shape only before reaching the delegate; shape
        // agreement is not checked here and is left to the delegate.
        Matrix l = new Matrix(A.doubles, A.rows, A.cols);
        Matrix r = new Matrix (B.doubles, B.rows, B.cols); 
        Matrix output = delegate.add(l, r);
        // finish is called on the delegate's output before its data is read, matching the order
        // used in inverse.
        delegate.finish(output);
        return new Matrix(output.getDoubleData(), output.getRows(), output.getCols());
    }

    @Override
    public Matrix transpose(Matrix A, boolean conjugate) {
        // The conjugate flag has no effect because complex input is rejected, and conjugating real
        // values changes nothing.
        if (A.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        if (!A.rowMajor) throw new UnsupportedOperationException(messages[1]);
        int rows = A.rows;
        int cols = A.cols;
        int transPosedRows = cols;
        int transPosedCols = rows;
        double[] doubles = A.doubles;
        double[] transPose = new double[doubles.length];
        for (int r = 0; r < transPosedRows; r++) {
            for (int c = 0; c < transPosedCols; c++) {
                // Output entry (r, c) is input entry (c, r); for a 2x3 input, doubles[1*3+2] =
                // doubles[5] lands at transPose[2*2+1] = transPose[5].
                transPose[r * transPosedCols + c] = doubles[c * cols + r];
            }
        }
        return new Matrix(transPose, transPosedRows, transPosedCols);
    }


    /**
     * Entries are looked up by index: 0 goes with complex input and the array-scaled variants, 1
     * with layout, 2 with precision, 3 and 4 with singular matrices, 6 and 7 precede the
     * dimensions of non-square input with 5 after them, 8 goes with product shapes and 9 with
     * scaled-sum shapes.
     */
    private static String[] messages ={decodeStrings(toXorChars("")),
                                       decodeStrings(toXorChars("")),
                                       decodeStrings(toXorChars("")),
                                       decodeStrings(toXorChars("")),  
                                       decodeStrings(toXorChars("")),
                                       decodeStrings(toXorChars("")),  
                                       decodeStrings(toXorChars("")),
                                       decodeStrings(toXorChars("")),   
                                       decodeStrings(toXorChars("")), 
                                       decodeStrings(toXorChars(""))
                                    };

    // single-character strings get an extra xor before decoding
        private static char[] toXorChars(String input) {
        // toCharArray yields a fresh array, so decodeStrings can change it in place; only a
        // one-character input is altered here, and after position 0 is xored with 50 later, such a
        // character ends up xored with 40 ^ 50 = 26 overall.
        char[] arrayOfChar = input.toCharArray();
        
        int key;
        if (arrayOfChar.length ==  1) {
            key = 40;
            arrayOfChar[0] = (char) (arrayOfChar[0] ^ key);
        }
        
        return arrayOfChar;
    }
    
    // xors each character with a key chosen by its position modulo 5
    private static String decodeStrings(char[] arrayOfChar) {
        // Each character is xored in place, with keys cycling through 50, 22, 89, 104 and 40 by
        // position; index 7 uses key 89 because 7 % 5 = 2.
        for (int i = 0, length = arrayOfChar.length ; i < length; i++) {
            int key;
            switch (i % 5) {
            // The default branch covers i % 5 == 4, the only remainder not listed.
            default:
                key = 40;
                break;
            case 0:
                key = 50;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 89;
                break;
            case 3:
                key = 104;
            }
            arrayOfChar[i] = (char) (arrayOfChar[i] ^ key);
        }
        // Interning makes equal texts share one String instance.
        return new String(arrayOfChar).intern();
    } 

    /**
     * Does nothing because results built here need no completion step; the delegate's own finish
     * is called separately wherever its output is read.
     */
    @Override
    public void finish(Matrix serial ) {}

    @Override
    public Matrix addScaled(Matrix left, Matrix right, double  alpha ) { 
        if (left.complex || right.complex) throw new UnsupportedOperationException(messages[0]);
        if (!left.doublePrecision || !right.doublePrecision) throw new UnsupportedOperationException(messages[2]);
        // Because the operation is elementwise, the operands only need matching layouts, not
        // row-major ones, but they must have equal rows and columns.
        if (left.rowMajor != right.rowMajor) throw new UnsupportedOperationException(messages[1]);
        
        int aRows = left.rows, aColumns = left.cols;
        int bRows = right.rows, bColumns = right.cols;
        if ((aRows != bRows) || (aColumns != bColumns)) throw new IllegalArgumentException(messages[9]);
        double[] da = left.doubles;
        double[] db = right.doubles;
        // The left array is cloned so the caller's data stays unchanged; with alpha = 2, left
        // [1,2] and right [3,4], the result is [7,10].
        double[] add = da.clone();
        for (int i = 0; i < add.length; i++) add[i] = add[i] + alpha * db[i];

        Matrix result =  new Matrix(add, aRows, aColumns);
        if (Memento.counter != 0) {
            Matrix.state++;
        }
        return result;
    }

    @Override
    public Matrix addScaledFloat(Matrix A, Matrix A1, float  alpha ) { 
        if (A.complex || A1.complex) throw new UnsupportedOperationException(messages[0]);
        if (!A.doublePrecision || !A1.doublePrecision) throw new UnsupportedOperationException(messages[2]);       
        // The float factor is widened to double, and the layout and shape checks happen in
        // addScaled.
        return addScaled(A, A1, (double) alpha); 
    }

    @Override
    public Matrix addScaledArray(Matrix A, Matrix A1, double[]  alpha ) { 
        // Per-element scale factors are not supported, so this always throws.
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public Matrix addScaledFloatArray(Matrix A, Matrix A1, float[]  alpha ) { 
        // Always throws, like addScaledArray.
        throw new UnsupportedOperationException(messages[0]); 
    }

    @Override
    public boolean isSupported() {
        // Reports this backend as usable without any runtime check.
        return true;
    }
}
