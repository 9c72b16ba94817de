/*
 * A ProcessHost that offers one LoadProcess built from the held execution history and session
 * factory. It has no data-entry panel and does nothing when closing. It gives no memento,
 * returning null both for the panel and for the memento.
 */
package com.valrinix.workflow;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

/**
 * Provides the load process
 */
class LoadProcessProvider implements ProcessHost {

   private final SessionFactory sessionFactory;
   private final ExecutionHistory cache;

    public LoadProcessProvider(ExecutionHistory cache, SessionFactory sessionFactory) {
      this.cache = cache;
      this.sessionFactory = sessionFactory;
   }

   @Override
   public List buildProcess() throws ValidationException2 {
      // Each call builds a new one-element list, so every caller gets its own LoadProcess sharing
      // the same cache and factory.
      return Arrays.asList(new LoadProcess[]{new LoadProcess(cache, sessionFactory)});
   }

   @Override
   public Container getProcessDataEntryPanel() {
      return null;
   }

   @Override
   public void processClosing() {
   }

   @Override
   public Memento getMemento_2() throws SerialisationException {
      return null;
   }
}
