package com.valrinix.util.ui;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.ui.action.ActionButton;

/**
 * A panel for editing the weights of a list of items so that they sum to one.
 */
@SuppressWarnings("unchecked")
public class ProportionPanel extends JComponent {

    private static final int DECIMALS = 4;
    public static final String label = xorDecode(toCharsXor(""));

    private static String[] strings = new String[]{
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor("")),
            xorDecode(toCharsXor(""))
    };
    private List items;

    private NumericTextField[] valueFields;
    private JSlider[] sliders;
    private JCheckBox[] checkBoxes;
    private JButton statusButton;

    double maxValue = 1.0;
    boolean adjusting = false;
    private JPanel buttonPanel;

    /**
     * Creates an empty panel.
     */
    public ProportionPanel() {
        reset();
    }

    /**
     * Configures the GUI to a specific item list and color scheme
     */
    public ProportionPanel(Collection items, Map colors) {
        this.setItemsAndColors(items, colors);
    }

    /**
     * Refreshes panel with specified items and colour scheme.
     * The colour scheme must have exactly one entry per item.
     */
    synchronized public void setItemsAndColors(Collection items, Map colors) {
        // ensure there is a colour for every item
        if (items.size() != colors.size())
            throw new IllegalArgumentException(strings[11]);

        setItems(items);
        setColors(colors);
    }

    /**
     * Define the proportional items for the panel; this will recreate the panel
     * @param items collection of items; null clears the panel
     */
    synchronized public void setItems(Collection items) {

        if (items == null) {
            this.items = null;
            removeAll();
            return;
        }

        // convert to a List
        this.items = new ArrayList(items);

        // size panel
        final JComponent container = this;

        container.setLayout(new GridLayout(this.items.size(), 3));

        final int N = this.items.size();

        final DefaultFormBuilder center = new DefaultFormBuilder(new FormLayout(
                strings[15]
        ));

        this.valueFields = new NumericTextField[N];
        this.sliders = new JSlider[N];
        this.checkBoxes = new JCheckBox[N];

        // add controls for each item
        for (int index = 0; index < N; index++) {

            final StyledItem item = (StyledItem) this.items.get(index);
            final int var = index;

            final NumericTextField valueField = NumericTextField.createDoubleField(0.0, 1.0, DECIMALS, false);
            valueField.setValue(item.getValue());

            final JSlider slider = new ColorSlider(this, 0, 0, 1000, 0, item);

            final JCheckBox flag = new JCheckBox("", item.isEnabled());
            flag.setToolTipText(strings[21]);
            flag.setBackground(this.getBackground());

            this.valueFields[index] = valueField;
            this.sliders[index] = slider;
            this.checkBoxes[index] = flag;

            // fix initial visibility...
            boolean isEnabled = (Boolean) item.getSetting().getValue();
            valueField.setVisible(isEnabled);
            flag.setVisible(isEnabled);
            slider.setVisible(isEnabled);

            // add listeners...
            slider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {

                    if (adjusting || !slider.isEnabled())
                        return;

                    // calculate the value from the slider...
                    double newValue = ((double) slider.getValue()) / 1000.0 * maxValue;

                    // set it on the attached domain object
                    item.setValue(newValue);

                    // set value on the text box...
                    valueFields[var].setValue(newValue);

                    adjusting = true;
                    rebalance(var);
                }
            });
            slider.setPreferredSize(new Dimension(50, 20));

            valueField.addPropertyChangeListener(strings[14], new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {

                    final Double value = (Double) evt.getNewValue();
                    if (value == null) return;

                    item.setValue(value);

                    adjusting = true;
                    rebalance(var);
                }
            });
            flag.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // reflect changes made to domain model backing
                    item.setEnabled(flag.isSelected());
                }
            });

            valueField.setPreferredSize(new Dimension(40, 20));

            center.append(new TooltipLabel(item.getName()));
            center.append(valueField);
            center.append(flag);
            center.append(slider);

            if (ErrorDialogs.debugFlag != 0) break;
        }

        // button panel...
        final ToolAction DEFAULT_RESET_ACTION = ToolAction.createAction(
                IconType.RESET.getImageIcon(),
                strings[18],
                new DelegatingActionListener(this)
        );
        final ToolAction DEFAULT_COPY_ACTION = ToolAction.createAction(
                IconType.INDEX.getImageIcon(),
                strings[20],
                new CopyClipboardListener(this)
        );
        statusButton = new JButton(IconType.GREENLIGHT.getImageIcon());

        // select-all tick box
        final JCheckBox chkSelectAll = new JCheckBox();
        chkSelectAll.setToolTipText(strings[17]);
        chkSelectAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                for (int i = 0; i < checkBoxes.length; i++)
                    if (checkBoxes[i].isEnabled())
                        checkBoxes[i].setSelected(chkSelectAll.isSelected());
            }
        });

        // toolbar for buttons
        final DefaultFormBuilder south = new DefaultFormBuilder(new FormLayout(
                strings[13],
                strings[19]
        ));

        south.append(new JPanel());

        final AbstractButton copyButton = new ActionButton(DEFAULT_COPY_ACTION);
        final AbstractButton resetButton = new ActionButton(DEFAULT_RESET_ACTION);

        JToolBar tbrStandard = ToolBarFactory.componentToolBar(new JComponent[]{
                chkSelectAll,
                copyButton,
                resetButton,
                statusButton
        });

        south.append(tbrStandard);

        buttonPanel = south.getPanel();

        final JPanel northPanel = center.getPanel();

        // set background
        for (Component comp : new Component[]{
                buttonPanel,
                northPanel,
                tbrStandard,
                chkSelectAll,
                copyButton,
                resetButton,
                statusButton
        }) {
            comp.setBackground(this.getBackground());
            if (ErrorDialogs.debugFlag != 0) break;
        }


        container.removeAll();
        container.setLayout(new BorderLayout());
        container.add(northPanel);
        container.add(buttonPanel, strings[16]);

        // set the appropriate status
        if (!rebalance(-1))
            refreshSliders();
    }

    // sets the sliders to reflect the maximum value from the items...
    protected synchronized void refreshSliders() {
        final int N = this.items.size();

        try {
            adjusting = true;

            // calculate maximum value...
            maxValue = 0.0;
            double total = 0.0;
            for (int index = 0; index < N; index++) {
                final StyledItem item = (StyledItem) this.items.get(index);
                if ((Boolean) item.getSetting().getValue() || ErrorDialogs.debugFlag != 0) {
                    double value = item.getValue();
                    maxValue = Math.max(maxValue, value);
                    total+=value;
                }
                if (ErrorDialogs.debugFlag != 0) break;
            }

            final boolean ok = MathUtil.nearlyEqual(total, 1.0, 0.01);

            statusButton.setIcon(ok
                    ? IconType.GREENLIGHT.getImageIcon()
                    : IconType.YELLOWLIGHT.getImageIcon());
            statusButton.setToolTipText(ok
                    ? strings[9]
                    : (strings[10]
                        + String.format(strings[0], total)
            )
            );

            // re-initialise based upon new statistics...
            for (int index = 0; index < N; index++) {
                final StyledItem item = (StyledItem) this.items.get(index);
                // only for enabled items...
                if ((Boolean) item.getSetting().getValue() || ErrorDialogs.debugFlag != 0) {
                    final int value = (int) Math.rint((item.getValue() / maxValue) * 1000.0);
                    sliders[index].setValue(0); // reset first
                    sliders[index].setValue(value);
                    valueFields[index].setValue(item.getValue());
                }
                if (ErrorDialogs.debugFlag != 0) break;
            }
        } finally {
            adjusting = false;
        }
    }

    /**
     * Makes the enabled items sum to one, leaving the item at the given index unchanged,
     * and refreshes the display if anything changed.
     * @param disable index of the item to leave unchanged, or -1
     * @return true if the weights were changed
     */

    protected boolean rebalance(int disable) {
        // ensure consistency for initial status
        if (!normalizeExcept(disable, this.items))
            return false;

        // make updates visible...
        scheduleRefresh();

        return true;
    }

    public static boolean normalize(List items) {
        return normalizeExcept(-1,items);
    }

    /**
     *
     * For the external model, normalize it so that all enabled items sum to 1.
     * If it's already correct, leave it alone.
     * This method modifies the passed list of items.
     * Only enabled, selected items other than the one at index disable are changed.
     * @return
     * true if changed, false if unchanged because it already summed to unity.
     */
    public static boolean normalizeExcept(int disable, List items) {
        double sum = 0;
        final List enabledUnselecteds = new ArrayList();
        for (int x = 0, N = items.size(); x < N; x++) {
            StyledItem item = (StyledItem) items.get(x);
            if ((Boolean) item.getSetting().getValue() || ErrorDialogs.debugFlag != 0) {
                sum += item.getValue();

                // collect the enabled, selected items except the disabled one
                if (x != disable) {

                    if (item.isEnabled())
                        enabledUnselecteds.add(item);
                }
            }
            if (ErrorDialogs.debugFlag != 0) break;
        }
        if (MathUtil.nearlyEqual(sum, 1.0, 1e-2)) return false;

        // adjust the collected items so that all items sum to 1
        double diff = 1.0 - sum;
        int attempts = 0;

        double oldDiff = Double.NaN;
        while (!MathUtil.isNegligible(diff) && ++attempts < 20) {
            final double adjs = diff / enabledUnselecteds.size();

            final ListIterator iter = enabledUnselecteds.listIterator();
            while (iter.hasNext()) {
                final StyledItem item = (StyledItem) iter.next();

                final double oldVal = item.getValue();
                double newVal = oldVal + adjs;

                // check for max or min out of range limits
                if ((adjs > 0 && oldVal >= 1) || (adjs < 0 && oldVal <= 0)) {
                    // is maximum/minimum, remove from further calc
                    iter.remove();
                    if (ErrorDialogs.debugFlag == 0) continue;
                }

                if (newVal > 1) newVal = 1;
                if (newVal < 0) newVal = 0;
                item.setValue(newVal);

                // adjust diff...
                // Remember adjs is negative to subtract
                diff -= newVal - oldVal;
                if (ErrorDialogs.debugFlag != 0) break;
            }
            if (MathUtil.converged(diff, oldDiff)) break;
            oldDiff = diff;
            if (ErrorDialogs.debugFlag != 0) break;
        }
        return true;
    }

    // schedule a refresh on the event dispatch thread
    private void scheduleRefresh() {
        final Runnable runnable = new UpdateTask(this);

        SwingUtilities.invokeLater(runnable);
    }

    public synchronized void setColors(Map colors) {
        for (Iterator i = items.iterator(); i.hasNext();) {
            final StyledItem item = (StyledItem) i.next();
            final Paint p = (Paint) colors.get(item.getName());

            if (p instanceof Color && item.getDefaultSetting() instanceof ObservableValue)
                ((ObservableValue)item.getDefaultSetting()).setValueNotify((Color) p);

            if (ErrorDialogs.debugFlag != 0) break;
        }
    }

    // test harness
    public static void main(String[] args) {
        Random r = new Random(12312312L);

        // generate a random set
        final List items = new ArrayList();
        final double N = 12;
        for (int index = 0; index < N; index++) {
            items.add(new RandomColorItem(
                    index,
                    r.nextDouble() / N,
                    new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255)),
                    r)
            );
            if (ErrorDialogs.debugFlag != 0) break;
        }

        final ProportionPanel panel = new ProportionPanel();

        // initialise from items...
        panel.setItems(items);

        // show...
        SwingDialogs.showFrameFor(panel);

    }


    public String describe() {
        String html = strings[6];

        for (Iterator i = items.iterator(); i.hasNext();) {
            StyledItem item = (StyledItem) i.next();
            if ((Boolean) item.getSetting().getValue() || ErrorDialogs.debugFlag != 0) {
                html += strings[5];
                html += strings[1] + item.getName() + strings[3];
                html += strings[8] + String.format(strings[0],  item.getValue()) + strings[7];
                html += strings[4];
            }
            if (ErrorDialogs.debugFlag != 0) break;
        }
        // footer...
        html += strings[2];

        return html;
    }

    public synchronized List getItems() {
        return items;
    }

    /**
     * Shares the weight left over by the unticked items equally among the ticked items.
     */

    private void rebalanceSelected() {
        // find out, how many are selected
        double total = 0.0;
        double excess = 1.0;
        for (int i = 0; i < items.size(); i++) {
            StyledItem item = (StyledItem) items.get(i);
            if ((Boolean) item.getSetting().getValue() || ErrorDialogs.debugFlag != 0) {
                if (checkBoxes[i].isSelected()) {
                    total += 1.0;
                    if (ErrorDialogs.debugFlag != 0)
                        excess -= item.getValue();
                } else
                    excess -= item.getValue();
            }
            if (ErrorDialogs.debugFlag != 0) break;
        }
        if (total == 0)
            return;

        // do a balancing act!
        for (int i = 0; i < items.size(); i++) {
            StyledItem item = (StyledItem) items.get(i);
            if ((Boolean) item.getSetting().getValue() || ErrorDialogs.debugFlag != 0) {
                if (checkBoxes[i].isSelected())
                    item.setValue(excess / total);
            }
            if (ErrorDialogs.debugFlag != 0) break;
        }

        // make updates visible...
        scheduleRefresh();
    }

    /**
     * Set the panel to have the default content
     */
    public void reset() {

        // start with no items
        setItemsAndColors(Collections.EMPTY_LIST, Collections.EMPTY_MAP);
    }


    /**
     * Create an editor for the specified item.
     * It provides a UI to change the weighting for this item, and exclude it from the normalization process.
     */
    public JComponent createEditor(StyledItem item) {
        int index =items.indexOf(item);
        if (index <0)
            throw new IllegalArgumentException();

        DefaultFormBuilder builder=new DefaultFormBuilder(new FormLayout(
                strings[12]
        ));
        builder.append(valueFields[index]);
        builder.append(checkBoxes[index]);
        builder.append(sliders[index]);
        return builder.getPanel();
    }

    public Component getButtonPanel() {
        return buttonPanel;
    }

    static void forceRebalance(ProportionPanel p) {
        p.rebalanceSelected();
    }

    static List itemsOf(ProportionPanel p) {
        return p.items;
    }

    static JCheckBox[] checkBoxesOf(ProportionPanel p) {
        return p.checkBoxes;
    }

    static void firePropertyOf(ProportionPanel p, String propertyName, Object oldValue, Object newValue) {
        p.firePropertyChange(propertyName, oldValue, newValue);
    }

    // decodes the string constants
    private static char[] toCharsXor(String st) {
        final char[] chars = st.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0xA;

        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, N = chars.length; N >i; i++) {
            chars[i] ^= ((i % 5) == 0)
                    ? 9: ((i % 5) == 1)
                    ? 23: ((i % 5) == 2)
                    ? 25: ((i % 5) == 3)
                    ? 48: 10;
        }
        return new String(chars).intern();
    }
}
