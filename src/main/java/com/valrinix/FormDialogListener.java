/*
 * On each action, asks for an x attribute, a y choice and two log flags in a confirm dialog. Then,
 * for every view of every data set in the project, it attaches a listener that fills the plot
 * keyed by the view's context name. The chosen values stay in the observable fields between
 * dialogs. The plots map starts empty on each action and is shared by all the listeners that
 * action creates.
 */
package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * The data panel's sweep plot: for each well, a point per data set of one attribute (x) against another
 * (an AnnotatedChart, through DeferredUpdateListener) or against a descriptor's curves, one line per header
 * (an XYLinePlot, through SliceUpdateListener).
 */
class FormDialogListener implements ActionListener {
    final ProcessingViewModel project;
    /**
     * The first registered processor and updater are the starting choices, kept from one dialog to
     * the next.
     */
    private final ObservableValue xChoice = new ObservableValue("x", ProcessorRegistry.getProcessors()[0]);
    private final ObservableValue yChoice = new ObservableValue("y", ProcessorRegistry.getUpdaters()[0]);
    private final ObservableValue logX = new ObservableValue("logX", false), logY = new ObservableValue("logY", false);

    FormDialogListener(ProcessingViewModel project) {
        this.project = project;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The y choices are the updaters followed by the extended processors, while x offers only
        // the extended processors.
        List ys = new ArrayList(Arrays.asList(ProcessorRegistry.getUpdaters()));
        ys.addAll(Arrays.asList(ProcessorRegistry.getExtendedProcessors()));
        DefaultFormBuilder form = new DefaultFormBuilder(new FormLayout("pref, 4dlu, pref:grow"));
        form.append("x", ComponentFactory.createArrayComboBox(xChoice, ProcessorRegistry.getExtendedProcessors()));
        form.append("y", ComponentFactory.createArrayComboBox(yChoice, ys.toArray()));
        form.append("", ComponentFactory.createCheckBox("log x", logX));
        form.append("", ComponentFactory.createCheckBox("log y", logY));
        // Cancelling returns before any plot or listener is made.
        if (!ComponentFactory.confirmDialog(null, "", form.getPanel())) return;
        ModelAttribute x = (ModelAttribute) xChoice.getValue();
        Object y = yChoice.getValue();
        // The unboxing expects the check boxes to have stored Boolean values.
        boolean lx = (Boolean) logX.getValue(), ly = (Boolean) logY.getValue();
        LinkedHashMap plots = new LinkedHashMap();
        List items = project.signalProperty.getItems();
        for (Object item : items) {
            WellDataModel data = (WellDataModel) item;
            for (Object view : data.filteredTracks.getItems()) {
                SeismicViewerModel model = (SeismicViewerModel) view;
                String key = model.context.getName();
                ValueWrapper source;
                ChangeListener listener;
                // For a descriptor, the descriptor builds the curve source from the view, and
                // SliceUpdateListener plots it with one line per header.
                if (y instanceof AbstractDescriptor) {
                    AbstractDescriptor d = (AbstractDescriptor) y;
                    source = d.createCurve(model);
                    listener = new SliceUpdateListener(this, source, plots, key, x.getName(), d.getDescription(), d, model, lx, ly, items, data, x);
                } else {
                    ModelAttribute a = (ModelAttribute) y;
                    // One AnnotatedChart per context name, created only by the first view with
                    // that key, so the views of one well share a chart.
                    if (!plots.containsKey(key)) plots.put(key, new AnnotatedChart(x.getName(), a.getName(), key));
                    // The x and y values are paired into a two-element array, so 2 and 3.5 give
                    // {2.0, 3.5}.
                    Thunk pair = Thunk.zip2Uncurried(x.getValue(model), a.getValue(model),
                            (u, v) -> new double[] {((Number) u).doubleValue(), ((Number) v).doubleValue()});
                    source = pair;
                    listener = new DeferredUpdateListener(this, pair, plots, key, items, data);
                }
                source.addChangeListener(listener);
                // A Thunk is evaluated asynchronously instead of being pushed to the listener
                // here. Any other source gets one direct call with a null event.
                if (source instanceof Thunk) ((Thunk) source).evaluateAsync();
                else listener.stateChanged(null);
            }
        }
    }
}
