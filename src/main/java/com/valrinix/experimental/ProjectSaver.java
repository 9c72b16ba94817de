/*
 * Writes a seismic viewer project through the inherited serializer's section and value writers.
 * saveProject writes the settings block, if present, and then up to four views. Each view writes
 * its header and then its location list. Each location writes its start and end channels and two
 * features, which are dispatched by runtime type. Every section that is started is matched by
 * closeSection in a finally block, so nesting stays balanced even when a write throws. saveAll
 * separately writes the curve settings as one section with nested curve-name and per-kind range
 * sections.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.DndWrapper;
import com.valrinix.experimental.viewer.model.LinearSymbol;
import com.valrinix.experimental.viewer.model.ModelBase;
import com.valrinix.experimental.viewer.model.ModelHolder;
import com.valrinix.experimental.viewer.model.ScaledModel;
import com.valrinix.experimental.viewer.model.SeismicLocation;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SegmentHolder;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.CurveKind;
import com.valrinix.experimental.viewer.CurveSet;
import com.valrinix.experimental.viewer.ValuePair;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueSource;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import fj.data.Option;

import java.util.List;

/**
 * Saves a {@link SeismicViewerModel}.
 */
public class ProjectSaver extends ModelSerializer {

    /**
     * Section and key names that the save methods look up by index; each trailing comment gives
     * the element's position. The table is built once at class initialization, with every element
     * passed through toXorChars and then decryptToString.
     */
    private static String[] strings = {
    		decryptToString(toXorChars("")),//0
            decryptToString(toXorChars("")),//1
            decryptToString(toXorChars("")),//2
            decryptToString(toXorChars("")),//3
            decryptToString(toXorChars("")),//4
            decryptToString(toXorChars(""))//5
            ,decryptToString(toXorChars(""))//6
            ,decryptToString(toXorChars(""))//7
            ,decryptToString(toXorChars(""))//8
            ,decryptToString(toXorChars(""))//9
    		,decryptToString(toXorChars(""))//10
            ,decryptToString(toXorChars(""))//11
            ,decryptToString(toXorChars(""))//12
            ,decryptToString(toXorChars(""))//13
            ,decryptToString(toXorChars(""))//14
            ,decryptToString(toXorChars(""))//15
            ,decryptToString(toXorChars(""))//16
            ,decryptToString(toXorChars(""))//17
            ,decryptToString(toXorChars(""))//18
            ,decryptToString(toXorChars(""))//19
            ,decryptToString(toXorChars(""))//20
            ,decryptToString(toXorChars(""))//21
            ,decryptToString(toXorChars(""))//22
            ,decryptToString(toXorChars(""))//23
            ,decryptToString(toXorChars(""))//24
            ,decryptToString(toXorChars(""))//25
            ,decryptToString(toXorChars(""))//26
            ,decryptToString(toXorChars(""))//27
            ,decryptToString(toXorChars(""))//28
            ,decryptToString(toXorChars(""))//29
            ,decryptToString(toXorChars(""))//30
            ,decryptToString(toXorChars(""))//31
            ,decryptToString(toXorChars(""))//32
            ,decryptToString(toXorChars(""))//33
            ,decryptToString(toXorChars(""))//34
            ,decryptToString(toXorChars(""))//35
            };

    	   
    /**
     * Creates an instance of {@code ProjectSaver}.
     *
     * @param writer
     *      an {@link AbstractWriter}
     */
    public ProjectSaver(final AbstractWriter writer) {
        // Every write and closeSection call in this class goes to the serializer built around this
        // writer.
        super(writer);
    }

    /**
     * Saves the specified project model.
     *
     * @param model
     *      a {@link SeismicViewerModel}
     */
    public void saveProject(final SeismicViewerModel model) {
        // Output order is fixed: settings first, then the views in first to fourth order, using
        // names at indexes 33, 32, 31 and 34. A view whose thunk has no value is skipped, so fewer
        // than four view sections may appear.
        this.saveBlock(model);
        this.saveChannel(strings[33],
                model.firstView);
        this.saveChannel(strings[32],
                model.secondView);
        this.saveChannel(strings[31],
                model.thirdView);
        this.saveChannel(strings[34],
                model.fourthView);
    }

