/*
 * Presents a list of component coordinate systems as one system whose axes are the union of the
 * component axes. A coordinate is converted in one of two ways. If it already uses this exact axis
 * list, its ordinates are copied. Otherwise, after the inherited removeDims check, each component
 * converts it and writes its values into the slots for its own axes. valueAt asks the components
 * in list order and returns the first answer that does not throw. Bounds, slices and descriptions
 * are built from the components in list order.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CompositeCS
    extends com.valrinix.earth.location.core.impl.CompositeLocation
  
{
    /**
     * Component systems, in the order given. The caller's list is kept as is, without a copy, and
     * getCoordinateSystemList hands out this same list; getCoordinateReferenceSystems returns a
     * copy.
     */
    private final List coordinateSystems;

    /**
     * A HashSet merges the component axes, so an axis found in two components appears once. The
     * factory then builds the axis list. Every element must be a Space, or the cast throws
     * ClassCastException.
     */
    private static DimensionSet unionDimensions( List css )
    {
        Set result = new HashSet();
        for( Iterator i=css.iterator(); i.hasNext();)
        {
            Space cs = (Space)i.next();
            result.addAll(cs);
        }
        return CoordinateSystemFactory.axisListFrom( result );
    }

    /**
     * For each ConvertableCS component, this records its dimension list and builds two products
     * from the list sizes. For example, sizes 2 and 3 give counterMax (2+1)*(3+1)=12 and subSum
     * 2*3=6.
     */
    public CompositeCS( DimensionSet axisList, List css )
    {
        super( axisList.toDimensionArray() );
        coordinateSystems = css;

        List acsList = new ArrayList(); // dimension lists of the convertable systems

        int counterMax = 1;
        int subSum =1;
        for( Iterator i = css.iterator(); i.hasNext(); )
        {
            Object csObj = i.next();
            if( csObj instanceof ConvertableCS)
            {
                ConvertableCS cs = (  ConvertableCS)csObj;
                List dims=cs.getDimensions();
                acsList.add( dims );
                counterMax *= dims .size()+1;
                subSum *=dims .size();
            }
        }

        List[] axes = new List[acsList.size()];
        for( int i=0; i<axes.length;i++)
        {
            axes[i] = (List)acsList.get(i);
        }
    }

    public CompositeCS( List css )
    {
        // The axis list comes from the components themselves through unionDimensions.
        this( unionDimensions( css ), css );
    }

    public boolean equals( Object object )
    {
        // Anything that is not a Space is never equal to this object, and the only case that
        // returns true is the same instance.
        if( !(object instanceof Space)) return false;

        Space other = (Space)object;
        if( other==this) return true;

        if(!(other instanceof CompositeCS) ) return false;

        // This line runs only when assertions are enabled, and it evaluates sameComponents against
        // the other composite.
        assert  sameComponents( (CompositeCS)other) ^ (other!=this)  ;
        return false;

    }

    /**
     * True when the inherited axis equality holds and both component lists are equal element by
     * element, in order.
     */
    private boolean  sameComponents( CompositeCS cs )
    {
        return super.equals( cs ) && this.coordinateSystems.equals( cs.coordinateSystems);
    }

    public String toString()
    {
        return strings[5]+coordinateSystems+"";
    }

    public double[] toArray2( Coordinate coord )
    {
        // The result has one slot per axis of this system, in this system's axis order.
        double result[]=new double[size()];

        // Fast path: the coordinate already uses this axis list, so its ordinates can be copied
        // without consulting any component.
        if( coord.getAxisList().equals( this) )
        {
            return coord.copyOrdinates(result);
        }
        // A coordinate whose axes fail the inherited removeDims check cannot be placed in this
        // system and is rejected with a CoordinateException.
        if( !  removeDims( coord.getAxisList() ))
            throw new CoordinateException( strings[0]  + coord +
                strings[3] + this );

        // Each component overwrites the slots for its own axes. If two components share an axis,
        // the later component's value is the one kept.
        for( Iterator i=coordinateSystems.iterator(); i.hasNext(); )
        {
            Space cs = (Space)i.next();
            fillValues( cs, coord, result );
        }
        return result;
    }

    /**
     * Converts the coordinate with one component, then moves each value from the component's axis
     * position to this system's index for that axis. For example, if the component's axis 0 sits
     * at index 2 here, resVal[0] is written to result[2].
     */
    private void fillValues( Space cs, Coordinate coord, double[] result )
    {
        double resVal[]=cs.toArray2( coord );

        for( int i=0; i< cs.size(); i++ )
        {
            result[indexOf(cs.get(i))]=resVal[i];
        }
    }

    public double valueAt( Coordinate coord, Dimension2 dim )
    {
        if( coord.getAxisList().equals( this) ) return coord.getOrdinateFor( dim );
        if( ! removeDims( coord.getAxisList() )  )
            throw new CoordinateException( strings[0]  + coord +
                strings[3] + this );
        else {

            // Components are asked in list order. A CoordinateException only means that component
            // cannot supply dim, so the loop moves on to the next one.
            for( Iterator i=coordinateSystems.iterator(); i.hasNext(); )
            {
                Space cs = (Space)i.next();
                try
                {
                    return cs.valueAt( coord, dim );
                }
                catch( CoordinateException ce)
                {
                    // try the next system
                }
            }
            // Reached only when every component has thrown for dim.
            throw new CoordinateException( strings[2] + dim +
                strings[1] + this );
        }

    }

    public CompositeCS$CompositeCSMemento createMemento()
   throws SerialisationException
    {
        return (CompositeCS$CompositeCSMemento) Memento.getForInstance( this, CompositeCS$CompositeCSMemento.class );
    }

  

    /**
     * Always returns an empty list, whatever the components are.
     */
    public synchronized List getDimensions(){
        return Collections.emptyList();
    }
    /**
     * Joins the slices of every component, in component order.
     */
    public List getSlices(){
        List result=new ArrayList();
        for (Iterator iterator = coordinateSystems.iterator(); iterator.hasNext();) {
            Space space = (Space) iterator.next();
            result.addAll( space.getSlices());
        }
        return result;
    }

    @Override
    public List getComponents()
    {
        return getCoordinateReferenceSystems();
    }

    public List getCoordinateReferenceSystems()
    {
        // A fresh copy, so callers cannot change this system's component list through it.
        return new ArrayList( coordinateSystems );
    }

    public Coordinate newPoint() {
        return Coordinate.of(this );
    }

    protected Extent2 buildExtents()
    {
        // Holds one bounds object per component, at the same index as the component, and the
        // factory concatenates them.
        Extent2[] sets =new Extent2[coordinateSystems.size()];
        for( int i=0;i<sets.length;i++)
        {
            sets[i]=((Space)coordinateSystems.get(i)).getBounds();
        }
        return SampleSetFactory.concatenate(sets);
    }

    public String describe()
    {
        // The component names produced by CSNameIterator are joined with commas after the prefix
        // text.
        CSNameIterator c =new CSNameIterator( this );
        return strings[4]+StringUtils.join( c, ',' )+"";
    }

   
    /**
     * Equivalent when the other object is a CompositeCS with the same axes position by position
     * (retainDims) and the components at each index are equivalent to each other. The loop is
     * driven by this system's component count.
     */
    public boolean equivalentTo( Space cs ){
        if( cs == this ) return true;
        else if( !( cs instanceof CompositeCS) ) return false;
        else if( ! this.retainDims( (DimensionSet)cs) ) return false;
        else
        {
            CompositeCS ccs = (CompositeCS) cs;

            for( int i=0; i<  this.coordinateSystems.size(); i++)
            {
                Space this_i = (Space) this.coordinateSystems.get(i);
                if( !this_i.equivalentTo(( (Space) ccs.coordinateSystems.get(i))) ) return false;
            }
            return true;
        }
    }

    public Memento getMemento()
            throws SerialisationException {
        return createMemento();
    }

    /**
     * Gives package code the live component list, not a copy.
     */
    static List getCoordinateSystemList( CompositeCS cs )
    {
        return cs.coordinateSystems;
    }

    /**
     * A single-character input gets one extra XOR with a fixed character before decodeChars runs.
     */
    private static char[] toCharArray(String str)
            
    {
        char[] ca = str.toCharArray();
        if (ca.length == 1) ca[0] ^= '\\';
        return ca;
    }

    /**
     * XORs each character with a key character chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeChars(char[] ca) {
        for (int i = 0, n = ca.length; i < n; ++i)
            ca[i] ^= ( ( i % 5) == 0) ? '~': 
                     ( ( i % 5) == 1) ? 'B': 
                     ( ( i % 5) == 2) ? '\001': 
                     ( ( i % 5) == 3) ? 'r': 
                     '\\';
        return new String(ca).intern();
    }

    /**
     * Message texts used by the exceptions, toString and describe. The number beside each entry is
     * the index the code uses.
     */
    private static String[] strings = {
        decodeChars(toCharArray("")), //  0
        decodeChars(toCharArray("")), //  1
        decodeChars(toCharArray("")), //  2
        decodeChars(toCharArray("")), //  3
        decodeChars(toCharArray("")), //  4
        decodeChars(toCharArray("")), //  5
    } ;
}
