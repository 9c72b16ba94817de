package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

/**
 * A visitor handing its model to the visited {@link CurveItemListener}.
 */
public class CurveVisitor extends CurveSourceAction {

	/**
	 * Builds a visitor for the given model.
	 * 
	 * @param settings
	 *            a <code>{@link MultiTrackChartModel}</code>.
	 */
	public CurveVisitor(MultiTrackChartModel settings) {
		super(settings);
	}

	public void applyTo(CurveItemListener cp) {

		cp.select(settings);

	}

	@Override
	public void visit(Visitable arg0) {
		this.applyTo((CurveItemListener) arg0);
	}

}
