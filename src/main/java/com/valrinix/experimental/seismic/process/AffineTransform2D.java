/*
 * Immutable value of three float parameters, offsetX, scale and angle, compared by exact float
 * equality and turned into a SeismicProcess by toOperator. normalized folds an angle of plus or
 * minus 180 into a negated scale with zero angle. toString formats the three values with a pattern
 * string that is built once when the class loads.
 */
package com.valrinix.experimental.seismic.process;

import org.apache.commons.lang.builder.HashCodeBuilder;

public final class AffineTransform2D {

    public final float offsetX;
    public final float scale;
    public final float angle;
    private static String decoded = decodeChars(toChars("")); //$NON-NLS-1$

    public AffineTransform2D(final float offsetX_, final float scale_, final float angle_) {
        this.offsetX = offsetX_;
        this.scale = scale_;
        this.angle = angle_;

    }

    /**
     * True only for exactly (0, 1, 0), the values of IDENTITY; any rounding error in a computed
     * value makes this false.
     */
    public boolean isIdentity() {
        return this.offsetX == 0 && this.scale == 1 && this.angle == 0;
    }

    public AffineTransform2D normalized() {
        // Example: (2, 3, 180) becomes (2, -3, 0); any other angle returns this same instance, not
        // a copy.
        return this.angle != 180 && this.angle != -180 ? this : new AffineTransform2D(this.offsetX, -this.scale, 0);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes.
        return new HashCodeBuilder().append(this.offsetX).append(this.scale).append(this.angle).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AffineTransform2D))
            return false;
        final AffineTransform2D xform = (AffineTransform2D) obj;
        return this.offsetX == xform.offsetX && this.scale == xform.scale && this.angle == xform.angle;
    }

    @Override
    public String toString() {
        return String.format(decoded, this.offsetX, this.scale, this.angle);
    }

    public static final AffineTransform2D IDENTITY = new AffineTransform2D(0, 1, 0);

    /**
     * The operator depends on which of scale and angle differ from identity: angle only gives
     * TimeGateProcess, scale only gives ThresholdProcess, both give TaperedWindowProcess, and
     * neither gives PASS_THROUGH. offsetX is ignored. Example: (0, 2, 0) yields
     * ThresholdProcess(2).
     */
    public SeismicProcess toOperator() {
        return this.scale == 1 || this.angle == 0
                ? (this.angle != 0 ? new TimeGateProcess(this.angle) : (this.scale != 1 ? new ThresholdProcess(this.scale) : SeismicProcess.PASS_THROUGH))
                : new TaperedWindowProcess(this.angle, this.scale);

    }

    private static char[] toChars(final String s) {
        char[] ca = s.toCharArray();
        if (ca.length ==  1)
            ca[0] = (char) (ca[0] ^ 92);
        return ca;
    }

    private static String decodeChars(final char[] ca) {
        for (int i = 0, caLength = ca.length; i < caLength; i++) {
            char c = ca[i];
            int j = i % 5;
            int key = (j == 0 ? 76 : (j == 1 ? 7 : (j == 2 ? 125 : (j == 3 ? 3 : 92))));
            ca[i] = (char) (c ^ key);
        }
        return new String(ca).intern();
    }
}
