/*
 * Reads product (ViewerModel3) settings from a settings graph into a SeismicViewerModel.
 * loadProducts clears the viewer's field list, waits for the event thread and opens the products
 * section. It then passes each child node to createProduct and adds every model whose data set is
 * not HIDDEN. createProduct enters the node and reads the data set, position, colour bar,
 * interpolation, opacity, clip and axis options. Each openSection or applyNode is paired with
 * closeSection in a finally block, so the reader's position is restored even when parsing throws.
 */
package com.valrinix.experimental;

import com.valrinix.earth.seismic.ui.ClipMode;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.GraphUtils;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.Property;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.ColorStop;
import com.valrinix.util.ui.GradientPalette;
import com.valrinix.viz.ScaleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class ProductLoader extends DelegatingGraphSource {

    public ProductLoader(GraphSettingsStore store) {
        super(store);
    }

    public void loadProducts(SeismicViewerModel viewer) {
        int flag = ProjectLoader2.controlFlag;
        // Cleared before reading, so a load replaces the previous products rather than adding to
        // them.
        viewer.getFieldsHolder().clear();
        // Lets work already queued on the event thread finish before the list is filled.
        ProjectLoader.waitForEdt();
        // When the section is absent, nothing is loaded and there is no section to close.
        if (openSection(strings[15])) {
            try {
                Iterator iterator = getChildNodes().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ViewerModel3 model = createProduct((IGraph) iterator.next());
                    // Products tied to the HIDDEN data set are still built, but they are not added
                    // to the viewer.
                    if (model.dataSet != NamedRegistryItem.HIDDEN) {
                        viewer.getFieldsHolder().add(model);
                    }
                } while (flag == 0);
            } finally {
                closeSection();
            }
        }
    }

    public ViewerModel3 createProduct(IGraph graph) {
        applyNode(graph);
        try {
            String id = getCurrentName();
            String name = getString(strings[6]);
            // The data set name falls back to the node's own name when the setting is absent.
            if (name == null) name = id;
            NamedRegistryItem dataSet = NamedRegistryItem.find(name);
            // An unknown name gets a new dimensionless data set instead of failing.
            if (dataSet == null) {
                dataSet = new NamedRegistryItem(name, PhysicalQuantity.DIMENSIONLESS);
            }
            ViewerModel3 model = new ViewerModel3(dataSet, id);
            loadBooleanBinding(model.enabled);
            // Both the current and the default position read the same two settings, and -1000.0
            // stands in for either one that is absent.
            model.setPosition(getDouble(strings[14], -1000.0),
                    getDouble(strings[9], -1000.0));
            model.setDefaultPosition(getDouble(strings[14], -1000.0),
                    getDouble(strings[9], -1000.0));
            // The model's own colour bar is passed as the default and comes back unchanged when
            // there is no colour bar section.
            model.setColourBar(buildColourBar(model.getColourBar()));
            // The range is read only when a colour bar is present.
            if (model.getColourBar() != null) {
                readRange(model.getColourBar().range);
            }
            // Cleared first so that an absent enum setting can be detected and filled from the
            // boolean setting below.
            model.interpolation.setValue(null);
            loadEnum(strings[3], model.interpolation, InterpolationMethod.values());
            if (model.interpolation.getValue() == null) {
                // The boolean defaults to true: with neither setting present, interpolation
                // becomes Bilinear, and a stored false gives Nearest.
                Property b = new Property(null, Boolean.valueOf(true));
                loadBoolean(strings[2], b);
                model.interpolation.setValue(
                        ((Boolean) b.getValue()).booleanValue() ?
                                InterpolationMethod.Bilinear : InterpolationMethod.Nearest);
            }
            loadFloatBinding(model.opacity);
            putValue(strings[13], model.settings.lowerBound);
            putValue(strings[11], model.settings.upperBound);
            readNamedInt(strings[12], model.settings.smoothing);
            loadBoolean(strings[5], model.settings.inverted);
            readNamedRange(strings[7], model.settings.minRange);
            readNamedFloat(strings[4], model.settings.gain);
            readNamedRange(strings[10], model.settings.maxRange);
            readNamedRange(strings[1], model.settings.midRange);
            // putEnumValue uses the binding's current ClipMode name as the default, so both clip
            // bindings must already hold a non-null value.
            putEnumValue(strings[0], model.settings.lowerClip);
            putEnumValue(strings[8], model.settings.upperClip);
            loadBooleanBinding(model.smooth);
            loadBooleanBinding(model.axis.shown);
            loadBooleanBinding(model.axis.flipped);
            readEnum(model.axis.type, ScaleType.values());
            return model;
        } finally {
            closeSection();
        }
    }

    private void putEnumValue(String attribute, Property binding) {
        binding.setValue(parseEnum(attribute, (ClipMode)binding.getValue()));
    }

    /**
     * A stored name that is not a ClipMode constant makes valueOf throw IllegalArgumentException.
     */
    private ClipMode parseEnum(String attribute, ClipMode defaultValue) {
        return ClipMode.valueOf(getStringOr(attribute, defaultValue.name()));
    }

    private GradientPalette buildColourBar(GradientPalette defaultCb) {
        int flag = ProjectLoader2.controlFlag;
        if (openSection(strings[16])) {
            try {
                // Any value for this setting selects the default category colour bar, and the
                // child stops are then ignored.
                if (getStringOr(strings[17], null) != null) {
                    return Category.getDefaultDataSetColourBar();
                }
                List<ColorStop> colorEntries = new ArrayList<ColorStop>();
                for (IGraph e : (List<IGraph>) getChildNodes()) {
                    colorEntries.add(createColourEntry(e));
                    if (flag != 0) {
                        break;
                    }
                }
                // Stops keep the order of the child nodes; with no children the array is empty.
                return new GradientPalette(colorEntries.toArray(new ColorStop[0]));
            } finally {
                closeSection();
            }
        } else {
            return defaultCb;
        }
    }

    /**
     * The entry node's name is parsed as the stop position, so a node named 0.5 gives a stop at
     * 0.5, and a non-numeric name throws NumberFormatException. The colour comes from the node
     * itself.
     */
    private ColorStop createColourEntry(IGraph entry) {
        applyNode(entry);
        try {
            return new ColorStop(
                    Float.parseFloat(entry.getName()),
                    GraphUtils.parseColor(entry));
        } finally {
            closeSection();
        }
    }

    /**
     * Setting names, built once at class load. The calls above pick entries by index, so
     * reordering this array changes which settings are read.
     */
    private static final String strings[] = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= '-';
        return chars;
    }

    private static String xorDecode(char[] chars) {
        char buf[] = chars;
        for (int i = 0, length = buf.length; i < length; ++i) {
            // Each char is XORed with the key char at position i % 5 of a five-char key, so the
            // key repeats every five characters.
            buf[i] ^= ((char)(("q,E*"+'-').charAt(i % 5)));
        }
        return new String(buf).intern();
    }

}
