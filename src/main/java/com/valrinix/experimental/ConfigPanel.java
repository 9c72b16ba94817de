/*
 * Builds a form for choosing two layer specifications, a position-model data set and a curve
 * descriptor for each layer, and turns those choices into a DataViewModel. The constructor lays
 * out both PropertyRow slots and the combo boxes with a JGoodies DefaultFormBuilder. It then
 * restores values from an optional initial DataViewModel, refreshes the actions thunk, and only
 * after that attaches dataSet to the selection observable. checkInput returns the first validation
 * message or null. buildState takes a snapshot of the form, and applyState pushes that snapshot
 * into an existing DataViewModel. Display text comes from a static table built by XOR over each
 * character.
 */
package com.valrinix.experimental;

import com.valrinix.earth.DataType;
import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.OgdlDocument;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.PrintAction;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ConfigPanel extends JPanel {
   /**
    * Constant property listing every CurveDescriptor value; it is the shared choice list for both
    * curve combo boxes.
    */
   private static final ValueWrapper curveValues;
   /**
    * Weak-keyed map created once per class and reachable only through getCache; an entry is
    * dropped once its key is no longer strongly referenced elsewhere.
    */
   private static final Map cache;
   /**
    * Starts with no sources; dataSet is attached only at the end of the constructor, after the
    * restored values are in place.
    */
   private final ChainedObservable selection = new ChainedObservable(new ChangeSource[0]);


   /**
    * Adapter built over selection; the constructor calls refresh on it once, and main passes it to
    * the confirm dialog.
    */
   public Thunk actions = new DataModelAdapter(this, new ChangeSource[]{selection});

   /**
    * The two layer slots; each exposes type, litho, well and horizon selectors that applyLayer
    * writes and checkInput reads.
    */
   private final PropertyRow firstSide = new PropertyRow(this, strings[9]);
   private final PropertyRow secondSide = new PropertyRow(this, strings[13]);
   /**
    * Read back with a cast to SeismicPositionModel in checkInput and buildState, so it must hold
    * such a model or null, or those casts throw ClassCastException.
    */
   private final ObservableValue dataSet = new ObservableValue(strings[11]);
   /**
    * Null when the single-argument constructor is used, in which case applyInitialState leaves the
    * form at its defaults.
    */
   private final DataViewModel initialState;

   private SeismicViewerModel model;
   /**
    * Each entry is a literal passed through toChars and then decode at class initialisation; code
    * refers to entries by index, so their order must be kept.
    */
   private static String[] strings = {decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars(""))};

   static {
      curveValues = com.valrinix.util.ConstantProperty.of(java.util.Arrays.asList(CurveDescriptor.values()));
      cache = new WeakHashMap();
   }

   /** createConfigureAction, as the product properties panel names it. */
   public static Action createAction(SeismicViewerModel sm, DataViewModel dconfig, Component opTree) {
      // Both entry points return the same kind of action.
      return createConfigureAction(sm, dconfig, opTree);
   }

   public static Action createConfigureAction(SeismicViewerModel sm, DataViewModel dconfig, Component opTree) {
      // The action's label, strings[0], is also the dialog title used by main.
      return ToolAction.createAction(IconType.CONFIGURE.getImageIcon(), strings[0], new ShowDialogListener(dconfig, sm));
   }

   public ConfigPanel(SeismicViewerModel sm) {
      this(sm, null);
   }


   public ConfigPanel(SeismicViewerModel model, DataViewModel cfg) {
      this.model = model;
      initialState = cfg;
      // The builder appends rows straight into this panel, and the column layout comes from
      // strings[15]; rows appear in the order they are appended below.
      com.jgoodies.forms.builder.DefaultFormBuilder fb = new DefaultFormBuilder(new FormLayout(strings[15]), this);
      firstSide.layoutForm(fb);
      secondSide.layoutForm(fb);

      fb.appendSeparator(strings[10]);
      fb.append(new TooltipLabel(strings[5]), 3);
      // Editable combo bound to dataSet, offering the viewer model's position models as choices.
      fb.append(com.valrinix.util.swing.SwingForms.createLabel(strings[14]), com.valrinix.util.ComponentFactory.createEditableSelectionComboBox(dataSet, model.getPositionModels()));

      fb.appendSeparator(strings[8]);
      fb.append(new TooltipLabel(strings[12]), 3);
      // Each curve combo edits its row's litho selector, the same selector applyLayer fills from
      // spec.fluid, so a restored state shows up here.
      fb.append(com.valrinix.util.swing.SwingForms.createLabel(strings[9]), com.valrinix.util.ComponentFactory.createEditableComboBox(PropertyRow.getLithoSelector(firstSide), curveValues, true));
      fb.append(com.valrinix.util.swing.SwingForms.createLabel(strings[13]), com.valrinix.util.ComponentFactory.createEditableComboBox(PropertyRow.getLithoSelector(secondSide), curveValues, true));

      fb.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      // The restore runs while selection still has no sources, so the setValue calls it makes are
      // not seen through selection; actions is then refreshed once against the restored values.
      applyInitialState();
      actions.refresh();
      /** setup observables */
      selection.attachAll(new ChangeSource[]{dataSet});

      final Dimension size = new Dimension(600, 500);
      setPreferredSize(size); 
   }


   private void applyInitialState() {
      /** restore state */
      if (initialState != null) {
         applyLayer(initialState.getFirstLayer(), firstSide);
         applyLayer(initialState.getBaseLayer(), secondSide);
         dataSet.setValue(initialState.getSettings());
      }
   }

   /**
    * A null spec leaves the row untouched. For WELL_LOGCURVE the well selector gets the well
    * without its id and the horizon selector gets the full well. For HORIZON the horizon selector
    * gets horizonTag. For every other type the well selector gets spec.product and the horizon
    * selector is cleared to null.
    */
   private void applyLayer(LayerSpec spec, PropertyRow slot) {
      if (spec == null) return;
      PropertyRow.getTypeSelector(slot).setValue(spec.type);
      PropertyRow.getLithoSelector(slot).setValue(spec.fluid);
      PropertyRow.getWellSelector(slot).setValue(spec.type == DataType.WELL_LOGCURVE ? (Object) spec.well.withoutWellId() : (Object) spec.product);
      PropertyRow.getHorizonSelector(slot).setValue(spec.type == DataType.HORIZON ? (Object) spec.horizonTag :
              spec.type == DataType.WELL_LOGCURVE ? (Object) spec.well : (Object) null);
   }

   /**
    * Returns null when the form is valid, otherwise the first failing rule's message. The rules
    * are checked in this order: both well selectors set; a data set present whenever either side
    * is VOL3D or VOL2D; a horizon value on a WELL_LOGCURVE side; and a horizon value on a HORIZON
    * side. Example: top HORIZON with no horizon value and bottom VOL2D with no data set yields
    * strings[5], because the volume rule is tested first.
    */
   private String checkInput() {
      final SeismicPositionModel settings = (SeismicPositionModel)dataSet.getValue();
      final Object top = PropertyRow.getWellSelector(firstSide).getValue();
      final Object bottom = PropertyRow.getWellSelector(secondSide).getValue();
      final DataType topId = (DataType)PropertyRow.getTypeSelector(firstSide).getValue();
      final DataType bottomId = (DataType)PropertyRow.getTypeSelector(secondSide).getValue();
      final Object topAtt = PropertyRow.getHorizonSelector(firstSide).getValue();
      final Object bottomAtt = PropertyRow.getHorizonSelector(secondSide).getValue();
      String error = null;

      if ((top != null) && (bottom != null)) {
         if ((settings == null) && ((topId == DataType.VOL3D) || (topId == DataType.VOL2D) ||
                 (bottomId == DataType.VOL3D) || (bottomId == DataType.VOL2D))) {
            error = strings[5];
         } else if (((topId == DataType.WELL_LOGCURVE) && (topAtt == null)) ||
                 ((bottomId == DataType.WELL_LOGCURVE) && (bottomAtt == null))) {
            error = strings[7];
         } else if (((topId == DataType.HORIZON) && (topAtt == null)) ||
                 ((bottomId == DataType.HORIZON) && (bottomAtt == null))
                 ) {
            error = strings[4];
         }
      } else {
         error = strings[6];
      }
      return error;
   }

   /**
    * Builds a new DataViewModel from the current data set and one createRecord snapshot per row,
    * without changing the target passed to applyState.
    */
   public DataViewModel buildState() {
      final SeismicPositionModel settings = (SeismicPositionModel)dataSet.getValue();
      final LayerSpec topLayer = firstSide.createRecord();
      final LayerSpec bottomLayer = secondSide.createRecord();
      return new DataViewModel(settings, topLayer, bottomLayer, model, null, null);
   }

   /**
    * The snapshot is built before anything is touched. Top and base are set to null before
    * settings is replaced, so while settings changes neither side holds a stale layer. Reload runs
    * only after all three values are in place.
    */
   public void applyState(DataViewModel data) {
      DataViewModel dconf = buildState();
      data.top.setValue(null);
      data.base.setValue(null);
      data.settings.setValue(dconf.getSettings());
      data.top.setValue(dconf.getFirstLayer());
      data.base.setValue(dconf.getBaseLayer());
      data.reload();
   }

   public static void main(String[] args) {
      try {
         String file = strings[2];
         // Parses strings[2] as an OGDL file and imports it into a fresh viewer model; any
         // exception is printed and the dialog is not shown.
         ProjectLoader modelReader = new ProjectLoader(OgdlDocument.parseFile(new File(file)));
         SeismicViewerModel sm = new SeismicViewerModel();
         modelReader.importFile(sm, (File) null
         );

         ToolAction action = ToolAction.createAction(strings[1], strings[3], new PrintAction());
         ConfigPanel dconfig = new ConfigPanel(sm);
         boolean confirmed = ComponentFactory.confirmOptionsAction(null, strings[0], dconfig, dconfig.actions, action);

      } catch (Exception e) {
         e.printStackTrace(); 
      }
   }

   /**
    * Package-level static accessors expose this panel's private state and checkInput to other
    * classes in the package.
    */
   static Map getCache() {
       return cache;
   }

   /**
    * A null result means the form passed every rule in checkInput.
    */
   static String getValidationMessage(final ConfigPanel configPanel) {
       return configPanel.checkInput();
   }

   static SeismicViewerModel getModel(final ConfigPanel configPanel) {
       return configPanel.model;
   }

   static ChainedObservable getSelection(final ConfigPanel configPanel) {
      return configPanel.selection;
   }

   /**
    * Only a one-character array gets an extra XOR with '\f' (12); longer and empty inputs are
    * returned unchanged, and decode then alters this array in place.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ '\f');
      }
      return chars;
   }

   /**
    * XORs each character with a key picked by its index mod 5: 73, 108, 30, 42, then 12. For
    * example, index 6 gives 6 % 5 = 1, so key 108. A one-character input therefore ends up XORed
    * with 12 and then 73. The result is interned, so equal texts share one String instance.
    */
   private static String decode(char[] chars) {
      char[] target;
      int i;
      int index;
      char[] source = chars;
      char[] buffer = source;
      int length = (buffer = buffer).length;
      for (i = 0; length > i; ++i) {
         target = buffer;
         index = i;
         target[index] = (char)(target[index] ^ switch (i % 5) {
            case 0 -> 73;
            case 1 -> 108;
            case 2 -> 30;
            case 3 -> 42;
            default -> 12;
         });
      }
      return new String(buffer).intern();
   }
}
