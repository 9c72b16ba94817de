/*
 * Runs a volume load as a FutureTask and reports the result to the owning horizon model when the
 * task finishes. On success, the loaded SampledVolume becomes the model, the modified flag is
 * cleared and the status goes to OK. On failure, the status goes to ERROR and error messages are
 * queued on the model. The two-entry message table is built at class initialisation by two helpers
 * that XOR each character with a key chosen by its position.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.Message;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class HorizonLoadTask
    extends FutureTask<SampledVolume>
{
    final AbstractHorizonModel session;

    HorizonLoadTask( AbstractHorizonModel session, Callable c ) {
        super( c );
        this.session = session;
    }

    @Override
    protected void done() {
        // The model's load-task reference is cleared before any outcome is handled, so a cancelled
        // or failed task also stops counting as the current load.
        AbstractHorizonModel.setLoadTask( session, (FutureTask) null );
        try {
            // A cancelled task leaves the model and status untouched; calling get() here would
            // throw CancellationException.
            if ( !isCancelled() ) {
                SampledVolume newData = get();
                session.setModel( newData );
                session.setModified( false );
                session.statusProperty().setValueNotify( RunStatus.OK );
            }
        } catch ( InterruptedException _ex ) {
            // done() runs only after the task has completed, so get() does not wait and
            // interruption is treated as unreachable; this check only fires when assertions are
            // enabled.
            assert false : decodedStrings[1];
        } catch ( ExecutionException e ) {
            session.status.setValueNotify( RunStatus.ERROR );
            Throwable cause = e.getCause();
            // Validation and I/O failures add their own message. Unless Horizon.debugFlag is set,
            // handling stops here, so only other causes, or any cause in debug mode, also get the
            // generic message and go to ExceptionHandler.
            if ( cause instanceof ValidationException|| cause instanceof IOException ) {
                session.getMessages().add( Message.error( cause.getMessage() ) );
                if ( !Horizon.debugFlag )
                    return;
            }
            session.getMessages().add( Message.error( decodedStrings[0] ) );
            ExceptionHandler.handleError( cause );
        }
    }

    private static char[] stringToChars( String s )
    {
        char ac[] = s.toCharArray();
        // Only a one-character input is pre-XORed with 0x13; longer inputs pass through unchanged.
        if ( ac.length == 1 )
            ac[0] ^= 0x13;
        return ac;
    }

    private static String charsToString( char ac[] )
    {
        char ab[] = ac;
        for ( int i = 0;
              ab.length > i; i++ )
        {
            char c = ab[i];
            // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 0x75. The array is changed in place.
            switch ( i % 5 )
            {
            case 0: // '\0'
                c = (char)( c ^ 0x20 );
                break;

            case 1: // '\001'
                c = (char)( c ^ 0x4f );
                break;

            case 2: // '\002'
                c = (char)( c ^ 0x75 );
                break;

            case 3: // '\003'
                c = (char)( c ^ 0x56 );
                break;

            default:
                c = (char)( c ^ 0x13 );
                break;
            }
            ab[i] = c;
        }

        return new String( ab ).intern();
    }

    /**
     * Built once in the static initialiser; entry 0 is the generic failure message and entry 1 is
     * the assertion text.
     */
    private static String decodedStrings[] = { charsToString( stringToChars( "" ) ),
                                               charsToString( stringToChars( "" ) ) };
}
