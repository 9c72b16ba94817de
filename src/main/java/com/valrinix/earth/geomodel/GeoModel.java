/*
 * Holds a named geological model as two ordered lists, bodies and horizons. Lookups by name scan
 * the lists in order and throw NoSuchElementException when nothing matches. The model also derives
 * new data: copyHorizons rebuilds each horizon from a kriged and bilinearly interpolated copy of
 * its primary property, collectProperties and getDeeperSides index properties and horizons across
 * the bodies, and buildFromWell makes a new model of constant horizons and constant properties
 * sampled where a well crosses each layer. getDeeperSides and buildFromWell cast every body to
 * LayerBody, so they need a model built only from LayerBody instances.
 */
package com.valrinix.earth.geomodel;

import com.valrinix.earth.geostat.KrigedProperty;
import com.valrinix.earth.horizon.ConstantProperty;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.propertymap.BilinearPropertyMap;
import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.well.Well3;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PropertyMapFunction;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.util.BindingException;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class GeoModel {
  private final String name;
  /**
   * Both lists keep insertion order and accept duplicates; getBodies and getHorizons hand out
   * read-only views.
   */
  private final List bodies = new ArrayList();
  private final List horizons = new ArrayList();
  /**
   * Entries 0 and 1 format the lookup-failure messages, entry 2 formats toString, entries 3 and 4
   * surround the well in the BindingException, and entry 5 joins the model name to the well name.
   */
  private static String[] strings = {unmask(prepare("")),
      unmask(prepare("")),
      unmask(prepare("")), unmask(prepare("")),
      unmask(prepare("")), unmask(prepare(""))};

  public GeoModel(String name) {
    this.name = name;
  }

  /**
   * Appends the bodies in array order. A null array throws at its length, while null elements are
   * added as they are and will later fail in getBody.
   */
  public void addBodies(GeoBody[] bodyArray) {
    int flag = GeoBody.guard;
    for (int i = 0, tempLength = bodyArray.length; i < tempLength; i++) {
      GeoBody body = bodyArray[i];
      bodies.add(body);
      if (flag != 0) {
        break;
      }
    }
  }

  public List getBodies() {
    return Collections.unmodifiableList(bodies);
  }

  public String getName() {
    return name;
  }

  public GeoBody getBody(String bodyName) {
    int flag = GeoBody.guard;
    for (Iterator i = bodies.iterator(); i.hasNext(); ) {
      GeoBody body = (GeoBody) i.next();
      // getName is called on each body in turn, so a body with a null name throws before later
      // bodies are checked. The first equal name wins.
      if (body.getName().equals(bodyName)) {
        return body;
      }
      if (flag != 0) {
        break;
      }
    }
    // The message is the first table entry, formatted with the requested name.
    throw new NoSuchElementException(String.format(strings[0], bodyName));
  }

  public String toString() {
    return String.format(strings[2], getName(), Integer.valueOf(bodies.size()));
  }

  public void addHorizon(MultiPropertyMap horizon) {
    // Duplicate names are allowed; getHorizon returns the first horizon added under a given name.
    horizons.add(horizon);
  }

  public MultiPropertyMap getHorizon(String horizonName) {
    int flag = GeoBody.guard;
    for (Iterator i = horizons.iterator(); i.hasNext(); ) {
      MultiPropertyMap map = (MultiPropertyMap) i.next();
      if (map.getName().equals(horizonName)) {
        return map;
      }
      if (flag != 0) {
        break;
      }
    }
    throw new NoSuchElementException(String.format(strings[1], horizonName));
  }

  public List getHorizons() {
    return Collections.unmodifiableList(horizons);
  }

  public List copyHorizons() {
    int flag = GeoBody.guard;
    List result = new ArrayList();
    for (Iterator iterator = horizons.iterator(); iterator.hasNext(); ) {
      // Each copy keeps the horizon's name, but the new map receives only the primary property,
      // wrapped first in a KrigedProperty and then in a BilinearPropertyMap.
      MultiPropertyMap map = (MultiPropertyMap) iterator.next();
      PropertyMap2 source = map.getPrimaryProperty();
      PropertyMap2 kriged = new KrigedProperty(source);
      BilinearPropertyMap bilinear = new BilinearPropertyMap(kriged);
      MultiPropertyMap mm = new MultiPropertyMap(map.getName(), bilinear);
      result.add(mm);
      if (flag != 0) {
        break;
      }
    }
    return result;
  }

  public Map collectProperties() {
    int flag = GeoBody.guard;
    Map result = new LinkedHashMap();
    for (Iterator i = getBodies().iterator(); i.hasNext(); ) {
      GeoBody abstractGeobody = (GeoBody) i.next();
      for (Iterator j = abstractGeobody.getProperties().iterator(); j.hasNext(); ) {
        PropertyMap map = (PropertyMap) j.next();
        // Keys are property names. The first body in body order to carry a name supplies its
        // extents, and LinkedHashMap keeps that first-seen order; for example, bodies A{porosity}
        // and B{porosity, density} give porosity from A and density from B.
        if (!result.containsKey(map.getName())) {
          result.put(map.getName(), map.getExtents());
        }
        if (flag != 0) {
          break;
        }
      }
      if (flag != 0) {
        return result;
      }
    }
    return result;
  }

  public Map getDeeperSides() {
    int flag = GeoBody.guard;
    Map existingsides = new HashMap();
    for (Iterator i = getBodies().iterator(); i.hasNext(); ) {
      // Throws ClassCastException for any body that is not a LayerBody.
      LayerBody body = (LayerBody) i.next();
      for (Iterator j = body.getHorizonSides().keySet().iterator(); j.hasNext(); ) {
        MultiPropertyMap map = (MultiPropertyMap) j.next();
        // Sides are compared by identity with Body.deeper. If several bodies mark the same horizon
        // as deeper, HashMap.put keeps the last one in body order.
        if (body.getHorizonSides().get(map) == Body.deeper) {
          existingsides.put(map, body);
        }
        if (flag != 0) {
          break;
        }
      }
      if (flag != 0) {
        return existingsides;
      }
    }
    return existingsides;
  }

  /**
   * Builds a new GeoModel whose bodies have constant horizons taken where the given well meets the horizons
   * of this model's bodies. Bodies whose horizons the well does not meet are left out.
   *
   * @param well     - the well whose intersections give the new horizons
   * @param localRef - the local (x,y) coordinate system that the well locations are projected into
   * @return the new GeoModel
   */
  public GeoModel buildFromWell(Well3 well, GeoReference localRef) {
    int flag = GeoBody.guard;
    // Sized for the case where every body meets the well.
    List depthBasedBodies = new ArrayList(bodies.size());

    //get a list of all the newly created layerbodies
    for (Iterator i = bodies.iterator(); i.hasNext(); ) {
      LayerBody oldLayer = (LayerBody) i.next();
      MultiPropertyMap deeperVertical = oldLayer.getDeeperHorizon();
      MultiPropertyMap shallowerVertical = oldLayer.getShallowerHorizon();

      // Each horizon's primary property is wrapped as a function in the local reference, measured
      // in metres, so the well can find the value where it crosses that surface.
      PropertyMapFunction foobar = new PropertyMapFunction(localRef, deeperVertical.getPrimaryProperty(), DistanceUnit.METRE);
      PropertyMapFunction foobar2 = new PropertyMapFunction(localRef, shallowerVertical.getPrimaryProperty(), DistanceUnit.METRE);
      // Either value being NaN skips the body, so a layer is kept only when the well crosses both
      // of its horizons.
      double deepertime = well.intersectionValue(foobar);
      double shallowertime = well.intersectionValue(foobar2);
      if (Double.isNaN(deepertime) || Double.isNaN(shallowertime)) {
        if (flag != 0) {
          break;
        }
        continue;
      }

      //create and store constant horizons at the well intersections
      ConstantProperty decompactedDeeperHorizon = new ConstantProperty(deepertime);
      ConstantProperty decompactedShallowerHorizon = new ConstantProperty(shallowertime);
      // The new layer's sides are set with the same Body.deeper and Body.shallower markers that
      // getDeeperHorizon and getShallowerHorizon look up later.
      LayerBody newLayer = new LayerBody();
      newLayer.setSide(decompactedDeeperHorizon, Body.deeper);
      newLayer.setSide(decompactedShallowerHorizon, Body.shallower);

      //now, step through the propertymaps
      for (Iterator iterator = oldLayer.getProperties().iterator(); iterator.hasNext(); ) {
        PropertyMap map = (PropertyMap) iterator.next();

        // Each property map is cast to PropertyMap2, so a property of another kind throws
        // ClassCastException; it is then kriged so it can be sampled at any point.
        PropertyMap2 propMap = new KrigedProperty((PropertyMap2) map);
        double value = 0;
        //average the property along the well between the two intersections using Simpson's rule
        for (int k = 0; k <= 10; ++k) {
          // Eleven samples split the span between the two crossings into ten equal steps: k = 0
          // gives the shallower value and k = 10 the deeper one. For example, shallower 1000 and
          // deeper 1200 give 1000, 1020, …, 1200.
          double depth = (k * deepertime + (10 - k) * shallowertime) / 10;
          Coordinates location = well.getLocationAtDepth(depth);
          // Each well location is mapped back into the local (x,y) frame through the inverse
          // projection before the kriged map is sampled there.
          Point2D.Double local = localRef.getInverseProjection().transform(location.getX(), location.getY());
          // The Simpson weights run 1, 4, 2, 4, …, 2, 4, 1 over k = 0 to 10: five 4s, four 2s and
          // two 1s, which sum to 30.
          value = value + (propMap.valueAt(new double[] { local.x, local.y }) * ((k % 2 == 1) ? 4 : ((k == 0) || (k == 10)) ? 1 : 2));
          if (flag != 0) {
            Memento.guardCount++;
            break;
          }
        }
        // Dividing by 30 gives the mean over the span, because Simpson's integral (h/3 times the
        // weighted sum) divided by the span length 10h reduces to sum/30. A property that is 5
        // everywhere sums to 150 and averages 5.
        value = value / 30;
        // The averages are added in the old body's property order.
        newLayer.addProperty(new ConstantPropertyMap(value));
        if (flag != 0) {
          break;
        }
      }
      // Keeping the old body's name lets getBody find the layer by the same name in the new model.
      newLayer.setName(oldLayer.getName());
      depthBasedBodies.add(newLayer);
      if (flag != 0) {
        break;
      }
    }

    //add each new body with its deeper horizon; the last body also adds its shallower horizon
    GeoModel timebasedModel = new GeoModel(this.getName() + strings[5] + well.getName());
    LayerBody lastOne = null;
    for (Iterator i = depthBasedBodies.iterator(); i.hasNext(); ) {
      LayerBody sphere = (LayerBody) i.next();
      lastOne = sphere;
      timebasedModel.addBodies(new GeoBody[] { sphere });
      // For n kept layers, this adds n deeper horizons in body order; the shallower horizon added
      // after the loop makes n + 1 in all.
      timebasedModel.addHorizon(sphere.getDeeperHorizon());
      if (flag != 0) {
        break;
      }
    }
    // lastOne stays null when no body meets the well, or when the model has no bodies; this is
    // reported as a BindingException that names the well.
    if (lastOne == null) {
      throw new BindingException(strings[3] + well + strings[4]);
    }
    timebasedModel.addHorizon(lastOne.getShallowerHorizon());

    return timebasedModel;
  }

  /**
   * A one-character input has its character XORed with 0x60 before unmask sees it. Empty and
   * longer inputs pass through unchanged.
   */
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x60;
    }
    return chars;
  }

  // reverses the masking of the string table with a repeating five-value key
  private static String unmask(char[] chars) {
    // Each character is XORed with a key picked by its index modulo 5. The result is interned, so
    // equal entries share one instance.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 50;
          break;
        case 3:
          key = 92;
          break;
        default:
          key = 96;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
