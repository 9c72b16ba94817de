package com.valrinix.util.math.units;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ObservableModel;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/** 
 *
 * represents a quantized range over some domain, eg [0,100]m
 * 
 */
public class DomainRange implements ObservableModel<DomainRangeEvent.Listener>, MementoProvider {
    private static Logger logger = Logger.getLogger(DomainRange.class.getName());
	/** listeners for range changes */
	private WeakObserverRegistry listeners = new WeakObserverRegistry();
	
	/** the minimum value of this range */
	private Quantity min;
	/** the maximum value of this range */
	private Quantity max;
	/** the unit used by this expressed as both min and max will have units of this */
	private Unit unit;
	
	/** create an empty domain range with a specific unit */
	public DomainRange(Unit unit) {
		this.unit = unit;
		resetToZero();
	}
	
	/** create an empty domain range without a unit */
	public DomainRange() {
		
	}
	
	/** Create a Domain Range using a given range
	 * @param min range minimum 
	 * @param max range maximum 
	 */
	public DomainRange(Quantity min, Quantity max, Unit unit) {
		this(unit);
		DomainRange.this.setRange(min, max);
	}
	
	private void resetToZero() {
		min = Quantity.valueOf(0.0, unit);
		max = Quantity.valueOf(0.0, unit);
	}
	
	/** 
	 * @return the maximum value of this range
	 */
	public synchronized Quantity getMax() {
		return max;
	}

	/** 
	 * @return the minimum value of this range
	 */
	public synchronized Quantity getMin() {
		return min;
	}

	/** 
	 * @return both minimum and maximum as range2 object 
	 */
	public synchronized Range2 getRange() {
		if(min == null || max == null) {
			min = Quantity.valueOf(0.0, unit);
			max = Quantity.valueOf(0.0, unit);
		}
		return new Range2(min, max);
	}

	/** 
	 * @return the unit that this uses to represent the range
	 */
	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
		resetToZero();
	}

	public void setMin(Quantity quantity) {
		boolean changed = setMinInternal(quantity);
		
		
		if(changed) {
			listeners.notifyObservers(new DomainRangeEvent.RangeChanged(this, getRange()));
		}
	}

	public void setMax(Quantity quantity) {
		boolean changed = setMaxInternal(quantity);
		
		if(changed) {
			listeners.notifyObservers(new DomainRangeEvent.RangeChanged(this, getRange()));
		}
	}
	
	public synchronized void setRange(Quantity min, Quantity max) {
		setMinInternal(min);
		setMaxInternal(max);
		listeners.notifyObservers(new DomainRangeEvent.RangeChanged(this, getRange()));
	}
	
	
	/** move this range by an offset relative to its
	 *  current position
	 * @param quantity the offset to move up by
	 */
	public synchronized void translate(Quantity quantity) {
		boolean minByDelta = setMinInternal(NumberFormatter2.copyQuantity(getMin().plus(quantity)));
		boolean maxByDelta = setMaxInternal(NumberFormatter2.copyQuantity(getMax().plus(quantity)));
		
		if(minByDelta || maxByDelta) {
			listeners.notifyObservers(
					new DomainRangeEvent.RangeTranslated(this, getRange(), quantity));
		}
	}
	
	/** add listener for any changes in the data of this model */
	public void addListener(DomainRangeEvent.Listener l) {
		listeners.addListener(l);
	}

	/** remove a listener */
	public void removeListener(DomainRangeEvent.Listener l) {
		listeners.removeListener(l);
	}
	/** tell this object that all of its listeners should be notified */
	@Override
	public void fireChanged() {
		listeners.fireChanged();
	}
	
	private synchronized boolean setMaxInternal(Quantity quantity) {
		if(!unit.isCompatible(quantity.getUnit())) {
			throw new IllegalArgumentException(messages[0]+quantity.getUnit()
					+messages[1]+unit);
		}
		
		if(!max.equals(quantity)) {
			max = quantity.to(unit);
			return true;
		}
		
		return false;
	}
	
	private synchronized boolean setMinInternal(Quantity quantity) {
		if(!unit.isCompatible(quantity.getUnit())) {
			throw new IllegalArgumentException(messages[0]+quantity.getUnit()
					+messages[1]+unit);
		}
		
		if(!min.equals(quantity)) {
			min = quantity.to(unit);
			return true;
		}
		
		return false;
	}

	@Override
	public String toString() {
		final int debugFlag = GeophysicsUnits.debugFlag;
		final String msg = String.format(messages[3],
				min==null? "": String.format(messages[2], min.getAmount()),
				max==null? "": String.format(messages[2], max.getAmount()),
				unit==null ? "" : unit.toString());
		
		if(Memento.counter != 0) {
			GeophysicsUnits.debugFlag = debugFlag + 1;
		}
		return msg;
	}

	/** 
	 * @return the distance between min and max
	 */
	public Quantity getWidth() {
		return ((Quantity)max.minus(min).abs()).to(unit);
	}

	
	public DomainRangeMemento createMemento() throws SerialisationException {
		return (DomainRangeMemento) Memento.getForInstance(this, DomainRangeMemento.class);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}
	
    private static String[] messages = new String[]{
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    };
	static private char[] decodeChars(String content) {
		char[] cs = content.toCharArray();
		if (cs.length == 1) { // if there's no string, it's gonna crash
			cs[0] ^= 2 ^ 38;
		}
		return cs;
	}
						

	static private String decodeString(char[] cs) {
		for (int i = 0, l = cs.length; i < l; i++) {
			cs[i] ^= (i % 5) == 0 ? 73 : (i % 5) == 1 ? 81 : (i % 5) == 2 ? 59
					: (i % 5) == 3 ? 2 : 2 ^ 38;
		}
		return new String(cs).intern();
	}
}
