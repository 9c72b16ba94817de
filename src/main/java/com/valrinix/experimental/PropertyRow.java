/*
 * Models one titled row of a form for choosing a data layer. Four observable selectors hold the
 * data type (starting at VOL3D), the model item, the lithology curve and the horizon or log item.
 * Derived values turn the type into the list of model options and a label, and turn the model
 * choice into the third combo's items. createRecord reads the current selections into a LayerSpec,
 * and layoutForm adds the matching controls to a form builder.
 */
package com.valrinix.experimental;

import com.valrinix.earth.DataType;
import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

class PropertyRow {
   public final String title;
   private final ObservableValue typeSelector;
   private final ObservableValue wellSelector;
   private final ObservableValue lithoSelector;
   private final ObservableValue horizonSelector;
   private final ValueWrapper typeOptions;
   public final ValueWrapper labelField;
   private final ValueWrapper comboField;
   final ConfigPanel owner;
   /**
    * Entries 0 to 3 are the selectors' first constructor argument, 4 and 5 are field captions, and
    * 6 is appended to the title.
    */
   private static String[] labels = {getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage("")),
         getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage(""))};

   /**
    * typeSelector and wellSelector must exist before the derived values built from them. All four
    * selectors are then added as change sources to the owner's selection.
    */
   public PropertyRow(ConfigPanel owner, String title) {
      this.owner = owner;
      this.typeSelector = new ObservableValue(labels[0], DataType.VOL3D);
      this.wellSelector = new ObservableValue(labels[2]);
      this.lithoSelector = new ObservableValue(labels[1]);
      this.horizonSelector = new ObservableValue(labels[3]);
      this.typeOptions = this.typeSelector.reduceWith(new ProductListFunction(this));
      this.labelField = this.typeSelector.map(new DataTypeLabelFunction(this));
      this.comboField = this.wellSelector.reduceWith(new ViewModelFunction(this));
      this.title = title;
      ConfigPanel.getSelection(owner).addSources(new ChangeSource[]{this.typeSelector, this.wellSelector, this.lithoSelector, this.horizonSelector});
   }

   public LayerSpec createRecord() {
      DataType type = (DataType)this.typeSelector.getValue();
      Object selected = this.wellSelector.getValue();
      // The model choice may be an ItemKey, which is unwrapped to its model, or a NamedModelItem
      // used directly; null yields a null model.
      NamedModelItem model = selected instanceof ItemKey?((ItemKey)selected).model:((NamedModelItem)selected);
      CurveDescriptor curve = (CurveDescriptor)this.lithoSelector.getValue();
      // horizonSelector is read two ways: as a HorizonAttribute for HORIZON and as an ItemKey for
      // WELL_LOGCURVE. For any other type, such as VOL3D, both are passed as null.
      HorizonAttribute horizon = type == DataType.HORIZON?(HorizonAttribute)this.horizonSelector.getValue():null;
      ItemKey itemKey = type == DataType.WELL_LOGCURVE?(ItemKey)this.horizonSelector.getValue():null;
      return new LayerSpec(type, model, horizon, curve, itemKey);
   }

   public void layoutForm(DefaultFormBuilder builder) {
      JLabel label = ComponentFactory.createLabel(this.labelField);
      JComboBox box = ComponentFactory.createBoundComboBox(this.horizonSelector, this.comboField);
      // The label and the third combo are shown or hidden together, driven by labelField.
      ComponentFactory.bindVisibleAll(Thunk.writeEnumBinding(this.labelField), (Component[])new JComponent[]{label, box});
      builder.appendSeparator(this.title + labels[6]);
      // Row order: separator, a type combo over all DataType values, a model combo whose items
      // follow the type, then the label and the horizon combo whose items follow the model choice.
      builder.append(labels[4], ComponentFactory.createArrayComboBox(this.typeSelector, DataType.values()));
      builder.append(labels[5], ComponentFactory.createBoundComboBox(this.wellSelector, this.typeOptions));
      builder.append(label, box);
   }

   /**
    * These static accessors give other classes in this package the private selectors.
    */
   static ObservableValue getLithoSelector(PropertyRow row) {
      return row.lithoSelector;
   }

   static ObservableValue getTypeSelector(PropertyRow row) {
      return row.typeSelector;
   }

   static ObservableValue getWellSelector(PropertyRow row) {
      return row.wellSelector;
   }

   static ObservableValue getHorizonSelector(PropertyRow row) {
      return row.horizonSelector;
   }

   // First step of the XOR decoding of the string constants.
   private static char[] decodeXorMessage(String text) {
      char[] chars = text.toCharArray();
      if(chars.length ==  1) {
         int first = 0;
         // Only a single-character input is changed: it is XORed with 76 here, before getBit
         // applies 37 to index 0.
         chars[first] = (char)(chars[first] ^ 76);
      }

      return chars;
   }

   // Second step: XOR each character with a key repeating every five characters.
   private static String getBit(char[] chars) {
      int length = chars.length;
      int index = 0;
      char[] buffer = chars;

      while(length > index) {
         char current = buffer[index];
         char key;
         // For example, index 8 gives 8 % 5 = 3 and key 34. The interned result shares one
         // instance with any equal string.
         switch(index % 5) {
         case 0:
            key = 37;
            break;
         case 1:
            key = 80;
            break;
         case 2:
            key = 3;
            break;
         case 3:
            key = 34;
            break;
         default:
            key = 76;
         }

         int decoded = current ^ key;
         buffer[index] = (char)decoded;
         ++index;
         length = length;
      }

      return (new String(buffer)).intern();
   }
}
