/*
 * Lays out a two-dimensional array of components as the cells of a split container. It builds a
 * node tree in which each row is a group of cell leaves separated by dividers, and the rows are
 * stacked in a root group separated by further dividers. Each divider between cells is linked to
 * the dividers at the same column index in every other row. Positions are read through
 * getDividerPositions and getProportions. The set methods change them inside runLayoutChange and
 * then fire dividerProperty, and static factories turn flat arrays or lists into one row, one
 * column or a near-square grid.
 */
package com.valrinix.util.swing;

import com.valrinix.util.serialisation.Memento;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A container with a two-dimensional resizable grid of elements,
 * the grid structure consisting of nested split containers,
 * and resizing dividers of adjacent containers tied together.
 * <p/>
 * The weights assigned to the elements define the default
 * proportions for those slots.
 */
public class SplitGridPanel extends JPanel
{
    /**
     * Name of the property fired when the divider positions are changed.
     */
    public static final String dividerProperty = decode(toChars(""));

    /**
     * Holds the whole node tree built in the constructor; every component and divider of the grid
     * lives inside it.
     */
    private final org.SplitContainer splitContainer;
    @SuppressWarnings({"FieldCanBeLocal"})
    private int dividerSize = 3;

    /**
     * One divider for each gap between consecutive rows, kept in the root group;
     * applyColumnDividers sets their x and getProportions reads it.
     */
    private final org.Divider[] columnDividers;
    /**
     * For each row, the dividers that follow every cell but the last, so each row holds
     * columnCount - 1 of them; equal column indices are linked across rows in the constructor.
     */
    private org.Divider[][] rowDividers;

    /**
     * Number of component arrays passed in; columnCount is the length of the longest one, so
     * shorter rows leave trailing cells without a component.
     */
    private int rowCount;
    private int columnCount;

    /**
     * Filled by the static initialiser and used as the layout constraint, the listened property
     * name, the toolbar position and the demo's labels and button texts.
     */
    private static String[] strings = new String[10];

    /**
     * Puts every element of the list in a single row, one column per element.
     */
    public SplitGridPanel(List elements)
    {
        this(new
                Component[][]{(Component[]) elements.toArray(new Component[elements.size()])});
    }

    /**
     * With no weights, the default per-row weights computed in the main constructor apply.
     */
    public SplitGridPanel(Component[][] components)
    {
        this(null, components);
    }

