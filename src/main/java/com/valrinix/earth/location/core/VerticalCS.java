/*
 * A single-axis vertical coordinate system built on ConvertableCS. It may carry a
 * TimeDepthConverter, wrapped as a DurationLengthAdapter. Static resolvers map a Space, Unit,
 * StandardHeader or Dimension2 to the default DatumTimeCS or DatumDepthCS, and throw when no time
 * or depth meaning is found. Subclasses provide convertQuantity, the zero coordinate and the
 * memento. This class turns raw doubles into quantities in the axis unit and routes toPoint and
 * normalize through those methods.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.location.converter.DurationLengthAdapter;
import com.valrinix.earth.location.core.impl.ConvertableCS;
import com.valrinix.earth.location.core.impl.SimpleCS;
import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.earth.location.timedepth.DatumTimeCS;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public abstract class VerticalCS
    extends ConvertableCS implements Serializable
{
	/**
	 * A VerticalCS is returned as it is; anything else is narrowed to its vertical scope. A scoped
	 * VerticalCS is returned directly. A scoped SimpleCS is resolved from its first axis through
	 * fromAxis. A null scope or any other type throws CoordinateException.
	 */
	public static VerticalCS of(Space info)
			throws CoordinateException{
		
		if( info instanceof VerticalCS ) return (VerticalCS) info;
		
		Space scoped = info.withScope( DimensionCategory.VERTICAL );
		if( scoped == null ) throw new CoordinateException( strings[3] + info.toString() );
		else{
			if( scoped instanceof VerticalCS ){ return (VerticalCS) scoped; }
			else if( scoped instanceof SimpleCS ){ return fromAxis( (Dimension2) scoped.get( 0 ) ); }
			else throw new CoordinateException( strings[3] + info.toString() );
		
		}
		
	}
	
	
  /**
   * Time compatibility is checked before depth, so a unit matching the TIME axis unit yields the
   * default DatumTimeCS. A unit matching neither throws IllegalArgumentException.
   */
  public static VerticalCS fromUnit(Unit unit)
  {
    if(unit.isCompatible(Dimension2.TIME.getUnit()))
      return DatumTimeCS.getDefault();
    if(unit.isCompatible(Dimension2.DEPTH.getUnit()))
      return DatumDepthCS.getDefault();
    else
      throw new IllegalArgumentException(strings[1] + unit);
  }

  /**
   * The constant is the receiver of equals, so a null header does not match either case and
   * reaches the IllegalArgumentException.
   */
  public static VerticalCS fromHeader(StandardHeader type)
  {
    if(StandardHeader.TIME.equals (type))
      return DatumTimeCS.getDefault();
    if(StandardHeader.DEPTH.equals (type))
      return DatumDepthCS.getDefault();
    else
      throw new IllegalArgumentException(strings[2] + type);
  }

  /**
   * DimensionMap.ordinals gives 1 for a TIME standard and 2 for DEPTH. Every other standard keeps
   * the array default of 0, which falls past the switch to the IllegalArgumentException.
   */
  public static VerticalCS fromAxis(Dimension2 axis)
  {
    switch(DimensionMap.ordinals[axis.getType().ordinal()])
    {
    case 1: // '\001'
      return DatumTimeCS.getDefault();

    case 2: // '\002'
      return DatumDepthCS.getDefault();
    }	
    
    throw new IllegalArgumentException(strings[4] + axis);
  }

  /**
   * No converters are given, so the converter field stays null; equivalentTo then treats this
   * system as matching any converter.
   */
  protected VerticalCS(Dimension2 axis)
  {
    super(new ArrayList(), CoordinateSystemFactory.axisListOf(new Dimension2[]
        {
          axis
        }));
  }

  /**
   * The single converter list holds one adapter built from this axis and the given converter.
   */
  protected VerticalCS(Dimension2 axis, TimeDepthConverter converter)
  {
    super(Collections.singletonList(DurationLengthAdapter.create(axis, converter)), CoordinateSystemFactory.axisListOf(new Dimension2[]
        {
          axis
        }));
    this.converter = converter;
  }

  public final Dimension2 getAxis()
  {
    return getFirstDimension();
  }

  public TimeDepthConverter getConverter()
  {
    return converter;
  }

  public Unit getUnit()
  {
    return getAxis().getUnit();
  }

  public final LocationBase transform(Coordinate coord)
  {
    return (LocationBase)super.normalize(coord);
  }

  public abstract LocationBase convertQuantity(Quantity quantity);

  /** The point at the datum (zero time or depth). */
  public abstract Coordinate getZeroCoordinate();

  /**
   * d is read in the axis unit. For example, convert(1.5) becomes Quantity.valueOf(1.5, getUnit())
   * before the subclass converts it.
   */
  public LocationBase convert(double d)
  {
    return convertQuantity(Quantity.valueOf(d, getUnit()));
  }

  /**
   * Exactly one ordinate is accepted; any other length throws IllegalArgumentException.
   */
  public final LocationBase convert(double pts[])
  {
    if(pts.length != 1)
      throw new IllegalArgumentException(strings[0]);
    else
      return convert(pts[0]);
  }

  public abstract VerticalCS$VerticalCSMemento getMemento()
      throws SerialisationException;

    /**
     * Same instance gives true. A non-ConvertableCS or one with different dimensions gives false.
     * Otherwise the two match when either converter is null or both converters are equal.
     */
    @Override
    public  boolean equivalentTo(Space to)
    {
        if(to == this)
            return true;
        if(! (to instanceof ConvertableCS))
            return false;
        if(!sameDimensions((DimensionSet) to))
            return false;
        VerticalCS vcs = (VerticalCS) to;
        return (vcs.converter == null || converter == null) || vcs.converter.equals(converter);
    }

  /**
   * Returns the subclass's VerticalCSMemento through the generic Memento type.
   */
  public Memento provideMemento()
      throws SerialisationException
  {
    return getMemento();
  }

    /**
     * Goes through convert(double[]), so pts must hold exactly one value.
     */
    @Override
    public  Coordinate toPoint(double pts[])
    {
        return convert(pts);
    }

    /**
     * transform calls super.normalize, which keeps this override from calling itself.
     */
    @Override
    public Coordinate normalize(Coordinate to) throws CoordinateException
    {
        return transform(to);
    }

  /**
   * A one-character input is XORed with 0x70 before decrypt runs; longer inputs pass through
   * unchanged.
   */
  private static char[] toChars(String s)
  {
    char ac[] = s.toCharArray();
    if(ac.length == 1)
      ac[0] ^= 0x70;
    return ac;
  }

  // XOR-decodes the characters with a five-value repeating key
  private static String decrypt(char ac[])
  {
    int i = ac.length;
    for(int j = 0; j < i; j++)
    {
      char c;
      switch(j % 5)
      {
      case 0: // '\0'
        c = 'C';
        break;

      case 1: // '\001'
        c = '\021';
        break;

      case 2: // '\002'
        c = 'I';
        break;

      case 3: // '\003'
        c = '\020';
        break;

      default:
        c = 'p';
        break;
      }
      ac[j] = (char)(ac[j] ^ c);
    }

    return (new String(ac)).intern();
  }

  /**
   * Null when the axis-only constructor was used; equivalentTo compares this field directly.
   */
  private TimeDepthConverter converter;
  private static String strings[] = {
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars(""))
  };

}
