package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ViewerSettings;

/** The strip between two neighbouring wells of a {@link CurveSet}, drawn by a {@link LinkRenderer}. */
public class WellLinkDataset extends ChartDataset {
	final CurveSet owner;
	final WellSelection left;
	final WellSelection right;

	public WellLinkDataset(CurveSet owner, WellSelection left, WellSelection right) {
		// Settings with an empty name.
		super(new ViewerSettings(""));
		this.owner = owner;
		this.left = left;
		this.right = right;
	}

	@Override
	public AbstractChartView createMemento(ObservableValue range) {
		// The curve kind is read at each call; it must hold a CurveKind or null, or the cast
		// throws.
		return new LinkRenderer(owner.viewerModel, range, (CurveKind) owner.curveKind.getValue(), left, right);
	}
}
