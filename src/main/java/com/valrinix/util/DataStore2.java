package com.valrinix.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Simple implementation of an overall data source.
 *
 */
public class DataStore2 implements ListenerSource {

    private final Map values = new HashMap();
    private final WeakObserverRegistry listeners = new WeakObserverRegistry();

    /**
     * Look up the range for an axis, creating a default one if none is stored.
     * @param axis Axis
     * @return NamedRange
     */
    public NamedRange lookup(ValueSpec axis) {
		NamedRange range = null;
		
        if (axis == null) {
			return range;
		}
        
        final NamedRange existing = (NamedRange) values.get(axis);
        
        if (values.containsKey(axis) && existing != null) {
            range = existing;
        } else {
            range = NamedRange.fromAxis(axis);
            values.put(axis, range);
        }

        return range;
    }
	
	public String getLabelOf(ValueSpec axis) {
		final NamedRange range = lookup(axis);
		
		if (range == null) {
			return null;
		} else {
			return range.getLabel();
		}
	}

	public double getMinValue(ValueSpec axis) {
		final NamedRange range = lookup(axis);
		
		if (range == null) {
			return -999.25;
		} else {
			return range.getMin();
		}
	}

	public double getMaxValue(ValueSpec axis) {
		final NamedRange range = lookup(axis);
		
		if (range == null) {
			return -999.25;
		} else {
			return range.getMax();
		}
	}
    
    /**
	 * Add a listener which will be notified when a range is changed.
	 */
    public void addListener(Visitable callback) {
        listeners.addListener(callback);
    }

    /**
	 * Remove a listener.
	 */
    public void removeListener(Visitable callback) {
        listeners.removeListener(callback);
    }

    @Override
    public void fireChanged() {
        listeners.fireChanged();
    }

    /**
     * Put axis ValueSpec
     * @param axis Axis
     * @param range Range
     */
    public void putValue(ValueSpec axis, NamedRange range) {
        if (axis == null) {
			return;
		}
        
        NamedRange aRange = range;
        
        if (aRange == null) {
			aRange = NamedRange.fromAxis(axis);
		}

        if (!aRange.equals(values.get(axis))) {
            values.put(axis, aRange);
            
            BaseVisitorNode n = new BaseVisitorNode(this, axis);
            
            listeners.notifyObservers(n);
        }
    }
	
	public ValueSpec findByLabel(String label) {
		boolean skipFlag = MatrixCache.skipFlag;
		
		for (ValueSpec axis : (Set<ValueSpec>)values.keySet()) {
			if (axis.getLabel().equals(label)) {
				return axis;
			}
			
			if (skipFlag) break;
		}
		
		return null;
	}
}
