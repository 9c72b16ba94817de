package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FloatFunction;
import com.valrinix.experimental.interpolation.Sampler3d;

public class SparseGrid extends ObjectIndexedSample implements ValueWriter3D
{
    private final GridField[] cells;

	public SparseGrid(SampledVolume volume)
	{
		this(volume.getLayerAxis(), volume.getRowAxis(), volume.getColumnAxis(),
			 volume.getRange());
		
		for (int i = 0; i < layerAxis.size(); i++)
		{
			DataVolume plane = (DataVolume) volume.getLayers().create(i);
			
			if (plane != null)
			{
				GridField field = new GridField(plane);
				field.loadFrom(plane);
				cells[i] = field;
			}
		}
	}

	
    public SparseGrid(Series samples, Series samples1, Series samples2, CurveProvider curves)
    {
        super(samples, samples1, samples2, curves);

		cells = new GridField[samples.size()];
    }
	

    public GridField getCell(int i)
    {
        GridField grid = cells[i];

		if (grid == null)
		{
			grid = new GridField(rowAxis, columnAxis, valueRange);
            cells[i] = grid;
        }

		return grid;
	}

    /** Value at (i layer, j row, k column); NaN where no cell holds values yet. */
    public float valueAt(int i, int j, int k)
    {
        GridField grid = cells[i];
        return grid == null ? Float.NaN : grid.getFloat(j, k);
    }

	
    @Override
    public void setValue(int i, int j, int k, float d)
    {
		getCell(i).set(j, k, d);
	}

	/** Callers name setValue also setValueAt. */
	public void setValueAt(int i, int j, int k, float d) { setValue(i, j, k, d); }
	
	
	@Override 
	public Object create(int i){
		return getCell(i);
	}

	
    @Override
    public void setValue(int i, int x, int y, double value)
    {
        setValue(i, x, y, (float) value);
    }

    public SparseGrid withRange(final CurveProvider range, final FloatFunction fun)
    {
        final SparseGrid grid = new SparseGrid(layerAxis, rowAxis, columnAxis, range);

        for (int i = 0; i < layerAxis.size(); i++)
        {
            GridField sourceCell = cells[i];

            if (sourceCell != null)
            {
                GridField cell = sourceCell.map(range, fun);

                grid.cells[i] = cell;
            }
        }

        return grid;
    }

    /** Takes every defined value through fun, in place: value v at (i, j, k) becomes fun.sample(i, j, k, v). */
    public void setSampler(final Sampler3d fun)
    {
        for (int i = 0; i < layerAxis.size(); i++)
        {
            final GridField cell = cells[i];
            final int layer = i;

            if (cell != null)
            {
                cell.forEach((row, col, v) -> {
                    float result = fun.sample(layer, row, col, v);
                    if (Float.compare(result, v) != 0) cell.set(row, col, result);
                });
            }
        }
    }

    public void forEachCell(Sampler3d fun)
    {
        for (int i = 0; i < layerAxis.size(); i++)
        {
            GridField cell = cells[i];

            if (cell != null)
            {
                cell.forEach(new LayerVisitor(this, fun, i));
            }
        }
    }
	

    /** The layer axis's kind (NONE for a single-layer horizon), and each axis by its kind, as a horizon's axis map reads them. */
    public CurveProvider getKind() { return layerAxis.getKind(); }
    public CurveProvider getKey() { return layerAxis.getKind(); }
    public Series getValue() { return layerAxis; }
    public CurveProvider getFirstKey() { return rowAxis.getKind(); }
    public Series getFirstValue() { return rowAxis; }
    public CurveProvider getSecondKey() { return columnAxis.getKind(); }
    public Series getSecondValue() { return columnAxis; }
    /** The kinds of the row (X) and column (Y) axes, the unit of the values (Z; its range is getBounds) and the layers (getValues), as a horizon's summary reads them. */
    public CurveProvider getXKind() { return rowAxis.getKind(); }
    public CurveProvider getYKind() { return columnAxis.getKind(); }
    public CurveProvider getZKind() { return valueRange; }
    public CurveProvider getValueKind() { return layerAxis.getKind(); }
    public Series getValues() { return layerAxis; }

    @Override
	public Range2 getBounds()
    {
		Range2 bounds = Range2.EMPTY;
		
		for (GridField cell : cells)
        {
            if (cell != null)
            {
                bounds = bounds.union(cell.getBounds());
            }
        }
		
		return bounds;
	}

	
}
