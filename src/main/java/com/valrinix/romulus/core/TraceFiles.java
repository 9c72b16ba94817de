/*
 * Opens trace files and streams and creates record writers by asking an ordered list of handlers
 * which one accepts the input. The static block registers five handlers once, and both lookups
 * walk them in that order and take the first that accepts, so registration order decides which
 * format wins when several could. Open paths wrap the input in a PropertyType, usually call
 * process, choose a handler and let its DataVolume open or describe the data. Writer paths build
 * ReadOptions and funnel them through wrapWriter. A shared static output stream backs the stdout
 * writers, and further helpers load metadata and group a file with its sibling files.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.CsvFormatDetector;
import com.valrinix.romulus.FileListHandler;
import com.valrinix.romulus.DugioFormatDetector;
import com.valrinix.romulus.FileTraceReader;
import com.valrinix.romulus.ReaderFactory;
import com.valrinix.romulus.TraceSet;
import com.valrinix.romulus.SegyHeaderMap;
import com.valrinix.romulus.StandardLayout;
import com.valrinix.romulus.core.meta.EnterraTraceSourceMetaData;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.romulus.enterraindexer.IndexedTraceSource;
import com.valrinix.romulus.enterraindexer.index.ShortPairValidationException;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Entry point for the source readers.
 */
public class TraceFiles {

  private static Logger logger = Logger.getLogger(TraceFiles.class.getName());

  /**
   * Read by the stdout and ordered writer factories at call time. setOutputStream only affects
   * writers created afterwards, because earlier ones already received the old stream object.
   */
  private static OutputStream output = new FileOutputStream(FileDescriptor.out);

  private static List handlers;
  static {
    // Static initializers run in textual order, so strings is still unassigned here; nothing
    // reached from this block may use it.
    handlers = new ArrayList();
    registerHandler(new DugioFormatDetector());
    registerHandler(new com.valrinix.romulus.SupportFilter());
    registerHandler(new CsvFormatDetector());
    registerHandler(new ReaderFactory());
    registerHandler(new FileListHandler());
  }
  
  public static void setOutputStream(OutputStream stream) {
    output = stream;
  }

  /**
   * Open this source for reading.
   * 
   * @param source the source parser
   * @return the source
   */
  public static DataSource openSource(TraceSet source) {
    // Every TraceSet is viewed through the standard header layout before being wrapped.
    DataSource result = new WrappedSource(new SegyHeaderMap(StandardLayout.getInstance(), source));
    return result;
  }
  
  /**
   * Convenience method to convert a source to an SU file.
   * @param source the source to load from
   * @param target the target to write
   * @return the source opened from the written target
   */
  public static DataSource convertToFile(TraceSet source, File target) {
    // When TraceSource.breakAfterFirst is set, only the first row is written.
    boolean dbgThisMethod = TraceSource.breakAfterFirst;
    try {
      DataSource traces = openSource(source);
      AbstractRecordWriter writer = createWriter(target, Format2.SU);
      Iterator it = traces.iterator();
      while(it.hasNext()) {
        Object ct = it.next();
        writer.write((ResultRow)ct);
        if(dbgThisMethod) break;
      }
      // The writer is closed before the target is indexed. The returned source is reopened from
      // the written target, not from the input set.
      writer.close();
      RecordStore si = openIndexer(target);
      si.close();
      return openFile(target);
    } catch(Exception e) {
      // Any failure, checked or not, is rethrown wrapped in RuntimeException.
      throw new RuntimeException(e);
    }
  }
  /**
   * Opens a filesystem resource as a trace source.
   * 
   * @param file the file to open
   * @return the trace source
   * @throws RomulusValidationException if the format of the source is not recognized.
   */
  public static DataSource openFile(File file) throws RomulusValidationException {
    return openFileFlag(file, false);
  }

