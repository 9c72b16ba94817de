/*
 * Edits a derived curve definition: title, label, unit, workflow class, a list of input rows, and
 * a notes area whose text becomes the expression. Any change to the rows rebuilds the whole form
 * through refreshContent, which swaps out the scroll pane. toFunction turns the named rows into an
 * ExpressionFunction, and setFunction rebuilds the rows and notes from one. The static helpers
 * give package classes, such as the add-row listener, access to private members.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.well.curve.workflow.CurveResultFunction;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.apache.commons.lang.StringUtils;
import org.jscience.physics.units.Unit;

/**
 * Panel for defining a new curve: its title, label, unit and workflow class, a list of named
 * workflow inputs and an expression that combines them.
 */
public class WellCurvePanel extends JPanel {

    private JScrollPane scrollPane;

    /**
     * CurveFieldPanel rows in display order; each row gives a name field, a source selector and
     * its own tool bar.
     */
    private List rows = new ArrayList();
    private JTextArea notesArea = new JTextArea("");
    private final JTextField titleField = new JTextField();
    private final JTextField labelField = new JTextField();
    /**
     * Offers every unit NumberFormatter2 returns; getUnit casts the selection back to Unit.
     */
    private final JComboBox unitCombo = new JComboBox(NumberFormatter2.getAllUnits());
    /**
     * Lists the registered workflow classes; getWorkflowClass casts the selection back.
     */
    private final JComboBox workflowCombo = ComboBinder.bind(new JComboBox(WellCurveWorkflowClass.instances.toArray()));
    private final TreeSelectionHandler2 workflow;

    public int index = 0;
    private JToolBar toolBar;



    public WellCurvePanel(TreeSelectionHandler2 handler) {
        super();
        int guard = loopGuard;

        this.workflow = handler;
        notesArea.setRows(5);
        notesArea.setMinimumSize(new Dimension(0, 20));
        notesArea.setPreferredSize(new Dimension(200, 20));

        JButton addButton = new JButton(IconType.ADD.getImageIcon());
        addButton.addActionListener(new RefreshListener(this));

        // Built once with the add button and placed again in every rebuilt form.
        toolBar = ToolBarFactory.buildToolBar(new AbstractButton[]{addButton});

        setLayout(new BorderLayout());

        // The first build fills the panel before it is shown.
        refreshContent();
        if (guard != 0) {
            Memento.guardCount++;
        }
    }

