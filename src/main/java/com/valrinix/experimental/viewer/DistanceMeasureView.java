/*
 * Chart renderer that measures a distance on a well chart and stores it on an existing well marker
 * or as a named depth in the measurement session. A popup menu is rebuilt on each request. While
 * editing is enabled it offers insert, export and delete actions, and it always offers an edit
 * toggle and the curve set's reset action. Helper classes such as RefreshAction3 reach this view's
 * private state through the static accessors. Entered and exported values both go through
 * applyValue, which asks before it overwrites a marker of the same name.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.viewer.model.LengthInputDialog;
import com.valrinix.experimental.viewer.model.UnitSystem;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartRenderer;
import com.valrinix.viz.PlotTransform;

public class DistanceMeasureView extends ChartRenderer
{

   private final CurveSet curveSet;
   private final WellSelection display;
   private final WellViewModel measurement;
   /**
    * The same handler instance is returned on every createMouseListener call.
    */
   private final DataPointMouseHandler mouseHandler = new DataPointMouseHandler(this);
   /**
    * Treated as metres by applyDistance, which ignores NaN. It is written only through
    * setLastDistance.
    */
   private double lastDistance;
   private Point lastPoint;
   /**
    * When non-null, the delete action is enabled and its label includes this layer's location
    * name.
    */
   private DepthLayer currentMeasure;
   /**
    * The action instances are shared by every menu this view builds, so createPopupMenu resets
    * their enabled state and labels each time. Because strings is static, it is filled before
    * these instance initializers read it.
    */
   private final Action deleteAction = new ApplyAction3(this);
   private final Action insertAction = new ActionBinding(this, strings[8]);
   private final Action exportAction = new RefreshAction3(this);
   private final Action measureToggleAction = new ActionCommand(this, strings[7]);
   /**
    * Filled once at class initialization: each entry passes through decodeChars and then
    * decodeString.
    */
   private static String[] strings = {
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars(""))
      };

   public DistanceMeasureView(ChartDataset chartDataset, ObservableValue observable, WellSelection well, CurveSet curveSet)
   {
      // Delegates with readOnly set to false.
      this(chartDataset, observable, well, curveSet, false);
   }

   public DistanceMeasureView(ChartDataset chartDataset, ObservableValue observable, WellSelection display1, CurveSet curveSet1, boolean readOnly)
   {
      super(chartDataset, observable, readOnly);
      this.display = display1;
      this.curveSet = curveSet1;
      // The curve set's viewerModel must be non-null here, or construction fails with a
      // NullPointerException.
      measurement = curveSet1.viewerModel.getWellViewModel();
   }

   JPopupMenu createPopupMenu(JComponent component)
   {
      // Read once, so every check in this menu sees the same value.
      int skip = CurveSet.skipChecks;
      JPopupMenu menu = ContextMenuBuilder.createPopupMenu(component);
      if (measurement.isEditEnabled())
      {
         // Export is enabled only when the session has a depth range, and its label appends that
         // range.
         if (measurement.getSession().getDepthRange() != null)
         {
            exportAction.setEnabled(true);
            exportAction.putValue(strings[0], strings[4] + measurement.getSession().getDepthRange() + "");
            // A nonzero skipChecks disables the action again and gives it the same label as the
            // no-range case.
            if (skip != 0)
            {
               exportAction.setEnabled(false);
               exportAction.putValue(strings[0], strings[2]);
            }
         }
         else
         {
            exportAction.setEnabled(false);
            exportAction.putValue(strings[0], strings[2]);
         }
         if (currentMeasure != null)
         {
            deleteAction.setEnabled(true);
            deleteAction.putValue(strings[0], strings[3] + (String)currentMeasure.location.name.getValue() + "");
            if (skip != 0)
            {
               deleteAction.setEnabled(false);
               deleteAction.putValue(strings[0], strings[1]);
            }
         }
         else
         {
            deleteAction.setEnabled(false);
            deleteAction.putValue(strings[0], strings[1]);
         }
         menu.add(insertAction);
         menu.add(exportAction);
         menu.add(deleteAction);
         menu.add(new JSeparator());
      }
      // The toggle's selected state mirrors the edit state, and the toggle is added even when
      // editing is off.
      measureToggleAction.putValue(strings[5], measurement.isEditEnabled());
      menu.add(new JCheckBoxMenuItem(measureToggleAction));
      menu.add(curveSet.resetAction);
      return menu;
   }

   boolean isMeasuring()
   {
      return measurement.isEditEnabled();
   }

   WellBase getWell()
   {
      return display.model.getWell();
   }

   /**
    * Returns true once the value has been stored. If a marker named s exists, the user is asked
    * first: yes applies f to that marker. With no marker, f is stored as a depth named s.
    */
   boolean applyValue(String s, float f)
   {
      Marker marker = getWell().findMarker(s);
      if (marker != null)
      {
         if (ErrorDialogs.confirmYesNo((Component)null, (Object)(strings[9] + s + strings[10])))
         {
            measurement.getSession().applyToMarker(getWell(), marker, f);
            return true;
         }
         // When the user declines and skipChecks is zero, false is returned so that
         // showDistanceDialog reopens. Otherwise control falls through and stores a depth under
         // the same name.
         if (CurveSet.skipChecks == 0)
         {
            return false;
         }
      }
      measurement.getSession().applyToDepth(getWell(), s, f);
      return true;
   }

   /**
    * NaN means there is no distance, so nothing is stored. Otherwise the session's depth range
    * string is used as the name.
    */
   void applyDistance(double d)
   {
      if (Double.isNaN(d))
      {
         return;
      }
      applyValue(measurement.getSession().getDepthRange(), (float)d);
   }

   void showDistanceDialog(double d, Point point)
   {
      int skip = CurveSet.skipChecks;
      // The dialog shows the length in the preferred unit. For example, 3.048 m is shown as 10 ft
      // when the preference is not Metric.
      Unit unit = UserPreferences.INSTANCE.unitSetting.getValue() == UnitSystem.Metric ? SI.METER : NonSI.FOOT;
      Length length = (Length)((Length)Quantity.valueOf(d, SI.METER)).to(unit);
      String s = strings[6];
      boolean done = false;
      while (!done)
      {
         LengthInputDialog dialog = new LengthInputDialog(null, s, length);
         if (point != null)
         {
            // Centres the dialog horizontally on the point, 10 px below it: a 200 px wide dialog
            // at point x 500 is placed at x 400.
            dialog.setLocation(point.x - dialog.getWidth() / 2, point.y + 10);
         }
         dialog.showDialog();
         if (dialog.isConfirmed())
         {
            int i = 1;
            if (skip == 0)
            {
               return;
            }
         }
         length = (Length)dialog.imageField.getQuantity();
         // The entry is converted back to metres, so applyValue receives metres whatever unit was
         // shown.
         double amount = ((Length)length.to(SI.METER)).getAmount();
         s = (String)dialog.lengthField.getValue();
         // The loop repeats, prefilled with the last entered length and name, until applyValue
         // returns true.
         done = applyValue(s, (float)amount);
         // A nonzero skipChecks limits the dialog to a single pass.
         if (skip != 0)
         {
            break;
         }
      }
   }

   @Override
   public MouseAdapter createMouseListener()
   {
      return mouseHandler;
   }

   static DepthLayer getCurrentMeasure(DistanceMeasureView measure)
   {
      return measure.currentMeasure;
   }

   static WellViewModel getMeasurement(DistanceMeasureView measure)
   {
      return measure.measurement;
   }

   static double getLastDistance(DistanceMeasureView measure)
   {
      return measure.lastDistance;
   }

   static Point getLastPoint(DistanceMeasureView measure)
   {
      return measure.lastPoint;
   }

   /**
    * getPlotTransform, getActiveRenderer, getRenderer and getTransform all return the inherited
    * activeRenderer field.
    */
   static PlotTransform getPlotTransform(DistanceMeasureView measure)
   {
      return measure.activeRenderer;
   }

   static ChartDataset getViewer(DistanceMeasureView measure)
   {
      return measure.model2;
   }

   /**
    * The setters return the value they assign, so callers can use them inside expressions.
    */
   static DepthLayer setCurrentMeasure(DistanceMeasureView measure, DepthLayer layer)
   {
      measure.currentMeasure = layer;
      return layer;
   }

   static WellSelection getDisplay(DistanceMeasureView measure)
   {
      return measure.display;
   }

   static PlotTransform getActiveRenderer(DistanceMeasureView measure)
   {
      return measure.activeRenderer;
   }

   static PlotTransform getRenderer(DistanceMeasureView measure)
   {
      return measure.activeRenderer;
   }

   static PlotTransform getTransform(DistanceMeasureView measure)
   {
      return measure.activeRenderer;
   }

   static double setLastDistance(DistanceMeasureView measure, double distance)
   {
      measure.lastDistance = distance;
      return distance;
   }

   static Point setLastPoint(DistanceMeasureView measure, Point point)
   {
      measure.lastPoint = point;
      return point;
   }

   static CurveSet getModel(DistanceMeasureView measure)
   {
      return measure.curveSet;
   }

   /**
    * A one-character string gets an extra XOR before decodeString runs. Longer strings pass
    * through unchanged.
    */
   private static char[] decodeChars(String s)
   {
      char[] cs = s.toCharArray();
      if (cs.length == 1)
         cs[0] ^= 9;
      return cs;
   }

   /**
    * XORs each character in place with a key chosen by its index modulo 5; for example, index 7
    * uses the key for case 2. The result is interned, so equal outputs share one instance.
    */
   private static String decodeString(char[] cs)
   {
      int length = cs.length;
      char[] result = cs;
      for (int i = 0; (length = length) > i; i++)
      {
         char[] target = result;
         int index = i;
         char c = target[index];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 118;
               break;
            case 1:
               key = 48;
               break;
            case 2:
               key = 86;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 9;
               break;
         }
         target[index] = (char)(c ^ key);
      }
      return new String(result).intern();
   }
}