  /**
   * Opens a filesystem resource as a trace source by using the provided encoding.
   * 
   * @param file the file to open
   * @param encoding the file encoding
   * @return the trace source
   * @throws RomulusValidationException
   */
  public static DataSource openFileNamed(File file, String encoding) throws RomulusValidationException {
    return openNamedFlag(file, encoding, false);
  }

  /**
   * Opens a filesystem resource as a trace indexer.
   * 
   * @param file the file to open
   * @return the indexer
   * @throws RomulusValidationException
   */
  public static RecordStore openIndexer(File file) {
    // Folders are refused up front with UnsupportedOperationException, whose message is
    // strings[5].
    if(WorkspaceUtil.isValidFolder(file)) {
      throw new UnsupportedOperationException(strings[5]);
    }
    FileSource parsed = PropertyType.openWithOptions(file, false, false);
    DataSource source = openParsed(parsed);
    return new IndexedTraceSource(file, source);
  }

  public static DataSource openParsed(PropertyType parsed) {
    // process runs before any handler is asked, unlike getReader, getHeaderFor and openInput,
    // which pass the input to handlers without calling it.
    parsed.process();
    DataVolume header = findHandlerFor(parsed);
    return header.open(parsed);
  }

  /**
   * Finds a reader for a file only returning the reader, suitable for extraction of general
   * features from the file.
   * 
   * @param file the file to open
   * @return the reader.
   * @throws RomulusValidationException
   */
  static DataVolume getReader(File file) throws RomulusValidationException {
    return findHandlerFor(PropertyType.open(file));
  }

  public static HeaderRegistry getHeaderFor(File file) throws RomulusValidationException {
    FileSource parsed = PropertyType.open(file);
    DataVolume header = findHandlerFor(parsed);
    return header.getHeaderFor(parsed);
  }

  /**
   * Find a reader for given <tt>options</tt>.
   * 
   * @param options reading specifics
   * @return the reader
   */
  private static DataVolume findReaderFor(ReadOptions options) {
    // With breakAfterFirst set only the first registered handler is consulted. Otherwise each is
    // asked via accepts, and the first true wins.
    boolean dbgThisMethod = TraceSource.breakAfterFirst;
    Iterator it = handlers.iterator();
    while(it.hasNext()) {
      DataHandler header = (DataHandler)it.next();
      if(header.accepts(options)) return header.getResult();
      if(dbgThisMethod) break;
    }
    // No accepting handler means a RomulusValidationException whose message is strings[3] followed
    // by the options.
    throw new RomulusValidationException(strings[3] + options);
  }

  private static DataVolume findHandlerFor(PropertyType parsed) {
    // Handlers are asked via process, not accepts, and every handler is tried in order before
    // failing.
    Iterator it = handlers.iterator();
    while(it.hasNext()) {
      DataHandler handler = (DataHandler)it.next();
      if(handler.process(parsed)) return handler.getResult();
    }
    throw new RomulusValidationException(strings[3] + parsed.toString());
  }

  public static DataVolume openStream(InputStream stream) throws RomulusValidationException {
    // Returns the chosen DataVolume itself; the stream is not opened as data here.
    return findHandlerFor(PropertyType.openStream(stream));
  }

  private static void registerHandler(DataHandler handler) {
    handlers.add(handler);
  }

  public static DataSource openInput(InputStream stream) {
    StreamSource parsed = new StreamSource(stream);
    DataVolume header = findHandlerFor(parsed);
    return header.open(parsed);
  }

  /**
   * Checks whether a file can be indexed.
   * 
   * @param file the file to verify
   * @return true if the file is verified
   * @throws ShortPairValidationException if there is an error in the file
   */
  public static boolean verifyFile(File file) throws ShortPairValidationException {
    FileSource parsed = PropertyType.open(file);
    parsed.process();
    DataVolume header = findHandlerFor(parsed);
    return header.isIndexable(parsed);
  }

