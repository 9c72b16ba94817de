/*
 * Lays a chart panel out inside a frame of sub-panels. A non-floating tool bar across the top
 * holds header, info, status, footer and button rows, and a side panel surrounds the chart with
 * north, west, center, east and south slots. Callers pick a slot with one of the shared strings in
 * layoutStrings, and Java's overload rules send each addComponent call to the tool bar or to the
 * chart's surroundings. Info modules are kept in a list and handed the chart, and the panels they
 * build are added on a later event-queue pass.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class ChartContainerPanel extends JPanel
{
    /**
     * Kept so that getChart, and every module added later, reads the chart this container
     * displays.
     */
    private final ChartPanel chartPanel;
    private final JPanel sidePanel;
    private final JToolBar toolBar = new JToolBar();
    private final JPanel topPanel;
    /** Collect all the info modules */
    private final List modules = new ArrayList();
    /**
     * The five tool-bar rows are non-opaque FlowLayout panels with 5-pixel horizontal gaps, filled
     * through addComponent(JComponent, String).
     */
    private final JComponent headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    private final JComponent footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private final JComponent infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    private final JComponent buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    private final JComponent statusPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    // periphery containers
    private final JPanel westPanel = new JPanel(new BorderLayout());
    /**
     * Each add without a constraint goes to BorderLayout's centre, so a later add to the same slot
     * takes that place from the earlier one.
     */
    private final JPanel eastPanel = new JPanel(new BorderLayout());
    private final JPanel southPanel = new JPanel(new BorderLayout());
    private final JPanel northPanel = new JPanel(new BorderLayout());
    private final JPanel centerPanel = new JPanel(new BorderLayout());

    /**
     * Built once at class load by xorDecode and interned. Indexes 5 to 8 feed the two FormLayouts,
     * and indexes 0 to 4 serve as slot constraints.
     */
    private static String[] layoutStrings = {
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor(""))};

    public ChartContainerPanel(final ChartPanel chartPnl)
    {
        super();
        final boolean debug = ChartInfoPanel.showDebugOutput;

        setLayout(new BorderLayout());
        setBackground(Color.white);

        // Columns come from layoutStrings[7] and rows from layoutStrings[5]. The header and button
        // rows are appended with a span of 5 columns, and info, status and footer share the row
        // between them.
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(layoutStrings[7],
                                                                                 layoutStrings[5]));
        builder.append(headerPanel, 5);
        builder.append(infoPanel);
        builder.append(statusPanel);
        builder.append(footerPanel);
        builder.append(buttonPanel, 5);
        topPanel = builder.getPanel();
        // Every sub-panel is made non-opaque so the white background set above shows through all
        // of them.
        topPanel.setOpaque(false);
        headerPanel.setOpaque(false);
        infoPanel.setOpaque(false);
        statusPanel.setOpaque(false);
        footerPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        northPanel.setOpaque(false);
        westPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        eastPanel.setOpaque(false);
        southPanel.setOpaque(false);

        // BorderLayout lets the single top panel fill the whole tool bar, instead of the tool
        // bar's default box-style sizing.
        toolBar.setLayout(new BorderLayout());
        toolBar.add(topPanel);
        toolBar.setFloatable(false);

        // Same pattern as the tool bar: north and south span 5 columns, with west, center and east
        // between them.
        final DefaultFormBuilder builder2 = new DefaultFormBuilder(new FormLayout(layoutStrings[8],
                                                                                  layoutStrings[6]));
        builder2.append(northPanel, 5);
        builder2.append(westPanel);
        builder2.append(centerPanel);
        builder2.append(eastPanel);
        builder2.append(southPanel, 5);

        sidePanel = builder2.getPanel();
        sidePanel.setOpaque(false);

        chartPanel = chartPnl;
        add(toolBar, layoutStrings[1]);
        // Added with no constraint, which BorderLayout treats as its centre region.
        add(sidePanel);
        // The cast to Component selects the bottomContainer overload. Without it, the ChartPanel,
        // being a JComponent, would match the more specific overload and land in a tool-bar row.
        addComponent((Component) chartPnl, layoutStrings[4]);

        if (debug)
        {
            final int versionCheck = Memento.counter;
            Memento.counter = versionCheck + 1;
        }
    }

    /**
     * Adds a component to one of the containers around the chart, chosen by
     * the constraint.
     */
    public void addComponent(final Component component, final String constraint)
    {
        // Unlike the JComponent overload, this neither revalidates nor repaints, so layout waits
        // for the next validation.
        bottomContainer(constraint).add(component);
    }

    public JPanel getSidePanel()
    {
        return sidePanel;
    }

    public JFreeChart getChart()
    {
        return chartPanel.getChart();
    }

    /**
     * Adds a component to one of the tool bar containers, chosen by the
     * constraint.
     */
    public void addComponent(final JComponent component, final String constraint)
    {
        // revalidate and repaint make the new widget appear at once when the container is already
        // showing.
        topContainer(constraint).add(component);
        revalidate();
        repaint();
    }

    /**
     * Matches by ==, not equals, testing indexes 1, 2, 0 and 3 in that order for header, info,
     * footer and buttons. Any other string, including null or an equal but non-interned copy,
     * falls to the status row.
     */
    private Container topContainer(final String layoutConstraint)
    {
        if (layoutConstraint == layoutStrings[1])
        {
            return headerPanel;
        }
        else if (layoutConstraint == layoutStrings[2])
        {
            return infoPanel;
        }
        else if (layoutConstraint == layoutStrings[0])
        {
            return footerPanel;
        }
        else if (layoutConstraint == layoutStrings[3])
        {
            return buttonPanel;
        }
        else
        {
            return statusPanel;
        }
    }

    /**
     * Same reference tests as topContainer, mapping to north, west, east and south. Every other
     * constraint goes to the centre slot.
     */
    private Container bottomContainer(final String layoutConstraint)
    {
        if (layoutConstraint == layoutStrings[1])
        {
            return northPanel;
        }
        else if (layoutConstraint == layoutStrings[2])
        {
            return westPanel;
        }
        else if (layoutConstraint == layoutStrings[0])
        {
            return eastPanel;
        }
        else if (layoutConstraint == layoutStrings[3])
        {
            return southPanel;
        }
        else
        {
            // this is the default
            return centerPanel;
        }
    }

    /**
     * The module is recorded and given the chart before buildPanel runs, so the panel it builds
     * can use the chart. A null panel leaves the module registered but shows nothing.
     */
    public void addInfo(final ChartInfoPanel modulePanel, final String layoutConstraint)
    {
        modules.add(modulePanel);
        modulePanel.setChart(getChart());
        final JPanel newlyCreatedPanel = modulePanel.buildPanel();
        if (newlyCreatedPanel != null)
        {
            // The add is posted to the event queue, so it happens after the revalidate and repaint
            // below have already run.
            addPanelLater(newlyCreatedPanel, layoutConstraint);
        }
        revalidate();
        repaint();
    }

    public void addInfo(final ChartInfoPanel modulePanel)
    {
        // Uses the same constraint the constructor uses for the chart itself.
        addInfo(modulePanel, layoutStrings[4]);
    }

    /** Callers name addInfo also addModule, attach and attachModule. */
    public void addModule(final ChartInfoPanel modulePanel, final String layoutConstraint)
    {
        addInfo(modulePanel, layoutConstraint);
    }

    /**
     * Unlike the other addModule overload, a plain component goes to a tool-bar row and is not put
     * in the module list.
     */
    public void addModule(final JComponent component, final String layoutConstraint)
    {
        addComponent(component, layoutConstraint);
    }

    /**
     * attach and attachModule both place the module in the default slot.
     */
    public void attach(final ChartInfoPanel modulePanel)
    {
        addInfo(modulePanel);
    }

    public void attachModule(final ChartInfoPanel modulePanel)
    {
        addInfo(modulePanel);
    }

    private void addPanelLater(final JPanel newlyCreatedPanel, final String layoutConstraint)
    {
        // PanelTask receives this container, the panel and the constraint, and finishes the add on
        // the event-dispatch thread.
        EventQueue.invokeLater(new PanelTask(this, newlyCreatedPanel, layoutConstraint));
    }

    public void setToolBarVisible(final boolean b)
    {
        // Hides the whole tool bar, including every row filled through addComponent(JComponent,
        // String).
        toolBar.setVisible(b);
    }

    /** Shows or hides the chart's legend, if it has one. */
    public void setLegendVisible(final boolean b)
    {
        if (getChart().getLegend() != null)
        {
            getChart().getLegend().setVisible(b);
        }
    }

    /**
     * A one-character string has its character XORed with 0x1a before decoding. Empty or longer
     * strings pass through unchanged.
     */
    private static char[] toCharArrayXor(final String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x1a;
        }
        return chars;
    }

    /**
     * Works in place on the given array, XORing each character with one of five keys chosen by
     * index mod 5, so index 7 uses the key for case 2. Interning the result lets the reference
     * tests in topContainer and bottomContainer match it.
     */
    private static String xorDecode(final char[] charArrayXor)
    {
        final int len = charArrayXor.length;
        final int maxCount = len;
        for (int i = 0; maxCount > i; ++i)
        {
            final char[] _chars = charArrayXor;
            final char _char = _chars[i];
            final int xorKey;
            switch (i % 5)
            {
                case 0:
                xorKey = 0x5d;
                break;
                case 1:
                xorKey = 0xc;
                break;
                case 2:
                xorKey = 0x70;
                break;
                case 3:
                xorKey = 0x6e;
                break;
                default:
                xorKey = 0x1a;
                break;
            }
            _chars[i] = (char)(_char ^ xorKey);
        }
        return new String(charArrayXor).intern();
    }
}
