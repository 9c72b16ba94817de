package com.valrinix.experimental.sample;

/**
 * Reads through to base and adds a fixed offset to every value. Float reads use a pre-cast float
 * offset. The range is base's storage shifted by the same amount.
 */
public class OffsetSeries extends AbstractSeries3
{
    private final double offset;

    private final float offsetFloat;

    private final Grid2D base;

	public OffsetSeries(Grid2D base, double offset){
		super(base);
		
        this.base = base;
        this.offset = offset;
        this.offsetFloat = (float) offset;
        this.range = base.getStorage().shift(offset);
    }

	@Override
	public double getDouble(int i){
		return base.getDouble(i) + offset;
	}
	
	@Override
	public float getFloat(int i){
		return base.getFloat(i) + offsetFloat;
	}
	
}
