/*
 * Writes a seismic viewer model and a window's settings as labelled sections, then hands the entry
 * list to a util ReportWriter on the same output. writeReport runs the summary, the renderer links
 * and the nested dataset sections with slice items, then the display bindings. Sources are named
 * by describeNode, which prefixes a label by node type and falls back on the volume list or
 * Units.nameOf. Labels come from the static table by index. Loops walk their collection while
 * ProjectLoader2.loopGuard, read once into a local, is zero.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WindowSettings;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportWriter extends ModelSerializer {
  /**
   * Label table used by index throughout. Each entry is built once at class load by toXorChars and
   * then decodeString.
   */
  private static String[] labels = {decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars(""))};

  public ReportWriter(AbstractWriter out) {
    super(out);
  }

  public void writeReport(SeismicViewerModel model, WindowSettings summary, List entries) {
    writeSummarySection(summary);
    writeLinks(model);
    writeSections(model);
    // showLabels is written as a plain boolean under labels[1]. The bindings after it go through
    // the binding writers.
    writeBooleanValue(labels[1], model.showLabels);

    writeBooleanBinding(model.showGrid);
    writeBooleanBinding(model.showLegend);
    writeIntBinding(model.fontSize);
    
    writeOptionalInt(model.maxCount);
    writeOptionalInt(model.minCount);
    writeOptionalInt(model.count);
    writeIntBinding(model.lineWidth);
    writeIntBinding(model.dotSize);
    writeIntBinding(model.opacity);

    // The entries are written last, by a separate writer built on the same output.
    com.valrinix.util.ReportWriter writer = new com.valrinix.util.ReportWriter(getOutput());
    writer.writeEntries(entries);
  }

  // A missing value is written as Integer.MAX_VALUE.
  private void writeOptionalInt(ObservableValue value) {
    // The value must hold an Integer or null, since any other type fails the cast. For example,
    // null is written as 2147483647 under value.name.
    Integer outer = (Integer) value.getValue();
    Integer source = outer == null ? Integer.MAX_VALUE : outer;
    writeInt(value.name, source.intValue());
  }

  private void writeSummarySection(WindowSettings summary) {
    // The label is written first, and the closeSection below ends the block after writeSummary has
    // ended its own inner one.
    writeValue(labels[0]);
    writeSummary(summary);
    closeSection();
  }

  private void writeSummary(WindowSettings summary) {
    writeValue(labels[2]);
    writeBoolean(labels[3], summary.isVisible());
    // The position is written with empty names, while the size uses getWidth2 and getHeight2 under
    // their labels.
    writeInt("", summary.getX());
    writeInt("", summary.getY());
    writeInt(labels[4], summary.getWidth2());
    writeInt(labels[5], summary.getHeight2());
    closeSection();
  }

  private void writeSections(SeismicViewerModel model) {
    // The datasets, maps, lists and map entries below all nest under this label. The finally ends
    // the block even if one write throws.
    writeValue(labels[14]);
    try {
      writeNamedDataset(labels[12], model.currentSurvey);
      writeNamedDataset(labels[10], model.inlineRange);
      writeMap(labels[8], model.horizons, ValueFactories.factory);
      writeList(labels[7], model.markers, ValueFactories.factory);
      writeNamedDataset(labels[11], model.crosslineRange);
      writeNamedDataset(labels[6], model.colorMap);
      writeDataset(model.notes);
      writeNamedDataset(labels[15], model.annotationSelection);
      // Horizon and marker maps go through writeMapEntries, which writes nothing, not even its
      // label, for a null or empty map.
      writeMapEntries(labels[13], model, model.getHorizonMap());
      writeMapEntries(labels[9], model, model.getMarkerMap());
      writeDataset(model.extraNotes);
      writeItems(model);
    } finally {
      closeSection();
    }
  }

  protected void writeMapEntries(String name, SeismicViewerModel model, Map objectMap) {
    // loopGuard is copied before the loop, so a later change to the shared field does not affect
    // this walk.
    int loopGuard = ProjectLoader2.loopGuard;
    if ((objectMap == null) || (objectMap.size() == 0)) {
      return;
    }
    writeValue(name);
    try {
      Iterator it = objectMap.keySet().iterator();
      do {
        if (!it.hasNext()) {
          break;
        }
        // Keys must be CurveProvider and values ValueWrapper. Each value is written under the
        // key's describeNode name with the default viewer item kind.
        CurveProvider node = (CurveProvider) it.next();
        String key = describeNode(node, model);
        ValueWrapper fieldValue = (ValueWrapper) objectMap.get(node);
        writeNamedMapped(key, fieldValue, ViewerItem.DEFAULT_KIND);
      } while (loopGuard == 0);
    } finally {
      closeSection();
    }
  }

  private void writeItems(SeismicViewerModel model) {
    int loopGuard = ProjectLoader2.loopGuard;
    writeValue(labels[22]);
    try {
    	Iterator it = model.getSampleValues().iterator();
      do {
        if (!it.hasNext()) {
          break;
        }
        SliceSettings sampleSettings = (SliceSettings) it.next();
        writeItem(sampleSettings, model);

      } while (loopGuard == 0);
    } finally {
      closeSection();
    }
  }

  private void writeItem(SliceSettings settings, SeismicViewerModel model) {
    // Hidden slices, slices with no real volume and volumes that get no name are all skipped
    // without writing anything.
    if (settings.isHidden()) {
      return;
    }
    CurveProvider source = settings.getVolume();
    // These are identity checks against the sentinel constants, not equals calls.
    if ((source == null) 
	|| (source == CurveProvider.NONE) 
	|| (source == CurveProvider.UNDEFINED) 
	|| (source == SeismicUnit.UNKNOWN) 
	|| (source == SeismicKind.NONE)) {
      return;
    }
    String key = describeNode(source, model);
    if (key == null) {
      return;
    }
    writeValue(key);
    try {

      writeFloatBinding(settings.positionValue);
      writeFloatBinding(settings.stepValue);
      writeFloatBinding(settings.scaleValue);
      writeFloatBinding(settings.limitValue);
    } finally {
      closeSection();
    }
  }

  private void writeLinks(SeismicViewerModel model) {
    int loopGuard = ProjectLoader2.loopGuard;
    writeValue(labels[21]);
    try {
    	Iterator it = model.getSampleRenderers().iterator();
      do {
        if (!it.hasNext()) {
          break;
        }
        AxisRangeModel linkModel = (AxisRangeModel) it.next();
        writeLink(linkModel, model);

      } while (loopGuard == 0);
    } finally {
      closeSection();
    }
  }

  private void writeLink(AxisRangeModel linkModel, SeismicViewerModel model) {
    CurveProvider source = linkModel.getSource();
    String key = describeNode(source, model);
    if (key == null) {
      return;
    }
    writeValue(key);
    try {

      writeInt(labels[18], linkModel.getLength());
      // The count is passed with 0 as the reference value for writeIntIfChanged. The length, max
      // and min are always written.
      writeIntIfChanged(labels[19], linkModel.getCount(), 0);
      writeDouble(labels[17], linkModel.getMax());
      writeDouble(labels[20], linkModel.getMin());
    } finally {
      closeSection();
    }
  }

  private static String lookupName(GeoReference target, SeismicViewerModel model) {
    int loopGuard = ProjectLoader2.loopGuard;
    // Matches by identity against each volume's source and returns the first match's name.
    // labels[16] is the fallback when none matches, so this path never yields null.
    Iterator it = model.getVolumes().iterator();
    do {
      if (!it.hasNext()) {
        break;
      }
      ViewerModel5 volumeModel = (ViewerModel5) it.next();
      if (target == volumeModel.getSource()) {
        return volumeModel.getName();
      }
    } while (loopGuard == 0);
    return labels[16];
  }

  /** A survey grid (an inline or crossline axis's) is named by the volume it belongs to. */
  public static String describeNode(GeoReference n, SeismicViewerModel model) {
    return lookupName(n, model);
  }

  public static String describeNode(CurveProvider n, SeismicViewerModel model) {
    // InlineOption and CrosslineType prefix the name of the volume their grid belongs to. For
    // example, an inline option on the grid of a volume named A gives labels[24] followed by A.
    if (n instanceof InlineOption) {
      return labels[24] + describeNode(((InlineOption) n).getValue(), model);
    }
    if (n instanceof CrosslineType) {
      return labels[27] + describeNode(((CrosslineType) n).getValue(), model);
    }
    // NullNode and EpType use their value's getName, VelocityModel uses its toString, and any
    // other provider uses Units.nameOf.
    if (n instanceof NullNode) {
      return labels[26] + ((NullNode) n).getValue().getName();
    }
    if (n instanceof EpType) {
      return labels[25] + ((EpType) n).getValue().getName();
    }
    if (n instanceof VelocityModel) {
      return labels[23] + n;
    }
    return Units.nameOf(n);
  }

  /**
   * A one-character input has its character XORed with 0x23. Any other length is returned
   * unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x23;
    }
    return chars;
  }

  // Reverses the per-position XOR applied to the stored strings.
  private static String decodeString(char[] chars) {
    // Worked index: position 7 gives 7 % 5 = 2, so it uses key 36. The array is changed in place
    // before the string is interned.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 17;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
