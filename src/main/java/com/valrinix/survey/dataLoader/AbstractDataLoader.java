package com.valrinix.survey.dataLoader;

import com.valrinix.util.Component2;
import com.valrinix.util.Visitable;

/**
 * A change of a {@link SurveyConfig}, handed to its {@link DataListener}s by the config's registry. A subclass
 * tells the listener through one of its methods (accept, dispatch or visit).
 */
public abstract class AbstractDataLoader extends Component2<Visitable> {

  public static int sequence = 0;

  public AbstractDataLoader( final SurveyConfig config) {
    super(config);
  }

  /** The config that changed. */
  public SurveyConfig getConfig() {
    return (SurveyConfig) getSource();
  }

  @Override
  public void visit(Visitable listener) {
    if (listener instanceof DataListener)
      accept((DataListener) listener);
  }

  /** Tells a listener of this change; nothing by default. */
  public void accept(DataListener listener) {
  }
}
