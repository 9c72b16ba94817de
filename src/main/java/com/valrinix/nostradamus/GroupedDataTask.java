/*
 * Gathers groups for each Category from an EarthController and passes them to a ResultsPanel.
 * compute stores one list per category in resultsByKind. onFinished hands that map to
 * ResultsPanel.updatePanels, so it has to run after compute. When CrossplotPanel.singleIteration
 * is set, only the first category is collected.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.util.ui.BackgroundTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedDataTask extends BackgroundTask
{
  final EarthController source;
  final ResultsPanel owner;
  final Map resultsByKind = new HashMap();

  GroupedDataTask(ResultsPanel owner, String description, int priority, EarthController source)
  {
    super(description, priority);
    this.owner = owner;
    this.source = source;
  }

  @Override
  public Object compute()
  {
    boolean oneOnly = CrossplotPanel.singleIteration;
    for (Category category : Category.values())
    {
      // Categories are visited in enum declaration order, so with singleIteration only the first
      // declared category appears.
      List groups = category.collectGroups(this.source);
      this.resultsByKind.put(category, groups);
      if (oneOnly)
        break;
    }
    return this.resultsByKind;
  }

  @Override
  public void onFinished()
  {
    ResultsPanel.updatePanels(this.owner, this.resultsByKind);
  }
}
