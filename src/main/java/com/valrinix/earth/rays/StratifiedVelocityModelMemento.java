/*
 * Captures a StratifiedVelocityModel as parallel lists of depth mementos and medium mementos, and
 * rebuilds a model by re-adding the layers in stored order. buildOriginator reads the lists that
 * refresh fills.
 */
package com.valrinix.earth.rays;

import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

public class StratifiedVelocityModelMemento extends Memento {

	List mediaM;
	List boundariesM;

	public StratifiedVelocityModelMemento(StratifiedVelocityModel vm) throws SerialisationException {
		super(vm);
	}
	
	@Override
	public void refresh() throws SerialisationException {
		mediaM = new ArrayList();
		boundariesM = new ArrayList();
		// The loop length comes from depths, so media needs at least as many entries; index i
		// pairs each boundary with its medium.
		for (int i = 0; i < ((StratifiedVelocityModel) getOriginator()).depths.size(); i++) {
			boundariesM.add(new QuantityOriginator((Quantity)((StratifiedVelocityModel) getOriginator()).depths.get(i)).createMemento());
			mediaM.add(((Medium)((StratifiedVelocityModel) getOriginator()).media.get(i)).getMemento());
			if (StratifiedVelocityModel.singleIteration) break;
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public StratifiedVelocityModel buildOriginator() {
		StratifiedVelocityModel vm=new StratifiedVelocityModel();
		for (int i = 0; i < boundariesM.size(); i++) {
			// Each layer is re-added through addLayer with the i-th stored boundary length and
			// medium, restoring the original layer order.
			vm.addLayer((Length)((QuantityOriginator)((QuantityOriginator$QuantityMemento)boundariesM.get(i)).getOriginator()).getQuantity(),(Medium) ((Memento)mediaM.get(i)).getOriginator());
			if (StratifiedVelocityModel.singleIteration) break;
		}
		return vm;	
	}

}