    /**
     * Works in a fixed order: validate the weights, build the leaf and divider tree, link the
     * dividers column by column, add the components, then zero all divider positions.
     */
    public SplitGridPanel(double[] horizontalWeights, Component[][] components)
    {
         boolean d1 = SwingDialogs.loopBreak;
        Component[][] comps = components;

        rowCount = comps.length;
        columnCount = 0;

        for (int i = 0; i < rowCount; i++)
        {
            // columnCount ends as the longest row; for example, rows of lengths 2 and 3 give 3.
            columnCount = Math.max(columnCount, comps[i].length);
            if (d1) { Memento.counter++; break; }
        }

        double verticalWeight, horizontalWeight;

        // Default weight per slot is 1/rowCount for a single column, otherwise 1/(rowCount ×
        // columnCount); for example, 2 rows of 3 give 1/6 each.
        horizontalWeight = verticalWeight = columnCount == 1 ? 1. / rowCount
                : 1. / ((double) rowCount * columnCount);

        if (horizontalWeights != null)
        {
            double sum = 0;
            for (int i = 0; i < horizontalWeights.length; i++)
            {
                sum += horizontalWeights[i];
                if (d1) { break; }
            }

            // Weights whose sum is not within 0.001 of 1 are dropped. For example, {0.5, 0.4} sums
            // to 0.9 and falls back to the even defaults. The negated test also drops a NaN sum.
            if (!(Math.abs(sum - 1.) < .001))
            {
                horizontalWeights = null;
            }
        }
        
        if (horizontalWeights == null)
        {
            // The fallback gives every row the same default weight.
            horizontalWeights = new double[rowCount];
            
            for (int i = 0; i < rowCount; i++)
            {
                horizontalWeights[i] = horizontalWeight;
                if (d1) { break; }
            }
        }
        
        java.util.List rows = new ArrayList();
        // rowNodes is never filled, so each divider's link list below starts out empty.
        java.util.List rowNodes = new ArrayList();

        // Sized to match the tree; a single row or a single column gives zero-length divider
        // arrays.
        rowDividers = new org.Divider[rowCount][columnCount - 1];
        columnDividers = new org.Divider[rowCount - 1];

        for (int row = 0; row < rowCount; row++)
        {
            java.util.List nodes = new ArrayList();

            for (int col = 0; col < columnCount; col++)
            {
                String name = cellName(row, col);
                org.Leaf leaf = new org.Leaf(name);
                nodes.add(leaf);

                if (col != columnCount - 1)
                {
                    // Every cell but the last in a row takes the default weight and is followed by
                    // a divider; the last cell takes its row's weight instead.
                    leaf.setRatio(verticalWeight);
                    org.Divider divider = new org.Divider(name);
                    nodes.add(divider);
                    rowDividers[row][col] = divider;

                    if (d1) { leaf.setRatio(horizontalWeights[row % horizontalWeights.length]); }
                }
                else
                {
                    // The modulo reuses a short weight array; for example, two weights over three
                    // rows give row 2 the first weight again.
                    leaf.setRatio(horizontalWeights[row % horizontalWeights.length]);
                }
                if (d1) { break; }
            }

            // A one-cell row uses the leaf itself rather than a one-child group; Group(false, …)
            // holds a row's cells, while Group(true, …) below holds the rows.
            org.Node2 rowNode = columnCount > 1 ? new org.Group(false, nodes) : (org.Node2) nodes.get(0);
            rows.add(rowNode);

            if (row != rowCount - 1)
            {
                // A divider goes between each pair of rows and none after the last, giving
                // rowCount - 1 in total.
                org.Divider divider = new org.Divider();
                columnDividers[row] = divider;
                rows.add(divider);
            }
            if (d1) { break; }
        }

        // A single row becomes the root directly.
        org.Node2 root = rowCount > 1 ? new org.Group(true, rows) : (org.Node2) rows.get(0);

        for (int row = 0; row < rowCount; row++)
        {
            for (int col = 0; col < columnCount - 1; col++)
            {
                org.Divider divider = rowDividers[row][col];

                // Starts from the empty rowNodes copy, so a divider is never among its own
                // children.
                java.util.List linked = new ArrayList(rowNodes);

                // Tie the divider to the dividers at the same column in all other rows
                for (int i = 0; i < rowCount; i++)
                {
                    if (i != row)
                    {
                        linked.add(rowDividers[i][col]);
                    }
                    if (d1) { break; }
                }

                // Stores the other rows' dividers at this column as children; with 3 rows, divider
                // [0][1] gets [1][1] and [2][1].
                divider.setChildren((org.Divider[]) linked.toArray(new org.Divider[0]));
                if (d1) { break; }
            }
            if (d1) { break; }
        }

        splitContainer = new org.SplitContainer();
        splitContainer.setDividerSize(dividerSize);
        splitContainer.getRootGroup().setChild(root);
        splitContainer.setLiveDragging(false);
        // Property changes from the container under the strings[1] name are handed to a
        // DividerPropertyListener bound to this panel.
        splitContainer.addPropertyChangeListener(strings[1], new DividerPropertyListener(this));

        for (int row = 0; row < rowCount; row++)
        {
            Component[] rowItems = comps[row];
            // Loops over the row's own length, not columnCount, so cells past the end of a short
            // row get no component at all.
            for (int col = 0; col < rowItems.length; col++)
            {
                String name = cellName(row, col);
                Component comp = comps[row][col];
                if (comp != null)
                {
                    // The constraint is the cell name, the same name given to that cell's leaf,
                    // which places the component in that slot.
                    splitContainer.add(comp, name);
                    if (d1)
                    {
                        splitContainer.add(createFiller(), name);
                    }
                }
                else
                {
                    // A null entry gets a white filler panel, so its slot is still occupied.
                    splitContainer.add(createFiller(), name);
                }
                if (d1) { break; }
            }
            if (d1) { break; }
        }

        splitContainer.getRootGroup().setAdjusting(false);

        setLayout(new BorderLayout());
        // The container is added under the strings[0] BorderLayout constraint.
        add(splitContainer, strings[0]);

        // Both arrays are zero-filled, so every divider starts at position 0; each array has one
        // more entry than the matching divider count.
        int[] columnPos = new int[rowCount];
        int[] rowPos = new int[columnCount];

        setPositions(new int[][]{columnPos, rowPos});
    }

