/*
 * Builds the list of processes for an auxiliary workflow step that runs a script from a URL
 * against chosen parameters and curves. The caller supplies the URL, parser options, a list of
 * parameter entry sources, a list of curve selection panels and an optional binding panel, either
 * through the full constructor or through initialise. buildProcess then reads the current entries
 * from those sources and wraps them, together with the URL and options, in a single
 * SkippyCanProcess. Saving and loading are handed to memento, writer and loader objects built
 * around this instance.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SkippyCanBuilder extends com.valrinix.workflow.AuxiliaryWorkflow
{
  URL url;
  /**
   * Set false by the short constructor, and set true by setAux or by initialise when true is
   * passed.
   */
  boolean urlSet;
  WorkflowParser options;
  CurveFilePanel panel;
  List<DataEntryPanelSource> inputBuilders;
  List<com.valrinix.workflow.WorkflowPanel> inputLists;
  com.valrinix.workflow.WorkflowPanel bindingSource;

  /**
   * A parameter that has a list of allowed values gets a combo box holding them in list order. A
   * parameter whose list is null gets a free text field.
   */
  public static DataEntryPanelSource createDataModel( WellCurveParameter parameter )
  {
    if( parameter.parameters != null )
    {
      CurveComboBox combo = new CurveComboBox();
      int i = 0;
      while( true )
      {
        if( i >= parameter.parameters.size() )
          break;

        combo.addItem( parameter.parameters.get( i ) );
        i++;

        // Once WellCurveWorkflowClass.stopFlag is nonzero, the loop ends after the item just
        // added, so the combo may hold only part of the list.
        if( WellCurveWorkflowClass.stopFlag != 0 )
          break;
      }

      return combo;
    }
    else
    {
      CurveTextField textField = new CurveTextField();
      return textField;
    }
  }

  /**
   * Leaves inputBuilders, inputLists and the panel unset, so initialise must run before
   * buildProcess, which walks both lists.
   */
  public SkippyCanBuilder(com.valrinix.workflow.WorkflowCaretaker careTaker)
  {
    super(careTaker);
    urlSet = false;
  }

  public SkippyCanBuilder(com.valrinix.workflow.WorkflowCaretaker careTaker, URL url, boolean urlSet, WorkflowParser options, List inputBuilders, List inputLists, com.valrinix.workflow.WorkflowPanel bindingSource)
  {
    super(careTaker);

    initialise(url, urlSet, options, inputBuilders, inputLists, bindingSource);
  }

  public void initialise(URL url, boolean urlSet, WorkflowParser options, List inputBuilders, List inputLists, com.valrinix.workflow.WorkflowPanel bindingSource)
  {
    this.url = url;
    this.urlSet = urlSet;
    this.options = options;
    this.inputBuilders = inputBuilders;
    this.inputLists = inputLists;
    this.bindingSource = bindingSource;

    // Creates the panel with the two-argument constructor here, while getProcessDataEntryPanel
    // uses the one-argument form only when no panel exists yet.
    panel = new CurveFilePanel(this, true);
  }

  @Override
  public void setAux(Object[] values)
  {
    // Expects values[0] to be a URL or null, since any other type fails the cast.
    url = (URL) values[0];
    urlSet = true;
  }

  @Override
  public List buildProcess() throws ValidationException2
  {
    List parameterList = new ArrayList();
    List curveList = new ArrayList();

    // Collects the title of each entry source in list order. Every element must be a
    // DataEntryPanelSource for the cast to succeed.
    for( int i = 0; i < inputBuilders.size();)
    {
      DataEntryPanelSource source;
      source = (DataEntryPanelSource) inputBuilders.get(i);
      parameterList.add( source.getTitle());

      i++;

      if( WellCurveWorkflowClass.stopFlag != 0 )
        break;
    }

    // Collects the current selection of each curve panel in list order. The stopFlag check can end
    // this loop early in the same way as the one above.
    for( int i = 0; i < inputLists.size();)
    {
      com.valrinix.workflow.WorkflowPanel workflowPanel = (com.valrinix.workflow.WorkflowPanel) inputLists.get( i );
      curveList.add( workflowPanel.getSelection());

      i++;

      if( WellCurveWorkflowClass.stopFlag != 0 )
        break;
    }

    com.valrinix.workflow.Locatable ref = null;
    // A null binding source is allowed and passes a null reference to the process.
    if( this.bindingSource != null )
    {
      ref = this.bindingSource.getSelection();
    }

    // The returned list holds exactly one process.
    List result = new ArrayList();
    result.add( new SkippyCanProcess( url, parameterList, curveList, ref, this.options ));

    return result;
  }

  @Override
  public Container getProcessDataEntryPanel()
  {
    if(panel == null)
      panel = new CurveFilePanel(this);
    return panel;
  }

  public SkippyCanBuilderMemento createMemento() throws SerialisationException
  {
    SkippyCanBuilderMemento memento;
    memento = (SkippyCanBuilderMemento) Memento.getForInstance(this, SkippyCanBuilderMemento.class);
    return memento;
  }

  @Override
  public void handleEvent(AbstractWriter eventSource)
  {
    // Hands the event source to a new CurveWorkflowWriter for this builder and runs it.
    new CurveWorkflowWriter(this, eventSource).execute();
  }

  @Override
  public void handleMessage(GraphSettingsStore settings)
  {
    // Hands the settings store to a new CurveLoader for this builder and runs it.
    new CurveLoader(this, settings).execute();
  }

  @Override
  public Memento getMemento() throws SerialisationException {
    return createMemento();
  }
}
