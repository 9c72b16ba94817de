/*
 * Runs a horizon processor on the current thread, using the processor's title as the thread name.
 * It sets the running flag and resets progress to 0 before calling process. Wrapped interrupts end
 * the run quietly and other exceptions go to the error handler; finally clears the flag and
 * restores the name.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

class ProcessorRunnable
    implements Runnable
{
    final AbstractHorizonProcessor processor;

    ProcessorRunnable( AbstractHorizonProcessor processor1 ) {
        processor      = processor1;
    }

    @Override
    public void run()
    {
        String s = Thread.currentThread().getName();
        Thread.currentThread().setName( processor.getTitle() );
        processor.running.setValueNotify( Boolean.TRUE );
        try
        {
            // The reset is inside try, so an exception from a progress listener is reported
            // through the handler like any other.
            processor.progress.setValueNotify( new Integer( 0 ) );
            processor.process();
        }
        catch ( WrappedInterruptedException ignored )
        {
        }
        catch ( Exception exception )
        {
            ExceptionHandler.handleError( exception );
        }
        finally {
            processor.running.setValueNotify( Boolean.FALSE );
            Thread.currentThread().setName( s );
        }
    }

}
