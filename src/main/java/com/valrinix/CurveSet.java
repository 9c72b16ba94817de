/*
 * Holds nine constant unnamed properties, one for each seismic unit or type instance. A selection
 * list holds all nine and feeds a CrossTablePanel, together with the ReferenceMode values and a
 * LabelFunction combiner built on this set.
 */
package com.valrinix;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F2;

import java.util.Arrays;
import java.util.List;

class CurveSet {
	public final ValueWrapper series1;
	public final ValueWrapper series2;
	public final ValueWrapper series3;
	public final ValueWrapper series4;
	public final ValueWrapper series5;
	public final ValueWrapper series6;
	public final ValueWrapper series7;
	public final ValueWrapper series8;
	public final ValueWrapper series9;
	public final List seriesList;
	final F2 combiner;
	public final ItemList2 selection;
	public final CrossTablePanel model;

	CurveSet() {
		boolean flag = SeismicDisplayConfig.verbose;
		series1 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.DefaultNamedUnit.INSTANCE);
		series2 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.SeismicMarker.INSTANCE);
		series3 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.DefaultUnit.INSTANCE);
		series4 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.SpeedType.METRES_PER_SECOND_TYPE);
		series5 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.VelocityType2.METRES_PER_SECOND);
		series6 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.DefaultSeismicType.INSTANCE);
		series7 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.UnknownUnit2.INSTANCE);
		series8 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.UnknownUnit.INSTANCE);
		series9 = ConstantProperty.unnamed(com.valrinix.experimental.seismic.BlankUnit.INSTANCE);
		// seriesList holds only the first three properties, while the selection list holds all
		// nine.
		seriesList = Arrays.asList(new ValueWrapper[]{series1, series2, series3});
		// The combiner receives this object before selection and model are assigned, so those
		// fields are still null at that point.
		combiner = new LabelFunction(this);
		selection = new ItemList2();
		// The selection order differs from the field order: series7 is added before series6.
		selection.addItem(series1);
		selection.addItem(series2);
		selection.addItem(series3);
		selection.addItem(series4);
		selection.addItem(series5);
		selection.addItem(series7);
		selection.addItem(series6);
		selection.addItem(series8);
		selection.addItem(series9);
		model = new CrossTablePanel(selection, ReferenceMode.values(), combiner);
		if (Memento.counter != 0) {
			SeismicDisplayConfig.verbose = !flag;
		}
	}
}
