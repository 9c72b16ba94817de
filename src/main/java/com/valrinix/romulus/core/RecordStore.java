package com.valrinix.romulus.core;

import com.valrinix.romulus.enterraindexer.index.ShortPairValidationException;

import java.util.List;

/**
 * Storage for the bands and pages of a file.
 */
public interface RecordStore {
    /**
     * Notifies if the service has been initialized.
     *
     * @return true if the service is in a usable state
     */
    public boolean isReady();

    /**
     * Closes the file and allows any appropriate actions with tidying up.
     */
    public void close();

    /*
     * Notifies implementations to save the bands provided for access.
     *
     * @param bands the bands to save
     */
    public void saveBands(HeaderPattern[] bands) throws ShortPairValidationException;

    /*
     * Notifies implementations to save the bands provided for access in the file.
     *
     * @param bands the bands to write to the file.
     */
    public void storeBands(HeaderPattern[] bands) throws ShortPairValidationException;

    /**
     * The counterpart of <code>saveBands()</code>; this asks of a storage implementation to retrieve the bands.
     *
     * @return the bands of this file
     */
    public HeaderPattern[] loadBands() throws ShortPairValidationException;

    public void flush();

    public void reset();

    public DataSource loadPage(TraceSource page) throws ShortPairValidationException;

    public void register(SeriesBase surveyLineToRegister);

    public void addAll(List toAdd);

    public void restrictTo(String[] valuesToFilterBy);

    public void rename(String name);
}
