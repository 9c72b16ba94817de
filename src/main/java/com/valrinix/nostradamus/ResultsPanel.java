/*
 * Tabbed Swing panel showing computed results, with one scroll pane per Category. Construction
 * registers the panel as a DataListener and starts a background GroupedDataTask, and every state
 * change does the same. The static builders turn the controller's selection, receivers and sources
 * into form sections, two per item, plus a summary table of velocity-fit statistics with an export
 * button. updatePanels feeds a category-to-panels map into updateTabs, which wraps each list with
 * buildGroupPanel and swaps it into that category's scroll pane. Layout specs, labels and format
 * patterns come from the strings table by index.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.MediumProperties;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.util.swing.QuantityFormat2;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import fj.P;
import fj.P4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.StringUtils;
import org.jscience.physics.quantities.Quantity;

public class ResultsPanel extends JPanel implements DataListener {
    /**
     * Grey used behind each single section from buildSection; the white below goes behind a
     * combined group panel, so sections stand out within a group.
     */
    private static final Color background = new Color(245, 245, 245);
    private static final Logger log = Logger.getLogger(ResultsPanel.class.getName());
    private static final Color contentBackground = Color.white;

    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
    /**
     * Filled once in the constructor, one pane per category, and read by updateTabs to find where
     * a category's group panel goes.
     */
    private final Map scrollPanes = new EnumMap(Category.class); // <Category, JScrollPane>

    /**
     * Layout specs, header labels, a format pattern and other texts, each looked up by fixed index
     * in the methods below; reordering entries changes which layout or label each call gets.
     */
    private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars(""))};

    /**
     * Construct the panel, register it with the entry manager and load the data.
     * @param entryManager the entry manager to listen to.
     * @param data the data to show.
     */
    public ResultsPanel(EntryManager entryManager, EarthController data) {
        super();
        boolean bool = CrossplotPanel.singleIteration;
        // Registering here makes every later state change call onStateChanged, which reloads the
        // data.
        entryManager.addListener(this);
        setLayout(new BorderLayout());
        add(tabs);
        Category categories[] = Category.values();
        // Tabs are added in Category declaration order; with CrossplotPanel.singleIteration set,
        // only the first category gets a tab and a pane.
        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            JScrollPane p = new JScrollPane();
            scrollPanes.put(category, p);
            tabs.addTab(category.title, p);
            if (bool) {
                break;
            }
        }

        // The tabs start with empty scroll panes; content appears only when updateTabs fills them.
        reload(data);
    }

    static JPanel buildGroupPanel(String groupTitle, List panels) {
        boolean bool = CrossplotPanel.singleIteration;
        // A single panel is returned as is, without the separator, header row or white background
        // of the combined form.
        if (panels.size() == 1) {
            JPanel panel = (JPanel) panels.get(0);
            return panel;
        }
        // The row spec repeats one unit panels.size() / 2 times, matching the two sections each
        // item contributes; for 6 panels it repeats 3 times, and an odd count such as 5 rounds
        // down to 2.
        final DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(strings[17], strings[16] + StringUtils.repeat(strings[14], panels.size() / 2)));

        builder.setDefaultDialogBorder();
        builder.appendSeparator(groupTitle);
        builder.append(strings[15]);
        builder.append(strings[13]);
        Iterator iterator = panels.iterator();
        while (iterator.hasNext()) {
            final JPanel p = (JPanel) iterator.next();
            // Panels are appended in list order, so each item's two sections stay next to each
            // other.
            builder.append(p);
            if (bool) {
                break;
            }
        }
        JPanel answer = builder.getPanel();
        answer.setBackground(contentBackground);
        return answer;
    }

    static List buildMediumPanels(EarthController earthController) {
        boolean bool = CrossplotPanel.singleIteration;
        // Copying into a TreeSet sorts the selection by natural order and drops duplicates, so the
        // elements must be mutually comparable.
        final Collection mediaSet = new TreeSet(earthController.getSelection());
        final List panels = new ArrayList();

        final Iterator i = mediaSet.iterator();
        while (i.hasNext()) {
            final LithologyLabel lithology = (LithologyLabel) i.next();
            // Each lithology yields two sections with the same title, from its source map and its
            // source ray, giving twice as many panels as distinct lithologies.
            panels.add(buildSection(lithology.getName(), earthController.getSourceMap(lithology)));
            panels.add(buildSection(lithology.getName(), earthController.getSourceRay(lithology)));
            if (bool) {
                break;
            }
        }

        return panels;
    }

    static List buildPairPanels(EarthController earthController) {
        boolean bool = CrossplotPanel.singleIteration;
        final Collection mediaPairs = new TreeSet(earthController.getReceivers());
        final List panels = new ArrayList();

        final Iterator i = mediaPairs.iterator();
        while (i.hasNext()) {
            final NamedMedium pair = (NamedMedium) i.next();
            // Same pattern as buildMediumPanels: a station-map section and a map-ray section for
            // each receiver, in sorted order.
            panels.add(buildSection(pair.getName(), earthController.getStationMap(pair)));
            panels.add(buildSection(pair.getName(), earthController.getMapRay(pair)));
            if (bool) {
                break;
            }
        }

        return panels;
    }

    static List buildItemPanels(EarthController earthController) {
        boolean bool = CrossplotPanel.singleIteration;
        final Collection items = new TreeSet(earthController.getSources());
        final List sections = new ArrayList();

        final Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MediumPair2 pair = (MediumPair2) iterator.next();
            // Each source pair contributes a receiver-map section followed by a receiver-ray
            // section.
            sections.add(buildSection(pair.getName(), earthController.getReceiverMap(pair)));
            sections.add(buildSection(pair.getName(), earthController.getReceiverRay(pair)));
            if (bool) {
                break;
            }
        }

        return sections;
    }

    protected static List buildSummaryPanel(EarthController earthController) {
        boolean bool = CrossplotPanel.singleIteration;
        // Read once here and passed only to the export listener; it is not shown in the table.
        final double distance = earthController.getDistance().doubleValue();
        final Collection items = new TreeSet(earthController.getSources());
        final List panels = new ArrayList();

        final Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MediumPair2 pair = (MediumPair2) iterator.next();
            MediumProperties mediumProperties = earthController.getReceiverRay(pair);
            // Pairs without receiver-ray properties are skipped when the single-iteration flag is
            // clear.
            if (mediumProperties == null && !bool) {
                continue;
            }
            final CovarianceEllipse fit = mediumProperties.getVelocityFit();
            // A pair with no velocity fit adds no row.
            if (fit != null) {
                final double means[] = fit.getMeans();
                final double stdDevs[] = fit.getAxisStdDevs();
                // Each tuple holds the pair name, the fit's means, its axis standard deviations
                // and its angle converted from radians to degrees; for example, an angle of π/4
                // becomes 45.0.
                panels.add(P.p(pair.getName(), means, stdDevs, Double.valueOf(Math.toDegrees(fit.getAngle()))));
            }
            if (bool) {
                break;
            }
        }

        final FormLayout layout = new FormLayout(strings[5]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // Six header cells, one per table column, are written before the separator; the row loop
        // below appends six cells per tuple in the same order.
        builder.append(strings[3]);
        builder.append(strings[10]);
        builder.append(strings[4]);
        builder.append(strings[11]);
        builder.append(strings[9]);
        builder.append(strings[7]);
        builder.appendSeparator();

        final Iterator iterator1 = panels.iterator();
        while (iterator1.hasNext()) {
            final P4 p4 = (P4) iterator1.next();
            builder.append((String) p4._1());
            // Only the first two entries of the means and standard-deviation arrays are shown.
            builder.append(createValueField(((double[]) p4._2())[0]));
            builder.append(createValueField(((double[]) p4._2())[1]));
            builder.append(createValueField(((double[]) p4._3())[0]));
            builder.append(createValueField(((double[]) p4._3())[1]));
            builder.append(createValueField(((Double) p4._4()).doubleValue()));
            if (bool) {
                break;
            }
        }

        final JPanel reportPanel = builder.getPanel();
        // The export action receives the built panel, the distance and the same tuple list the
        // table was filled from.
        final ExportActionListener action = new ExportActionListener(reportPanel, distance, panels);
        final ToolAction exportAction = ToolAction.createAction(IconType.SAVE.getImageIcon(), strings[6], action);
        final JPanel result = new JPanel(new BorderLayout());
        result.add(ButtonBarFactory.buildRightAlignedBar(UiButtons.createButton(exportAction)), strings[8]);
        result.add(reportPanel);
        // Returned as a one-element list, so buildGroupPanel would pass it through without
        // wrapping.
        return Collections.singletonList(result);
    }

    private void reload(EarthController earthController) {
        // Each call starts a new GroupedDataTask with this panel, name strings[2] and priority 5;
        // earlier tasks are not cancelled here.
        new GroupedDataTask(this, strings[2], 5, earthController).start();
    }

    private void updateTabs(Map groups) {
        boolean bool = CrossplotPanel.singleIteration;
        Iterator iterator = groups.keySet().iterator();
        while (iterator.hasNext()) {
            // Only categories present in the map are replaced; other tabs keep whatever they
            // showed before.
            final Category c = (Category) iterator.next();
            List panels = (List) groups.get(c);
            JPanel groupPanel = buildGroupPanel(c.title, panels);
            JScrollPane pane = (JScrollPane) scrollPanes.get(c);
            // Replacing the viewport view discards the previous group panel for that category.
            pane.setViewportView(groupPanel);
            if (bool) {
                break;
            }
        }
    }

    private static JPanel buildSection(String title, Map quantities) {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[1]));
        builder.setDefaultDialogBorder();
        // The caption spans three columns of the strings[1] layout; a null quantity map leaves the
        // section with only its caption.
        builder.append(createCaption(title), 3);
        if (quantities != null) {
            appendQuantities(builder, quantities);
        }
        JPanel panel = builder.getPanel();
        panel.setBackground(background);
        return panel;
    }

    private static JComponent createValueField(double value) {
        JFormattedTextField field = new JFormattedTextField();
        // The field holds preformatted text, not a number, so the value cannot be read back from
        // it as a double.
        field.setValue(String.format(strings[12], Double.valueOf(value)));
        field.setEditable(false);
        return field;
    }

    private static void appendQuantities(DefaultFormBuilder builder, Map quantities) {
        boolean bool = CrossplotPanel.singleIteration;

        // Sorting a copy of the keys with OrdinalComparator fixes the row order without altering
        // the caller's map.
        List specs = new ArrayList(quantities.keySet());
        Collections.sort(specs, new OrdinalComparator());
        Iterator iterator = specs.iterator();
        while (iterator.hasNext()) {
            ValueSpec spec = (ValueSpec) iterator.next();
            Quantity value = (Quantity) quantities.get(spec);
            JFormattedTextField field;
            // Missing quantities show the placeholder strings[0]; with the single-iteration flag
            // set, they go through QuantityFormat2 instead.
            if (NumberFormatter2.isMissing(value) && !bool) {
                field = new JFormattedTextField();
                field.setValue(strings[0]);
            } else {
                field = new JFormattedTextField(new QuantityFormat2(spec.getFormat(), spec.getFormat()));
                field.setValue(value);
            }
            field.setEditable(false);
            // Each spec becomes one row with a label and a read-only field.
            builder.append(spec.getLabel(), field);

            if (bool) {
                break;
            }
        }
    }

    private static JComponent createCaption(String title) {
        JLabel label = new JLabel(title);
        Font f = FontSize.CAPTION.getFont();
        label.setFont(f);
        return label;
    }

    @Override
    public void onStateChanged(EntryManager entryManager, EarthController earthController) {
        // Every change starts a new background load rather than updating the tabs directly.
        reload(earthController);
    }

    /**
     * Static entry point that lets other classes reach the private updateTabs with a
     * category-to-panels map.
     */
    static void updatePanels(ResultsPanel panel, Map groups) {
        panel.updateTabs(groups);
    }

    /**
     * A one-character input is XORed with a fixed key; other lengths pass through unchanged.
     */
    private static char[] toXorChars(String s1) {
        final char arr[] = s1.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 0x76;
        return arr;
    }

    /**
     * XORs each char in place with one of five keys, picked by index modulo 5, and interns the
     * result so that equal texts share one instance.
     */
    private static String decodeString(char arr[]) {
        for (int i = 0; i < arr.length; i++)
            switch (i % 5) {
                case 0:
                    arr[i] ^= 'G';
                    break;

                case 1:
                    arr[i] ^= '\027';
                    break;

                case 2:
                    arr[i] ^= 'L';
                    break;

                case 3:
                    arr[i] ^= 'g';
                    break;

                default:
                    arr[i] ^= 'v';
                    break;
            }

        return (new String(arr)).intern();
    }
}
