/*
 * Writer that passes every record to an inner writer and, on close, stores the target's bands in
 * the file's index. The constructor asserts that bands are present when assertions are on.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.enterraindexer.index.IndexFileException;

public class IndexedRecordWriter extends AbstractRecordWriter {

    private AbstractRecordWriter inner;
    private ResetAction target;
    
    public IndexedRecordWriter(ResetAction r, AbstractRecordWriter writer){
        super(r);
        this.inner = writer;
        this.target = r;
        assert target.getBands() != null;
    }

    @Override
    public void close() {
        // The inner writer is closed first, so the existence and length checks see the finished
        // file; a missing or empty file skips indexing.
        inner.close();
        ResetAction r = target;
        if (!r.getFile().exists() || r.getFile().length() == 0)
            return;
        
        try {
			// Each step opens its own indexer. After an IndexFileException the index is reset and
			// the bands saved once more; a failure in that retry is not caught here.
			TraceFiles
				.openIndexer(r.getFile())
				.saveBands(r.getBands());
		} catch (IndexFileException e) {
			// reset the index and build it again
			TraceFiles
				.openIndexer(r.getFile())
				.reset();
			
			TraceFiles
	        	.openIndexer(r.getFile())
	        	.saveBands(r.getBands());
		}
    }

    @Override
    public void write(ResultRow record) {
        inner.write(record);
    }
}
