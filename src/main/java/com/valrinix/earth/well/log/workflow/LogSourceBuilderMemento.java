package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for the LogSourceBuilder.
 */
public class LogSourceBuilderMemento extends Memento
{
  /** filename */
  private String fileName;

  /**
   * Constructs the memento
   * 
   * @param originator
   *          the log-source-builder to create the memento for.
   */
  public LogSourceBuilderMemento(LogSourceBuilder originator)
    throws SerialisationException
  {
    super(originator);
  }

  /* (non-Javadoc)
   * @see
   * com.valrinix.util.serialisation.Memento#refresh()
   */
  @Override
  public void refresh()
    throws SerialisationException
  {
    fileName = LogSourceBuilder.getDefaultFile(
      (LogSourceBuilder) getOriginator()).getPath();
  }

  /**
   * Create a new builder for the saved file name.
   * 
   * @return a filled {@code LogSourceBuilder}
   */
  public LogSourceBuilder buildLogSourceBuilder()
  {
    LogSourceBuilder lf = new LogSourceBuilder();
    lf.setPath(fileName);
    return lf;
  }

  /* (non-Javadoc)
   * @see com.valrinix.util.serialisation.Memento#buildOriginator()
   */
  @Override
  public MementoProvider buildOriginator()
  {
    return this.buildLogSourceBuilder();
  }

}