  public static AbstractRecordWriter createWriter(File file, Format2 format) throws IOException {
    // Uses the platform's native byte order, so the written bytes differ between machines of
    // different endianness.
    ReadOptions options = ReadOptions.create(file, ByteOrder.nativeOrder());
    options.setFormat(format);
    return wrapWriter(options);
  }

  public static AbstractRecordWriter createDefaultWriter(File file) throws IOException {
    return createWriter(file, Format2.SU);
  }

  public static AbstractRecordWriter createWriterFor(File file, DataSource source) throws IOException {
    return wrapWriter(ReadOptions.create(file, source));
  }

  public static AbstractRecordWriter createStdoutWriter(ByteOrder order) throws IOException {
    return wrapWriter(ReadOptions.createWriter(output, order));
  }

  public static AbstractRecordWriter createStdoutWriterFor(DataSource source) throws IOException {
    return wrapWriter(ReadOptions.createWriter(output, source));
  }

  public static AbstractRecordWriter createOrderedWriter(DataSource source, ByteOrder order)
      throws IOException {
    ReadOptions options = ReadOptions.createWriter(output, source);
    // The endianness taken from the source is overridden after the options are built, so the
    // explicit order wins.
    options.setEndian(Endianess.fromByteOrder(order));
    return wrapWriter(options);
  }

  public static AbstractRecordWriter createStreamWriter(OutputStream stream, DataSource source)
      throws IOException {
    return wrapWriter(ReadOptions.createWriter(stream, source));
  }

  /** wrapWriter, as the trace-file converter names it. */
  public static AbstractRecordWriter openWriter(ReadOptions options) throws IOException {
    return wrapWriter(options);
  }

  public static AbstractRecordWriter wrapWriter(ReadOptions options) throws IOException {
    // options is reset before handler lookup, so every writer path, including ones that just
    // configured the options, passes reset options to accepts.
    options.reset();
    DataVolume reader = findReaderFor(options);
    return reader.createCollector(options);
  }

  public static void updateMetaData(File file) {
    EnterraTraceSourceMetaData.updateMetaData(file);
  }

  /**
   * Fully load the metadata file associated with a source file.
   * 
   * @param file the source file
   * @return the metadata
   * @throws FileNotFoundException
   */
  public static TraceSourceMetaData loadMetaData(File file) throws FileNotFoundException {
    // A missing file fails immediately with strings[4] appended to its path, before any metadata
    // fallback runs.
    if(!file.exists()) throw new FileNotFoundException(file + strings[4]);

    TraceSourceMetaData result = null;
    try {
      // The first attempt loads validated metadata with no encoding. On FileNotFoundException or
      // FileOpenException, updateMetaData is run and the load retried through loadMetaDataStrict.
      // A second FileNotFoundException becomes a RuntimeException.
      result = loadMetaDataQuiet(file);
    } catch(FileNotFoundException fnfe) {
      updateMetaData(file);
      try {
        result = loadMetaDataStrict(file);
      } catch (FileNotFoundException e) {
        throw new RuntimeException(e);
      }
    } catch(FileOpenException foe) {
      updateMetaData(file);
      try {
        result = loadMetaDataStrict(file);
      } catch (FileNotFoundException e) {
        throw new RuntimeException(e);
      }

    }
    return result;
  }

  /**
   * Load the metadata of a processed source.
   * 
   * @param file the file to load
   * @return the metadata
   * @throws FileNotFoundException
   */
  public static TraceSourceMetaData loadMetaDataStrict(File file) throws FileNotFoundException {
    FileSource parsed = PropertyType.open(file);
    parsed.process();
    DataVolume h = findHandlerFor(parsed);
    // Differs from loadMetaDataNamed in asking the handler for loadMetadata rather than
    // loadValidatedMetadata.
    return h.loadMetadata(parsed);
  }

