/*
 * Builds a Swing panel that pairs a table editor over the components model with a chart of angle
 * against separation. The table's rows feed a lazily recomputed data source, which a
 * CurvePlotLayer draws, while a LineMarkerLayer draws nine reference angle lines from the angles
 * value. Both layers share the angle and separation axis values from one PropertyDisplaySettings
 * and sit in a CompositeLayer inside an AxesPanel. getDataSource lets other classes in the package
 * read that data source.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.rock.PropertyDisplaySettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.AxesPanel;
import com.valrinix.viz.CompositeLayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A panel to display the crossplot and/or properties.
 */
public class AnglePanel {

    private JPanel panel;

    /**
     * Create an Output where the crossplot is shown.
     * 
     * @param emc The geological model.
     * @param components The components model.
     * @param showLabels showLabels
     */
    public AnglePanel(EarthController emc,
            ValueWrapper components, 
            boolean showLabels) {
        super();
        // The value is created empty here and receives the marker list only at the end of the
        // constructor.
        this.angles = new ObservableValue(AnglePanel.strings[7]);
        this.panel = new JPanel(new BorderLayout());
        // The listener gets this panel while it is still being constructed; it is registered on
        // components further down, after the table and data source exist.
        this.listener = new RefreshOnChangeListener3(this);
        this.propertyMap = new PropertyDisplaySettings();

        // settings is derived from components and handed to DistillSource, which backs the table
        // editor built next.
        this.settings = ObservableList.writeFileBinding(components); 
        DistillSource src = new DistillSource(emc,
               settings);        
        chart = new TableEditorPanel(src, true, true);

        ObservableList rows = chart.actions;
        // The Thunk reads rows::getElements and depends on rows as its ChangeSource, which is what
        // ties the plotted curves to edits in the table.
        dataSource = Thunk.defaultOptions().create(rows::getElements, new ChangeSource[]{rows});
        components.addListener(listener);

        // These calls come before the getRanges().get(...) lookups below, which read the Angle and
        // Separation entries and cast them to ObservableValue.
        propertyMap.ensureDisplayRange(PropertyType.Angle);
        propertyMap.ensureDisplayRange(PropertyType.Separation);

        // Nine markers symmetric about zero: 0, ±26.57, ±45, ±63.43 and ±90 degrees, all light
        // grey and all hidden at first.
        List marks = new ArrayList();
        marks.add(new AngleMarker(AnglePanel.strings[5], 
                Color.LIGHT_GRAY, false, -90d));
        marks.add(new AngleMarker(AnglePanel.strings[2],
                Color.LIGHT_GRAY, false, -63.43d));
        marks.add(new AngleMarker(AnglePanel.strings[1], 
                Color.LIGHT_GRAY, false, -45d));
        marks.add(new AngleMarker(AnglePanel.strings[9],
                Color.LIGHT_GRAY, false, -26.57d));
        marks.add(new AngleMarker(AnglePanel.strings[4], 
                Color.LIGHT_GRAY, false, 0d));
        marks.add(new AngleMarker(AnglePanel.strings[0], 
                Color.LIGHT_GRAY, false, 26.57d));
        marks.add(new AngleMarker(AnglePanel.strings[8], 
                Color.LIGHT_GRAY, false, 45d));
        marks.add(new AngleMarker(AnglePanel.strings[6], 
                Color.LIGHT_GRAY, false, 63.43d));
        marks.add(new AngleMarker(AnglePanel.strings[10], 
                Color.LIGHT_GRAY, false, 90d));
        this.angles.setValueNotify(marks);

        ObservableValue sepAxis = (ObservableValue) propertyMap.getRanges()
                .get(PropertyType.Separation);
        ObservableValue angAxis = (ObservableValue) propertyMap.getRanges()
                .get(PropertyType.Angle);
        // Both layers get the same two axis values, so changing either range moves the curves and
        // the marker lines together.
        CurvePlotLayer lots = new CurvePlotLayer(angAxis, 
                sepAxis, dataSource, showLabels);
        LineMarkerLayer lines = new LineMarkerLayer(angAxis, 
                sepAxis, angles);
        // The layers are handed to CompositeLayer as lines then lots, on the same two axes as the
        // layers themselves.
        CompositeLayer set = new CompositeLayer(angAxis, 
                sepAxis, (AbstractChartView[]) new AbstractChartView[]{lines, lots});
        AxesPanel axes = new AxesPanel(set, propertyMap.unitSystem, PropertyType.Angle,
                PropertyType.Separation);
        axes.setShowAxes(false);
        axes.title.setValueNotify(AnglePanel.strings[11]);
        axes.setConstantValue(10d);
        // Added without a constraint, the axes go to the BorderLayout center; the table is added
        // with a constraint taken from the string table.
        panel.add(axes);
        panel.add(chart, AnglePanel.strings[3]);
    }

    private ValueWrapper dataSource;
    /**
     * The angle marks.
     */
    private ObservableValue angles;
    private com.valrinix.proto.rock.PropertyDisplaySettings propertyMap;
    private TableEditorPanel chart;
    private ObservableList settings;
    /*
     * Listener registered on the components model.
     */
    private ChangeListener listener;

    private static String[] strings = {  
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
    };

    /**
     * @return The panel.
     */
    public Component getPanel() {
        return this.panel;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 73;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        String s = new String(chars);
        
        for(int i = 0, l = s.length(); i < l; i++) {
            // Use a simple XOR masking (symmetrical)
            switch(i % 5) {
                case 0:
                    chars[i] = (char) (s.charAt(i) ^ 61);
                    break;
                case 1:
                    chars[i] = (char) (s.charAt(i) ^ 23);
                    break;
                case 2:
                    chars[i] = (char) (s.charAt(i) ^ 59);
                    break;
                case 3:
                    chars[i] = (char) (s.charAt(i) ^ 62);
                    break;
                default:
                    chars[i] = (char) (s.charAt(i) ^ 73);
                    break;
            }
        }
        return (new String(chars)).intern();
    }

    /**
     * Static accessor so classes in the package can read the data source of a given panel.
     */
    static ValueWrapper getDataSource(AnglePanel combo) {
        return combo.dataSource;
    }
}
