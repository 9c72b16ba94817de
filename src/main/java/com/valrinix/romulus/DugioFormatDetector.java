package com.valrinix.romulus;

import com.valrinix.romulus.core.DataHandler;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.fileio.WorkspaceUtil;

/**
 * Handler of DugIO volumes: a source is one when its file is a volume folder; it is read and written through
 * WorkflowResult. With compression enabled, DugIO writes are left to SupportFilter, registered after this one.
 */
public class DugioFormatDetector extends DataHandler {

    @Override
    protected boolean doProcess(PropertyType source) {
        // A folder that WorkspaceUtil takes for a volume is enough; no file inside is opened here.
        return source instanceof FileSource && WorkspaceUtil.isValidFolder(((FileSource) source).getFile());
    }

    @Override
    public DataVolume getResult() {
        return new WorkflowResult();
    }

    @Override
    public boolean accepts(ReadOptions options) {
        // While compression is enabled, DugIO writes are refused here, so they fall through to the
        // next registered handler.
        return Format2.DUGIO.equals(options.getFormat()) && !WorkspaceUtil.isCompressionEnabled();
    }
}
