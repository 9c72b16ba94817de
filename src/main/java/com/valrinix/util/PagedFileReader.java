/*
 * Reads primitive values from a file through a RandomFileWrapper handle. One handle is shared per
 * file and mode, through a synchronized pool built on an LruEntryMap created with 400. Each read
 * locks the handle and calls seekToPosition, which gets a fresh handle if the old one was marked
 * readOnly by closeHandle and moves to this reader's saved offset. It then reads and stores the
 * new offset with savePosition, so readers sharing a handle keep separate positions. A daemon
 * thread started at class load runs an ExpiryWatcher, and closeAll and removeAll take entries out
 * of the pool.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import java.io.Closeable;
import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A DataInput over a file whose underlying handle is shared through a bounded pool. When the pooled
 * handle has been closed in the meantime, it is re-opened and the last read position is restored
 * before each read.
 */
public class PagedFileReader implements DataInput, Closeable
{
    private File file;
    private String mode;
    /**
     * The pooled wrapper in use now; openHandle replaces it when it is null or marked readOnly.
     */
    private RandomFileWrapper handle = null;
    /**
     * This reader's own offset in the file. The shared handle's pointer may have been moved by
     * another reader, so seekToPosition seeks back here before each operation.
     */
    private long position = 0;
    public static final int PAGE_SIZE = 5000;

    private static Logger logger = Logger.getLogger( PagedFileReader.class.getName() );
    /**
     * When positive, the number of nanoseconds seekToPosition waits before getting a handle again.
     */
    private static int openCount = 0;
    /**
     * Counts every key that removeAll takes out of the pool.
     */
    static int closeCount = 0;
    /**
     * Maps a CompositeKey of file and mode to the shared wrapper. synchronizedMap guards single
     * calls, but the get-then-put in openHandle and the removal loop also lock the pool itself so
     * those steps run as one unit.
     */
    private static final Map pool = Collections.synchronizedMap( new LruEntryMap( 400 ) );

    /**
     * Runs r while holding the pool monitor, after removing every pooled entry. openHandle locks
     * the same monitor, so no reader can look up or add a handle until r returns.
     */
    public static void withPoolLock( Runnable r )
    {
        // lock pool.
        synchronized( pool )
        {
            closeAll();
            r.run();
        }
    }

    public static void closeAll()
    {
        // Copies the key set first, because removing entries while iterating the live key set
        // would fail.
        removeAll( new ArrayList( pool.keySet() ) );
    }

    private static void closeHandle( RandomFileWrapper randomFile )
    {
        // Locking the wrapper makes this wait for any read already running on it, since every read
        // method locks the same handle.
        synchronized ( randomFile )
        {
            // Mark the handle as closed, then close the file.
            try
            {
                // The readOnly flag is set before closing, so a reader still holding this wrapper
                // replaces it through openHandle on its next operation. An IOException from close
                // is only logged.
                randomFile.readOnly = true;
                randomFile.file.close();
            }
            catch ( IOException e )
            {
                logger.log( Level.WARNING, text, e );
            }
        }
    }

    private static void removeAll( List keys )
    {
        boolean bFlag = PagedFileReader.debugFlag;
        // Holding the pool monitor stops openHandle from adding entries while keys are being
        // removed.
        synchronized ( pool )
        {
            for ( Iterator iter = keys.iterator(); iter.hasNext(); )
            {
                CompositeKey key = (CompositeKey) iter.next();
                closeCount++;
                pool.remove( key );
                if ( bFlag )
                    break;
            }
        }
    }

    static
    {
        // The watcher thread is a daemon, so it does not keep the JVM running, and it is started
        // once, when the class loads.
        ExpiryWatcher expiryWatcher = new ExpiryWatcher();
        Thread t = new Thread( expiryWatcher, xorDecode( toXorChars ( "" ) ));
        t.setDaemon( true );
        t.start();
    }

    public PagedFileReader( File file, String mode ) throws FileNotFoundException
    {
        this.mode = mode;
        this.file = file;
        // position starts at 0, so the first read begins at the start of the file.
        openHandle();
    }

    private void seekToPosition() throws IOException
    {
        // Optional pause, in nanoseconds, before re-acquiring the handle.
        if ( openCount > 0 )
        {
            try
            {
                Thread.sleep( 0, openCount );
            }
            catch ( InterruptedException e )
            {
                // Interruption is rethrown unchecked, since the DataInput methods declare only
                // IOException.
                throw new RuntimeException( e );
            }
        }
        openHandle();
        try
        {
            handle.file.seek( position );
        }
        catch ( IOException e )
        {
            // A failed position restore is ignored.
        }
    }

    private void openHandle()
    {
        // A readOnly wrapper has already been closed and has to be replaced. Otherwise the current
        // one is reused without going to the pool.
        if ( handle == null || handle.readOnly )
        {
            synchronized ( pool )
            {
                // Look up the pooled handle for this file and mode, opening one if needed.
                CompositeKey resourceKey = CompositeKey.of( new Object[] { file, mode } );

                // Readers of the same file and mode get the same wrapper. A missing entry is
                // created and stored in the same synchronized block, so two threads cannot both
                // create one for the same key.
                handle = (RandomFileWrapper) pool.get( resourceKey );
                if ( handle == null )
                {
                    handle = new RandomFileWrapper( file, mode );
                    pool.put( resourceKey, handle );
                }
            }
        }
    }

    private void savePosition() throws IOException
    {
        // Always called from a finally block, so position follows the handle even when a read
        // throws partway through.
        position = handle.file.getFilePointer();
    }

