/*
 * Memento for ViewTemplate. refresh captures the name, a chart model memento, the show-all-gathers
 * flag and an array of cross-plot mementos. buildOriginator makes a new ViewTemplate from these
 * fields.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.earth.curve.ui.MultiTrackChartModelSettingsMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.Mementos;
import com.valrinix.util.serialisation.SerialisationException;

public class WellingtonViewTemplateMemento extends Memento {
    private String name;
    private MultiTrackChartModelSettingsMemento chartModelM;
    private boolean showAllGathers;
    private Memento[] crossPlotTemplateMementos;
    private boolean showWavelet;

    public WellingtonViewTemplateMemento(ViewTemplate original) throws
    SerialisationException {
        super(original);
    }

    @Override
    public void refresh() throws SerialisationException {
        this.name = ((ViewTemplate)this.getOriginator()).getName();
        // getChartModel must not return null here, or refresh throws a NullPointerException.
        this.chartModelM =
        ((ViewTemplate)this.getOriginator()).getChartModel().createMemento();
        this.showAllGathers = ((ViewTemplate)this.getOriginator()).
                              isShowAllGathers();
        // The cross-plot list is converted to an array of mementos by Mementos.listToMementos.
        this.crossPlotTemplateMementos = Mementos.listToMementos(
                ((ViewTemplate)this.getOriginator()).getCrossPlots());
    }


    @Override
    public ViewTemplate buildOriginator() {
        // Builds a new template on each call; the chart model comes from its memento's originator.
        ViewTemplate settings = new ViewTemplate();
        settings.setName(this.name);
        settings.setChartModel(
                (MultiTrackChartModel) this.chartModelM.getOriginator());
        settings.setShowAllGathers(this.showAllGathers);
        // When the array is null, the template keeps its initial empty list instead of receiving
        // null.
        if (this.crossPlotTemplateMementos != null) {
            settings.setCrossPlots(Mementos.mementosToOriginators(
                    this.crossPlotTemplateMementos));
        }
        return settings;
    }
}
