/*
 * Builds per-segment coefficients from up to three rows of a point table, all in the constructor,
 * and exposes them as public arrays indexed by segment end i. Row 0 always feeds alpha and
 * matrixA. Row 1, when present, feeds beta and matrixB. Row 2, or a mirrored copy of row 0, feeds
 * gamma and matrixC, and then beta, gamma and their rows are recombined. Index 0 of each array is
 * never written by the loop, which starts at 1.
 */
package com.valrinix.earth.seismic;

public final class CubicSplineCoefficients {

    public final double[] alpha;
    public final double[] beta;
    public final double[] gamma;
    public final double[][] matrixA;
    public final double[][] matrixB;
    public final double[][] matrixC;

    /**
     * points[0] must hold at least count samples, and rows 1 and 2 as well when present; count 0
     * or 1 leaves every entry at its default.
     */
    public CubicSplineCoefficients(double[][] points, int count) {
        boolean flag = ExecutionFlags.singleStep;
        this.matrixA = new double[count][];
        this.matrixB = new double[count][];
        this.matrixC = new double[count][];
        this.alpha = new double[count];
        this.beta = new double[count];
        this.gamma = new double[count];
        double dx;
        double dy;
        double beta;
        double alpha;
        double gamma;
        double dxy;
        double dp;
        for(int i = 1; i < count; ++i) {

            dx = points[0][i];
            // dy is the reciprocal of the pair sum. For x(i-1)=1 and x(i)=3, dy=0.25, beta=2,
            // alpha[i]=0.5 and the matrixA row is {0.125,0,0,-0.375,0,0}.
            dy = 1.0D / (dx + points[0][i - 1]);
            beta = dx - points[0][i - 1];
            this.alpha[i] = beta * dy;
            // Entries 0-2 of each six-entry row pair with rows 0-2 at sample i and entries 3-5
            // with sample i-1, the layout SplineEnergy.valueAt reads.
            this.matrixA[i] = new double[]{
                    (1.0D - beta * dy) * dy, 0, 0, -(1.0D + beta * dy) * dy, 0, 0};
            // Without row 1, the B and C rows are zero and beta[i] and gamma[i] stay 0 for this
            // segment.
            if (points.length <= 1 || points[1] == null) {
                this.matrixB[i] = new double[]{0, 0, 0, 0, 0, 0};
                this.matrixC[i] = new double[]{0, 0, 0, 0, 0, 0};
                if (flag) {
                    break;
                } else {
                    continue;
                }
            }

            double dz = points[1][i];
            alpha = dz + points[1][i - 1];
            beta = dz - points[1][i - 1];
            this.beta[i] = beta / alpha;
            this.matrixB[i] = new double[]{
                    0, (1.0D - beta / alpha) / alpha, 0,
                    0, -(1.0D + beta / alpha) / alpha, 0};

            // gamma is the ratio of the row-1 pair sum to the row-0 pair sum, and ww is its
            // square.
            gamma = alpha * dy;
            dxy = -2.0D * gamma * gamma * dy;
            dp = 2.0D * gamma * dy;

            double ww = gamma * gamma;
            double[] derivs = new double[]{dxy, dp, 0, dxy, dp, 0};

            // without a third row the first row is mirrored instead
            if (points.length <= 2 || points[2] == null || flag) {
                // Here gamma[i] works out equal to alpha[i]. In the example above, gamma[i]=0.5
                // and the row is {0.125,0,0,0.375,0,0}, so the later alpha[i]-gamma[i] is 0. This
                // branch is also taken whenever ExecutionFlags.singleStep is set.
                dy = -points[0][i];
                gamma = 1.0D / (dy - points[0][i - 1]);
                beta = dy + points[0][i - 1];
                this.gamma[i] = beta * gamma;
                this.matrixC[i] = new double[]{
                        -(1.0D - beta * gamma) * gamma, 0, 0,
                        -(1.0D + beta * gamma) * gamma, 0, 0};
            } else {
                gamma = points[2][i];
                dy = 1.0D / (gamma + points[2][i - 1]);
                beta = gamma - points[2][i - 1];
                this.gamma[i] = beta * dy;
                this.matrixC[i] = new double[]{
                    0, 0, (1.0D - beta * dy) * dy, 0, 0, -(1.0D + beta * dy) * dy};
            }

            // This must run before beta[i], gamma[i] and matrixC[i] are overwritten below, because
            // it reads their earlier values.
            for(int j = 0; j < 6; ++j) {
                this.matrixB[i][j] = this.matrixA[i][j] - (8.0D * this.beta[i] - 4.0D * this.gamma[i]) * derivs[j] - 8.0D * ww * this.matrixB[i][j] + (4.0D * ww - 1.0D) * this.matrixC[i][j];
                if (flag) {
                    break;
                }
            }

            // This reads gamma[i] before the next line replaces it with alpha[i]-gamma[i].
            this.beta[i] = this.alpha[i] - 8.0D * ww * this.beta[i] + (4.0D * ww - 1.0D) * this.gamma[i];
            this.gamma[i] = this.alpha[i] - this.gamma[i];

            for(int j = 0; j < 6; ++j) {
                this.matrixC[i][j] = this.matrixA[i][j] - this.matrixC[i][j];
                if (flag) {
                    break;
                }
            }

            if (flag) {
                this.matrixB[i] = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
                this.matrixC[i] = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
            }

            if (flag) {
                break;
            }
        }

    }
}
