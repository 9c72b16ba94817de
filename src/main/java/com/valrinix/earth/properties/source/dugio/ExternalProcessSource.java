package com.valrinix.earth.properties.source.dugio;

import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.fileio.BinaryReader;
import com.valrinix.util.fileio.WorkspaceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A {@link ExternalProcessSource} spawns an external process and reads float
 * data from it over a socket connection.
 */
public class ExternalProcessSource {

    static final Logger logger = Logger.getLogger(ExternalProcessSource.class
                                             .getName());

    private static final Map instances = new HashMap();

    /** Returns an external process reader configured with an extra argument. */
    public static ExternalProcessSource createWithArgument(String location, String argument)
                                                                                             throws IOException {
        List args = buildBaseArgs(location);
        args.add(strings[4] + argument);
        args.add(strings[3]);
        return getOrCreate(new File(location), args);
    }

    /** Returns an external process reader configured for a pair of coordinates. */
    public static ExternalProcessSource createWithCoordinates(String location, double x, double y) 
    																								throws IOException {
        List args = buildBaseArgs(location);
        args.add(strings[11] + x);
        args.add(strings[12] + y);
        args.add(strings[13] + WorkspaceUtil.getCacheSize());
        return getOrCreate(new File(location), args);
    }

    /** Gets (or creates) a external process for the specified file and arguments. */
    public static
	    synchronized
	      ExternalProcessSource getOrCreate(File f, List args) throws UnsatisfiedLinkError 
	      	{
        //Converting all arguments into a string used as a unique ID for process
        String id = joinCommand(args);
        WeakReference ref = (WeakReference) instances.get(id);
        ExternalProcessSource result = ref == null ? null : (ExternalProcessSource) ref.get();
        if (result == null) {
            result = new ExternalProcessSource(f, args);
            instances.put(id, new WeakReference(result));
        }

        return result;
      }

    // Returns a collection of input arguments that is common for every data
    // type.
    private static List buildBaseArgs(String qualifiedLocation) {
        List result = new ArrayList();
        result.add(WorkspaceUtil.getDefaultPath());
        result.add(strings[14]);
        result.add(strings[18]);
        result.add(strings[17]);
        result.add(strings[15]);
        result.add(strings[16] + qualifiedLocation);
        return result;
    }

    // Gets a server socket (bound to an automatically assigned port) that is
    // ready to receive connection from a client;
    private static ServerSocket openServerSocket() throws IOException,
                                                  SocketException {
        ServerSocket result;

        ServerSocketChannel channel = ServerSocketChannel.open();
        channel.socket().bind(null);

        result = channel.socket();
        //waiting 5 seconds for a client socket connection
        //results in an IOException (socket timeout)
        result.setSoTimeout(5000);
        return result;
    }

    /** Constructor. */
    ExternalProcessSource(File file, List args) {
        this.file = file;
        this.args = args;
    }

    /** Finalizer. */
    @Override
    protected void finalize() throws Throwable {
        shutdown();
    }

    // Ensures that the process has been started.
    private
      void
        ensureStarted() throws IOException 
       {	
        if (process == null) {
            serverSocket = openServerSocket();
            //Port number with availability (selected by OS)
            int port = serverSocket.getLocalPort();
            //Adding Port number to main arguments
            List commandList = new ArrayList(args);
            commandList.add(strings[20] + port);
            commandLine = joinCommand(commandList);
            logger.info(strings[21] + commandLine);

            process = new ProcessBuilder(commandList).start();
            errorThread = BinaryReader.startDaemonDrain(process
                                                           .getErrorStream(),
                                                     commandLine);
            socketChannel = serverSocket.accept().getChannel();
           
        }
      }

    // Joins all of the arguments in the specified list into a string.
    private static String joinCommand(List args) {
        int flag = interruptFlag;
        StringBuilder result = new StringBuilder();

        for (Iterator i = args.iterator(); i.hasNext();) {
            String arg = (String) i.next();
            if (result.length() > 0) result.append(" ");
            result.append(arg);
            if (flag != 0) break;
        }

        return result.toString();
    }

    // Shuts down the reader.
    private synchronized void shutdown() {
        if (process == null) return;
        try {
            try {
                socketChannel.close();
            }catch(Exception e){}
            try {
                process.destroy();
            } catch (Exception e) {
                // ignore
            }
            try {
                serverSocket.close();
            } catch (Exception e) {
                // ignore
            }
            try {
                errorThread.interrupt();
            } catch (Exception e) {

            }
            logger.info(strings[10] + commandLine);
        } finally {
            process = null;
        }
    }

