/*
 * Wraps another marshalling strategy, forwarding marshalling unchanged and intercepting
 * unmarshalling failures. If the delegate throws a ConversionException whose cause is a
 * WrappedInterruptedException, that cause is thrown instead, so callers see the interruption
 * rather than a conversion error; other runtime exceptions are rethrown unchanged.
 */
package com.valrinix.util.serialisation;

import com.valrinix.util.WrappedInterruptedException;
import com.thoughtworks.xstream.MarshallingStrategy;
import com.thoughtworks.xstream.alias.ClassMapper;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.DataHolder;
import com.thoughtworks.xstream.core.DefaultConverterLookup;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Rethrows a WrappedInterruptedException that arrives wrapped in a ConversionException during unmarshalling.
 */
class ExceptionUnwrappingStrategy implements MarshallingStrategy {
    /**
     * Does the real work; both marshal and unmarshal forward to it with their arguments untouched.
     */
    final MarshallingStrategy delegate;
	final StrategyXStream owner;

	ExceptionUnwrappingStrategy(StrategyXStream owner, MarshallingStrategy delegate) {
        this.owner = owner;
		this.delegate = delegate;
    }

    @Override
    public Object unmarshal(Object orig, HierarchicalStreamReader reader, DataHolder dataHolder, DefaultConverterLookup defaultConverterLookup, ClassMapper classMapper) {
		try {
			return delegate.unmarshal(orig,reader,dataHolder,defaultConverterLookup,classMapper);
		} catch (RuntimeException e) {
            // Only the direct cause is checked, so an interruption nested deeper in the cause
            // chain stays wrapped.
            if (e instanceof ConversionException){
                Throwable cause = e.getCause();
                if(cause instanceof WrappedInterruptedException) {
                    WrappedInterruptedException interruptedException = (WrappedInterruptedException) cause;
                    throw interruptedException;
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
		}
    }

    @Override
    public void marshal(HierarchicalStreamWriter writer, Object original, DefaultConverterLookup defaultConverterLookup, ClassMapper classMapper, DataHolder dataHolder) {
        // Marshalling failures are not unwrapped and propagate exactly as the delegate throws
        // them.
        delegate.marshal(writer,original,defaultConverterLookup,classMapper,dataHolder);
    }
}
