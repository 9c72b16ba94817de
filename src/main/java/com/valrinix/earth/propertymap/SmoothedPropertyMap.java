/*
 * Smooths another map with a five-point stencil: the value at a point plus its four neighbours at
 * plus and minus offsetX in x and offsetY in y, each neighbour weighted by exp(-0.5), divided by
 * the total weight.
 */
package com.valrinix.earth.propertymap;

public class SmoothedPropertyMap extends AbstractPropertyMap2 {
    /**
     * exp(-0.5) is about 0.6065, so the centre weight 1 plus four neighbours sums to about 3.426.
     */
    private static final double KERNEL_WEIGHT = Math.exp(-0.5);
    private final PropertyMap2 base;
    private final double offsetX;
    private final double offsetY;

    public SmoothedPropertyMap(PropertyMap2 base, double offsetX, double offsetY) {
        super(base.getExtents(), base.getName(), base.getWorkflowClass(),
                base.getUnit());
        this.base = base;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected double interpolate(double x, double y) {
        // A NaN at any of the five points makes the result NaN, since NaN carries through the sum.
        double weightedSum = (base.copyOrdinates(new double[] { x, y } ) + KERNEL_WEIGHT * (
                 base.copyOrdinates(new double[] { x + offsetX, y }) +
                 base.copyOrdinates(new double[] { x - offsetX, y }) +
                 base.copyOrdinates(new double[] { x, y + offsetY }) +
                 base.copyOrdinates(new double[] { x, y - offsetY }) ));
        double sumOfWeights = 1 + 4*KERNEL_WEIGHT;

        return (weightedSum/sumOfWeights);
    }

}
