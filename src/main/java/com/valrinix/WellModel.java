package com.valrinix;

import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.TraceMatch;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem2;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import fj.F;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class WellModel extends AbstractViewerModel {

    public final ObservableValue<Float> zoom = new ObservableValue<>(strings[2], 2f);
    public final double ratio = 2.0;
    public final List columns = Arrays.asList(new String[]{strings[3], strings[11], strings[9], strings[5], strings[7], strings[12], strings[10], strings[13], strings[4], strings[8], strings[6]});
    public final ValueWrapper worker;
    /** The well views (cache), as the tie panel prunes them. */
    public final com.valrinix.util.ItemList2 root = cache;
    /** The session (project), as its wells' listeners switch its cursor line (flag). */
    public final SeismicViewerModel model = project;
    /** The well views, as the session writer lists them (cache). */
    public final com.valrinix.util.ItemList2<WellViewModel> traces = cache;
    /** The selected well data (a list; the details panel shows the first), held by refreshListener as that panel reaches it. */
    public final ObservableValue detailsListener = new ObservableValue("details", java.util.Collections.emptyList());
    public final WellModel refreshListener = this;
    /** The session (project), whose visibleState the details panel's capture action asks for the project. */
    public final SeismicViewerModel settings = project;
    /** The model graph, whose source the details panel refreshes on. */
    public final com.valrinix.ModelGraph notifier = dataAccess;

    /** The data model shown (getDefaults), as the details panel's combo selects it. */
    public ObservableValue getSettings() { return getDefaults(); }

    /** The data models to choose from (getDisplaySettings), as the details panel's combo lists them. */
    public com.valrinix.util.ObservableList getDataSetName() { return getDisplaySettings(); }

    /** The well's view (getCached), as the details panel asks for it. */
    public ViewerItem2 getWellView(WellDataViewModel well) { return getCached(well); }
    /** The view (TypeFilterFunction keeps it to well views), typed as the tie panel's export reads it. */
    @Override public com.valrinix.util.ValueWrapper<WellViewModel> getView() { return super.getView(); }
    /** The end of the tie window (endValue), as the tie panel's second parameter editor edits it. */
    public final com.valrinix.experimental.viewer.model.FloatParameter functionList = endValue;
    private static F[] functions;
    int pageSize = 6;
    private static final ConstantProperty palette;
    private static String [] strings = new String[] {toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")), toInternedString(toCharBuffer("")),
            };

    public WellModel(SeismicViewerModel source) {
        super(source);
        worker = Thunk.quote(strings[1]).zip2(this.cache, this.dataAccess.root, new TableRowBuilder(this));
    }

    public void exportSelected(MessageList progress) {
        int n = TrackSettings.traceFlag;
        if (cache.isEmpty()) return;
        if (!hasSelection()) return;
        List<? extends WellViewModel> selection = cache.getItems();
        for (WellViewModel cwm : selection) {
            try {
                if ((Boolean) cwm.wellRef.selected.getValue()) {
                    exportWell(cwm, progress);
                    cwm.wellRef.selected.setValueNotify(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                progress.addItem(Message.createWithLevel(MessageType.error,
                        strings[0] + cwm.getName() + "" + e.getMessage()));
            }
            if (n != 0) break;
        }

    }

    /** The well's view in this model (getCached), as the session reader asks for it. */
    public ViewerItem2 exportSelected(WellDataViewModel well) {
        return getCached(well);
    }

    public boolean hasSelection() {
        int n = TrackSettings.traceFlag;
        if (cache.isEmpty()) return false;
        List<? extends WellViewModel> selection = cache.getItems();
        boolean s = false;
        for (WellViewModel cwm : selection) {
            if (cwm == null && n == 0) continue;
            if ((Boolean) cwm.wellRef.selected.getValue()) {
                s = true;
                if (n == 0) return s;
            }
            if (n != 0) break;
        }
        return s;
    }

    private void exportWell(WellViewModel cwm, MessageList progress) throws IOException {
        System.err.println(strings[14] + cwm.getName());
        WellTopList wtl = cwm.wellRef.tops.getValue();
        if (wtl == null) return;
        WellLoader.writeCheckshots(cwm.wellValue.getValue().getMeta(), wtl);
    }

    public WellViewModel createItem2(WellDataViewModel wdvm) {
        return new WellViewModel(this, wdvm);
    }

    @Override
    public ViewerItem2 createItem(WellDataViewModel wdvm) {
        return this.createItem2(wdvm);
    }

    static F[] getFunctions() {
        return functions;
    }

    static ConstantProperty getPalette() {
        return palette;
    }

    private static char[] toCharBuffer(String str) {
        char ch[] = str.toCharArray();
        if (ch.length == 1) {
            ch[0] ^= 0x27;
        }
        return ch;
    }

    // each character is XOR-ed with a key picked by its position
    private static String toInternedString(char[] str) {
        for (int i = 0, length = str.length; length > i; ++i) {
            str[i] ^= (i % 5 == 3 ? 52
                    : (i % 5 == 0 ? 46
                    : (i % 5 == 1 ? 126
                    : (i % 5 == 2 ? 31
                    : 39))));
        }
        return new String(str).intern();
    }

    static {
        palette = ConstantProperty.unnamed(toInternedString(toCharBuffer("")));
        functions = new F[]{TraceMatch.crossCorrelationFunction,
                TraceMatch.misfitFunction, TraceMatch.signalToNoiseFunction,
                TraceMatch.lagFunction, TraceMatch.phaseFunction, TraceMatch.scaleFunction};
    }


}
