package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.earth.well.WellLoader3;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.ZoneParameters;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.ui.components.UnitValuePanel;

import java.util.ArrayList;

import ogdl.IGraph;

class CurveFilterLoader extends DelegatingGraphSource {
    final CrossPlotProcessBuilder filter;

    public CurveFilterLoader(CrossPlotProcessBuilder filter, GraphSettingsStore settings) {
        super(settings);
        this.filter = filter;
    }

    public void executeLoad() {
        if (selectNamed(strings[1])) {
            try {
                String title = getString(strings[6]);
                boolean xLog = getBoolean(strings[0], false);
                boolean yLog = getBoolean(strings[2], false);

                UnitValuePanel xPanel = new UnitValuePanel();
                xPanel.bind(delegate, strings[3]);
                UnitValuePanel yPanel = new UnitValuePanel();
                yPanel.bind(delegate, strings[5]);

                double xValue = xPanel.getRawValue();
                String xUnit = xPanel.getSelectedUnit().toString();
                double yValue = yPanel.getRawValue();
                String yUnit = yPanel.getSelectedUnit().toString();

                int index = 4;

                final IGraph xGraph = getGraph(index++);
                WellDataHelper.runGraphWorkflow(delegate, xGraph,
                        CrossPlotProcessBuilder.getXCurveSelector(filter),
                        LogCurve.class, CrossPlotProcessBuilder.getWorkflow(filter));
                final IGraph yGraph = getGraph(index++);
                WellDataHelper.runGraphWorkflow(delegate, yGraph,
                        CrossPlotProcessBuilder.getYCurveSelector(filter),
                        LogCurve.class, CrossPlotProcessBuilder.getWorkflow(filter));
                final IGraph zGraph = getGraph(index++);
                WellDataHelper.runGraphWorkflow(delegate, zGraph,
                        CrossPlotProcessBuilder.getZCurveSelector(filter),
                        LogCurve.class, CrossPlotProcessBuilder.getWorkflow(filter));
                final IGraph auxGraph = getGraph(index++);
                WellDataHelper.runGraphWorkflow(delegate, auxGraph,
                        CrossPlotProcessBuilder.getAuxCurveSelector(filter),
                        ZoneParameters.class, CrossPlotProcessBuilder.getWorkflow(filter));

                ArrayList points = new ArrayList();
                WellLoader3.loadInto(delegate, strings[4], points);

                CrossPlotTemplate template = new CrossPlotTemplate(title, null,
                        null, null, null, xLog, yLog, xValue, xUnit, yValue, yUnit, points);
                CrossPlotProcessBuilder.applyStateTo(filter, template);
            } finally {
                releaseGraph();
            }
        }
    }

    // The keys, for the writer of what this reads (DataSourceImporter).
    static String keyOf(int index) {
        return strings[index];
    }

    private String getGraphName(int index) {
        IGraph graph = (IGraph) getChildNodes().get(index);
        return graph.getName();
    }

    private IGraph getGraph(int index) {
        IGraph graph = (IGraph) getChildNodes().get(index);
        return graph;
    }

    private static String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static char[] toXorChars(String in) {
        char[] out = in.toCharArray();
        if (out.length ==  1) {
            out[0] = (char) (out[0] ^ '&');
        }
        return out;
    }

    // XOR each char with a five-char rolling key
    private static String xorDecode(char[] string) {
        final char[] m = string;
        final int l = m.length;
        for (int i = 0; i < l; i++) {
            m[i] = (char) (m[i] ^ "4E(\u000e&".charAt(i % 5));
        }
        return new String(m).intern();
    }

}
