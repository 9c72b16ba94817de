/*
 * Runs a depth imaging processor's work on the current thread and publishes its state. The thread
 * is renamed for the duration, and the running flag is set and progress reset to 0 before process
 * is called. In every outcome the flag is cleared and the old thread name restored. A
 * WrappedInterruptedException ends the run quietly, while other exceptions go to the shared error
 * handler.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

class DepthImagingRunnable
    implements Runnable
{
    final DepthImagingProcessor processor;

    DepthImagingRunnable( DepthImagingProcessor processor1 ) {
        processor      = processor1;
    }

    @Override
    public void run()
    {
        // Saved so that the finally block can give the thread back its previous name.
        String u = Thread.currentThread().getName();
        Thread.currentThread().setName( decodedThreadName );
        processor.runningProperty.setValueNotify( Boolean.TRUE );
        processor.progress.setValueNotify( new Integer( 0 ) );
        try
        {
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
            // Cleared in finally so that listeners never see the processor left running after an
            // exception.
            processor.runningProperty.setValueNotify( Boolean.FALSE );
            Thread.currentThread().setName( u );
        }
    }
    /**
     * Returns the string's characters; a one-character input is also XORed once with 0x70.
     */
    private static char[] stringToChars( String s )
    {
        char ac[] = s.toCharArray();
        if ( ac.length == 1 )
            ac[0] ^= 0x70;
        return ac;
    }

    /**
     * Changes the array in place, XORing each character with one of five keys chosen by its index
     * modulo 5, and returns the interned string.
     */
    private static String charsToString( char ac[] )
    {
        char ab[] = ac;
        for ( int i = 0;
              ab.length > i; i++ )
        {
            char c = ab[i];
            switch ( i % 5 )
            {
            case 0: // '\0'
                c = (char)( c ^ 0x1c );
                break;

            case 1: // '\001'
                c = (char)( c ^ 0x75 );
                break;

            case 2: // '\002'
                c = (char)( c ^ 0x5e );
                break;

            case 3: // '\003'
                c = (char)( c ^ 0x2f );
                break;

            default:
                c = (char)( c ^ 0x70 );
                break;
            }
            ab[i] = c;
        }

        return new String( ab ).intern();
    }

    /**
     * Computed once at class load and used as the worker thread's name while process runs.
     */
    private static String decodedThreadName = charsToString( stringToChars( "" ) );
}
