package com.valrinix.experimental.sample;

class IntervalView extends AbstractSample2D
{
    final AbstractGrid owner;

    IntervalView(AbstractGrid owner, Series rows, Series columns)
    {
        super(rows, columns);

        this.owner = owner;
    }

    /**
     * Returns a new interval view at (i,j).
     *
     * @param i row index
     * @param j column index
     *
     * @return interval view
     */
    public Grid2D getInterval(int i, int j)
    {
        final Series curve = owner.thirdAxis;

        return new IntervalSeries(this, curve, AbstractGrid.getCoordinates(owner), i, j);
    }

    @Override
    public Object valueAt(int i, int j)
    {
        return getInterval(i, j);
    }
}