    /**
     * Saves the general settings.
     *
     * @param model
     *      a {@link SeismicViewerModel}.
     */
    private void saveBlock(final SeismicViewerModel model) {
        // When settings are not available the whole block is left out, and no section is opened.
        if (model.settings.isAvailable()) {
        	writeValue(strings[27]
					);
        	// The finally closes the section even if saveDataSet throws, so later writes are not
        	// nested inside it.
        	try{
                this.saveDataSet((ViewerSettings) model.settings.getValue());
        	}
        	finally{
        	closeSection();
        	}
        }
    }

    /**
     * Saves content of a deep {@link Thunk}.
     *
     * @param name
     *      a {@link String}
     * @param channel
     *      a {@link Thunk} to be resolved
     */
    private void saveChannel(
            final String name,
            final Thunk channel) {
        // Only a thunk whose peekValue returns Some is written. For None the method returns
        // without opening a section.
        final Option option = channel.peekValue();
        if (option.isSome()) {
            final ViewModelBase model = (ViewModelBase) option.some();
            writeValue (
            		name);
            try{
            this.saveHeader(model);
            // Inside the view's named section, the header fields come first and the location list
            // after them.
            this.saveEntries(model.getContent().locations
                    );
            }
            finally{
            closeSection();	
            }
        }
    }

    /**
     * Call order here is output order. The header's visibility and display mode appear between
     * scaleCorner and showNorthArrow, not at the start, and the locations come last.
     */
    private void saveDataSet(final ViewerSettings model) {
        writeStringValue (strings[4],
                 model.showAxisTitles);
        writeBooleanValue (strings[19],
                 model.showScale);
        writeEnumValue (strings[7],
                 model.scaleCorner);
        this.saveHeader(model);
        writeBooleanValue (strings[6],
                 model.showNorthArrow);
        writeEnumValue (strings[2],
                 model.legendCorner);
        writeIntValue (strings[18],
                 model.getContent().labelText);
        writeIntValue (strings[12],
                 model.inlineSetting);
        writeBooleanValue (strings[8],
                 model.showLegend);
        writeFloatValue (strings[11],
                 model.minValue);
        writeFloatValue (strings[3],
                 model.maxValue);
        writeFloatValue (strings[0],
                 model.titleSetting);
        writeColorValue (strings[5],
                 model.backgroundColour);
        writeFloatValue (strings[20],
                 model.lineOpacity);
        writeColorValue (strings[13],
                 model.highlightColour);
        writeFloatValue (strings[9],
                 model.lineWidth);
        writeBooleanValue (strings[1],
                 model.showAxes);
        writeBooleanValue (strings[14],
                 model.snapToGrid);
        writeBooleanValue (strings[16],
                 model.showGrid);
        // These binding writers get no key string, unlike the named value writers around them.
        writeBooleanBinding ( 
                 model.showLabels);
        writeIntValue (strings[21],
                 model.getContent().labelKey);
        writeBooleanBinding ( 
                 model.autoScale);
        writeBooleanBinding ( 
                 model.logScale);
        writeFloatBinding ( 
                 model.rotation);
        // The primary axis contributes both extent and offset, while the secondary axis
        // contributes only its offset.
        writeDoubleValue (strings[10],
                 model.primaryAxis().extent);
        writeDoubleValue (strings[15],
                 model.primaryAxis().offset);
        writeDoubleValue ( strings[17],
                 model.secondaryAxis().offset
                );
        this.saveEntries( 
                 model.getContent().locations);
    }

    /**
     * Saves basic data from a header model.
     *
     * @param model
     *      a {@link ViewModelBase}
     */
    private void saveHeader(final ViewModelBase model) {
        // Shared by the settings block and every view, so both start their header with visibility
        // followed by display mode.
        writeBooleanBinding ( 
                 model.visible
                 );
        writeEnumBinding ( 
                model.displayMode
                 );
    }

