/*
 * Builds a Swing panel that places the panels of a list of ScrollGridView objects side by side in
 * one form row inside a scroll pane. It also adds two more range views that share the first view's
 * axis and section models. The left source gives an integer column gap and the right source gives
 * the view list; the constructor registers one listener first on both sources and then builds
 * once. Each rebuild swaps the container's content but keeps the single scroll pane, so a
 * horizontal scrollbar model shared through syncFrom or linkTo stays in place across rebuilds.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

public class ComparisonPanelBuilder {

    private final int titleHeight = 22;
    private final int rowHeight = 15;

    private final ContentPanel container = new ContentPanel();
    /**
     * One scroll pane serves the builder's whole life: rebuild only changes its viewport and
     * scrollbar policies, and syncFrom swaps its horizontal scrollbar model.
     */
    final JScrollPane scrollPane = new JScrollPane();

    private final ValueWrapper leftSource;
    private final ValueWrapper rightSource;
    private final ChangeListener sourceListener = new StateChangeForwarder2(this);
    private final AxisRangeModel dataModel;
    private final boolean scrollable;

    private static String[] strings = new String[]{decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))};

    public ComparisonPanelBuilder(ValueWrapper leftSource,
                                  ValueWrapper rightSource,
                                  AxisRangeModel dataModel,
                                  boolean scrollable) {
        this.leftSource = leftSource;
        this.rightSource = rightSource;
        this.dataModel = dataModel;
        this.scrollable = scrollable;
        this.leftSource.addChangeListenerFirst(sourceListener);
        this.rightSource.addChangeListenerFirst(sourceListener);
        rebuild();
    }

    public JComponent getComponent() {
        return container;
    }

    /**
     * Reads both sources fresh on each call; the right source must hold a List of ScrollGridView
     * and the left an Integer, or the casts fail.
     */
    private void rebuild() {
        boolean cookieMonster = BaseViewerPanel.verbose;
        int leftGap = (Integer) leftSource.getValue();
        List<ScrollGridView> views = (List<ScrollGridView>) rightSource.getValue();
        int count = views.size();
        // With no views the container is emptied and nothing else is built, which also guards
        // views.get(0) below.
        if (count == 0) {
            container.setContent(null);
            return;
        }
        List<JComponent> rows = new ArrayList<JComponent>();

        // Builds one column spec per view, joined by the separator in strings[4]: the spec embeds
        // the gap when it is non-zero and falls back to strings[1] at zero. For three views the
        // layout reads spec, separator, spec, separator, spec, because repeat adds count - 1 more
        // copies after the first.
        String rightGap = leftGap != 0 ? strings[2] + leftGap + strings[0] :
                strings[1];
        String layout = rightGap + StringUtils.repeat(strings[4] + rightGap, count - 1);
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(layout, strings[1]));
        for (int i = 0; i < count; ++i) {
            JPanel row = views.get(i).getPanel();
            builder.append(row);
            rows.add(row);
            // An interrupted thread stops the build here and returns before setContent, so the
            // previous content stays shown.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (cookieMonster) {
                break;
            }
        }

        // The first view supplies the secondary axis and section model that both extra range views
        // share with it.
        ScrollGridView view = views.get(0);

        ViewModelBase viewModel = view.getModel();
        AxisRangeModel areaModel = viewModel.secondaryAxis();
        SeismicViewerModel sharedModel = viewModel.getSectionModel();

        JComponent leftHeader = createSpacer();
        JComponent rightHeader = createSpacer();

        // The first extra view is built with double buffering and goes into the header panel with
        // one spacer; the second is built with acceleration and goes with the other spacer.
        JComponent rangeBar =
                createScrollView(dataModel, areaModel, sharedModel, true, false, false, false).getPanel();
        JPanel headerPanel = createRowPanel(rangeBar, leftHeader);

        rangeBar = createScrollView(dataModel, areaModel, sharedModel, false, true, false, false).getPanel();
        final JPanel leftRangeBar = createRowPanel(rangeBar, rightHeader);

        scrollPane.setViewportView(builder.getPanel());
        // There is never a vertical scrollbar; a horizontal one appears only when the builder was
        // made scrollable and the row is wider than the viewport.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        scrollPane.setHorizontalScrollBarPolicy(scrollable ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED :
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel content = new JPanel(new BorderLayout());
        content.add(scrollPane);
        content.add(headerPanel, strings[3]);
        content.add(leftRangeBar, strings[5]);

        // The resize listener is handed the spacers, row panels, gap and content panel built in
        // this call.
        content.addComponentListener(new ScrollPaneResizeListener(this, view,
                leftGap, leftHeader,
                rightHeader,
                rows, content));

        container.setContent(content);
    }

    private JComponent createSpacer() {
        JComponent leftHeader = new CellComponent(this);
        leftHeader.setOpaque(true);
        return leftHeader;
    }

    public void syncFrom(ComparisonPanelBuilder panel) {
        // Adopts the other builder's horizontal BoundedRangeModel, so both scrollbars then move
        // together; this builder's former model is dropped.
        scrollPane.getHorizontalScrollBar().setModel(panel.scrollPane.getHorizontalScrollBar().getModel());
    }

    /** Makes the other builder scroll with this one (syncFrom). */
    public void linkTo(ComparisonPanelBuilder other) {
        other.syncFrom(this);
    }

    /** createRangeBar, as the selection panel builds the header over its sections (each Labeled). */
    public JComponent buildColumnHeader(List sections, ObservableValue<Integer> gap, Observable2[] sources) {
        return createRangeBar(sections, gap, sources);
    }

    public static ScrollGridView createScrollView(AxisRangeModel dataModel,
                                                  AxisRangeModel areaModel,
                                                  SeismicViewerModel sharedModel,
                                                  boolean doubleBuffer, boolean accelerate,
                                                  boolean animate, boolean withRenderDebug) {
        NullViewerListener listener = new NullViewerListener();
        ViewModelBase viewModel = createViewModel(dataModel, areaModel, sharedModel);
        return new ScrollGridView(viewModel, listener, doubleBuffer, accelerate, animate,
                withRenderDebug);
    }

    public static ViewModelBase createViewModel(AxisRangeModel dataModel, AxisRangeModel areaModel,
                                                   SeismicViewerModel sharedModel) {
        // Pairs the section model with both axes, then wraps that pair, together with the same two
        // axes, into the returned model.
        AxisPairModel axesPair = new AxisPairModel(sharedModel, dataModel, areaModel);
        return new DualPointModel(axesPair, dataModel, areaModel);
    }

    public JPanel createRowPanel(final JComponent rangeBar,
                                 JComponent leftHeader) {
        final JPanel leftRangeBar = new JPanel(new BorderLayout());
        leftRangeBar.add(leftHeader, strings[6]);
        leftRangeBar.add(rangeBar);
        return leftRangeBar;
    }

    public JComponent createRangeBar(List<ScrollGridView> modelsLeft,
                                     ObservableValue<Integer> leftGap, Observable2[] dataSources) {
        int length = modelsLeft.size();
        RulerComponent rangeCanvas = new RulerComponent(this, dataSources, leftGap,
                length,
                modelsLeft);
        // The fixed width is the gap times the view count and the height is 16; a gap of 120 with
        // 4 views gives 480 by 16.
        SwingDialogs.setFixedSize(rangeCanvas, new Dimension((Integer) leftGap.getValue() * modelsLeft.size(), 16));
        return rangeCanvas;
    }

    static void accessRebuild(ComparisonPanelBuilder builder) {
        builder.rebuild();
    }

    private static char[] toChars(String string) {
        char[] x = string.toCharArray();
        if (x.length == 1) {
            x[0] ^= '\\';
        }
        return x;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then interns the
     * result; applying it twice restores the input.
     */
    private static String decode(final char[] x) {
        for (int i = 0, l = x.length; l > i; ++i)
            switch (i % 5) {
                case 0:
                    x[i] ^= 'O';
                    break;
                case 1:
                    x[i] ^= '{';
                    break;
                case 2:
                    x[i] ^= 'L';
                    break;
                case 3:
                    x[i] ^= '\6';
                    break;
                default:
                    x[i] ^= '\\';
            }
        return new String(x).intern();
    }
}