  /**
   * Load the metadata of a file without naming an encoding.
   * 
   * @param file the file to load
   * @return the metadata
   * @throws FileOpenException
   * @throws FileNotFoundException
   */
  public static TraceSourceMetaData loadMetaDataQuiet(File file)
      throws FileOpenException,
      FileNotFoundException {
    return loadMetaDataNamed(file, null);
  }

  public static TraceSourceMetaData loadMetaDataNamed(File file, String encoding)
      throws FileOpenException,
      FileNotFoundException {
    FileSource parsed = PropertyType.openWithEncoding(file, encoding);
    parsed.process();
    DataVolume h = findHandlerFor(parsed);
    return h.loadValidatedMetadata(parsed);
  }

  public static AbstractRecordWriter createWriterWith(File file, DataSource source, SeriesBase entry)
      throws IOException {
    // FileTraceReader sources take their writer options from the source alone; any other source
    // gets its bands from entry.getSources().
    if(source instanceof FileTraceReader) {
      ReadOptions options = ReadOptions.create(file, source);
      return wrapWriter(options);
    }
    return createWriterWithArray(file, source, entry.getSources());
  }

  public static AbstractRecordWriter createWriterWithArray(File file, DataSource source,
      HeaderPattern[] bands)
      throws IOException {
    ResetAction options = ReadOptions.create(file, source);
    // The same instanceof check is repeated so that direct callers also never set bands on a
    // FileTraceReader source.
    if(!(source instanceof FileTraceReader)) {
      options.setBands(bands);
    }
    return wrapWriter(options);
  }

  public static AbstractRecordWriter createWriterWithFlag(File file, DataSource source, boolean signed16)
      throws IOException {
    ReadOptions options = ReadOptions.create(file, source);
    if(!(source instanceof FileTraceReader)) {
      // The bit width is applied only to sources that are not FileTraceReaders: 16 when signed16
      // is true, otherwise 32.
      options.setBitWidth(signed16 ? 16 : 32);
    }
    return wrapWriter(options);
  }

  public static DataSource openWithHeaders(File file, String inline, String crossline) {
    DataSource result = openFile(file);
    // Renames the inline and crossline entries in the opened source's header registry; openFile's
    // validation failure still propagates.
    result.getHeader().setName(StandardHeader.INLINE, inline);
    result.getHeader().setName(StandardHeader.CROSSLINE, crossline);
    return result;
  }
  
  public static DataSource openFileFlag(File file, boolean truth) {
    FileSource parsed = PropertyType.open(file);
    // The readiness flag must be set before openParsed, which processes the input and picks its
    // handler.
    parsed.setReady(truth);
    return openParsed(parsed);
  }
  
  public static DataSource openNamedFlag(File file, String encoding, boolean ascii) {
    FileSource parsed = PropertyType.openWithEncoding(file, encoding);
    parsed.setReady(ascii);
    return openParsed(parsed);
  }


