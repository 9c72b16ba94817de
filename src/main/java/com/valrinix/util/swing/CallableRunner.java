package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;

import java.util.concurrent.Callable;

/**
 * Helper class that sets the result of a given {@link java.util.concurrent.Callable}
 * as the value of an {@link ObservableValue}.
 */
final class CallableRunner implements Runnable
{
    final ObservableValue target;
    final Callable callable;

    CallableRunner(ObservableValue target, Callable callable)
    {
        this.target = target;
        this.callable = callable;
    }

    @SuppressWarnings({"unchecked"})
    public void run()
    {
        try
         {
            target.setValueNotify(callable.call());
        }
        catch (Exception e)
         {
            throw new RuntimeException(e);
        }
    }

}
