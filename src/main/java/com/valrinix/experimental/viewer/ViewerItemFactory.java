/*
 * Supplies the table entries for volume products and creates a RangeEditor for each entry. Column
 * names come from RangeEditor.OPTIONS and column values from a label derived from the settings'
 * angle input plus a constant property. New entries get an index 10 above the last existing item,
 * or 0 when the table is empty.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.StackRotationSettings;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

import java.util.List;

public final class ViewerItemFactory extends DataTableEntry {
  private final SeismicViewerModel model;
  private final ObservableList options;
  public static final String[] labels = new String[]{decode(toChars("")), decode(toChars(""))};
  private Thunk itemSource;
  private ValueWrapper[] dataSources;

  public ViewerItemFactory(SeismicViewerModel model, StackRotationSettings settings, ObservableList options) {
    this.model = model;
    this.options = options;
    // Every angle input value maps to the constant 2, so itemSource changes with the input but
    // always holds 2.
    this.itemSource = settings.angleInput.map(Functions2.constant(2));
    Thunk labelSource = this.itemSource.map(new BooleanLabelFunction(this));
    // Order matches getNames: the derived label first, then a constant holding
    // RangeEditor.OPTIONS[1].
    this.dataSources = new ValueWrapper[]{labelSource, ConstantProperty.unnamed(RangeEditor.OPTIONS[1])};
  }

  @Override
  public ValueSource getEntry() {
    // Indices step by 10; if the last item's index is 30, the new entry gets 40. A null or empty
    // list gives 0.
    int idx = 0;
    List items = this.getMementoHolder().getItems();
    if (items != null && items.size() > 0) {
      // Only the last item is read, and it must be a VolumeProductEntry with an Integer index.
      idx = (Integer) ((VolumeProductEntry) items.get(items.size() - 1)).index.getValue() + 10;
    }

    return this.createEditor(new VolumeProductEntry(null, idx));
  }

  public ValueSource createEditor(VolumeProductEntry source) {
    return new RangeEditor(source, this.model, this.options, this.itemSource);
  }

  @Override
  public String[] getNames() {
    // Returns RangeEditor.OPTIONS, not this class's labels array.
    return RangeEditor.OPTIONS;
  }

  @Override
  public ValueWrapper[] getValues() {
    return this.dataSources;
  }

  @Override
  public ValueSource entryFor(Object soruce) {
    // Any source that is not a VolumeProductEntry throws ClassCastException.
    return this.createEditor((VolumeProductEntry) soruce);
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character input gets this extra XOR; longer inputs pass through unchanged.
    if (chars.length == 1) {
      chars[0] ^= 9;
    }
    return chars;
  }

  // Applies the rolling XOR key and interns the decoded text.
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      int key;
      // The key cycles with period 5 on the index; for example index 9 uses the default key.
      switch (i % 5) {
        case 0:
          key = 24;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 9;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
