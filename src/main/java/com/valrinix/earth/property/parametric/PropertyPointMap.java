/*
 * Keeps an ordered list of PropertyPoints with an optional horizon and an active flag, and derives
 * from it kriging sample points, summary statistics, a value-transformed copy and a memento. Only
 * enabled points count toward sample points and statistics, while transformValues copies every
 * point. The static breakAfterFirst flag is shared by all instances and by the memento classes;
 * when set, each loop over the points stops after the first one. getPoints and iterator expose the
 * live list, so changes through them alter the map.
 */
package com.valrinix.earth.property.parametric;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.horizon.GridExtent;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.lib.math.Statistics;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.math.Statistic;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map of points where each point contains a color and value.
 */
@SuppressWarnings("unchecked")
public class PropertyPointMap implements MementoProvider, Iterable {
    
    /**
     * Raw list of PropertyPoint; insertion order is kept and duplicates are allowed.
     */
    private final List points = new ArrayList();
    private GridExtent horizon;
    private boolean active = true;
	public static boolean breakAfterFirst;	
    
    /**
     * Copies the collection's elements into the list, so later changes to cl do not reach the map,
     * though the point objects are shared.
     */
    public PropertyPointMap(Collection cl){
        points.addAll(cl);
    }    
    
    public PropertyPointMap(){
        
    }     

    public void setHorizon(GridExtent horizon){
    	this.horizon = horizon;
    }
        
    public GridExtent getHorizon() {
		return horizon;
	}

	public void addPoint(PropertyPoint p){
        points.add(p);
    }
    
    /**
     * Returns the backing list itself, not a copy.
     */
    public Collection<PropertyPoint> getPoints(){
        return points;
    }
    
    /**
     * Collect the enabled points with a value as sample points in surface coordinates.
     */
    public SamplePoints getSamplePoints() {
		// Three parallel lists: the entries at the same index are the x, y and value of one point.
		DoubleArrayList xp = new DoubleArrayList();
		DoubleArrayList yp = new DoubleArrayList();
		DoubleArrayList valuess = new DoubleArrayList();        
    	// Locations are converted to UTM XY positions, so samples are in planar surface
    	// coordinates.
    	UTMXYSurfaceCS cs = UTMXYSurfaceCS.getInstance();
    	for (Iterator i = points.iterator(); i.hasNext();){
			PropertyPoint s = (PropertyPoint)i.next();
			final double v = s.getValue();
			// Disabled points are skipped before any conversion.
			if (!s.isEnabled()) {
				continue;
			}
			// With breakAfterFirst clear, NaN values are left out, so a map holding only NaN or
			// disabled points yields empty lists.
			if (Double.isNaN(v)){				
				if (breakAfterFirst){
					Memento.counter++;
				} else {				
					continue;
				}
			}
			final Position p = cs.toPosition(s.getLocation());
			double tx = cs.getXOrdinate(p);
			xp.add(tx);
			double ty = cs.getYOrdinate(p);
			yp.add(ty);
			valuess.add(v);
	       	if (breakAfterFirst){
	    		break;
	    	}
		}    	
    	return new SamplePoints(xp, yp, valuess);
    } 
    
    public double getStdDev(){
    	// With no enabled point the result is NaN and getStatistics is not called.
    	if (countEnabled() == 0){
    		return Double.NaN;
    	} else {
	    	Map d = getStatistics();
	    	return (Double)(d.get(Statistic.STDDEV));
    	}
    }

    /**
     * Collects enabled values, NaN included unlike getSamplePoints, and passes them to
     * Statistics.describe; getMean and getStdDev read the result by Statistic key.
     */
    public Map getStatistics(){
		DoubleArrayList valuess = new DoubleArrayList();        
    	for (Iterator i = points.iterator(); i.hasNext();){
			PropertyPoint s = (PropertyPoint)i.next();
			if (s.isEnabled()){
				final double v = s.getValue();
				valuess.add(v);				
			}
			if (breakAfterFirst){
				break;
			}			
		}    	    	
		return Statistics.describe(valuess);  	
    }
    
