/*
 * Extends FileDataSource2 so that each trace read returns the result of copy() on the record the
 * superclass read, not that record itself. It also names the source by the file's path joined to
 * the file's last-modified time as it was at construction.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.Named;
import com.valrinix.romulus.core.PropertyType;

import java.io.File;

public class CachedFileDataSource extends FileDataSource2 implements Named {
    // Constructors
    public CachedFileDataSource(FileSource fileSource, HeaderRegistry registry) {
        super(fileSource, registry);
        // The key is path, then '#', then the modification time in milliseconds, e.g.
        // /data/a.sgy#12345; it is computed once and never updated.
        cacheKey = fileSource.getFile().getPath()+"#"+fileSource.getFile().lastModified();
    }

    CachedFileDataSource(File file, StandardLayout registry) {
        this(PropertyType.open(file), registry);
    }

    @Override
    public synchronized BufferedRecord readTrace(final long index) {
        BufferedRecord fileTrace = super.readTrace(index);

        // A null result from the superclass is returned as null, without calling copy().
        if(fileTrace != null)
            fileTrace = (BufferedRecord) fileTrace.copy();

        return fileTrace;
    }

    @Override
    public String getName13() {
        // Returns the key built in the constructor, even if the file has changed since then.
        return cacheKey;
    }

    private String cacheKey;
}
