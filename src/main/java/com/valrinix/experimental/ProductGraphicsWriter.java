/*
 * Serializes a seismic viewer model's selection elements as nested sections, using the inherited
 * serializer methods. writeModel opens one outer section and writes each element in its own
 * section, headed by its type name and primary binding. writeDetails then writes the shared
 * fields, the fields the element's mode needs, and the element's shape as a points section. Every
 * open is paired with a close in a finally block, so sections stay balanced when a write throws.
 * The two section names are decoded once when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueSource;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

public class ProductGraphicsWriter
    extends ModelSerializer {

  private static String[] strings = {
      decodeString(
          toXorChars("")),
      decodeString(
          toXorChars(""))};

  public ProductGraphicsWriter(AbstractWriter out) {
    super(out);
  }

  public void writeModel(SeismicViewerModel model) {
    openSection(strings[ 1]);
    try {
      model.getElements();
      for (Iterator cursor = model.getElements().iterator();
          cursor.hasNext();
          ) {
        SeismicSelectionModel element = (SeismicSelectionModel) cursor.next();
        // An element whose write throws has its stack trace printed to standard error and is
        // skipped. The remaining elements are still written inside the outer section.
        try {
          writeElement(element);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    finally {
      closeSection();
    }
  }

  public void writeElement(SeismicSelectionModel element) {
    openSection(element.getTypeName());
    try {
      writeBinding((ValueSource) element.primaryProperty);
      writeDetails(element);
    }
    finally {
      closeSection();
    }
  }

  /**
   * Writes the same details as writeElement, but puts the title where the section and primary
   * binding would be. The caller supplies any enclosing section.
   */
  public void writeReference(SeismicSelectionModel element) {
    writeTitle(element.title);
    writeDetails(element);
  }

  private void writeDetails(SeismicSelectionModel element) {
    writeShape(element.getSeismic());
    writeBindingToString(element.level);
    writeValue((ValueSource) element.valueProperty);
    writeBinding(
        (ValueSource) element.binding);
    writeMode(element.mode);
    // The case number comes from ElementModeSwitch.caseIndex, indexed by the mode's ordinal. Cases
    // 1 and 2 write view and then amplitude, and case 3 writes only amplitude. Any other number
    // falls to default and adds nothing.
    switch (ElementModeSwitch.caseIndex[element.getMode().ordinal()]) {
      case 1:
      case 2: {
        writeValue(element.view);
        // falls through
      }
      case 3: {
        writeValue((ValueSource) element.amplitude);
        break;
      }
      case 4: {
        writeValue(element.arbitraryLine);
        break;
      }
      // Cases 5 and 7 both write line2D through SeismicLine.factory; case 7 adds the gather
      // format, offset and filter.
      case 5: {
        writeFactoryValue(
            element.line2D, SeismicLine.factory);
        break;
      }
      case 6: {
        writeValue(element.view);
        writeValue(
            (ValueSource) element.offsetStart);
        writeValue(
            (ValueSource) element.offsetEnd);
        // gatherFilter is written with Units.SOURCE_CONVERTER in both case 6 and case 7.
        writeUnits(
            (ValueSource) element.gatherFilter, Units.SOURCE_CONVERTER);
        break;
      }
      case 7: {
        writeFactoryValue(
            element.line2D, SeismicLine.factory);
        writeUnits(
            (ValueSource) element.gatherFormat,
            ModelFiles.mapper);
        writeValue(
            (ValueSource) element.gatherOffset);
        writeUnits(
            (ValueSource) element.gatherFilter,
           Units.SOURCE_CONVERTER);
        break;
      }
      default:
        break;
    }
    // The element's own shape comes last, so its points section follows the seismic shape's
    // section written at the start.
    writeShape(element.getShape());
  }

  private void writeShape(Shape shape) {
    writePoints(
        com.valrinix.util.geometry.ShapeUtils.toPoints(shape));
  }

  /**
   * Each point becomes one attribute pair of its x and y as Double.toString text; for example,
   * (1.5, -2.0) writes "1.5" and "-2.0". An empty list still produces an empty section.
   */
  private void writePoints(List<Point2D> points) {
    openSection(strings[ 0]);
    try {
      for (Iterator<Point2D> cursor =
          points.iterator(); cursor.hasNext();
          ) {
        Point2D point = cursor.next();
        writeAttribute(
            Double.toString(point.getX()),
            Double.toString(point.getY()));
      }
    }
    finally {
      closeSection();
    }
  }

  /**
   * A one-character input has that character XORed with 0x08 here, and decodeString then XORs it
   * again at index 0.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[ 0] = (char) (chars[ 0] ^ 0x08);
    }
    return chars;
  }

  /**
   * XORs each character in place with a mask chosen by its index mod 5, then interns the result so
   * each name is one shared instance.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len;
        i++) {
      int mask;
      switch (i % 5) {
        case 0   : mask = 0x18; break;
        case 1   : mask = 0x51; break;
        case 2   : mask = 0x2a; break;
        case 3   : mask = 0x6f; break;
        default   : mask = 0x08; break;
      }
      chars[ i] = (char) (chars[ i] ^ mask);
    }
    return new String(chars).intern();
  }
}
