/*
 * Shows one well-log curve from a CurveGroup as a chart, with a unit label and a combo box for
 * switching curves, and converts between screen points and data values through that chart.
 * setCurves fills the combo and picks a starting curve by matching workflow-class aliases against
 * the group's mnemonics, and the CurveModel tracks it builds are cached per mnemonic. The combo's
 * listener and CurveLoadWorker come back through the static accessors to set currentTrack and call
 * rebuildView. rebuildView replaces the chart and attaches the stored ScaleVisitor listeners and
 * range to it again. setCurves must run before addActionListener or the selection methods, because
 * they use curveCombo.
 */
package com.valrinix.log.ui.curve;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.earth.curve.ui.CurveChartComponent;
import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.PointConverter;
import com.valrinix.earth.curve.ui.ScaleVisitor;
import com.valrinix.earth.curve.ui.TrackModel;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.WellFactory;
import com.valrinix.util.Visitable;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComboBinder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class CurveSelectorPanel extends JPanel implements PointConverter {
   public static final String CURVE_PROPERTY;
   /**
    * The group passed to setCurves; chooseTrack, trackFor and identifierFor all read their curves
    * from it.
    */
   private CurveGroup curveSet;
   private CurveModel currentTrack;
   private TrackModel trackOptions = new TrackModel();
   /**
    * Cache of CurveModel objects built by trackFor, so that choosing the same mnemonic again
    * reuses its model; setCurves replaces it with an empty Vector.
    */
   private Vector tracks;
   private boolean interactive = false;
   private List workflowClasses;
   /**
    * Mnemonics shown in the combo; the combo is built directly on this Vector, so it holds the
    * same elements.
    */
   private final Vector identifiers = new Vector();
   private JPanel contentPanel;
   private CurveChartComponent trackView;
   private Unit displayUnit;
   private JComboBox curveCombo;
   /**
    * ScaleVisitor listeners kept here so that each rebuilt trackView can get them again; a
    * listener added between rebuilds reaches the chart only at the next rebuildView.
    */
   private List listeners = new ArrayList();
   private Range2 range;
   private static String[] strings;

   public CurveSelectorPanel() {
      this(WellCurveWorkflowClass.allTypes);
   }

   public CurveSelectorPanel(WellCurveWorkflowClass[] classes) {
      super();
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      this.workflowClasses = Arrays.asList(classes);
      this.setMaximumSize(new Dimension(2147483647, 2147483647));
      // The column and row specs come from the static strings table, so the static initialiser
      // must have run before any instance is built.
      FormLayout layout = new FormLayout(strings[0], strings[1]);
      DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
      this.contentPanel = new JPanel(new BorderLayout());
      // The content panel spans every column of the form, so rebuildView only has to swap what is
      // inside it.
      builder.append(this.contentPanel, builder.getColumnCount());
      builder.nextRow();
      if (singleStep) {
         int counter = Memento.counter;
         ++counter;
         Memento.counter = counter;
      }
   }

   public void setCurves(CurveGroup curves) {
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      // Everything chosen for an earlier group is dropped here, so no old CurveModel can be reused
      // for the new group.
      this.curveSet = curves;
      this.currentTrack = null;
      this.tracks = new Vector();
      Iterator iterator = curves.getCurves().iterator();

      while(iterator.hasNext()) {
         Mnemonic mnemonic = (Mnemonic)iterator.next();
         this.identifiers.add(mnemonic);
         if (singleStep) {
            break;
         }
      }

      this.curveCombo = ComboBinder.bind(new JComboBox(this.identifiers));
      this.curveCombo.addActionListener(new CurveActionForwarder(this));
      // chooseTrack also sets displayUnit, which rebuildView later uses for both the chart and the
      // unit label.
      this.currentTrack = this.chooseTrack();
      this.curveCombo.setSelectedItem(this.currentTrack.getIdentifier());
      if (0 != Memento.counter) {
         CrossPlotLineSpec.loopBreak = !singleStep;
      }
   }

   public void addPropertyListener(PropertyChangeListener listener) {
      this.addPropertyChangeListener(CURVE_PROPERTY, listener);
   }

   public void removePropertyListener(PropertyChangeListener listener) {
      this.removePropertyChangeListener(CURVE_PROPERTY, listener);
   }

   public void addActionListener(ActionListener listener) {
      // Listeners go straight onto the combo, so this only works after setCurves has created it.
      this.curveCombo.addActionListener(listener);
   }

   /**
    * Workflow classes are tried in array order, and the first class whose alias matches a curve in
    * the group wins. If no class matches, the first curve in the group is used, so the group is
    * expected to hold at least one curve.
    */
   private CurveModel chooseTrack() {
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      Curve curve = null;
      Mnemonic mnemonic = null;
      Iterator iterator = this.workflowClasses.iterator();

      while(iterator.hasNext()) {
         WellCurveWorkflowClass workflowClass = (WellCurveWorkflowClass)iterator.next();
         mnemonic = this.identifierFor(workflowClass);
         if (mnemonic != null) {
            curve = this.curveSet.getCurveByMnemonic(mnemonic);
            if (curve != null) {
               break;
            }
         }

         if (singleStep) {
            break;
         }
      }

      if (curve == null) {
         mnemonic = (Mnemonic)this.curveSet.getCurves().get(0);
         curve = this.curveSet.getCurveByMnemonic(mnemonic);
      }

      this.displayUnit = curve.getDisplayUnit();
      return this.trackFor(mnemonic);
   }

   /**
    * Returns the cached model for the mnemonic when one exists. Otherwise it builds a model,
    * caches it and owns it to curveSet. It returns null only if the group has no curve for that
    * mnemonic.
    */
   private CurveModel trackFor(Mnemonic mnemonic) {
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      Iterator iterator = this.tracks.iterator();

      while(iterator.hasNext()) {
         CurveModel track = (CurveModel)iterator.next();
         if (track.getIdentifier().equals(mnemonic)) {
            return track;
         }

         if (singleStep) {
            break;
         }
      }

      Curve curve = this.curveSet.getCurveByMnemonic(mnemonic);
      if (curve != null) {
         CurveModel track = new CurveModel(curve, mnemonic);
         this.tracks.add(track);
         track.setOwner(this.curveSet);
         return track;
      } else {
         return null;
      }
   }

   /**
    * A mnemonic matches when its text contains any of the class's aliases as a substring. Later
    * matches overwrite earlier ones, so the last matching curve wins: with curves "A_GR" and "GR2"
    * and the alias "GR", the result is "GR2".
    */
   private Mnemonic identifierFor(WellCurveWorkflowClass workflowClass) {
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      Mnemonic match = null;
      Iterator iterator = this.curveSet.getCurves().iterator();

      curves:
      while(iterator.hasNext()) {
         Mnemonic candidate = (Mnemonic)iterator.next();
         String[] aliases = workflowClass.getAliases();
         int length = aliases.length;
         int i = 0;

         while(true) {
            if (i >= length) {
               if (!singleStep) {
                  continue curves;
               }
               break;
            }

            String alias = aliases[i];
            if (candidate.getMnemonic().contains(alias)) {
               match = candidate;
            }

            ++i;
            if (singleStep) {
               break curves;
            }
         }

         if (singleStep) {
            break;
         }
      }

      return match;
   }

   private void rebuildView() {
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      // The old chart is thrown away each time, so any state that must survive (range, listeners,
      // legend) is stored on the panel and applied again below.
      this.contentPanel.removeAll();
      this.trackOptions.setItems(new CurveModel[]{this.currentTrack});
      this.trackOptions.notifyDataChanged(false);
      this.trackOptions.setName((String)null);
      this.trackOptions.setVisible(false);
      // The chart has a single hidden track holding only the current curve, measured in
      // displayUnit.
      MultiTrackChartModel chartModel = new MultiTrackChartModel(this.displayUnit, true, new TrackModel[]{this.trackOptions});
      chartModel.setInverted(false);
      chartModel.setLegendVisible(this.interactive);
      chartModel.setTrackWidthUnlimited();
      chartModel.setSuspended(false);
      // Auto-scaling is turned off so that the range stored by setRange, applied in updateRange,
      // decides the visible span.
      chartModel.setAutoScale(false);
      this.trackView = new CurveChartComponent(chartModel);
      this.updateRange();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ScaleVisitor visitor = (ScaleVisitor)iterator.next();
         this.trackView.addEventListener(visitor);
         if (singleStep) {
            break;
         }
      }

      JPanel selectorPanel = new JPanel(new GridLayout(2, 1));
      String unitText = strings[6] + this.displayUnit;
      // Time-compatible units get one label prefix and length-compatible units another; any other
      // unit keeps the default prefix chosen above.
      unitCheck: {
         if (this.displayUnit.getBaseUnits().isCompatible(SI.SECOND)) {
            unitText = strings[3] + this.displayUnit;
            if (!singleStep) {
               break unitCheck;
            }
         }

         if (this.displayUnit.getBaseUnits().isCompatible(SI.METER)) {
            unitText = strings[4] + this.displayUnit;
         }
      }

      JLabel unitLabel = new JLabel(unitText);
      unitLabel.setBackground(Color.WHITE);
      selectorPanel.add(unitLabel);
      selectorPanel.add(this.curveCombo);
      selectorPanel.setBackground(Color.WHITE);
      this.curveCombo.setBackground(Color.WHITE);
      this.contentPanel.add(this.trackView, strings[7]);
      this.contentPanel.add(selectorPanel, strings[5]);
      this.revalidate();
      this.repaint();
   }

   public void addListener(ScaleVisitor visitor) {
      this.listeners.add(visitor);
   }

   public void removeListener(ScaleVisitor visitor) {
      // Removing a listener also detaches it from the current chart, not only from the list used
      // by later rebuilds.
      this.listeners.remove(visitor);
      if (this.trackView != null) {
         this.trackView.removeEventListener(visitor);
      }

   }

   @Override
   public void fireChanged() {
      // Stored listeners are dropped before the change is forwarded, so later rebuilds no longer
      // attach them; the current chart keeps the ones it already holds.
      this.listeners.clear();
      if (this.trackView != null) {
         this.trackView.fireChanged();
      }

   }

   @Override
   public Point2D toPoint2D(Point point) {
      // Before the first rebuildView there is no chart, so both conversions return the origin
      // instead of failing.
      if (this.trackView == null) {
         return new Point2D.Double(0.0D, 0.0D);
      } else {
         Point2D data = this.trackView.toPoint2D(point);
         return data;
      }
   }

   @Override
   public Point toPoint(Point2D data) {
      if (this.trackView == null) {
         return new Point(0, 0);
      } else {
         Point point = this.trackView.toPoint(data);
         return point;
      }
   }

   public void onValueChanged(Quantity quantity) {
      if (this.trackView == null) {
         return;
      }
      this.trackView.setQuantity(quantity);
   }

   public boolean isInteractive() {
      return this.interactive;
   }

   public void setInteractive(boolean interactive) {
      // The legend is updated on the live chart at once; rebuildView also reads the flag for each
      // new chart.
      if (this.interactive != interactive) {
         this.interactive = interactive;
         if (this.trackView != null) {
            this.trackView.getModel().setLegendVisible(interactive);
         }
      }

   }

   public void setRange(Range2 range) {
      // Stored even when no chart exists yet, so that the next rebuildView applies it through
      // updateRange.
      this.range = range;
      this.updateRange();
   }

   public Range2 getRange() {
      return this.range;
   }

   private void updateRange() {
      if (this.trackView != null && this.range != null) {
         // The range bounds are cast to Quantity, so a Range2 whose bounds are not Quantity values
         // fails here.
         this.trackView.setRange2((Quantity)this.range.getLower(), (Quantity)this.range.getUpper());
      }
   }

   public Mnemonic getSelectedIdentifier() {
      if (this.currentTrack != null) {
         CurveModel selected = (CurveModel)this.curveCombo.getSelectedItem();
         return selected.getIdentifier();
      } else {
         // Without a current track the result is a Mnemonic built from a fixed entry in the
         // strings table.
         return new Mnemonic(strings[8], strings[8]);
      }
   }

   public void setSelectedIdentifier(Mnemonic mnemonic) {
      try {
         // Mnemonics that are not in the combo are ignored, and any exception raised by the
         // selection is printed instead of being thrown.
         if (this.identifiers.contains(mnemonic)) {
            this.curveCombo.setSelectedItem(mnemonic);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void selectCurveByName(String name) {
      boolean singleStep = CrossPlotLineSpec.loopBreak;
      Iterator iterator = this.identifiers.iterator();

      while(iterator.hasNext()) {
         Mnemonic mnemonic = (Mnemonic)iterator.next();
         // Names must match the mnemonic text exactly, and only the first match is selected.
         if (mnemonic.getMnemonic().equals(name)) {
            this.curveCombo.setSelectedItem(mnemonic);
            if (!singleStep) {
               break;
            }
         }

         if (singleStep) {
            break;
         }
      }

   }

   private void startLoading() {
      CurveLoadWorker worker = new CurveLoadWorker(this);
      worker.execute();
   }

   public static void main(String[] args) {
      JFrame frame = new JFrame();
      frame.setSize(1200, 800);
      // 2 is JFrame's DISPOSE_ON_CLOSE, so closing this demo window disposes it without calling
      // System.exit.
      frame.setDefaultCloseOperation(2);
      frame.setTitle(strings[2]);
      CurveSelectorPanel panel = new CurveSelectorPanel();
      Well well = WellFactory.createDefault();
      // Demo entry point: shows the panel on a default well wrapped as a curve source.
      panel.setCurves(new CurveDataSource(well));
      frame.setContentPane(panel);
      frame.setVisible(true);
   }

   @Override
   public void removeListener(Visitable visitable) {
      // Both Visitable overloads cast to ScaleVisitor, so passing any other Visitable throws
      // ClassCastException.
      this.removeListener((ScaleVisitor)visitable);
   }

   @Override
   public void addListener(Visitable visitable) {
      this.addListener((ScaleVisitor)visitable);
   }

   // Accessors used by the combo listener and the loading worker.

   static void startLoading(CurveSelectorPanel panel) {
      panel.startLoading();
   }

   static JComboBox getCurveCombo(CurveSelectorPanel panel) {
      return panel.curveCombo;
   }

   static CurveModel setCurrentTrack(CurveSelectorPanel panel, CurveModel track) {
      return panel.currentTrack = track;
   }

   static CurveModel trackFor(CurveSelectorPanel panel, Mnemonic mnemonic) {
      return panel.trackFor(mnemonic);
   }

   static void rebuildView(CurveSelectorPanel panel) {
      panel.rebuildView();
   }

   static CurveModel getCurrentTrack(CurveSelectorPanel panel) {
      return panel.currentTrack;
   }

   /**
    * String xor decoder used to decode string literals.
    */
   private static String decode(char[] chars) {
      // The array is changed in place: each char is XORed with a key that repeats every five
      // positions, so position 7 uses the same key as position 2.
      char[] tchars = chars;
      for (int i = 0, l = tchars.length; i < l; i++) {
         char tchar = tchars[i];
         char xorKey;
         switch (i % 5) {
         case 0:
            xorKey = 73;
            break;
         case 1:
            xorKey = 12;
            break;
         case 2:
            xorKey = 84;
            break;
         case 3:
            xorKey = 26;
            break;
         default:
            xorKey = 91;
            break;
         }
         tchars[i] = (char) (tchar ^ xorKey);
      }
      // Interning means equal results share one String instance.
      return new String(tchars).intern();
   }

   private static char[] decodeChars(String string) {
      char[] tchars = string.toCharArray();
      // Only single-character input gets this extra XOR before decode.
      if (tchars.length ==  1) {
         tchars[0] = (char) (tchars[0] ^ 91);
      }
      return tchars;
   }

   static {
      // CURVE_PROPERTY and the strings table are filled once at class load, before any constructor
      // or main can read them.
      CURVE_PROPERTY = decode(decodeChars(""));
      strings = new String[] { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")) };
   }
}
