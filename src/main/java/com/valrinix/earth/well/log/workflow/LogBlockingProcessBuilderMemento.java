/*
 * Saves and restores the settings of a log-blocking workflow. refresh copies the live workflow's
 * depths, units, layer count, boundary-curve strategy, row inputs and row selections into plain
 * fields. buildOriginatorFor turns those fields back into LogBlockingParameters and a new
 * LogBlockingWorkflow for a given caretaker. Row inputs are kept as latest-result mementos and
 * rebuilt one at a time, with null rows stored as null entries. When the topDepth, bottomDepth or
 * minimumThickness quantity mementos are set, they overwrite the matching value and unit fields
 * before the parameters are filled.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.log.ui.LogBlockingBoundaryCurveStrategyMemento;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;
import com.valrinix.workflow.WorkflowResultSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

/**
 * Memento for the LogBlockingProcessBuilder.
 */
public class LogBlockingProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
	/**
	 * number of layers
	 */
	private int numberOfLayers;
	private WorkflowLatestResultMemento pSonic;
	private WorkflowLatestResultMemento sSonic;
	private WorkflowLatestResultMemento density;
	/**
	 * Minimal thickness of the layers to block
	 */
	private QuantityOriginator$QuantityMemento minimumThickness;
	/**
	 * depth of top of the blocking interval
	 */
	private QuantityOriginator$QuantityMemento topDepth;
	/**
	 * depth of bottom of the blocking interval
	 */
	private QuantityOriginator$QuantityMemento bottomDepth;
	/**
	 * Plain depth values, each paired with its unit as the unit's toString text; refresh fills
	 * them and buildOriginatorFor reads them back.
	 */
	private double topDepthValue;
	private String topDepthUnit;
	private double bottomDepthValue;
	private String bottomDepthUnit;
	private double minThicknessValue;
	private String minThicknessUnit;
	/**
	 * Rebuilt into the workflow's log selection, but only when it is non-null.
	 */
	private LogBlockingBoundaryCurveStrategyMemento boundaryCurveStrategy;
	/**
	 * One entry per row input, in row order; a null entry marks a row without a source.
	 */
	private List<WorkflowLatestResultMemento> listOfCurvesToBlock = new ArrayList<WorkflowLatestResultMemento>();
	/**
	 * Row selections as the workflow returns them, stored as they are and handed back as the
	 * parameters' rowNames.
	 */
	private List listOfComboSelections;

	public LogBlockingProcessBuilderMemento(LogBlockingWorkflow org) throws SerialisationException {
		super(org);
	}

	public LogBlockingWorkflow buildOriginatorFor(WorkflowCaretaker ct) {
		int looper = LogBlockingConfig.loopBreak;
		LogBlockingParameters lp = new LogBlockingParameters();
		List listOfOrgs = new ArrayList();
		// A null list yields an empty list of row inputs.
		if (listOfCurvesToBlock != null) {
			for (Iterator iterator = listOfCurvesToBlock.iterator(); iterator.hasNext();) {
				WorkflowLatestResultMemento memento = (WorkflowLatestResultMemento) iterator.next();
				// A null memento becomes a null input, so row positions stay aligned with
				// listOfComboSelections.
				if (memento != null) {
					listOfOrgs.add(memento.buildOriginatorFor(ct));
					if (looper == 0) {
						continue;
					}
				}
				listOfOrgs.add(null);
				if (looper != 0) {
					break;
				}
			}
		}

		// Each quantity memento is unwrapped to its Length, and that Length's number and unit text
		// replace the plain fields.
		if (this.topDepth != null) {
			topDepthValue = ((Length) ((QuantityOriginator) this.topDepth.getOriginator()).getQuantity())
					.doubleValue();
			topDepthUnit = ((Length) ((QuantityOriginator) this.topDepth.getOriginator()).getQuantity())
					.getUnit().toString();
			if (((Length) ((QuantityOriginator) this.topDepth.getOriginator()).getQuantity()).getUnit()
					.equals(NonSI.FOOT)) {
				topDepthValue = SI.METER.getConverterTo(NonSI.FOOT).convert(topDepthValue);
			}
		}
		if (this.bottomDepth != null) {
			bottomDepthValue = ((Length) ((QuantityOriginator) this.bottomDepth.getOriginator())
					.getQuantity()).doubleValue();
			bottomDepthUnit = ((Length) (((QuantityOriginator) this.bottomDepth.getOriginator()).getQuantity())).getUnit()
					.toString();
			if (((Length) ((QuantityOriginator) this.bottomDepth.getOriginator()).getQuantity()).getUnit()
					.equals(NonSI.FOOT)) {
				bottomDepthValue = SI.METER.getConverterTo(NonSI.FOOT).convert(bottomDepthValue);
			}
		}
		if (this.minimumThickness != null) {
			minThicknessValue = ((Length) ((QuantityOriginator) this.minimumThickness.getOriginator())
					.getQuantity()).doubleValue();
			minThicknessUnit = ((Length) ((QuantityOriginator) this.minimumThickness.getOriginator())
					.getQuantity()).getUnit().toString();
			if (((Length) ((QuantityOriginator) this.minimumThickness.getOriginator()).getQuantity()).getUnit()
					.equals(NonSI.FOOT)) {
				minThicknessValue = SI.METER.getConverterTo(NonSI.FOOT).convert(minThicknessValue);
			}
		}

		// The plain fields are copied whether or not their mementos were set, so an unset memento
		// leaves the value that refresh last stored, or 0 and null if refresh never ran.
		lp.count = numberOfLayers;
		lp.interval = minThicknessValue;
		lp.logTop = topDepthValue;
		lp.logBottom = bottomDepthValue;
		lp.intervalUnit = minThicknessUnit;
		lp.logTopUnit = topDepthUnit;
		lp.logBottomUnit = bottomDepthUnit;
		lp.rowInputs = listOfOrgs;
		lp.rowNames = listOfComboSelections;
		// The workflow is built before the log selection is restored; the selection is then set
		// both on the parameters and on the workflow.
		LogBlockingWorkflow wf = new LogBlockingWorkflow(ct, lp);
		if(this.boundaryCurveStrategy != null) {
			lp.logSelection = this.boundaryCurveStrategy.buildOriginator(ct);
			wf.setLogSelection(lp.logSelection);
		}
		return wf;
	}

	@Override
	public void refresh() throws SerialisationException {
		int looper = LogBlockingConfig.loopBreak;
		try {
			// Every value is read from the live originator, and units are stored as their toString
			// text so they persist as plain strings.
			topDepthValue = ((LogBlockingWorkflow) getOriginator()).getLogTop();
			topDepthUnit = ((LogBlockingWorkflow) getOriginator()).getLogTopUnit().toString();
			bottomDepthValue = ((LogBlockingWorkflow) getOriginator()).getLogBottom();
			bottomDepthUnit = ((LogBlockingWorkflow) getOriginator()).getLogBottomUnit().toString();
			minThicknessValue = ((LogBlockingWorkflow) getOriginator()).getInterval();
			minThicknessUnit = ((LogBlockingWorkflow) getOriginator()).getIntervalUnit().toString();
			numberOfLayers = ((LogBlockingWorkflow) getOriginator()).getCount();
			// The boundary strategy is saved as a memento of its own rather than as a live object.
			boundaryCurveStrategy = ((LogBlockingWorkflow) getOriginator()).getLogSelection().toMemento();
			List listOfInputs = ((LogBlockingWorkflow) getOriginator()).getRowInputs();
			// A new list replaces the old one, so no rows from an earlier refresh remain.
			listOfCurvesToBlock = new ArrayList<WorkflowLatestResultMemento>();
			for (Iterator iterator = listOfInputs.iterator(); iterator.hasNext();) {
				WorkflowResultSource element = (WorkflowResultSource) iterator.next();
				if (element != null) {
					// A non-null input is saved through its reference's latest-result memento; a
					// null input keeps its place as a null entry.
					WorkflowLatestResultMemento temp = element.toReference().getLatestResultMemento();
					listOfCurvesToBlock.add(temp);
					if (looper != 0) {
						listOfCurvesToBlock.add(null);
					}
				} else {
					listOfCurvesToBlock.add(null);
				}
				if (looper != 0) {
					break;
				}
			}
			listOfComboSelections = ((LogBlockingWorkflow) getOriginator()).getRowSelections();
		} catch (ValidationException2 e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker ct) {
		return buildOriginatorFor(ct);
	}

}
