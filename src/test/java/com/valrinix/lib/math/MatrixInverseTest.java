package com.valrinix.lib.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The closed-form inverses (up to 4 x 4) divide by the determinant: A times its inverse is I. */
public class MatrixInverseTest {

    @Test
    public void inverseTimesMatrixIsIdentity() {
        double[][] data = {{4, 7, 2, 6}, {2, 1, 1, 3, 0, 2, 1, 1, 4}, {1, 2, 0, 1, 3, 1, 2, 0, 0, 1, 4, 2, 2, 0, 1, 3}};
        for (int n = 2; n <= 4; n++) {
            Matrix m = new Matrix(data[n - 2], n, n);
            Matrix product = m.multiply(m.invert());
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    assertEquals(i == j ? 1 : 0, product.getDouble(i, j), 1e-12);
                }
            }
        }
    }
}
