package com.valrinix.romulus;

import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.SourceFactory;
import com.valrinix.romulus.core.StreamSource;
import com.valrinix.romulus.core.StreamWrapper;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.enterraindexer.IndexedTraceSource;
import com.valrinix.util.fileio.FileNames;

import java.io.File;
import java.io.IOException;

/**
 * This class is the factory for the <code>TraceSource</code> and
 * <code>AbstractRecordWriter</code> implementations of this package.
 */
public class FileSourceFactory extends SourceFactory
{
    private static String[] messages = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
    
    /**
     * Generate the <code>TraceSource</code> for the supplied source.
     *
     * @param source the source of interest.
     *
     * @return the new <code>TraceSource</code>.
     *
     * @throws IllegalArgumentException if the source type is not supported.
     */
    @Override
    public TraceSource createBaseSource(PropertyType source)
    {
        if (source instanceof FileSource) {
            //  The file extension selects the channel buffer
            //  representation, otherwise the cached representation.

            if (hasChannelBufferExtension(((FileSource) source).getFile())) {
                return new FileChannelBuffer((FileSource) source);
            }
            else {
                return new CachedFileDataSource((FileSource) source, 
                    getHeader());
            }
        }
        else if (source instanceof StreamSource) {
            return new SeismicTraceInputStream((StreamSource) source, 
                getHeader());
        }
        else {
            throw new IllegalArgumentException(String.format(messages[2],
                source.getClass().getName()));
        }
    }

    /**
     * This FileSourceFactory uses the StandardLayout registry.
     */
    @Override
    public HeaderRegistry getHeader()
    {
        return StandardLayout.getInstance();
    }
    
    /**
     * Does the file possess one of the extensions that select the
     * channel buffer representation.
     *
     * @param file the File object under examination.
     */
    private boolean hasChannelBufferExtension(File file)
    {
        String fileExtension = FileNames.getExtension(file.getName());
        return fileExtension.equalsIgnoreCase(messages[1]) || 
            fileExtension.equalsIgnoreCase(messages[0]);
    }
    
    /**
     * Build the <code>AbstractRecordWriter</code> for the supplied options.
     *
     * @return the new <code>AbstractRecordWriter</code>.
     *
     * @throws IllegalArgumentException if the options type is not supported.
     */
    @Override
    public AbstractRecordWriter createBaseCollector(ReadOptions options)
    {
        if (options instanceof ResetAction) {
            try {
                return new FileBufferSink((ResetAction) options);
            }
            catch (IOException ioex) {
            	throw new RuntimeException(ioex);
            }
        }
        else if (options instanceof StreamWrapper) {
            return new OutputStreamSink((StreamWrapper) options);
        }
        
        throw new IllegalArgumentException(messages[3] + 
            options.getClass().getName());
    }
    
    /** 
     * Is the file of this source indexable.
     *
     * @param source the file source of interest.
     *
     * @return <code>true</code> if it is; otherwise <code>false</code>.
     */
    @Override
    public boolean isIndexable(FileSource source)
    {
        File file = source.getFile();
        IndexedTraceSource iTS = new IndexedTraceSource(file, 
            createBaseSource((PropertyType)PropertyType.openWithOptions(file, false, false)));
        return iTS.isReady();
    }
    
    private static char[] toXorChars(String text)
    {
        char[] result = text.toCharArray();
        if (result.length == 1)
            result[0] ^= 114;
            
        return result;
    }
    
    private static String decodeString(char[] chars)
    {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
            
        return new String(chars).intern();
    }    
}
