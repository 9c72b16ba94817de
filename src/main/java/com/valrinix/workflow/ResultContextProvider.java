package com.valrinix.workflow;

/**
 * The result context provider provides a context for the tail of a process pipeline
 * workflow. This context supplies the result of the previous workflow as the context
 * for the next
 *
 */
class ResultContextProvider
        implements SessionFactory                                                                                                                         {
    final ValueStore result;

    final CachingExecutor executor;

    ResultContextProvider(CachingExecutor executor,ValueStore result)
    {
        this.executor = executor;
        this.result = result;
    }

    @Override
    public ValueStore createSession()
    {
        return result;
    }
}