    /**
     * Saves a set of locations.
     *
     * @param entries
     *      a {@link ObservableValue} with a {@code List<SeismicLocation>}
     */
    private void saveEntries(final ObservableValue entries) {
        // a non-zero mode stops the loop after the first entry
        final int mode = ControlFlags.mode;
        // An empty list returns before a section is opened, so no empty locations section is
        // written; the list is read once here and again for the loop.
        if (((List) entries.getValue()).isEmpty()) {
            return;
        }
        writeValue ( strings[35]
        		);
        try{
        // Each element is cast to SeismicLocation, and a mismatched element throws while the
        // finally still closes the section. Example: three entries with mode 0 write three
        // location sections, while mode 1 writes only the first.
        for (Object candidate : (List) entries.getValue()) {
            this.saveEntry((SeismicLocation) candidate );
            if (mode != 0) {
                break;
            }
        }
        }
        finally{
        closeSection();
        }
    }

    /**
     * Saves a {@link SeismicLocation} instance.
     *
     * @param entry
     *      a {@link SeismicLocation} instance
     */
    private void saveEntry(final SeismicLocation entry
            ) {
    	// Each location gets its own section. Which saveChannel and saveFeature overloads run is
    	// decided by the declared types of the start, end, section and context fields.
    	writeValue (strings[29]
                 );
    	try{
        this.saveChannel(strings[30],
                entry.start);
        this.saveChannel(strings[28],
                entry.end);
        this.saveFeature(entry.section
                );
        this.saveFeature(entry.context
                );
    	}
        finally{
        closeSection();
        }
    }

    /**
     * Saves the thunks held by a feature.
     *
     * @param thunkFeature
     *      a {@link ModelBase} instance
     */
    private void saveFeature(final ModelBase thunkFeature) {
        // Type checks run in a fixed order, and a ModelHolder wins over DndWrapper and
        // SegmentHolder. A ModelBase matching none of the three writes nothing.
        if (thunkFeature instanceof ModelHolder) {
            this.saveChannel(strings[22],
                    ((ModelHolder) thunkFeature).model);
            if (thunkFeature instanceof LinearSymbol) {
            	this.saveChannel(( strings[24]),
                        ((LinearSymbol) thunkFeature).scale);            	
            	// With mode 0 a LinearSymbol returns here, so an object that is also a ScaledModel
            	// gets its scale written only when mode is non-zero.
            	if (ControlFlags.mode == 0) {
            	    return;
            	}
            }
            if (thunkFeature instanceof ScaledModel) {
                this.saveChannel(strings[23],
                        ((ScaledModel) thunkFeature).scale);
            }
            return;
        }
        if (thunkFeature instanceof DndWrapper) {
            // The source is turned into a Thunk so that it goes through the peekValue check like
            // other channels.
            this.saveChannel(strings[26],
                    ((DndWrapper) thunkFeature).source.toThunk());
            return;
        }
        if (thunkFeature instanceof SegmentHolder) {
        	this.saveChannel(strings[25],
                    ((SegmentHolder) thunkFeature).segment);
            return;
        }
    }

    /** The rest of a location, as ViewerModelLoader reads it back: its start and end point, the width or scale of its
     * shape and the name of the volume, polyline or seismic line (a constant) the shape stands on; the unit of its
     * section (the reader takes the project's). */
    private void saveChannel(final String name, final java.awt.geom.Point2D point) {
        // A null point writes nothing. Otherwise it is stored as a two-element array, for example
        // (3.5, -2) becomes {3.5, -2.0}.
        if (point != null)
            writeDoubleArray(name, new double[] { point.getX(), point.getY() });
    }

    /**
     * A primitive float cannot be null, so this channel is always written.
     */
    private void saveChannel(final String name, final float value) {
        writeFloat(name, value);
    }

    /**
     * Only the item's name is stored, as a pair under the given key; a null item writes nothing.
     */
    private void saveChannel(final String name, final com.valrinix.experimental.viewer.model.ViewerItem item) {
        if (item != null)
            writePair(name, item.getName());
    }

    /**
     * The wrapper goes to writeBindingValue unchecked, so any null handling is left to that
     * writer.
     */
    private void saveChannel(final String name, final com.valrinix.util.ValueWrapper value) {
        writeBindingValue(name, value);
    }

