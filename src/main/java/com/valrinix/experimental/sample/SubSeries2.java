/*
 * A window onto another series that starts at offset. Its axis comes from the source's base
 * through subAxisIndex and its codomain from the source. Index i reads source index offset + i, so
 * with offset 4, index 2 reads 6.
 */
package com.valrinix.experimental.sample;

public class SubSeries2 extends AbstractSeries3 {

    private final Grid2D source;
    private final int offset;

    public SubSeries2(Grid2D source, int offset, int length) {
        super(source.getBase().subAxisIndex(offset, length), source.getCodomain());
        this.source = source;
        this.offset = offset;
    }

    @Override
    public double getDouble(int index) {
        return source.getDouble(offset + index);
    }

    @Override
    public float getFloat(int index) {
        return source.getFloat(offset + index);
    }
    
    @Override
    public boolean isEmpty() {
        // Reports empty when either its own cached range is empty or the source reports empty.
        return super.isEmpty() || source.isEmpty();
    }

    @Override
    public double[] getRowDoubles(int offset, int length) {
        // The row offset is moved by this window's offset, and length is passed to the source
        // unchanged.
        return source.getRowDoubles(offset + this.offset, length);
    }

    @Override
    public float[] getRowFloats(int offset, int length) {
        return source.getRowFloats(offset + this.offset, length);
    }             
}
