/*
 * Keeps Boolean enable switches per property and Status, and decides whether a property can be
 * used. Each switch is an ObservableValue that starts true and reports to this object, which
 * re-fires as its own change. A listener here therefore hears any toggle. A property found in the
 * static DEPENDENCIES table is judged by the switches of the properties it lists; any other
 * property is judged by its own switch, chosen by the Status that PropertyLookup reports for it. A
 * property with no entry in enabledMap counts as enabled.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.rock.AccessorTag;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PropertyDependencies extends Observable2 implements ChangeListener
{
  /**
   * Maps each PropertyType to an EnumMap from Status to its switch; only this outer map is
   * synchronized.
   */
  private final Map enabledMap;
  /**
   * Maps a derived property to the base properties it needs; it is filled once in the static
   * block.
   */
  private static final Map DEPENDENCIES;

  public PropertyDependencies()
  {
    boolean flag = Status.flag;
    enabledMap = Collections.synchronizedMap(new EnumMap(PropertyType.class));

    // Only properties in AccessorTag.PROPERTIES get switches, and all others are treated as
    // enabled by isEnabled.
    PropertyType ps[] = AccessorTag.PROPERTIES;
    for(int i = 0, l = ps.length; i < l; i++)
    {
      PropertyType property = ps[i];
      Map enabledStateMap = new EnumMap(Status.class);

      enabledMap.put(property, enabledStateMap);
      Status statuses[] = Status.values();
      int statusCount = statuses.length;
      int j = 0;
      do
      {
        if(j >= statusCount)
          break;
        Status es = statuses[j];
        // Every switch starts as true, so properties stay usable until someone turns one off.
        ObservableValue enabled = new ObservableValue(null, Boolean.valueOf(true));

        enabled.addChangeListener(this);
        enabledStateMap.put(es, enabled);

        j++;
        if(flag)
        {
          Memento.counter++;
          break;
        }
      }
      while(true);
      if(flag)
        return;
    }
  }

  /**
   * For example, BulkModulus checks PVelocity, SVelocity and Density in turn and returns false at
   * the first disabled one. The derived property's own switch is never consulted on this path.
   */
  public boolean checkDependencies(PropertyType dp, PropertyLookup propertyFactory)
  {
    boolean flag = Status.flag;
    if(DEPENDENCIES.containsKey(dp))
    {
      PropertyType ps[] = (PropertyType[])DEPENDENCIES.get(dp);

      PropertyType required[] = ps;
      int count = required.length;
      int j = 0;

      do
      {
        if(j >= count)
          break;
        PropertyType dependency = required[j];

        if(!isEnabled(dependency, propertyFactory))
          return false;
        j++;
      }
      while(!flag);
      return true;
    } else
    {
      // A property that is not derived depends only on its own switch.
      return isEnabled(dp, propertyFactory);
    }
  }

  /**
   * The Status passed to getEntry comes from propertyFactory. If the inner map has no switch for
   * that Status, getEntry returns null and the getValue call throws NullPointerException.
   */
  private boolean isEnabled(PropertyType dp, PropertyLookup propertyFactory)
  {
    return !enabledMap.containsKey(dp) || ((Boolean)getEntry(dp, propertyFactory.getProperty(dp)).getValue()).booleanValue();
  }

  /**
   * Calling this with a property that has no inner map throws NullPointerException, because that
   * map lookup yields null.
   */
  public ObservableValue getEntry(PropertyType dp, Status es)
  {
    boolean flag = Status.flag;
    ObservableValue enabled = (ObservableValue)((Map)enabledMap.get(dp)).get(es);
    if(Memento.counter != 0)
      Status.flag = !flag;
    return enabled;
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    // Any single switch change is re-announced as a change of this whole object.
    fireStateChanged();
  }

  static 
  {
	  DEPENDENCIES = Collections.synchronizedMap(new EnumMap(PropertyType.class));
    DEPENDENCIES.put(PropertyType.PSlowness, new PropertyType[] {
        PropertyType.PVelocity
      });
    DEPENDENCIES.put(PropertyType.SSlowness, new PropertyType[] {
        PropertyType.SVelocity
      });
    DEPENDENCIES.put(PropertyType.BulkModulus, new PropertyType[] {
        PropertyType.PVelocity, PropertyType.SVelocity, PropertyType.Density
      });
    DEPENDENCIES.put(PropertyType.PImpedance, new PropertyType[] {
        PropertyType.PVelocity, PropertyType.Density
      });
    DEPENDENCIES.put(PropertyType.SImpedance, new PropertyType[] {
        PropertyType.SVelocity, PropertyType.Density
      });
    DEPENDENCIES.put(PropertyType.VpOverVs, new PropertyType[] {
        PropertyType.SVelocity, PropertyType.PVelocity
      });
    DEPENDENCIES.put(PropertyType.MuRho, new PropertyType[] {
        PropertyType.SVelocity, PropertyType.Density
      });
    DEPENDENCIES.put(PropertyType.LambdaRho, new PropertyType[] {
        PropertyType.PVelocity, PropertyType.Density
      });
    DEPENDENCIES.put(PropertyType.PoissonRatio, new PropertyType[] {
        PropertyType.PVelocity, PropertyType.SVelocity, PropertyType.Density
      });
  }
}
