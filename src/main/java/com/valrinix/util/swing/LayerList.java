package com.valrinix.util.swing;

import java.lang.ref.WeakReference;
import java.util.logging.Level;

/** registry of progress listeners, held through weak references per key.
 */
public class LayerList extends ProviderRegistry
{
    /** returns the listener for the key, creating a new one if none is alive.
     */
    @Override
    public synchronized com.valrinix.util.logging.ProgressListener resolve (final Comparable
      key, final String title)
    {
        final Object weak = entries.get (key);

        final WeakReference weakRef = (WeakReference) weak;
        com.valrinix.util.logging.ProgressListener result =
          weakRef == null ? null : (com.valrinix.util.logging.ProgressListener)weakRef.get();

        if (result == null)
        {
            result = new com.valrinix.util.logging.LabelledProgressReporter (Level.INFO, title);
            entries.put (key, new WeakReference (result));
        }
        return result;

    }

}//class LayerList