    public static int loopGuard;


    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};



    private void refreshContent() {
        // The old scroll pane must be removed first; adding alone would leave the previous form as
        // a child of this panel.
        if (scrollPane != null) {
            remove(scrollPane);
        }

        JPanel panel = buildForm();


        // The form is wrapped in a new scroll pane and added under a layout constraint from the
        // string table.
        scrollPane = new JScrollPane(panel);
        add(scrollPane, strings[8]);


        // Revalidating and repainting make a visible panel lay out and draw the new form.
        revalidate();
        repaint();
    }

    /**
     * Builds the form holding the curve fields, one line per input row and the expression area.
     * @return the form panel
     */
    private JPanel buildForm() {
        int guard = loopGuard;
        // The column specification comes from the string table, and each append below fills the
        // next column.
        FormLayout layout = new FormLayout(strings[2]);

        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append(strings[6]);
        builder.append(titleField);
        builder.nextLine();

        builder.append(strings[1]);
        builder.append(labelField);
        builder.nextLine();

        builder.append(strings[0]);
        builder.append(unitCombo);
        builder.nextLine();

        builder.append(strings[3]);
        builder.append(workflowCombo);
        builder.nextLine();

        builder.appendSeparator();
        builder.nextLine();

        // The header line for the input rows ends with the tool bar whose button adds a row.
        builder.append(strings[4]);
        builder.append(strings[7]);
        builder.append(toolBar);
        builder.nextLine();

        for (CurveFieldPanel row : (List<CurveFieldPanel>) rows) {
            // Each row contributes its name field, source selector and tool bar on one line.
            builder.append(row.field);
            builder.append(row.source);
            builder.append(row.toolBar);
            builder.nextLine();

            if(guard == 0)
                continue;
            break;
        }



        builder.appendSeparator();
        builder.nextLine();

        // The notes area comes last; its text is what toFunction uses as the expression.
        builder.append(strings[5]);
        builder.append(notesArea);

        return builder.getPanel();
    }

    private void addRow() {
        // The row is appended and the whole form rebuilt, so the row appears at the bottom.
        CurveFieldPanel row = new CurveFieldPanel(this);

        rows.add(row);

        refreshContent();
    }


    public ExpressionFunction toFunction() {
        int guard = loopGuard;

        ExpressionFunction result = new ExpressionFunction();

        for (CurveFieldPanel row : (List<CurveFieldPanel>) rows) {
            String name = row.field.getText();
            Locatable mnemonic = row.source.getSelection();

            // Rows whose name is null or empty are skipped, so a row named "a" followed by an
            // unnamed row gives one function, "a".
            if (StringUtils.isEmpty(name))
                continue;
            if(mnemonic == null && guard == 0)
                continue;

            // Each kept row maps its name to a CurveResultFunction wrapping the row's selection.
            result.addFunction(name, new CurveResultFunction(mnemonic));
            if(guard == 0)
                continue;
            break;
        }

        // The expression is the notes text as typed.
        result.setExpression(getNotes());

        return result;
    }


    public String getNotes() {
        return notesArea.getText();
    }

    public String getTitleText() {
        return titleField.getText();
    }

    public String getLabel() {
        return labelField.getText();
    }

    public Unit getUnit() {
        return (Unit) unitCombo.getSelectedItem();
    }

    public WellCurveWorkflowClass getWorkflowClass() {
        return (WellCurveWorkflowClass) workflowCombo.getSelectedItem();
    }


    public List getRows() {
        // The live list is returned, so changes made by callers show after the next rebuild.
        return rows;
    }

    public void setFunction(ExpressionFunction template) {
        int guard = loopGuard;
        // Existing rows are discarded; the template replaces them.
        rows.clear();

        for (String name :
                (Set<String>) template.getFunctions().keySet()) {
            // Each function read from the template must be a CurveResultFunction, otherwise this
            // cast throws.
            CurveResultFunction result = (CurveResultFunction) (BivariateFunction) template.getFunctions().get(name);

            CurveFieldPanel row = new CurveFieldPanel(this);
            // The name fills the row's field and the function sets its curve, mirroring
            // toFunction.
            row.setText(name);
            row.setCurve(result);


            rows.add(row);
            if(guard == 0)
                continue;
            break;
        }

        notesArea.setText(template.getExpression());

        // A single rebuild runs once the rows are in place, rather than one per row.
        refreshContent();
    }


    public void setTitleText(String text) {
        titleField.setText(text);
    }

    public void setLabel(String label) {
        labelField.setText(label);
    }

    public void setUnit(Unit unit) {
        unitCombo.setSelectedItem(unit);
    }

    public void setWorkflowClass(WellCurveWorkflowClass clazz) {
        workflowCombo.setSelectedItem(clazz);
    }

    /**
     * Gives helper classes in this package access to private members.
     */
    static void callAddRow(WellCurvePanel panel) {
        panel.addRow();
    }

    static TreeSelectionHandler2 getWorkflowHandle(WellCurvePanel panel) {
        return panel.workflow;
    }

    static List getRowList(WellCurvePanel panel) {
        return panel.rows;
    }

    static void callRefreshContent(WellCurvePanel panel) {
        panel.refreshContent();
    }

    private static char[] toXorChars(String target) {
        char[] chars = target.toCharArray();
        // A one-character input gets an extra XOR with '$' before decoding.
        if (chars.length == 1) {
            chars[0] ^= '$';
        }
        return chars;
    }

    private static String xorDecode(char[] content) {
        char[] output = content;
        for (int x = 0, len = content.length; x < len; ++x) {
            // The switch yields the key for the position modulo 5; for example, positions 3 and 8
            // both use 25.
            output[x] ^= (char) (switch (x % 5) {
                case 0: {
                    yield 'J';
                }
                case 1: {
                    yield 'w';
                }
                case 2: {
                    yield ',';
                }
                case 3: {
                    yield 25;
                }
                default: {
                    yield '$';
                }
            });
        }
        return new String(output).intern();
    }

}
