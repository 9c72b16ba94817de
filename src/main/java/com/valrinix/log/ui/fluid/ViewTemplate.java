/*
 * Holds a view setup: a chart model, a name, a show-all-gathers flag and a list of cross plots. It
 * is saved and restored through the memento framework as a WellingtonViewTemplateMemento. save
 * writes a fresh memento to a Writer, while load and loadDefault read one back and return its
 * originator, loadDefault from a class-path resource. As a workflow result listener it hands each
 * result or failure to a background task built with this template.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ResultListener;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewTemplate implements MementoProvider, ResultListener {
    private static final Logger logger = Logger.getLogger(ViewTemplate.class.
            getName());
    /**
     * Must be set before createMemento or save, because the memento's refresh calls createMemento
     * on it with no null check.
     */
    private MultiTrackChartModel chartModel;
    private String name;
    private boolean showAllGathers;
    /**
     * Starts as an empty list and is marked transient; the memento carries it instead, as
     * crossPlotTemplateMementos.
     */
    private transient List crossPlots = new ArrayList();


    /**
     * Computed once at class load. By usage, entry 0 is the default resource path, 1 the charset
     * name for reading it, 2 the log message when the default load fails, and 3 the message of the
     * exception thrown by load.
     */
    private static String[] strings = new String[]{
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars(""))
    };


    /**
     * Stores the given list itself; passing null makes getCrossPlots return null.
     */
    public void setCrossPlots(List crossPlots) {
        this.crossPlots = crossPlots;
    }


    public List getCrossPlots() {
        return this.crossPlots;
    }

    public void setChartModel(MultiTrackChartModel chartModel) {
        this.chartModel = chartModel;
    }

    public MultiTrackChartModel getChartModel() {
        return this.chartModel;
    }

    public WellingtonViewTemplateMemento createMemento() throws
    SerialisationException {
        // createdMementos is a static on Memento, so this clears the record shared by every
        // memento before the new one is built for this instance.
        Memento.createdMementos.clear();
        return
        (WellingtonViewTemplateMemento) Memento.getForInstance(this,
                                                               WellingtonViewTemplateMemento.
                                                               class);
    }

    public void save(final Writer writer) throws SerialisationException {
        // A new memento is built on every call, so the saved data reflects the fields at the time
        // of saving.
        new ReportingSerializer().writeMementoToWriter(this.createMemento(),
                                                       writer);
    }

    /**
     * Any exception is rethrown as a RuntimeException with message strings[3] and the original as
     * its cause. This includes a ClassCastException when the stream holds another memento type, so
     * the declared Exception never escapes unwrapped.
     */
    public static ViewTemplate load(Reader stream) throws Exception {
        try {
            WellingtonViewTemplateMemento m =
                    (WellingtonViewTemplateMemento) new
                    ReportingSerializer().
                    readMementoFromReader
                    (stream);
            return (ViewTemplate) m.getOriginator();
        } catch (Exception ex) {
            throw new RuntimeException(strings[3], ex);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setShowAllGathers(boolean showAllGathers) {
        this.showAllGathers = showAllGathers;
    }

    public boolean isShowAllGathers() {
        return showAllGathers;
    }

    /**
     * Opens the resource strings[0] relative to this class, reads it with the charset named by
     * strings[1] and loads it. On any exception it logs at SEVERE with strings[2] and returns
     * null, so callers must check for null. A missing resource makes getResourceAsStream return
     * null, and the NullPointerException that follows is caught in the same handler.
     */
    public static ViewTemplate loadDefault() {
        String path = strings[0];
        try {
            return load
                    (new InputStreamReader
                            (ViewTemplate.class.getResourceAsStream(path),
                             strings[1]));
        } catch (Exception e) {
            logger.log(Level.SEVERE, strings[2], e);
            return null;
        }


    }



    @Override
    public void onFailure(final AbstractWriter writer) {
        // The task is built with this template and the writer that failed, then started with
        // execute.
        WorkflowSaveTask failureWorker = new WorkflowSaveTask(this, writer) ;
        failureWorker.execute();
    }

    @Override
    public void onResult(final GraphSettingsStore smt) {
        // Each result starts its own ResultExporter with this template and the settings store.
        ResultExporter task = new ResultExporter(this, smt);
        task.execute();
    }


    @Override
    public Memento getMemento() throws SerialisationException {
        // Delegates to createMemento, so it too clears the shared memento record.
        return this.createMemento();
    }


    /**
     * Package-level access to the live list, not a copy.
     */
    static List crossPlotsOf(ViewTemplate template) {
        return template.crossPlots;
    }


    /**
     * Only a one-char input has its char XORed, with 0x56; longer input is returned unchanged for
     * xorDecode.
     */
    private static char[] xorChars(String intrare) {
        char[] lista = intrare.toCharArray();
        if (lista.length ==  1) {
            lista[0] = (char) (lista[0] ^ 0x56);
        }
        return lista;
    }

    /**
     * XORs each char in place with keys cycling every five positions (125, 80, 37, 89, 86) and
     * returns the interned string.
     */
    private static String xorDecode(char[] leCaract) {
        int pc = 0;
        for (int n = leCaract.length; n > pc; pc++) {
            char o;
            switch (pc % 5) {
                case 0:
                    o = 125;
                    break;
                case 1:
                    o = 80;
                    break;
                case 2:
                    o = 37;
                    break;
                case 3:
                    o = 89;
                    break;
                default:
                    o = 86;
            }
            leCaract[pc] = (char) (leCaract[pc] ^ o);
        }
        return new String(leCaract).intern();
    }
}
