/*
 * XStream subclass that passes the provider and driver straight to XStream and wraps each strategy
 * given to setMarshallingStrategy in an ExceptionUnwrappingStrategy built from this instance and
 * that strategy.
 */
package com.valrinix.util.serialisation;

import com.thoughtworks.xstream.MarshallingStrategy;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;

class StrategyXStream extends XStream {
    StrategyXStream(ReflectionProvider provider, HierarchicalStreamDriver driver) {
        super(provider, driver);
    }

    @Override
    public void setMarshallingStrategy(MarshallingStrategy delegating) {
        super.setMarshallingStrategy(new ExceptionUnwrappingStrategy(this, delegating));
    }
}