    /** Gets a File representation of the accessed file on disk. */
    public File getFile() {
        return file;
    }

    /**
     * Reads data from the process, trying up to three times until success.
     * 
     * <p>Throws a {@link RuntimeException} if unable to read after all tries.
     */
    public float[][] readWithRetry(String command, int width, int height) {		
        Exception lastError = null;
        int retries = 0;

        while (retries < 3) {
            synchronized (this) {
                if(Thread.currentThread().isInterrupted()){
                    logger.fine(strings[9]);
                    throw new WrappedInterruptedException(strings[8]);
                }
                
                try {
                    //Retrying to communicate with client
                    ++retries;
                    return toMatrix(request(command, width * height), width, height);
                } catch (Exception e) {
                    lastError = e;
                    logger.log(Level.WARNING, e.getMessage());
                    logger.log(Level.FINE, strings[7], e);
                }
            }            
            if (interruptFlag != 0) {
                break;
            }
        }

        throw new RuntimeException(strings[6] + retries + strings[5] +
                                   command, lastError);
    } 
    
    /** 
     * Sends a request and reads a float buffer with the size specified.
     * 
     * <p>This creates the process on demand if it is not yet running.
     * <p/>
     * 
     * @throws RuntimeException  if the request fails; the process is then
     *           shut down.
     */
    public synchronized FloatBuffer request(String command, int size) 
   	  {	
      try {
        long st = 0;
        if(logger.isLoggable(Level.FINE)){
            st = System.nanoTime();
        }
     
        ensureStarted();
       
        String request = size + " " + command + "\n";
        
        socketChannel.write(encoder.encode(CharBuffer.wrap(request)));
        FloatBuffer response = readResponse(size);

        if(logger.isLoggable(Level.FINE)){
            System.out.println(String.format(strings[24],
                    (System.nanoTime() - st) * 1e-6d, size, command,
                    this.file));
        }
        return response;
      } catch (Exception e) {
        shutdown();
        throw new RuntimeException(strings[23] + command + strings[22] + commandLine
                                   + "", e);
      }
    }
    
    //Conversion of flatt Matrix to 2D Matrix
    private float[][] toMatrix(FloatBuffer response, int h, int w){
    	int flag = interruptFlag;
    	float[][] matrix = new float[h][w];
    	
    	int i = 0;
    	while(i < h){
    		if(response.remaining() < w){
    			break;
    		}
    		response.get(matrix[i]);
    		i++;
    		if(flag != 0){
    			break;
    		}
    	}
    	return matrix;
    }
    
    /**
     * Read response from the connected client
     * 
     * @throws IOException  if reading fails or the trailer after the data
     *           does not match.
     * @return FloatBuffer   the array of float values.
     */
    private FloatBuffer readResponse(int size) throws IOException{
    	ByteBuffer buffer = ByteBuffer.allocate(4 * size);
    	buffer.order(ByteOrder.LITTLE_ENDIAN);
    	FloatBuffer floatBuffer = buffer.asFloatBuffer();
    	
    	
    	while(buffer.hasRemaining()){
    		if(socketChannel.read(buffer) == -1){
    			break;
    		}
    	}
    	
    	//Checking the trailer
    	byte[] trailer = new byte[7];
    	ByteBuffer tb = ByteBuffer.wrap(trailer);
    	int readByte = socketChannel.read(tb);	
    	String trailerStr = new String(trailer);
    	if(!strings[2].equals(trailerStr)){
    		throw new IOException(strings[0] + readByte + strings[1] +trailerStr + "");
    	}
    	
    	return floatBuffer;
    }

    // Decoding of the obfuscated string constants
    private static char[] unmask(String param) {
        char[] array = param.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x76;
        }
        return array;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] strings = {decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")), decode(unmask("")),
            decode(unmask("")),
            decode(unmask(""))};

    private SocketChannel socketChannel;
    private ServerSocket serverSocket;
    private String commandLine;
    private Thread errorThread;
    private Charset charset = Charset.forName(strings[19]);
    private CharsetEncoder encoder = charset.newEncoder();
    
    public static int interruptFlag;
    
    private final File file;
    private final List args; 
    private Process process;


}
