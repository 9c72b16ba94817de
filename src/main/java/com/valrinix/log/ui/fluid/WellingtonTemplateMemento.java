/*
 * Memento for a WellingtonTemplate. refresh captures the template's name, a memento of its view
 * settings and one memento per workflow model. buildOriginator turns these back into a new
 * WellingtonTemplate, passing the workflow caretaker to those models' mementos that accept it.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowModel;

import java.util.ArrayList;
import java.util.List;

public class WellingtonTemplateMemento
extends WorkflowCaretakerAwareMemento {
    private String name;
    /**
     * Comes from ViewTemplate.createMemento, so taking this snapshot also clears the shared
     * createdMementos record.
     */
    private WellingtonViewTemplateMemento viewSettingsM;
    //workflow mementos
    private List workflowMs;

    public WellingtonTemplateMemento(WellingtonTemplate template) throws
    SerialisationException {
        super(template);
    }

    @Override
    public void refresh() throws SerialisationException {
        boolean debug = LogViewPanel.debug;
        // Reads every part from the originator at refresh time; getSettings and getItems must not
        // return null, because both are dereferenced directly.
        this.name = ((WellingtonTemplate)this.getOriginator()).getName();
        this.viewSettingsM =
        ((WellingtonTemplate)this.getOriginator()).getSettings().
                createMemento();
        List models = ((WellingtonTemplate)this.getOriginator()).getItems();
        // A new list on each refresh, so a repeated refresh replaces the stored mementos instead
        // of appending to them.
        this.workflowMs = new ArrayList();
        // Each item must be a WorkflowModel or the cast fails. When LogViewPanel.debug is set,
        // only the first model is stored.
        for (Object o : models) {
            WorkflowModel model = (WorkflowModel) o;
            this.workflowMs.add(model.toMemento());
            if (debug) break;
        }
    }

    @Override
    public WellingtonTemplate buildOriginator(WorkflowCaretaker caretaker) {
        boolean debug = LogViewPanel.debug;
        // The view template is rebuilt from its own memento's originator, without the caretaker.
        ViewTemplate viewSettings = (ViewTemplate) this.viewSettingsM.
                getOriginator();
        List workflow = new ArrayList();
        for (Object o : this.workflowMs) {
            Memento memento = (Memento) o;
            WorkflowModel model;
            // Mementos that accept a caretaker are rebuilt with it; any other memento returns its
            // originator directly.
            if (memento instanceof WorkflowCaretakerAwareMemento) {
                model = (WorkflowModel)
                                     ((WorkflowCaretakerAwareMemento) memento).
                                     buildOriginator(caretaker);
                if(debug){
                model = (WorkflowModel) memento.getOriginator();
                }
            } else {
                model = (WorkflowModel) memento.getOriginator();
            }
            workflow.add(model);
            if(debug) break;
        }
        // Models keep their saved order, and the name is applied after the template is
        // constructed.
        WellingtonTemplate rt = new WellingtonTemplate(viewSettings, workflow);
        rt.setName(this.name);
        return rt;
    }
}