    /**
     * A null unit writes nothing; otherwise writeUnit gets the unit with no key.
     */
    private void saveFeature(final com.valrinix.experimental.seismic.SeismicUnit unit) {
        if (unit != null)
            writeUnit(unit);
    }

    //******************************* obfuscation ********************************************************************* 

    /**
     * Converts a string to characters, flipping the first one of a one-character string.
     */
    private static char[] toXorChars(final String string) {
        // A one-character string has its character XORed with '\r' before decryptToString runs.
        // Empty and longer strings pass through unchanged.
        final char c[] = string.toCharArray();
        if (c.length == 1) c[0] ^= '\r';
        return c;
    }

    /**
     * Decodes characters by XOR-ing them with a five-value key.
     */
    private static String decryptToString(final char[] c) {
        // Works in place on the given array, XORing each character with a key picked by position
        // mod 5 (31, ':', 8, '*', 13). For example position 7 gives 7 % 5 = 2 and key 8, and
        // applying the same pass twice restores the input.
        final int n = c.length;
        for (int i = 0; n > i; i++) {
            c[i] ^= i % 5 == 0 ? 31 : i % 5 == 1 ? ':' : i % 5 == 2 ? 8 : i % 5 == 3 ? '*' : 13;
        }
        // Interning makes equal decoded names share one String instance.
        return new String(c).intern();
    }


    //******************************* curve settings (merged from the other revision) *********

  private static String[] settingStrings = {decode(toChars("")), decode(toChars("")),
      decode(toChars(""))};

  public void saveAll(SeismicViewerModel sm) {
    // The cast assumes curveSettings currently holds a CurveSet.
    CurveSet cs = (CurveSet)sm.curveSettings.getValue();
    // The outer section wraps the scalar settings, then a curves section and a ranges section;
    // each inner try/finally closes its own section before the outer one closes.
    openSection(settingStrings[2]);
    try {
      writeNumber((ValueSource) cs.minimum);
      writeNumber((ValueSource) cs.maximum);
      writeValue((ValueSource) cs.trackWidth);
      writeValue((ValueSource) cs.gridVisible);
      writeSelection(cs.selection);
      writeEnumBinding(cs.scaleMode);
      writeValue((ValueSource) cs.legendVisible);
      writeValue((ValueSource) cs.labelsVisible);
      writeTyped(cs.depthUnit, ViewerProperty.STANDARD);
      openSection(settingStrings[1]);
      try {
        for (Object o : cs.curves) {
          // Each curve is written as a single item by its name, always with the flag true.
          writeItem(((CurveReference) o).getName(), true);
        }
      } finally {
        closeSection();
      }
      openSection(settingStrings[0]);
      try {
        // Kinds are visited in enum declaration order, and saveSetting skips any kind with no
        // entry in curveRanges.
        for (CurveKind kind : CurveKind.values()) {
          saveSetting(cs, kind);
        }
      } finally {
        closeSection();
      }
    } finally {
      closeSection();
    }
  }

  private void saveSetting(CurveSet cs, CurveKind key) {
    // A kind with no range pair writes nothing; otherwise its section, named after the enum
    // constant, holds the first range and then the second.
    ValuePair vp = (ValuePair)cs.curveRanges.get(key);
    if (vp == null) {
      return;
    }
    openSection(key.name());
    try {
      writeRange(vp.first, Range2.DEFAULT);
      writeRange(vp.second, Range2.DEFAULT);
    } finally {
      closeSection();
    }
  }

  /**
   * Same step as toXorChars, but the single character is XORed with '%' instead.
   */
  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '%';
    }
    return chars;
  }

  /**
   * Same in-place XOR pass as decryptToString with a different cycle (0x13, '@', 'S', '7', '%').
   * For example index 6 gives 6 % 5 = 1 and key '@'.
   */
  private static String decode(char[] chars) {
    int i;
    int length = chars.length;
    for (i = 0; length > i; ++i) {
      char[] target = chars;
      int index = i;
      char c = target[index];
      char key = switch (i % 5) {
        case 0 -> '\u0013';
        case 1 -> '@';
        case 2 -> 'S';
        case 3 -> '7';
        default -> '%';
      };
      target[index] = (char)(c ^ key);
    }
    return new String(chars).intern();
  }
}
