/*
 * Declares the client-side Ice proxy operations update and remove, each taking a SectionPrx. Every
 * operation comes as a blocking call, as begin_ variants that start it asynchronously and return
 * an AsyncResult, and as an end_ method that completes it. Each form also has an overload that
 * takes a Map request context.
 */
package com.valrinix.experimental;

import Ice.AsyncResult;
import Ice.Callback;
import Ice.ObjectPrx;

import java.util.Map;

public interface DataPrx extends ObjectPrx {

    public void update(SectionPrx section);


    public void update(SectionPrx section, Map __ctx);


    public AsyncResult begin_update(SectionPrx section);


    public AsyncResult begin_update(SectionPrx section, Map __ctx);


    public AsyncResult begin_update(SectionPrx section, Callback __cb);


    public AsyncResult begin_update(SectionPrx section, Map __ctx, Callback __cb);


    public AsyncResult begin_update(SectionPrx section, OnewayCallbackHandler __cb);


    public AsyncResult begin_update(SectionPrx section, Map __ctx, OnewayCallbackHandler __cb);


    /**
     * Takes the AsyncResult returned by one of the begin_update calls and waits for that call to
     * finish.
     */
    public void end_update(AsyncResult __result);


    public void remove(SectionPrx section);


    public void remove(SectionPrx section, Map __ctx);


    public AsyncResult begin_remove(SectionPrx section);


    public AsyncResult begin_remove(SectionPrx section, Map __ctx);


    public AsyncResult begin_remove(SectionPrx section, Callback __cb);


    public AsyncResult begin_remove(SectionPrx section, Map __ctx, Callback __cb);


    public AsyncResult begin_remove(SectionPrx section, CallbackBase2 __cb);


    public AsyncResult begin_remove(SectionPrx section, Map __ctx, CallbackBase2 __cb);


    public void end_remove(AsyncResult __result);


}
