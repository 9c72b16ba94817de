package com.valrinix.earth.property.parametric;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Location$LocationMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a single property point.
 */
public class PropertyPointMap$PropertyMapMemento$PropertyPointMemento {
	/** the locations memento */
	private Location$LocationMemento location;
	/** the name of the property */
	private String name;
	/** the value of the property */
	private float value;
	/** is this point valid / in use */
	private boolean enabled;
	
	public  PropertyPointMap$PropertyMapMemento$PropertyPointMemento(final PropertyPoint pp){		
		name = pp.getName();
		value = pp.getValue();
		enabled = pp.isEnabled();	
		try {			
			location = pp.getLocation().toMemento();
		} catch (SerialisationException ex) {			
			throw new RuntimeException(ex);
		}
	}
	
	public  PropertyPoint getPropertyPoint(){
		final boolean flag = PropertyPointMap.breakAfterFirst;
		final MutablePropertyPoint pp = new MutablePropertyPoint();
		pp.setName(name);
		pp.setValue(value);
		pp.setEnabled(enabled);
		pp.setLocation((Coordinate)location.getOriginator());
		if (Memento.counter != 0) {
			PropertyPointMap.breakAfterFirst = !flag;
		}
		return (PropertyPoint) pp;
	}
}