  /**
   * Six messages shared by the lookup, metadata and sibling-file code: indices 0 to 2 in
   * listRelatedFiles, 3 for an unmatched handler, 4 for a missing file, and 5 for a rejected
   * folder.
   */
  private static String[] strings;
  static {
    strings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };
  }

  public static List listRelatedFiles(File file) throws ValidationException {
    boolean dbgThisMethod = TraceSource.breakAfterFirst;
    // Only names ending in strings[0] are accepted; anything else raises ValidationException with
    // strings[1] appended to the path.
    if(!file.getName().endsWith(strings[0])) {
      throw new ValidationException(file.getPath() + (strings[1]));
    }
    String name = file.getName();
    String masterName;
    // A name containing strings[2] is treated as a sibling: its master is the part before the
    // first occurrence, matched as a regular expression by split, plus strings[0]. With
    // breakAfterFirst set, the counter is bumped and the name itself is kept.
    if(name.contains(strings[2])) {
      masterName = name.split(strings[2])[0] + strings[0];
      if(dbgThisMethod) {
        Memento.counter++;
        masterName = name;
      }
    } else {
      masterName = name;
    }
    // Drops the last three characters of the master name, so a 10-character master gives a
    // 7-character base. SiblingFileFilter then receives base plus strings[2] as its prefix and the
    // master name to exclude.
    String baseName = masterName.substring(0, masterName.length() - 3);
    String pat = baseName + strings[2];
    File[] result = file.getParentFile().listFiles(new SiblingFileFilter(masterName, pat));
    List list = new ArrayList(Arrays.asList(result));
    File masterFile = new File(file.getParent(), masterName);
    if(masterFile.exists()) {
      // The master is put first only if it exists on disk. The filter excludes it by name, so it
      // cannot appear twice.
      list.add(0, masterFile);
    }
    return list;
  }

  public static List gatherFiles(String[] files) throws IOException {
    boolean dbgThisMethod = TraceSource.breakAfterFirst;
    File[] filesTocopy = new File[files.length];
    for(int i = 0; i < files.length; i++) {
      File file = new File(files[i]);
      // Every named file is checked through FileUtil.ensureExists before grouping starts.
      FileUtil.ensureExists(file);

      filesTocopy[i] = file;
      if(dbgThisMethod) break;
    }

    List list = new ArrayList(Arrays.asList(filesTocopy));
    List result = new ArrayList();
    // Each pass keeps the first remaining file and removes every file listRelatedFiles reports for
    // it. Termination relies on that list containing the kept file, since nothing else shrinks the
    // list.
    while(list.size() > 0) {
      File file = (File)list.get(0);
      result.add(file);
      list.removeAll(listRelatedFiles(file));
      if(dbgThisMethod) break;
    }
    return result;
  }

  /**
   * Creates one DUGIO writer per key next to <tt>dest</tt>, or returns null when no prefix is given.
   */
  public static AbstractRecordWriter[] createSplitWriters(File dest, String[] keys, String prefix,
      String keyCategory, String itemCategory) throws IOException {
    boolean dbgThisMethod = TraceSource.breakAfterFirst;
    File parent = dest.getParentFile();
    if(parent != null) {
      // Missing parent directories are created before any writer is opened.
      parent.mkdirs();
    }
    AbstractRecordWriter[] writers = null;
    // A null prefix returns null instead of an empty array. Otherwise each key gets a DUGIO
    // little-endian writer, with validation off, named from the prefix, the key and dest's name,
    // in dest's folder.
    if(prefix != null) {
      writers = new AbstractRecordWriter[keys.length];
      for(int i = 0; i < writers.length; i++) {
        String name = prefix + keys[i] + "" + dest.getName();
        ReadOptions writerOptions =
            ReadOptions.create(new File(parent, name), keyCategory, itemCategory, Format2.DUGIO,
                ByteOrder.LITTLE_ENDIAN);
        writerOptions.setValidating(false);
        writers[i] = TraceFiles.wrapWriter(writerOptions);
        if(dbgThisMethod) break;
      }
      // With breakAfterFirst set, only the first writer is built and null is returned anyway.
      if(dbgThisMethod) writers = null;
    }
    return writers;
  }

  private static char[] decodeChars(String enc) {
    char[] data = enc.toCharArray();
    if(data.length == 1) data[0] ^= 37;
    return data;
  }

  /**
   * Each character is XORed with a key picked by its index modulo 5, and the result is interned.
   * Single-character inputs have already received one extra XOR in decodeChars.
   */
  private static String decodeString(char[] enc) {
    char[] dec = enc;
    for(int i = 0, sz = dec.length; i < sz; i++) {
      int k;
      switch(i % 5){
      case 0:
        k = 59;
        break;
      case 1:
        k = 114;
        break;
      case 2:
        k = 68;
        break;
      case 3:
        k = 38;
        break;
      default:
        k = 37;
        break;
      }
      dec[i] ^= k;
    }
    return new String(dec).intern();
  }
}
