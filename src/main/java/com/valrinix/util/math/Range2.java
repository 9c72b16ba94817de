package com.valrinix.util.math;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.Serializable;
import java.text.NumberFormat;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * Generic range of comparable things, endpoints can be included or excluded
 */

public final class Range2<T extends Comparable> implements Comparable, Serializable, MementoProvider, Cloneable
{
    private final Comparable lowerBound;
    private final Comparable upperBound;
    private final boolean lowerInclusive;
    private final boolean upperInclusive;
    private final boolean keepOrder;
    private final transient boolean swapped;
    private final transient boolean finite;
    private final transient double lowerValue;
    private final transient double upperValue;
    private final transient double width;
    private transient int cachedHash;
    private static final long serialVersionUID = 6128516610579908198L;

    private static String[] strings = {
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") ),
        decodeString(decodeChars("") )
    };
    
    public Range2()
    {
        this( null, null );
    }
    
    public Range2( Comparable lowerBound, Comparable upperBound )
    {
        this( lowerBound, upperBound, true, true, false );
    }
    
    public Range2( Comparable lowerBound, Comparable upperBound, boolean lowerIncl, boolean upperIncl, boolean keepOrder)
    {
        this.keepOrder = keepOrder;

        if( lowerBound == null || upperBound == null )
        {
            swapped = false;
            this.lowerBound = lowerBound!=null ? lowerBound : upperBound;
            this.upperBound = upperBound!=null ? upperBound : lowerBound;
        }
        else if( lowerBound.compareTo( upperBound ) > 0 )
        {
            if( keepOrder )
            {
                this.swapped = true;
                this.lowerBound = lowerBound;
                this.upperBound = upperBound;
            }
            else
            {
                this.swapped = false;
                this.lowerBound = upperBound;
                this.upperBound = lowerBound;
            }
        }
        else
        {
            this.swapped = false;
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        this.lowerInclusive = lowerIncl;
        this.upperInclusive = upperIncl;

        finite = isNumeric(this.lowerBound) && isNumeric(this.upperBound);
        if(finite)
        {
            if(lowerBound instanceof Quantity)
            {
                Unit unit = ((Quantity)lowerBound).getUnit();
                lowerValue = toUnitValue(this.lowerBound, unit);
                upperValue = toUnitValue(this.upperBound, unit);
            }
            else
            {
                lowerValue = toDouble(this.lowerBound);
                upperValue = toDouble(this.upperBound);
            }
            width = upperValue-lowerValue;
        }
        else
        {
            lowerValue = upperValue = Double.NaN;
            width = Double.NaN;
        }
    }

    public Range2 intersect(Range2 other)
    {
        if(!overlaps(other))
            return null;

        Comparable lower = this.getLower().compareTo( other.getLower() ) < 0 ? other.getLower() : this.getLower();
        Comparable upper = this.getUpper().compareTo( other.getUpper() ) > 0 ? other.getUpper() : this.getUpper();
        return new Range2(lower, upper);
    }

    /** Get the upper bound used to parameterise this range
     * @return upper boundary value (unordered)
     */
    public final Comparable getUpperBound(){ return upperBound; }

    /** The first bound as given: {@link #getLowerBound()}. */
    public final Comparable getBase(){ return getLowerBound(); }

    /** The second bound as given: {@link #getUpperBound()}. */
    public final Comparable getEnd(){ return getUpperBound(); }

    /** Whether the bounds were given in ascending order. */
    public final boolean isAscending(){ return !swapped; }

    /** The width from the lower to the upper value. */
    public final double doubleSpan(){ return getUpperValue() - getLowerValue(); }

    /** {@link #isSinglePoint()}. */
    public final boolean isPoint(){ return isSinglePoint(); }

    /** {@link #getCenter()}. */
    public final double getMid(){ return getCenter(); }

    /** {@link #getSingleValue()}. */
    public final Comparable getSinglePoint(){ return getSingleValue(); }
    /** Get the lower bound used to parameterise this range
     * @return lower boundary value (unordered)
     */
    public final Comparable getLowerBound(){ return lowerBound; }
    /** Get the lower end of this range (ordered)
     * @return lower boundary value
     */
    public final T getLower(){ return (T) (swapped ? upperBound : lowerBound); }
    /** Get the upper end of this range (ordered)
     * @return upper boundary value
     */
    public final T getUpper(){ return (T) (swapped ? lowerBound : upperBound); }
    /** {@link #getLower()}. */
    public final T getMin(){ return getLower(); }
    /** {@link #getUpper()}. */
    public final T getMax(){ return getUpper(); }
    /** Whether both end values are finite numbers. */
    public final boolean isValid(){
        return !Double.isNaN(lowerValue) && !Double.isNaN(upperValue) &&
               !Double.isInfinite(lowerValue) && !Double.isInfinite(upperValue);
    }
    /** Get the lower end of this range (ordered)
     * @return lower boundary value
     */
    public final double getLowerValue(){ return swapped ? upperValue : lowerValue; }
    /** Get the upper end of this range (ordered)
     * @return upper boundary value
     */
    public final double getUpperValue(){ return swapped ? lowerValue : upperValue; }

    /** Is the specified object in the range
     * @param value thing
     * @return true if is in the range, false otherwise
     */
    public final boolean contains( Comparable value )
    {
        if( lowerInclusive )
        {
            if( lowerBound == null || lowerBound.compareTo( value ) > 0 )
                return false;
        }
        else
        {
            if( lowerBound == null || lowerBound.compareTo( value ) >= 0 )
                return false;
        }

        if( upperInclusive )
        {
            if( upperBound == null || upperBound.compareTo( value ) < 0 )
                return false;
        }
        else
        {
            if( upperBound == null || upperBound.compareTo( value ) <= 0 )
                return false;
        }

        return true;
    }

    public final double getEffectiveWidth()
    {
        // integer ranges count their end-points: one more if the upper end is included, one less if neither is
        if( getLowerBound() instanceof Integer )
        {
            if( upperInclusive )
                return width+1;
            else if( !lowerInclusive )
                return width-1;
        }
        return width;
    }

    /** Get the center of this range */
    public final double getCenter() throws IllegalArgumentException
    {
        return lowerValue + width/2;
    }

    private final double toUnitValue(Comparable bound, Unit unit)
    {
        if(bound instanceof Quantity)
        {
            Quantity qz = (Quantity)bound;
            return qz.to(unit).getAmount();
        }
        return Double.NaN;
    }

    private static final boolean isNumeric(Object obj)
    {
        if(obj instanceof Quantity)
            return true;
        if(obj instanceof Number)
            return true;
        if(obj instanceof org.jscience.mathematics.numbers.Number)
            return true;
        return obj == null;
    }
    
    private final double toDouble(Comparable bound)
    {
        if(bound == null)
            return Double.NaN;

        if(bound instanceof Quantity)
        {
            return toUnitValue(bound, ((Quantity)lowerBound).getUnit());
        }

        if(bound instanceof Number)
        {
            return ((Number)bound).doubleValue();
        }
        if(bound instanceof org.jscience.mathematics.numbers.Number)
        {
            return ((org.jscience.mathematics.numbers.Number)bound).doubleValue();
        }
        throw new IllegalArgumentException(strings[0] + bound.getClass());
    }

    /** Get an equivalent range consisting of double instances
     * @return equivelant range
     */
    public final Range2 asDoubles()
    {
        return new Range2( lowerValue, upperValue );
    }

    /** Get an equivalent range consisting of float instances
     * @return equivelant range
     */
    public final Range2 asFloats()
    {
        return new Range2( (float)lowerValue, (float)upperValue );
    }

    /** Does this range overlap with the specified range - i.e. does the given range contain
     * this range's endpoints, or does this range enclose the given one
     * @param other range of values
     * @return true if the specified range overlaps this one, false otherwise
     */
    public final boolean overlaps( Range2 other )
    {
        return other.contains( lowerBound ) || other.contains( upperBound ) || encloses( other );
    }

    /** Does this range enclose the specified range - i.e. does it contain both endpoints of the other range
     * @param other range of potentially enclosed values
     * @return true if this range encloses the specified one, false otherwise
     */
    public final boolean encloses( Range2 other )
    {
        return contains(other.lowerBound) && contains(other.upperBound);
    }
    
    @Override
    public final boolean equals( Object obj )
    {
        if( obj instanceof Range2 )
        {
            Range2 other = (Range2) obj;
            return new EqualsBuilder().
                append( this.getLower(), other.getLower() ).
                append( this.getUpper(), other.getUpper() ).
                isEquals();
        }

        return false;
    }
    
    @Override
    public final int hashCode()
    {
        if( cachedHash == 0 )
            cachedHash = new HashCodeBuilder().
                append( getLower() ).
                append( getUpper() ).
                toHashCode();

        return cachedHash;
    }
    
    public final int compareBounds( Range2 other )
    {
        return new CompareToBuilder().
            append( this.getLower(), other.getLower() ).
            append( this.getUpper(), other.getUpper() ).
            toComparison();
    }

    /** Does this range include its upper boundary
     * @return does it
     */
    public final boolean isUpperInclusive(){ return upperInclusive; }

    /** Does this range include its lower boundary
     * @return does it
     */
    public final boolean isLowerInclusive(){ return lowerInclusive; }
    
    public final boolean isSinglePoint()
    {
        if(lowerBound==null && upperBound==null)
            return false;
        
        if(lowerBound!=null && upperBound!=null)
        {
            return finite ? MathUtil.nearlyEqual(lowerValue, upperValue) : lowerBound.compareTo( upperBound ) == 0;
        }

        return true;
    }
    
    /** Get the value of both endpoints if they are the same 
     * @return the endpoint value if this range is composed of a single point
     */
    public final Comparable getSingleValue()
    {
        if(!isSinglePoint())
            throw new UnsupportedOperationException( strings[3] );

        return lowerBound != null ? lowerBound : upperBound;
    }

    /** Get the double endpoint value if they are the same
     * @return the endpoint value if this range is composed of a single point
     * @exception UnsupportedOperationException if the endpoints are not equal    
     */
    public final double getSingleNumericValue()
    {
        if(!isSinglePoint())
            throw new UnsupportedOperationException( strings[3] );

        return Double.isNaN(lowerValue) ? upperValue : lowerValue;
    }

    /** get the value at the given percent of the range from the lower end, i.e. lower + percent*width  
     * @param percent percent of width from lower end [0,100]
     * @return the value computed
     * @throws IllegalArgumentException
     */
    public final double percentToValue( double percent ) throws IllegalArgumentException
    {
        return lowerValue + percent*width/100;
    }
    
    /** get the percent of the range from the lower end that the given value identifies, i.e. the percent that
     * when applied to the range would yield the value
     * @param value value within the range
     * @return the percent computed
     */
    public final double valueToPercent( double value )
    {
        return valueToFraction(value) * 100;
    }
    
    /** get the fraction of the range from the lower end that the given value identifies
     * @param value value within the range
     * @return the fraction computed
     */
    public final double valueToFraction( double value )
    {
        return (value-lowerValue)/width;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return ( lowerInclusive ? "" : "" ) +
            formatBound( lowerBound ) + "" + formatBound( upperBound ) +
            ( upperInclusive ? "" : "" );
    }
    
    private final String formatBound( Comparable bound )
    {
        return bound == null ? strings[2] : TextFormats.toDisplayString(bound);
    }
    
    public RangeMemento toMemento() throws SerialisationException
    {
        return (RangeMemento) Memento.getForInstance( this, RangeMemento.class );
    }
    
    /** Check the endpoint values for infinities, NaN's and extreme values
     * @return true if an endpoint is infinite, or if both endpoints are NaN or extreme values
     * @throw IllegalArgumentException if this class does not recognise the endpoint classes as numeric
     */
    public final boolean isBounded()
    {
        if(!finite)
            throw new IllegalArgumentException(strings[1]+toString());

        if( Double.isInfinite(lowerValue) || Double.isInfinite(upperValue) )
            return true;

        return ( Double.isNaN(lowerValue) || MathUtil.isExtreme(lowerValue) ) &&
               ( Double.isNaN(upperValue) || MathUtil.isExtreme(upperValue) );
    }

    public final boolean isNonEmpty()
    {
        return !Double.isNaN(lowerValue) && !Double.isNaN(upperValue) &&
               lowerValue!=Double.MAX_VALUE && upperValue!=Double.MAX_VALUE &&
               lowerValue!=-Double.MAX_VALUE && upperValue!=-Double.MAX_VALUE &&
               ! Double.isInfinite(lowerValue) && ! Double.isInfinite(upperValue) &&
               lowerValue!=upperValue;
    }

    public final boolean isZeroWidth()
    {
        return getLower().compareTo( getUpper() ) == 0;
    }
    
    public final Range2 copy()
    {
        try
        {
            return (Range2) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException( e );
        }
    }

    /**
     * Format the range with the specified number of decimal digits
     * at its endpoints
     * @param digits number of decimal digits
     * @return the string
     */
    public final String formatWithDigits( int digits )
    {
        NumberFormat fmt = NumberFormat.getNumberInstance();
    	fmt.setMaximumFractionDigits( digits );
        fmt.setMinimumFractionDigits( digits );

        return ( lowerInclusive ? "" : "" ) +
               fmt.format( lowerBound ) + "" + fmt.format( upperBound ) +
                ( upperInclusive ? "" : "" );
    }

    public final Range2 toUnit(Unit unit)
    {
        return new Range2(Quantity.valueOf( lowerValue, unit ), Quantity.valueOf( upperValue, unit ));
    }

    public final Comparable clamp(Comparable value)
    {
        if(contains( value ))
            return value;

        Comparable clamped = value;
        if(getUpper().compareTo( value ) <= 0)
            clamped = getUpper();
        else if( getLower().compareTo( value ) >= 0 )
            clamped = getLower();

        if(value instanceof Quantity)
        {
            Quantity qmped = (Quantity)clamped;
            double  dang = NumberFormatter2.absoluteErrorIn( (Quantity)value );
            clamped = Quantity.valueOf( qmped.getAmount(), dang, qmped.getUnit() );
        }
        return clamped;
    }

    /** Estimate the order of magnitude of the range of this scale, numeric range units are assumed to be 'unity'
     * @return mapping [-infinity,1],(1,10],(10,100],(100,1000],(1000,+infinty] -> [5,4,3,2,1]
     */
    public int getScaleClass()
    {
        if( width > 1000 )
            return 1;
        else if( width > 100 )
            return 2;
        else if( width > 10 )
            return 3;
        else if( width > 1 )
            return 4;
        return 5;
    }

    public boolean containsRange( Range2 other )
    {
        Comparable lower = this.getLower();
        Comparable otherLower = other.getLower();
        Comparable upper = this.getUpper();
        Comparable otherUpper = other.getUpper();

        return lower.compareTo( otherLower ) <= 0 && upper.compareTo( otherUpper ) >= 0;
    }

    public Range2 expand( double percent )
    {
        double offset = getEffectiveWidth() * percent / 100;
        if( offset == 0.0 )
            offset = Math.abs( getCenter() ) * percent / 100;

        return new Range2( getLowerValue() - offset,  getUpperValue() + offset );
    }

    /** Callers name expand also grow, doubleSpan also getSize; isEmpty is the negation of isNonEmpty. */
    public Range2 grow( double percent )
    {
        return expand( percent );
    }

    public final double getSize(){ return doubleSpan(); }

    public final boolean isEmpty(){ return !isNonEmpty(); }

    public Range2 shift( double offset )
    {
        return new Range2( getLowerValue() + offset,  getUpperValue() + offset );
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    @Override
    public int compareTo( Object obj )
    {
        return compareBounds( (Range2) obj );
    }
    
    @Override
    public Memento getMemento() throws SerialisationException
    {
        return toMemento();
    }

    private static char[] decodeChars( String value )
    {
        char[] chars = value.toCharArray();
        if( chars.length == 1 )
        	chars[0] ^= 10;
        return chars;
    }

    private static String decodeString( char[] chars )
    {
        int l = chars.length;
        for( int i=0; i<l; i++ )
            chars[i] = (char) (chars[i] ^ "\n&#\3\n".charAt( i%5 ));

        return new String(chars).intern();
    }
}
