/*
 * Captures a PropertyPointMap as a list of per-point mementos and can build a new map from them.
 * pointsM is only assigned in refresh, so buildOriginator needs a prior refresh and reflects the
 * points as they were at that moment. When PropertyPointMap.breakAfterFirst is set, both loops
 * stop after the first point.
 */
package com.valrinix.earth.property.parametric;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Memento for a map.
 */
@SuppressWarnings("unchecked")
public class PropertyPointMap$PropertyMapMemento extends Memento {
    
	/** the points in the map */
	List pointsM;

	public PropertyPointMap$PropertyMapMemento(final PropertyPointMap map) 
		throws SerialisationException {
		super(map);
	}

	@Override
	public void refresh()  throws SerialisationException{		
		// A fresh list on each refresh, so points removed from the map since an earlier capture do
		// not remain.
		pointsM = new ArrayList<PropertyPointMap$PropertyMapMemento$PropertyPointMemento>();
		for (PropertyPoint point : (Collection<PropertyPoint>) ((PropertyPointMap)getOriginator()).getPoints()) {		    	
	    	pointsM.add(new PropertyPointMap$PropertyMapMemento$PropertyPointMemento(point));
	    	if (PropertyPointMap.breakAfterFirst){
	    		break;
	    	}
		}
	}


    /**
     * Builds a new map rather than the original, adding restored points in stored order; horizon
     * and active flag are not captured, so the result has no horizon and is active.
     */
    public PropertyPointMap buildOriginator(){
    	final PropertyPointMap result = new PropertyPointMap();
    	for (Iterator i = pointsM.iterator(); i.hasNext(); ){
    		PropertyPointMap$PropertyMapMemento$PropertyPointMemento ppm = (PropertyPointMap$PropertyMapMemento$PropertyPointMemento)i.next();
    		result.addPoint(ppm.getPropertyPoint());
    		if (PropertyPointMap.breakAfterFirst){
    			break;
    		}
    	}
        return result;
    }

}
