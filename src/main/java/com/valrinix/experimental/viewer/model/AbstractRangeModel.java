/*
 * Keeps an axis range, measured in metres, in line with the dataset of the view model given to the
 * constructor. refreshRange takes the unit label from the settings and spans the range from zero
 * to the maximum of the dataset's statistics. The constructor runs it once and then registers a
 * ReloadListener bound to this object on the view model's model, and the static refresh lets other
 * classes in the package run it again.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.DataStatistics;
import com.valrinix.experimental.interpolation.Units;

import javax.swing.event.ChangeListener;

public abstract class AbstractRangeModel extends ViewModelBase
	implements ViewerModelDefault
{

	private void refreshRange()
	{
		com.valrinix.experimental.GeoReference localLengthUnit = ((AbstractViewModel)viewModel).getDataset();
		if (localLengthUnit != null)
		{
			range.setUnit(settings.getUnitLabel(Units.METRE));
			DataStatistics localStatistics = localLengthUnit.getRange();
			// Without statistics the range keeps whatever bounds it had before.
			if (localStatistics != null)
				this.range.setRange(0.0D, localStatistics.getMaximum());
			if (!ViewModelBase.flag)
				return;
		}
		this.range.reset();
	}

	@Override
	public AxisRangeModel
	primaryAxis()
	{
		return this.range;
	}

	public final com.valrinix.experimental.GeoReference getDataset()
	{
		return ((AbstractViewModel)viewModel).getDataset();
	}

	public AbstractRangeModel(AbstractViewModel abstractviewmodel)
	{
		super(abstractviewmodel);
		// range already exists here, because field initialisers run right after super returns.
		this.refreshRange();

		abstractviewmodel.model.addListener(changeListener);
	}

	/** The session model, which makes the axis ranges of the trace kinds. */
	protected final SeismicViewerModel getAxisFactory()
	{
		return sectionModel;
	}

	static void refresh(AbstractRangeModel model)
	{
		model.refreshRange();
	}

	private final AxisRangeModel range = new AxisRangeModel(Units.METRE);

	private final ChangeListener changeListener = new ReloadListener(this);
}
