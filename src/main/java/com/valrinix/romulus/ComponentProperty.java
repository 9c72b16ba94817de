/*
 * Builds a composite data source from the file list of a PropertyType and uses it as the base
 * source when checking whether a file can be indexed; header and collector requests throw
 * UnsupportedOperationException. createCompositeSource treats its argument as a Handler2. It opens
 * each listed file as a FileSource with the argument's writability, has the handler's volume open
 * it, and maps the file to the result. isIndexable reopens the file through openWithOptions,
 * builds the base source from it, and asks an IndexedTraceSource over that source whether it is
 * ready.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.Handler2;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.enterraindexer.IndexedTraceSource;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentProperty extends DataVolume {

    /**
     * The argument must also be a Handler2, or the cast throws ClassCastException. With breakFlag
     * at zero, every listed file gets an entry in the map. A nonzero flag stops after the first
     * file and increments the shared Memento.counter.
     */
    public com.valrinix.romulus.core.DataSource createCompositeSource(PropertyType fileListSource) {
        int breakFlag = CompositeDataSource.breakFlag;
        Map known = new HashMap();
        Handler2 registerer = (Handler2)fileListSource;
        for(File file : (List<File>) registerer.getFiles()) {
            FileSource record = PropertyType.open(file);
            record.setWritable(fileListSource.isWritable());
            known.put(file, registerer.getVolume().open((PropertyType) record));
            if(breakFlag != 0) {
                int count = Memento.counter;
                count++;
                Memento.counter = count;
                break;
            }
        }
        return new CompositeDataSource(registerer, known);
    }

    @Override
    public HeaderRegistry getHeader() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractRecordWriter createCollector(ReadOptions options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIndexable(FileSource source) {
        File file = source.getFile();
        PropertyType actual = (PropertyType) PropertyType.openWithOptions(
                file, false, false);
        return new IndexedTraceSource(file, createBaseSource(actual)).isReady();
    }

    @Override
    public TraceSource createBaseSource(PropertyType src) {
        return this.createCompositeSource(src);
    }

}