    @Override
    public void close() throws IOException
    {
    }

    @Override
    public String readUTF() throws IOException
    {
        String str = null;
        // Every read method follows the same pattern. For example, readers A and B share a handle,
        // with A at offset 0 and B at 100. A reads an int and saves 4. B's seekToPosition moves
        // the pointer to 100 before B reads, and A's next call seeks back to 4.
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                str = handle.file.readUTF();
            }
            finally
            {
                savePosition();
            }
        }
        return str;
    }

    public void seek( long pos ) throws IOException
    {
        // The saved offset is restored first, then moved to pos, and savePosition stores pos as
        // this reader's new position.
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                handle.file.seek( pos );
            }
            finally
            {
                savePosition();
            }
        }
    }

    @Override
    public boolean readBoolean() throws IOException
    {
        boolean b;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                b = handle.file.readBoolean();
            }
            finally
            {
                savePosition();
            }
        }
        return b;
    }

    @Override
    public byte readByte() throws IOException
    {
        byte b;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                b = handle.file.readByte();
            }
            finally
            {
                savePosition();
            }
        }
        return b;
    }

    @Override
    public char readChar() throws IOException
    {
        char c;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                c = handle.file.readChar();
            }
            finally
            {
                savePosition();
            }
        }
        return c;
    }

    @Override
    public double readDouble() throws IOException
    {
        double d;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                d = handle.file.readDouble();
            }
            finally
            {
                savePosition();
            }
        }
        return d;
    }

    @Override
    public float readFloat() throws IOException
    {
        float f;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                f = handle.file.readFloat();
            }
            finally
            {
                savePosition();
            }
        }
        return f;
    }

    @Override
    public void readFully( byte[] b ) throws IOException
    {
        boolean bFlag = PagedFileReader.debugFlag;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                handle.file.readFully( b );
            }
            finally
            {
                savePosition();
            }
        }
        if ( Memento.counter != 0 )
            PagedFileReader.debugFlag = !bFlag;
    }

    @Override
    public void readFully( byte[] b, int off, int len ) throws IOException
    {
        boolean bFlag = PagedFileReader.debugFlag;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                handle.file.readFully( b, off, len );
            }
            finally
            {
                savePosition();
            }
        }
        if ( bFlag )
            Memento.counter++;
    }

    @Override
    public int readInt() throws IOException
    {
        int i;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                i = handle.file.readInt();
            }
            finally
            {
                savePosition();
            }
        }
        return i;
    }

    @Override
    public String readLine() throws IOException
    {
        String s;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                s = handle.file.readLine();
            }
            finally
            {
                savePosition();
            }
        }
        return s;
    }

    @Override
    public long readLong() throws IOException
    {
        long l;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                l = handle.file.readLong();
            }
            finally
            {
                savePosition();
            }
        }
        return l;
    }

    @Override
    public short readShort() throws IOException
    {
        short s;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                s = handle.file.readShort();
            }
            finally
            {
                savePosition();
            }
        }
        return s;
    }

    @Override
    public int readUnsignedByte() throws IOException
    {
        int i;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                i = handle.file.readUnsignedByte();
            }
            finally
            {
                savePosition();
            }
        }
        return i;
    }

    @Override
    public int readUnsignedShort() throws IOException
    {
        int i;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                i = handle.file.readUnsignedShort();
            }
            finally
            {
                savePosition();
            }
        }
        return i;
    }

    @Override
    public int skipBytes( int n ) throws IOException
    {
        int i;
        synchronized ( handle )
        {
            seekToPosition();
            try
            {
                // The count returned may be less than n near the end of the file, and position
                // moves forward by only that count.
                i = handle.file.skipBytes( n );
            }
            finally
            {
                savePosition();
            }
        }
        return i;
    }

    static void closeHandle2( RandomFileWrapper randomFile )
    {
        // These package-visible wrappers give other classes in this package access to closeHandle,
        // the logger, the pool and removeAll.
        closeHandle( randomFile );
    }

    static Logger getLogger()
    {
        return logger;
    }

    static Map getPool()
    {
        return pool;
    }

    static void removeAll2( List keys )
    {
        removeAll( keys );
    }

    // Helper functions to get strings
    private static char[] toXorChars( String s )
    {
        char[] xorChars = s.toCharArray();
        // A one-character string is XORed here with 96, and then with 2 by xorDecode, because
        // index 0 takes the first key.
        if ( xorChars.length == 1 )
            xorChars[0] ^= 96;
        return xorChars;
    }

    // Decodes an XOR encoded character array into an interned string.
    private static String xorDecode( char[] text )
    {
        char[] local = text;
        int xorPos = 0;
        for ( int nSourceLen = local.length; xorPos < nSourceLen; xorPos++ )
        {
            char n = local[xorPos];
            // The key cycles by index modulo 5. For example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 117.
            switch ( xorPos % 5 )
            {
                case 0:
                    local[xorPos] = (char) ( n ^ 2 );
                    break;

                case 1:
                    local[xorPos] = (char) ( n ^ 49 );
                    break;

                case 2:
                    local[xorPos] = (char) ( n ^ 117 );
                    break;

                case 3:
                    local[xorPos] = (char) ( n ^ 99 );
                    break;

                default:
                    local[xorPos] = (char) ( n ^ 96 );
            }
        }

        return new String( local ).intern();
    }

    /**
     * The message closeHandle logs when closing a file fails; it is decoded by the static block
     * below.
     */
    private static String text;

    static
    {
        text = xorDecode( PagedFileReader.toXorChars( "" ) );
    }

    public static boolean debugFlag;
}
