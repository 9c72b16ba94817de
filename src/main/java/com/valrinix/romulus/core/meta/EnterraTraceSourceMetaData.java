/*
 * Ties trace metadata to one data file and to the summary file kept next to it. Reading goes
 * through an XStream-based serializer and the memento class, and saveNextTo writes the summary the
 * same way. Both directions must register the same aliases through addAliases.
 * loadSummaryFileForTraceFile is the entry point that recovers from errors: it deletes unreadable
 * summaries and rebuilds them via SummaryBuilder. validate checks the stored size, modification
 * time and checksum against the data file and saves again when it fills in the checksum or adopts
 * a new time.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.FileFingerprint;
import com.valrinix.romulus.MergeResult;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.FileOpenException;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.summary.SequenceInt;
import com.valrinix.romulus.summary.SummaryBuilder;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileDigests;
import com.valrinix.util.fileio.TextFiles;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.alias.CannotResolveClassException;
import com.thoughtworks.xstream.converters.ConversionException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnterraTraceSourceMetaData extends TraceSourceMetaData implements MementoProvider{


    private static final Logger LOGGER = java.util.logging.Logger.getLogger(EnterraTraceSourceMetaData.class.getName());

    /**
     * Message and alias strings built once when the class loads. Indices 0 and 1 are used by
     * validate, 2 and 3 are the XStream aliases, 4 to 6 form the load warning, and 7 and 8 form
     * the setHeaderAlongTrace error.
     */
    private static String[] encodedStrings = new String[]{
            decodeString(prepareChars("")), //0
            decodeString(prepareChars("")), //1
            decodeString(prepareChars("")), //2
            decodeString(prepareChars("")),//3
            decodeString(prepareChars("")), //4
            decodeString(prepareChars("")), //5
            decodeString(prepareChars("")),//6
            decodeString(prepareChars("")), //7
            decodeString(prepareChars("")), //8
    };

    /**
     * Only FileOpenException and FileNotFoundException count as an unusable summary; in either
     * case a new summary is built from the data file and saved next to it. Other exceptions
     * propagate.
     */
    public static void updateMetaData(File dataFile){
        boolean done = false;
        try {
            TraceFiles.loadMetaDataQuiet(dataFile);
            done = true;
        } catch (FileOpenException e) {
            //ignore
        } catch (FileNotFoundException e) {
            //Ignore can't be found means we need to rebuild.
        }
        if(!done){
            SummaryBuilder.build(dataFile).saveNextTo(dataFile);

        }

    }



    public EnterraTraceSourceMetaData$EnterraTraceSourceMetaDataMemento getMemento() throws SerialisationException {
        return (EnterraTraceSourceMetaData$EnterraTraceSourceMetaDataMemento) Memento.getForInstance(this,EnterraTraceSourceMetaData$EnterraTraceSourceMetaDataMemento.class);
    }

    public static EnterraTraceSourceMetaData loadSummary(File dataFile, File summaryFile) throws FileNotFoundException {
        return loadSummary0(dataFile, summaryFile);

    }


    /**
     * ConversionException deletes the summary, rebuilds it and reads it once more; a second
     * failure is not caught. CannotResolveClassException deletes it and reports it as missing. Any
     * other exception is logged with the summary text and wrapped in a RuntimeException.
     */
    public static EnterraTraceSourceMetaData loadSummaryFileForTraceFile(File dataFile) throws FileNotFoundException {

        File metadataFile = TraceSourceMetaData.getMetadataFile(dataFile);
        try {
            return loadSummary(dataFile,metadataFile);
        } catch (ConversionException e) {
            // The old file is removed before rebuilding, so updateMetaData does not find the same
            // unreadable summary again.
            metadataFile.delete();
            updateMetaData(dataFile);
            return loadSummary(dataFile,metadataFile);
        } catch (CannotResolveClassException e){
            //Can't deserialise.
            metadataFile.delete();
            // Reported as a missing file so callers take their usual "no summary yet" path.
            throw new FileNotFoundException(metadataFile.getPath());

        } catch (FileNotFoundException f){
            // Rethrown here so the general Exception branch below does not wrap it.
            throw f;
        } catch (Exception e) {

            try {
                // The summary text is read only for the warning; if reading fails, the
                // RuntimeException below is still thrown.
                String summarySource = TextFiles.readFile(metadataFile.getAbsolutePath());
                LOGGER.log(Level.WARNING, encodedStrings[4] + dataFile + encodedStrings[6]+summarySource+encodedStrings[5]);
            } catch (IOException e2) {
                //ignore
            }
            throw new RuntimeException(e);
        }
    }

    protected static EnterraTraceSourceMetaData loadSummary0(File dataFile, File summaryFile) throws FileNotFoundException {

        // FileReader throws FileNotFoundException before the try, so the finally block only closes
        // a reader that was actually opened.
        BufferedReader inputStream = new BufferedReader(new FileReader(summaryFile));

        try{
            ReportingSerializer serializer = new ReportingSerializer();
            // The aliases must match those used by saveNextTo, or the stored element names will
            // not resolve to the memento classes.
            addAliases(serializer.getXStream());
            EnterraTraceSourceMetaData$EnterraTraceSourceMetaDataMemento memento = (EnterraTraceSourceMetaData$EnterraTraceSourceMetaDataMemento)serializer.readMementoFromReader(inputStream);
            if(memento.getName() == null){
                memento.setName(dataFile.getName());
            }
            EnterraTraceSourceMetaData retval = (EnterraTraceSourceMetaData)memento.getOriginator();
            // The trace file is set on the rebuilt object because setHeaderAlongTrace later saves
            // to getTraceFile().
            retval.setTraceFile(dataFile);
            return retval;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                // A close failure becomes a RuntimeException, which replaces any exception already
                // leaving the try block.
                throw new RuntimeException(e);
            }
        }
    }


    public EnterraTraceSourceMetaData(String name, int numberOfTraces, Set<Format2> traceFormat, Endianess endianess, List<TraceSourceHeaderMeta> headerMeta, SequenceInt traceSizeInBytes, long modificationTime, long fileSize, SampleStatisticsSummary sampleStatistics, byte[] fileChecksum, StandardHeader header) {
        super(name, numberOfTraces, traceFormat, endianess, headerMeta, traceSizeInBytes, modificationTime, fileSize, sampleStatistics, fileChecksum, header);
    }

    /**
     * An index header used as the header along the trace is only logged, and the checks continue.
     * A missing checksum is computed and saved before the fingerprint check. FAIL throws,
     * OKBUTUPDATELASTMODIFIED adopts the time reported by the fingerprint and saves, and OK
     * changes nothing.
     */
    public void validate(File dataFile) throws FileOpenException {
        if(getIndexHeaders().contains(getHeaderAlongTrace())){
            LOGGER.severe(encodedStrings[0] + getHeaderAlongTrace() + encodedStrings[1]);
        }
        if(fileChecksum == null){
            fileChecksum = FileDigests.computeChecksum(dataFile);
            this.saveNextTo(dataFile);
        }
        FileFingerprint fileFingerprint = new FileFingerprint(fileSize, modificationTime, fileChecksum);
        MergeResult mergeResult = fileFingerprint.verify(dataFile);
        switch (mergeResult){
            case FAIL:
                throw new FileOpenException(dataFile);
            case OKBUTUPDATELASTMODIFIED:
                modificationTime = fileFingerprint.getLastModified();
                this.saveNextTo(dataFile);
                break;
            case OK:
                //Ignore.


        }
    }

    /**
     * Overwrites the summary file for this data file. getMemento is called inside the inner try,
     * so the stream is still closed if serialising fails. SerialisationException and IOException
     * both become RuntimeException.
     */
    public void saveNextTo(File dataFile) {
        File metadataFile = getMetadataFile(dataFile);
        try {
            OutputStream outputStream = new FileOutputStream(metadataFile);
            try{
                ReportingSerializer serializer = new ReportingSerializer();
                addAliases(serializer.getXStream());
                serializer.writeMementoToStream(getMemento(), outputStream);
            } catch (SerialisationException e) {
                throw new RuntimeException(e);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void addAliases(XStream xstream){
        xstream.alias(encodedStrings[2], EnterraTraceSourceMetaData$EnterraTraceSourceMetaDataMemento.class);
        xstream.alias(encodedStrings[3], TraceSourceDiscreteHeaderMeta$TraceSourceDiscreteHeaderMetaMemento.class);
    }


    /**
     * The check comes before any change, so a rejected header leaves the object untouched. The
     * save needs getTraceFile() to be set, as loadSummary0 does.
     */
    @Override
    public void setHeaderAlongTrace(StandardHeader headerAlongTrace) {
        if(getIndexHeaders().contains(headerAlongTrace)){
            throw new ValidationException(encodedStrings[7] + headerAlongTrace + encodedStrings[8]);
        }
        this.headerRepresentingTrace = headerAlongTrace;
        this.saveNextTo(getTraceFile());
    }

    @Override
    public boolean isIndexed() {
        return false;
    }



    /**
     * Only a one-character input gets this extra XOR before decodeString. For example, a single
     * char is XORed with 73 here and then with 50 as index 0 there. Longer or empty inputs pass
     * through unchanged.
     */
    private static char[] prepareChars(String decode){
        char[] retval = decode.toCharArray();
        if(retval.length== 1){
            //Change it to something else
            retval[0] = (char) (retval[0]^((char)73));
        }
        return retval;
    }

    /**
     * Works in place on the given array. Each char is XORed with one of five fixed values chosen
     * by its index modulo 5; for example, index 7 uses the case 2 value and index 9 uses the
     * default. The result is interned.
     */
    private static String decodeString(char[] in){
        char[] buffer = in;
        int i = 0;
        for(;i<buffer.length;i++){
            char sourceChar = buffer[i];
            switch (i%5){
                case 0:
                    sourceChar = (char) (sourceChar^((char)50));
                    break;

                case 1:
                    sourceChar = (char) (sourceChar^((char)54));
                    break;

                case 2:
                    sourceChar = (char) (sourceChar^((char)122));
                    break;

                case 3:
                    sourceChar = (char) (sourceChar^((char)87));
                    break;
                default:
                    sourceChar = (char) (sourceChar^((char)73));
                    break;




            }
            buffer[i] = sourceChar;
        }
        return new String(buffer).intern();
    }


}
