/*
 * Saves and restores a GeoModellingSession. refresh copies the session's name, its grid selection
 * as a nested memento when one is set, and one memento per workflow model. buildSession reverses
 * this with a WorkflowCaretaker, and buildOriginator routes the generic memento restore path to
 * it. When GeoModellingConstants.replayFlag is set, only the first workflow is restored, and it is
 * taken from its memento's originator instead of being rebuilt.
 */
package com.valrinix.earth.geomodel.workflow;

import com.valrinix.earth.location.ilcl.SurveyGridSelection;
import com.valrinix.earth.location.ilcl.SurveyGridSelection$SurveyGridSelectionMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowModel;

import java.util.ArrayList;
import java.util.List;

public class GeoModellingSession$GeoModellingSessionMemento extends WorkflowCaretakerAwareMemento {
  private String name;
  private SurveyGridSelection$SurveyGridSelectionMemento grid;
  /**
   * One Memento per workflow, in the session's workflow order; replaced by a new list on every
   * refresh.
   */
  private List workflowMs;
  
  @Override
  public void refresh() throws SerialisationException {
    this.name = ((GeoModellingSession)this.getOriginator()).getName();
    // A session without a grid leaves the grid field unchanged, null for a new memento, and
    // buildSession then assigns no grid.
    if (GeoModellingSession.gridOf((GeoModellingSession)this.getOriginator()) != null) {
      this.grid = GeoModellingSession.gridOf((GeoModellingSession)this.getOriginator()).createMemento();
    }
    final List workflows = ((GeoModellingSession)this.getOriginator()).getWorkflows();
    this.workflowMs = new ArrayList();
    for (final WorkflowModel workflowModel : (List<WorkflowModel>) workflows) {
      this.workflowMs.add(workflowModel.toMemento());
    }
  }
  
  public GeoModellingSession buildSession(final WorkflowCaretaker workflowCaretaker) {
    boolean replayFlag = GeoModellingConstants.replayFlag;
    final List<WorkflowModel> list = new ArrayList<WorkflowModel>();
    for (final Memento memento : (List<Memento>) this.workflowMs) {
      WorkflowModel originator;
      // Caretaker-aware mementos rebuild their workflow through the caretaker, while any other
      // memento yields its originator directly.
      if (memento instanceof WorkflowCaretakerAwareMemento) {
        originator = (WorkflowModel)((WorkflowCaretakerAwareMemento)memento).buildOriginator(workflowCaretaker);
        // With replayFlag set, the model just built is discarded for the memento's originator, and
        // the loop below stops after this first entry.
        if (replayFlag) {
          originator = (WorkflowModel)memento.getOriginator();
        }
      }
      else {
        originator = (WorkflowModel)memento.getOriginator();
      }
      list.add(originator);
      if (replayFlag) {
        break;
      }
    }
    // The list follows the order of workflowMs, so restored workflows keep their saved order.
    final GeoModellingSession geoModellingSession = new GeoModellingSession(list);
    geoModellingSession.setName(this.name);
    if (this.grid != null) {
      GeoModellingSession.assignGrid(geoModellingSession, (SurveyGridSelection)this.grid.getOriginator());
    }
    return geoModellingSession;
  }
  
  public GeoModellingSession$GeoModellingSessionMemento(final GeoModellingSession geoModellingSession) throws SerialisationException {
    super(geoModellingSession);
  }
  
  @Override
  public MementoProvider buildOriginator(final WorkflowCaretaker workflowCaretaker) {
    return this.buildSession(workflowCaretaker);
  }
}