    public double getMean(){
    	// Same empty guard as getStdDev: no enabled point gives NaN.
    	if (countEnabled() == 0){
    		return Double.NaN;
    	} else {
	    	Map d = getStatistics();
	    	return (Double)(d.get(Statistic.MEAN));
    	}
    }
    
    /**
     * Counts enabled points only; for three points with one disabled the result is 2.
     */
    public int countEnabled(){
    	int result =0;
    	for (Iterator i = points.iterator(); i.hasNext();){
			PropertyPoint s = (PropertyPoint)i.next();
			if (s.isEnabled()){
				result++;
			}
			if (breakAfterFirst){
				break;
			}			
		}  
    	return result;
    }
    
    public void setActive(boolean val){
    	active = val;
    }
    
    public boolean isActive(){
    	return active;
    }
    
    @Override
    public String toString(){
    	// Starts with the total point count, then one line per point.
    	String string = strings[0] + points.size() + "\n";
    	int count=0;
    	for (Iterator i = points.iterator(); i.hasNext();){
			PropertyPoint s = (PropertyPoint)i.next();
			string += strings[2] + s + "\n";
			// The count reaches 21 right after the 21st line is added, so the marker is appended
			// and at most 21 points are printed; a map of exactly 20 points gets no marker.
			if (++count > 20) {
				string += strings[1];
				if (!breakAfterFirst){
					return string;	
				}
			}
			if (breakAfterFirst){
				break;
			}
		}    	
    	return string;
    }
    
    public PropertyPointMap$PropertyMapMemento getMemento() throws SerialisationException {
		// Asks Memento for this instance's memento of the map memento class and narrows it to that
		// type.
		Memento m = Memento.getForInstance(this, PropertyPointMap$PropertyMapMemento.class);	
		return (PropertyPointMap$PropertyMapMemento)m;
	}

	@Override
	public Iterator iterator() {
		return points.iterator();
	}
    
    
    /**
     * Builds a new map where each point keeps its name and location but its value becomes map2's
     * distance to that location, narrowed to float; disabled points come back enabled via the
     * three-argument constructor, and the horizon is not copied.
     */
    public PropertyPointMap transformValues(PropertyMap2 map2){
    	PropertyPointMap result = new PropertyPointMap();
    	for (Iterator i = points.iterator(); i.hasNext();){
			PropertyPoint pp = (PropertyPoint)i.next();
			Coordinate coordinate = pp.getLocation();
			float v = (float) map2.distanceTo(coordinate);
			result.addPoint(new MutablePropertyPoint(pp.getName(), coordinate, v));			
			if (breakAfterFirst){
				break;
			}  
    	}    	
    	return result;    			
    }
    
    public PropertyPoint getPoint(int i){
    	// Indexes in insertion order; an index outside 0 to size minus 1 throws
    	// IndexOutOfBoundsException.
    	return (PropertyPoint)points.get(i);
    }

	private static String[] strings = {
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")),
		decodeStrings(toXorChars(""))};

	private static char[] toXorChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length== 1) { 
			chars[0] ^= 'y';
	  }
		return chars;
	}
	/**
	 * Same five-key positional XOR as the other decoders, with two of the keys given as plain
	 * numbers.
	 */
	private static String decodeStrings(char[] chars){
		for(int i = 0,n=chars.length; i<n ;i++){
			switch(i %5){
			case 0: chars[i] = (char)( chars[i] ^ 25); break;
			case 1: chars[i] = (char)( chars[i] ^ 's'); break;
			case 2: chars[i] = (char)( chars[i] ^ ']'); break;
			case 3: chars[i] = (char)( chars[i] ^ 9); break;
			default: chars[i] = (char)( chars[i] ^ 'y');
			}
		}return new String(chars).intern();
	}	    
}
