/*
 * Holds Dimension2 axes sorted by Dimension2.comparator, viewed as a window (offset, length) over
 * a backing array. Windows made by subSet2 and by the copy constructor share that array. The
 * constructors that sort also run initTypes, which rejects duplicate axes and forbidden
 * combinations of scopes and records the set of scopes present. Lookups use binary search.
 * removeDims and addDims walk both sequences in step, and retainDims compares them position by
 * position, so the argument must be ordered by the same comparator. Serialisation writes only the
 * window and rebuilds an array that starts at offset zero.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionCategory;
import com.valrinix.earth.location.core.DimensionSet$DimensionSetMemento;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.DimensionStandard;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class SortedDimensionSet
        extends AbstractList<Dimension2>
        implements DimensionSet
{

    /**
     * Start of this set's window in dimensions. It is transient because readObject rebuilds an
     * array that begins at zero.
     */
    private transient int offset =0;
    /**
     * Number of axes in the window. It is written by defaultWriteObject and sizes the rebuilt
     * array in readObject.
     */
    private int length;
    /**
     * Sorted backing array, which may be shared with other windows.
     */
    private transient Dimension2 dimensions[];
    private Set types;
    /**
     * Built on the first call to asList and reused afterwards.
     */
    private List<DimensionStandard> cachedList;

    public SortedDimensionSet(  Dimension2 dims[] )
    {
        this( dims, 0, dims.length );
    }

    /**
     * Copies only the len elements that start at offset, so the caller's array is not sorted in
     * place. Sorting must come before initTypes, which checks neighbouring elements.
     */
    public SortedDimensionSet( Dimension2 dims[], int offset, int len )
    {
        this.length = len;
        dimensions = new Dimension2[len];
        System.arraycopy( dims, offset, dimensions, 0, len );

        Arrays.sort( dimensions, Dimension2.comparator);

        initTypes();
    }

    public SortedDimensionSet( Collection<Dimension2> dims )
    {
        length = dims.size();
        dimensions  = new Dimension2[length];
        dims.toArray( dimensions );
        Arrays.sort( dimensions, Dimension2.comparator );
        initTypes();
    }

    /**
     * Sets of these two types share the array, window and scope set directly. The cast means a
     * CompositeLocation has to be a SortedDimensionSet.
     */
    public SortedDimensionSet(DimensionSet dimensionSet)
    {
        if(    dimensionSet instanceof CompositeLocation
            || dimensionSet instanceof SortedDimensionSet )
        {
            SortedDimensionSet src = (SortedDimensionSet) dimensionSet;
            this.dimensions = src.dimensions;
            this.offset     = src.offset;
            this.length     = src.length;
            this.types      = src.types;
        }
        else
        {
            // Any other DimensionSet is copied in its own iteration order, and its toSet result is
            // used as the scope set. This path does not sort or run initTypes.
            this.dimensions = new Dimension2[dimensionSet.size()];
            this.types = dimensionSet.toSet();
            dimensionSet.toArray(this.dimensions);
            this.offset = 0;
            this.length = dimensionSet.size();
        }
    }

    /**
     * offset is relative to the source window. For example, a source offset of 2 and an offset of
     * 1 give a backing offset of 3. The bounds are checked against the source length.
     */
    private SortedDimensionSet( SortedDimensionSet src , int offset, int len )
    {
        if(  offset < 0 || offset > src.length
                || len < 0 || len > src.length
                )
        {
            throw new IndexOutOfBoundsException();
        }
        this.dimensions = src.dimensions;
        this.offset = src.offset+offset;
        this.length = len;
        // The scopes are recomputed over just this window, since a sub-range can hold fewer scopes
        // than its source.
        Set theTypes = EnumSet.noneOf(DimensionCategory.class);
        for( int i=this.offset; i<len+this.offset; i++)
        {
            theTypes.add(dimensions[i].getScope());
        }
        DimensionCategory.normalizeSet(theTypes);
        this.types=Collections.unmodifiableSet(theTypes);
    }

    /**
     * Walks the sorted axes once. required collects the own-mask bits of each scope seen, seen
     * collects their union masks, and free collects the own-mask bits of scopes whose first axis
     * is free.
     */
    private void initTypes()
    {
        // An empty set has no scopes and nothing to check.
        if( length ==0 )
        {
            types = Collections.emptySet();
            return;
        }

        // Verify that it is a valid set of types, check for duplicates and for
        // combinations of independent and free

        Dimension2 prevDim = dimensions[0];
        DimensionCategory scope = prevDim.getScope();
        int required = scope.getMyMask();
        int seen = scope.getUnionMask();

        int free = (prevDim.isFree() && scope!=DimensionCategory.NONE  ) ? scope.getMyMask(): 0;


        Set theTypes = EnumSet.noneOf(DimensionCategory.class);

        theTypes.add( scope );

        // we test for sets where a certain type is both independent and
        // free, which is illegal

        for( int i=1; i<dimensions.length;i++)
        {
            Dimension2 thisDim = dimensions[i];
            // Because the array is sorted, equal axes end up next to each other, so comparing each
            // axis with the last scoped one finds the duplicates.
            if( Dimension2.comparator.compare( prevDim , thisDim ) ==0 )
            {
                throw new IllegalArgumentException( strings[1]+prevDim.getName()+
                                                    strings[0] + thisDim.getName() );
            }
            DimensionCategory thisScope = thisDim.getScope();
            if( thisScope!=DimensionCategory.NONE)
            {
                // Set.add returns true the first time a scope appears, so "already" is true for a
                // new scope.
                boolean already = theTypes.add(thisScope);
                if( already )
                {
                    // A new scope is rejected if an earlier scope's union mask already covers its
                    // own bit, or if its union mask overlaps a bit in required.
                    if( ( seen  & thisScope.getMyMask() |
                          thisScope.getUnionMask() & required ) != 0 )
                    {
                        throw new IllegalArgumentException( strings[2]+ thisDim.getName() );
                    }

                    required |= thisScope.getMyMask();
                    seen     |= thisScope.getUnionMask();
                    if( thisDim.isFree() )
                    {
                        free |= thisScope.getMyMask();
                    }
                }
                else
                {
                    // Every later axis of a repeated scope must agree with the first one on being
                    // free.
                    if( thisDim.isFree() != ((thisScope.getMyMask() & free)!=0) )
                    {
                        throw new IllegalArgumentException( strings[3] );
                    }
                }
                // dimensions without a scope are not compared with their successor
                prevDim = thisDim;
            }
        }

        DimensionCategory.normalizeSet( theTypes );

        types = Collections.unmodifiableSet( theTypes );
    }


    @Override
    public Set toSet()
    {
        return types;
    }

    @Override
    public boolean containsScope(DimensionCategory dt) {
        return types.contains(dt);
    }

    /**
     * True when each dimension from the iterator has a dimension here with the same type key. An
     * empty iterator gives true.
     */
    public boolean addAllFrom( Iterator it )
    {
        while( it.hasNext() )  if( findByKey( ((Dimension2) it.next()).getType()) == null ) return false;
        return true;
    }

    public boolean containsSet( DimensionSet ds )
    {
        // Checks the type match in both directions, so both sets must contain the same type keys.
        return  addAllFrom( ds.iterator()) && ds.addAllFrom( iterator());
    }

    public boolean overlaps( DimensionSet ds ) {
        for( Iterator i = ds.iterator(); i.hasNext(); )
            if( contains( i.next() ) ) return true;
        return false;
    }

    /**
     * A linear scan that compares types by identity and returns the first match, or null.
     */
    public Dimension2 findByKey(DimensionStandard key) {
        for (Dimension2 dim : (Iterable<Dimension2>) this) {
            if (dim.getType() == key) {
                return dim;
            }
        }
        return null;
    }

    /**
     * The order does not matter here. The sizes must match, and each type must be present here
     * with an equal unit.
     */
    public boolean sameDimensions(DimensionSet dimensionSet){


        if(dimensionSet.size()!=this.size()

                ){
            return false;
        }

        for (Dimension2 dimension : (Iterable<Dimension2>) dimensionSet) {
            Dimension2 found=findByKey(dimension.getType());
            if((found==null)
                    ||(!found.getUnit().equals(dimension.getUnit()))
                    ){
                return false;
            }

        }

        return true;
    }


    /**
     * Returns null when the scope is absent or nothing matches. Otherwise it keeps, in sorted
     * order, the axes whose scope's own mask meets dt's own or union mask.
     */
    protected DimensionSet subsetFor( DimensionCategory dt )
    {

        if(! types.contains(dt) ) return null;

        Dimension2[] dims=new Dimension2[size()];

        int l=0;
        int mask=dt.getMyMask() | dt.getUnionMask();
        int max=offset+length;
        for( int i=offset;i< max; i++)
        {
            final Dimension2 dim=dimensions[i];
            if( (mask & dim.getScope().getMyMask()) !=0 ) dims[l++] = dim;
        }
        if( l==0 ) return null;
        else return CoordinateSystemFactory.axisListRange( dims, 0, l );
    }

    public Dimension2 getDimension( int pos ){
        if( pos>=length || pos<0) throw new IndexOutOfBoundsException();
        // pos counts from the start of the window.
        return dimensions[pos+offset];
    }

    public int size()
    {
        return length;
    }

    public int indexOf( Object o )
    {
        if( !( o instanceof Dimension2 ))  return -1;
        // Searches the whole backing array, then shifts the result by the offset. A miss stays
        // negative, and a hit outside the window falls outside 0..length-1. For example, with
        // offset 2 and length 3, a hit at array index 4 gives 2.
        int nop = Arrays.binarySearch( dimensions, (Dimension2)o, Dimension2.comparator) -offset;
        if( nop >=0 && nop< length) return nop; else return -1;
    }

    public int lastIndexOf( Object o )
    {
        // initTypes rejects duplicates, so the first and last positions are the same.
        return  indexOf( o );
    }

    public boolean contains( Object o )
    {
        return indexOf(o)>=0;
    }

    public boolean containsAll( Collection c )
    {
        // A DimensionSet argument takes the sorted merge in removeDims instead of one lookup per
        // element.
        if( c instanceof DimensionSet )
        {
            return removeDims( (DimensionSet)c) ;
        }
        else return super.containsAll( c);
    }

    /**
     * True when every element of ds appears in this window. j only moves forward, and the method
     * gives up once the current element is greater than ds's element or too few elements remain.
     * For example, this [a,b,c] and ds [b]: a is passed over and b matches. An empty ds gives
     * true.
     */
    public boolean removeDims( DimensionSet ds )
    {
        if( ds.size() > length) return false;
        int dssize =ds.size();
        int maxj = offset+length;
        int j=offset;
        for( int i=0; i<dssize;)
        {
            while(true)
            {
                int n=Dimension2.comparator.compare( dimensions[j++], ds.get(i));

                if( n==0) break;
                else if( n>0 || maxj-j < dssize-i) return false;
            }
            i++;
        }
        return true;
    }

    /**
     * True if the two sets share at least one element. Like a merge, it advances whichever side
     * holds the smaller element, and an empty argument gives false.
     */
    public boolean addDims( DimensionSet ds )
    {
        int dssize =ds.size();
        int maxj = offset+length;
        for( int i=0,j=offset; i<dssize && j<maxj; )
        {
            int n=Dimension2.comparator.compare( dimensions[j], ds.get(i));
            if( n==0 ) return true;
            if( n<0) j++; else i++;
        }
        return false;

    }

    /**
     * Requires the same size and an equal element at each position.
     */
    public boolean retainDims( DimensionSet ds )
    {
        if( ds.size() != length) return false;
        for( int i=0 ; i < length ;i++)
        {
            int n=Dimension2.comparator.compare( dimensions[offset+i], ds.get(i));
            if( n !=0) return false;
        }
        return true;

    }

    public Dimension2[] toDimensionArray()
    {
        Dimension2[] items = new Dimension2[length];
        System.arraycopy( dimensions, offset, items, 0,length);
        return items;
    }
    public Object[] toArray( Object[] a )
    {
        // A short array is replaced by a new one of the same component type.
        if( a.length < length) a = (Object[])Array.newInstance(
                                    a.getClass().getComponentType(), length);
        System.arraycopy( dimensions, offset, a, 0, length );
        return a;
    }

    public DimensionSet subSet2( int first, int last )
    {
        // The full range returns this set itself. Any other range is a window over the same array,
        // with last exclusive.
        if( first ==0 && last == length ) return this;
        else return new SortedDimensionSet( this, first, last-first );
    }

    public Comparator comparator(){
        return Dimension2.comparator;
    }

    public Dimension2 getFirstDimension() {
        return dimensions[offset];
    }

    public Dimension2 getLastDimension() {
        return dimensions[offset+length-1];
    }

    public DimensionSet withDimension( Dimension2 ceiling) {
        // If ceiling is absent, indexOf returns -1, so the length becomes -1 and an
        // IndexOutOfBoundsException is thrown.
        return subSet2( 0, indexOf(ceiling) );
    }

    public DimensionSet range( Dimension2 floor, Dimension2 ceiling){
        return subSet2( indexOf(floor),indexOf(ceiling));

    }

    public DimensionSet without( Dimension2 floor){
        return subSet2( indexOf( floor ), length );
    }

    /**
     * The length and scope sets must match first, then every position must hold an equal
     * dimension.
     */
    public boolean equals( Object that )
    {
        if (that == this) return true;
        if(!(that instanceof DimensionSet)) return false;
        DimensionSet other=(DimensionSet)that;
        if( this.length != other.size() || !(this.toSet().equals(other.toSet())))
        {
            return false;
        }

        for( int i=0 ; i< this.length;i++)
        {
            if(! this.getDimension(i).equals(other.get(i))) return false;
        }
        return true;

    }

    public String toString()
    {
        // Each name is wrapped in the text at index 5 and the text at index 4, and the last two
        // characters are then trimmed.
        if( isEmpty()) return strings[6];

        StringBuilder sb = new StringBuilder("");
        for( Dimension2 dim : (Iterable<Dimension2>) this )
        {
            sb.append( strings[5]).append( dim.getName()).append( strings[4]);
        }
        sb.setLength( sb.length()-2);
        sb.append("");
        return sb.toString();
    }
    private static String strings [] = {
        decodeChars(toCharArray("")), //  0
        decodeChars(toCharArray("")), //  1
        decodeChars(toCharArray("")), //  2
        decodeChars(toCharArray("")), //  3
        decodeChars(toCharArray("")), //  4
        decodeChars(toCharArray("")), //  5
        decodeChars(toCharArray("")), //  6
    } ;

    /**
     * The default fields go first, then only the dimensions inside the window, in order.
     */
    private void writeObject( ObjectOutputStream os ) throws IOException
    {
        os.defaultWriteObject();
        for( int i=0;i<length;i++)
        {
            os.writeObject( dimensions[i+offset] );
        }
    }

    private void readObject( ObjectInputStream os ) throws IOException, ClassNotFoundException
    {
        os.defaultReadObject();
        // offset is transient and stays zero, which matches an array that holds only the written
        // window.
        dimensions  = new Dimension2[length];
        for( int i=0; i<length;i++)
        {
            dimensions[i] = (Dimension2) os.readObject();
        }
    }

    public Memento getMemento()
            throws SerialisationException {
        return Memento.getForInstance(this,
        DimensionSet$DimensionSetMemento.class
        );
    }

    @Override
    public List<DimensionStandard> asList() {
        // The list of type keys is built once, in axis order, and the same list instance is
        // returned from then on.
        if(cachedList==null){
            cachedList=new ArrayList<>(size());
            for(Dimension2 dimension : (Iterable<Dimension2>) this){
                cachedList.add(dimension.getType());
            }
        }
        return cachedList;
    }

    public List subList( int first, int last )
    {
        // The view returned shares storage with this set.
        return subSet2( first, last );
    }

    public Dimension2 get( int pos )
    {
        return getDimension( pos );
    }

    public Object[] toArray()
    {
        return toDimensionArray();
    }

    public Dimension2 last()
    {
        return getLastDimension();
    }

    public Dimension2 first()
    {
        return getFirstDimension();
    }

    public SortedSet tailSet( Dimension2 floor )
    {
        return without( (Dimension2) floor );
    }

    public SortedSet headSet( Dimension2 ceiling )
    {
        return withDimension( (Dimension2) ceiling );
    }

    public SortedSet subSet( Dimension2 floor, Dimension2 ceiling )
    {
        return range( (Dimension2) floor, (Dimension2) ceiling );
    }

    /**
     * A single-character input gets one extra XOR with a fixed character before decodeChars runs.
     */
    private static char[] toCharArray(String str)
            
    {
        char[] ca = str.toCharArray();
        if (ca.length == 1) ca[0] ^= '+';
        return ca;
    }

    /**
     * XORs each character with a key character chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeChars(char[] ca) {
        for (int i = 0, n = ca.length; i < n; ++i)
            ca[i] ^= ( ( i % 5) == 0) ? 'o': 
                     ( ( i % 5) == 1) ? 'A': 
                     ( ( i % 5) == 2) ? 't': 
                     ( ( i % 5) == 3) ? '\b': 
                     '+';
        return new String(ca).intern();
    }

    public static int loopFlag = 0;

}