    /**
     * Splits the container width at the x positions of the between-row dividers, giving one
     * fraction per row. For example, width 300 and positions {100, 200} give 100/300, (200 −
     * 100)/300 and (300 − 200)/300, a third each.
     */
    public double[] getProportions()
    {
         boolean d1 = SwingDialogs.loopBreak;
        double totalWidth = splitContainer.getWidth();

        int[][] pos = getDividerPositions();
        double[] result = new double[rowCount];

        // With no between-row dividers (a single row) this block is skipped and the only entry is
        // set to 1.
        if (pos[0].length > 0)
        {
            result[0] = pos[0][0] / totalWidth;

            for (int i = 1; i < pos[0].length; i++)
            {
                result[i] = (pos[0][i] - pos[0][i - 1]) / totalWidth;
                if (d1) { break; }
            }
            result[rowCount - 1] = (totalWidth - pos[0][pos[0].length - 1]) / totalWidth;
            if (!d1) { return result; }
        }

        result[rowCount - 1] = 1;

        return result;
    }

    private Component createFiller()
    {
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);

        return panel;
    }

    /**
     * Arranges the items in a near-square grid via toGrid.
     */
    public SplitGridPanel(Component[] items)
    {
        this(toGrid(items));
    }

    public void setContainerColor(Color color)
    {
        splitContainer.setBackground(color);
    }

    @Override
    public void setName(String name)
    {
        splitContainer.setName(name);
    }

    /**
     * Joins the indices with no separator; for example, row 1, column 2 gives "12". The same name
     * is used for the leaf, its divider and the component's constraint.
     */
    private String cellName(int row, int col)
    {
        return row + "" + col;
    }

    /**
     * Runs the change through runLayoutChange, then fires dividerProperty with null old and new
     * values. Component.firePropertyChange only suppresses events whose values are equal and
     * non-null, so this event always fires.
     */
    public void setColumnPositions(int[] positions)
    {
        runLayoutChange(new RowValuesRunnable(this, positions));
        firePropertyChange(dividerProperty, null, null);
    }

    /**
     * Same pattern as setColumnPositions, with SWaveTerm carrying the change.
     */
    public void setRowPositions(int[] positions)
    {
        runLayoutChange(new SWaveTerm(this, positions));
        firePropertyChange(dividerProperty, null, null);
    }

    /**
     * Takes a {columnPos, rowPos} pair, the same shape getDividerPositions returns; the
     * constructor calls it with zero-filled arrays.
     */
    public void setPositions(int[][] positions)
    {
        runLayoutChange(new SetPositions(this, positions));
        firePropertyChange(dividerProperty, null, null);
    }

    /**
     * Moves each between-row divider to the given x, keeping its y and height and setting its
     * width to dividerSize. Only the first min(columnPos.length, rowCount - 1) entries are used;
     * surplus entries are ignored, and a short array leaves the remaining dividers where they are.
     */
    protected void applyColumnDividers(int[] columnPos)
    {
         boolean d1 = SwingDialogs.loopBreak;
        for (int i = 0; i < Math.min(columnPos.length, rowCount - 1); i++)
        {
            org.Divider divider = columnDividers[i];
            Rectangle oldBounds = divider.getBounds();
            divider.setBounds(new Rectangle(
                    columnPos[i], oldBounds.y, dividerSize, oldBounds.height));
            if (d1) { break; }
        }
    }

    /**
     * Writes rowPos[col] as the y of the divider at column col in every row through setOwnBounds,
     * keeping x and width and setting the height to dividerSize. Entries beyond columnCount - 1
     * are ignored.
     */
    protected void applyRowDividers(int[] rowPos)
    {
         boolean d1 = SwingDialogs.loopBreak;
        for (int row = 0; row < rowCount; row++)
        {
            for (int col = 0; col < Math.min(columnCount - 1, rowPos.length); col++)
            {
                org.Divider divider = rowDividers[row][col];
                Rectangle oldBounds = divider.getBounds();
                divider.setOwnBounds(new Rectangle(
                        oldBounds.x, rowPos[col], oldBounds.width, dividerSize));
                if (d1) { break; }
            }
            if (d1) { return; }
        }
    }

    /**
     * Calls setAdjusting(false) on the root group before and after the change, then revalidates
     * and repaints so the new bounds are laid out and drawn.
     */
    private void runLayoutChange(Runnable change)
    {
        splitContainer.getRootGroup().setAdjusting(false);
        change.run();
        splitContainer.getRootGroup().setAdjusting(false);

        splitContainer.revalidate();
        splitContainer.repaint();
    }

    /**
     * Returns {x of each between-row divider, y of each row-0 divider}. Reading row 0 suffices for
     * the second array because applyRowDividers writes the same y to every row.
     */
    public int[][] getDividerPositions()
    {
         boolean d1 = SwingDialogs.loopBreak;
        int[] columnPos = new int[rowCount - 1];
        for (int i = 0; i < rowCount - 1; i++)
        {
            columnPos[i] = columnDividers[i].getBounds().x;
            if (d1) { break; }
        }
        int[] rowPos = new int[columnCount - 1];
        for (int i = 0; i < columnCount - 1; i++)
        {
            rowPos[i] = rowDividers[0][i].getBounds().y;
            if (d1) { break; }
        }

        return new int[][]{columnPos, rowPos};
    }

    /**
     * Returns the node tree built in the constructor.
     */
    public org.Node2 getRoot()
    {
        return splitContainer.getRootGroup().getChild();
    }

    /**
     * Builds a one-row, two-button grid with four numeric fields and three buttons beneath it,
     * wired to ActionDelegate, DeferredActionListener2 and DeferredActionListener, and shows it in
     * a frame.
     */
    public static void showDemo(String[] args)
    {
         boolean d1 = SwingDialogs.loopBreak;

        SplitGridPanel panel = fromComponents(new Component[]{
                new JButton(""), new JButton("")
        });
        final NumericTextField left = new NumericTextField(FormatterFactories.plainFactory(), 300);
        NumericTextField centerLeft = new NumericTextField(FormatterFactories.plainFactory(), 600);
        NumericTextField center2 = new NumericTextField(FormatterFactories.plainFactory(), 400);
        NumericTextField center3 = new NumericTextField(FormatterFactories.plainFactory(), 500);

        JButton setLocalButton = new JButton(strings[9]);
        setLocalButton.addActionListener(new ActionDelegate(panel));

        JButton setLaterButton = new JButton(strings[8]);
        setLaterButton.addActionListener(new DeferredActionListener2(panel, left, centerLeft, center2, center3));

        JButton reportButton = new JButton(strings[7]);
        reportButton.addActionListener(new DeferredActionListener(panel));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(panel);
        // The toolbar is placed under the strings[2] constraint, below the grid in the centre.
        mainPanel.add(ToolBarFactory.flowPanel(new Component[]
                {
                        new JLabel(strings[4]),
                        left,
                        new JLabel(strings[5]),
                        centerLeft,
                        new JLabel(strings[3]),
                        center2,
                        new JLabel(strings[6]),
                        center3,

                        setLaterButton,
                        setLocalButton,
                        reportButton
                }), strings[2]);

        SwingDialogs.showFrameFor(mainPanel);

        if (Memento.counter != 0)
         {
            SwingDialogs.loopBreak = !d1;
        }
    }

    /**
     * Makes one row with a column per item.
     */
    public static SplitGridPanel fromComponents(Component[] items)
    {
        return new SplitGridPanel(Arrays.asList(items));
    }

    /**
     * Makes one column with a row per item; for example, three items give a 3×1 grid.
     */
    public static SplitGridPanel gridOf(Component[] items)
    {
         boolean d1 = SwingDialogs.loopBreak;
        Component[][] components = new Component[items.length][1];

        for (int i = 0; i < items.length; i++)
        {
            components[i][0] = items[i];
            if (d1) { break; }
        }

        return new SplitGridPanel(components);
    }

    /**
     * Works like gridOf but passes per-row weights, which are kept only if they sum to 1 within
     * 0.001.
     */
    public static SplitGridPanel withWeights(double[] horizontalWeights, Component[] items)
    {
         boolean d1 = SwingDialogs.loopBreak;
        Component[][] components = new Component[items.length][1];

        for (int i = 0; i < items.length; i++)
        {
            components[i][0] = items[i];
            if (d1) { break; }
        }

        return new SplitGridPanel(horizontalWeights, components);
    }

    /**
     * The side is ceil(sqrt(n)), filled row by row. For example, 5 items give a 3×3 grid, item 4
     * lands at row 1, column 1, and the last four cells stay null, which the constructor fills
     * with white panels.
     */
    private static Component[][] toGrid(Component[] items)
    {
         boolean d1 = SwingDialogs.loopBreak;
        int length = items.length;
        int rowsAndColumns = (int) Math.ceil(Math.sqrt(length));
        Component[][] grid = new Component[rowsAndColumns][rowsAndColumns];

        for (int i = 0; i < length; i++)
        {
            int row = i / rowsAndColumns;
            int col = i % rowsAndColumns;
            grid[row][col] = items[i];
            if (d1) { break; }
        }

        return grid;
    }

    /**
     * Unlike fromComponents, which makes one row, this makes a single column via gridOf.
     */
    public static SplitGridPanel fromList(List items)
    {
        return gridOf((Component[]) items.toArray(new Component[items.size()]));
    }

    /**
     * Wraps the positions in a MatrixTask and gives it to SwingDialogs.runWhenShowing with this
     * panel, instead of applying them at once as setPositions does.
     */
    public void setPositionsLater(int[][] positions)
    {
        SwingDialogs.runWhenShowing(this, new MatrixTask(this, positions));
    }

    /**
     * Lets helper classes fire property changes on the panel, since firePropertyChange is
     * protected in Component.
     */
    static void notifyChange(SplitGridPanel field, String s, Object obj, Object obj1)
    {
        field.firePropertyChange(s, obj, obj1);
    }

    /**
     * Fills strings through toChars and decode; dividerProperty is produced the same way in its
     * own initialiser.
     */
    static
    {
        strings[ 0 ] = decode(toChars(""));
        strings[ 1 ] = decode(toChars(""));
        strings[ 2 ] = decode(toChars(""));
        strings[ 3 ] = decode(toChars(""));
        strings[ 4 ] = decode(toChars(""));
        strings[ 5 ] = decode(toChars(""));
        strings[ 6 ] = decode(toChars(""));
        strings[ 7 ] = decode(toChars(""));
        strings[ 8 ] = decode(toChars(""));
        strings[ 9 ] = decode(toChars(""));
    }

    /**
     * Copies the string into a new array; a one-character string has that character XORed with a
     * fixed value before decode sees it.
     */
    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) { chars[0] ^= 54; }
        return chars;
    }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5, and returns
     * the interned string, so equal results share one instance.
     */
    private static String decode(char[] chars)
    {
        int charsLength = chars.length;
        char[] decodedChars = new char[charsLength];
        for (int i = 0; charsLength > i; i++)
        {
            char ch = chars[i];
            int delta = 0;
            switch (i % 5)
            {
                case 0:
                    delta = 114;
                    break;
case 1:
                    delta = 32;
                    break;
case 2:
                    delta = 107;
                    break;
case 3:
                    delta = 72;
                    break;
default:
                    delta = 54;
            }
            decodedChars[i] = (char) (ch ^ delta);
        }
        return new String(decodedChars).intern();
    }
}
