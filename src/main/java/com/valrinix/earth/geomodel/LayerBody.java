package com.valrinix.earth.geomodel;

import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class LayerBody
    extends GeoBody {
  final Map horizonSides = new HashMap();
  private static String[] strings = {unmask(prepare("")), unmask(prepare("")), unmask(prepare("")),
      unmask(prepare("")), unmask(prepare("")), unmask(prepare("")),
      unmask(prepare("")), unmask(prepare("")), unmask(prepare("")), unmask(prepare("")),
      unmask(prepare("")), unmask(prepare("")),
      unmask(prepare(""))};

  public void setSide(MultiPropertyMap horizon, Body side) {
    horizonSides.put(horizon, side);
  }

  public Map getHorizonSides() {
    return Collections.unmodifiableMap(horizonSides);
  }

  public boolean accepts(Coordinate location) {
    int flag = GeoBody.guard;
    //compare in depth when the horizon value is a length, otherwise in time
    for (Iterator i = horizonSides.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry) i.next();
      Body side = (Body) entry.getValue();
      MultiPropertyMap horizon = (MultiPropertyMap) entry.getKey();
      Quantity value = horizon.getValue(location);
      if (value.getUnit().isCompatible(Dimension2.DEPTH.getUnit())) {
        if (!side.compare((Length) location.getQuantity(Dimension2.DEPTH), value)) {
          return false;
        }
      }
      else {
        if (!side.compare((Duration) location.getQuantity(Dimension2.TIME), value)) {
          return false;
        }
      }
      if (flag != 0) {
        break;
      }
    }
    return true;
  }

  public MultiPropertyMap getDeeperHorizon() {
    return getHorizonBySide(Body.deeper);
  }

  public MultiPropertyMap getShallowerHorizon() {
    return getHorizonBySide(Body.shallower);
  }

  public MultiPropertyMap getHorizonBySide(Body side) {
    int flag = GeoBody.guard;
    for (Iterator i = horizonSides.keySet().iterator(); i.hasNext(); ) {
      MultiPropertyMap horizon = (MultiPropertyMap) i.next();
      if (side == horizonSides.get(horizon)) {
        return horizon;
      }
      if (flag != 0) {
        break;
      }
    }
    return null;
  }

  /**
   * Validate that the specified sequence of LayerBodies represents a valid stack of layers at a single
   * coordinate: each horizon has a value there and the layers do not overlap.
   *
   * @param stack           - a sequence of LayerBody instances
   * @param queryCoordinate - the coordinate at which the stack is checked
   * @return a message describing the first problem found, or null if there is none
   */
  public static Message validateOrdering(List stack, Coordinate queryCoordinate) {
    int flag = GeoBody.guard;
    Unit deeperDepthUnit = ((LayerBody) stack.get(0)).getDeeperHorizon().getPrimaryProperty().getUnit();
    Position queryPosition = queryCoordinate.getAxisList().getConfig().toPosition(queryCoordinate);

    //now, get a filtered list of bodies - drop those whose deeper and shallower horizons coincide here
    List filteredStack = new ArrayList();
    for (Iterator i = stack.iterator(); i.hasNext(); ) {
      LayerBody layerBody = (LayerBody) i.next();
      double deeperDepth = layerBody.getDeeperHorizon().getValue(queryCoordinate).getAmount();
      double shallowerDepth = layerBody.getShallowerHorizon().getValue(queryCoordinate).getAmount();
      if (!MathUtil.nearlyEqual(deeperDepth, shallowerDepth)) {
        filteredStack.add(layerBody);
      }
      if (flag != 0) {
        break;
      }
    }

    //sort into ascending order of the deeper horizon at the query position
    Collections.sort(filteredStack, new BodyDepthComparator(queryPosition, deeperDepthUnit));

    //each body's deeper horizon must lie above the previous body's shallower horizon,
    //and its shallower horizon must not lie below it
    double lastDeeperHorizonDepth = Double.NaN;
    double lastShallowerHorizonDepth = Double.NaN;
    for (int i = 0; i < filteredStack.size(); ++i) {
      LayerBody layerBody = (LayerBody) filteredStack.get(i);
      MultiPropertyMap deeperHorizon = layerBody.getDeeperHorizon();
      MultiPropertyMap shallowerHorizon = layerBody.getShallowerHorizon();
      double deeperDepth = depthAt(queryPosition, deeperHorizon, deeperDepthUnit);
      double shallowerDepth = depthAt(queryPosition, shallowerHorizon, deeperDepthUnit);

      //a NaN depth means the horizon has no value at the query position, so report a warning
      if (Double.isNaN(deeperDepth)) {
        return Message.warning(strings[5] + deeperHorizon + strings[10] + queryPosition);
      }
      if (Double.isNaN(shallowerDepth)) {
        return Message.warning(strings[5] + shallowerHorizon + strings[10] + queryPosition);
      }

      if (!Double.isNaN(lastShallowerHorizonDepth)) {
        if (deeperDepth >= lastShallowerHorizonDepth) {
          return Message.info(strings[11] + (i - 1) + strings[9] + i +
              strings[3] + queryCoordinate + "" +
              strings[6] + (i - 1) + strings[4] + lastShallowerHorizonDepth + strings[8] + i +
              strings[12] + deeperDepth + strings[1]);
        }
        //then check that this shallower horizon is not below the previous shallower horizon
        else if (shallowerDepth < lastShallowerHorizonDepth) {
          return Message.error(strings[7] + (i - 1) + strings[0] + i +
              strings[2] + queryCoordinate +
              strings[6] + (i - 1) + strings[4] + lastShallowerHorizonDepth + strings[8] + i +
              strings[2] + shallowerDepth + "");
        }
      }
      //keep the deep and the shallow
      lastDeeperHorizonDepth = deeperDepth;
      lastShallowerHorizonDepth = shallowerDepth;
      if (flag != 0) {
        break;
      }
    }

    if (Memento.guardCount != 0) {
      flag++;
      GeoBody.guard = flag;
    }
    return null;
  }

  private static double depthAt(Coordinate coordinate, MultiPropertyMap horizon, Unit depthUnit) {
    return horizon.getValue(coordinate).to(depthUnit).getAmount();
  }

  static double depthOf(Coordinate coordinate, MultiPropertyMap body, Unit depthUnit) {
    return depthAt(coordinate, body, depthUnit);
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x66;
    }
    return chars;
  }

  // reverses the masking of the string table with a repeating five-value key
  private static String unmask(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 98;
          break;
        case 1:
          key = 41;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
