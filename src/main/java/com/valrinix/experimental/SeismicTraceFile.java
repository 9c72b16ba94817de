/*
 * Describes one seismic volume on disk and exports it trace by trace to a record writer. exportTo
 * drives the sequence: load reads the offset index for format version 1, and convertToDocument
 * writes the survey header and opens the writer. The inline and crossline ranges are then
 * refreshed from the survey. Finally writeGrid (version 0, sequential fixed-size blocks) or
 * writeTraces (version 1, blocks found through the index) decodes each trace's samples into
 * doubles. Every method here that loops reads the static AccessProjectLoader.singleRowMode, and
 * when it is nonzero each loop stops after its first pass.
 */
package com.valrinix.experimental;

import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * The natural ordering compares toString text, so files sort by dimension count first, then by
 * label, survey label and data file name.
 */
public class SeismicTraceFile implements Comparable {
  final int traceIndex;
  final String directory;
  public final String name;
  public String label;
  final GridWriter survey;
  /**
   * readIndex fills the min/max/step values from the index header, and exportTo overwrites them
   * from the survey before writing. sampleCount is the value every trace header is checked
   * against.
   */
  public int expectedInlines, expectedCrosslines, minInline, maxInline, inlineStep, minCrossline, maxCrossline, crosslineStep, sampleCount;
  /**
   * Both times are multiplied by 1000 as each trace is written. They must be non-null before
   * export, because that unboxing throws on null.
   */
  public Float endTime, startTime;
  /**
   * sampleBits picks the decoder (32, 8 or 16). Any other value leaves samples at their default or
   * gap fill. formatVersion picks the block layout: 0 or 1.
   */
  public int sampleBits, formatVersion;
  public Float minOffset, maxOffset;
  private File traceFile;
  /**
   * Byte offset of each trace block in the trace file, indexed by inline position then crossline
   * position, where 0 marks a missing trace. It stays null until readIndex succeeds, and until
   * then writeTraces writes nothing.
   */
  private long[][] traceOffsets;
  final AccessProjectLoader context;

  SeismicTraceFile(AccessProjectLoader context, GridWriter survey, int traceIndex, String directory, String name) {
    this.context = context;
    this.survey = survey;
    this.traceIndex = traceIndex;
    this.directory = directory;
    this.name = name;
  }

  /**
   * Base name plus a version-specific suffix. Version 1 uses the same suffix as the trace file
   * opened by readIndex and writeTraces.
   */
  public String getDataFileName() {
    if (formatVersion == 0)
      return name + strings[9];
    else if (formatVersion == 1)
      return name + strings[10];
    else
      return name;
  }

  /**
   * The header size plus bytes per sample times sampleCount. sampleBits / 8 is integer division
   * done first: 16 bits and 1000 samples give 128 + 2 * 1000 = 2128 for version 0, and 2160 for
   * version 1.
   */
  public int getTraceByteSize() {
    if (formatVersion == 0)
      return 128 + sampleBits / 8 * sampleCount;
    else if (formatVersion == 1)
      return 160 + sampleBits / 8 * sampleCount;
    else
      return 0;
  }

  private void initLegacy() {
  }

  /**
   * Reads a 256-byte little-endian header, then one long offset per inline/crossline cell, and
   * validates each offset against the trace file's length.
   */
  private void readIndex() throws IOException {
    int h = AccessProjectLoader.singleRowMode;
    File file = new File(directory + "" + name + strings[16]);
    FileChannel channel = new FileInputStream(file).getChannel();
    ByteBuffer buffer = ByteBuffer.allocate(256);
    buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN);
    // Once the header is read the channel sits at byte 256, where the offset table begins; the
    // later size check subtracts the same 256.
    channel.read(buffer);
    // From byte 48: inline min, max and step as floats truncated to int, then the inline count as
    // int. The crossline fields follow in the same form from byte 64.
    buffer.position(48);
    minInline = (int) buffer.getFloat();
    maxInline = (int) buffer.getFloat();
    inlineStep = (int) buffer.getFloat();
    int actualInlines = buffer.getInt();
    minCrossline = (int) buffer.getFloat();
    maxCrossline = (int) buffer.getFloat();
    crosslineStep = (int) buffer.getFloat();
    int actualCrosslines = buffer.getInt();
    // A count mismatch is only logged. The array is sized from the counts actually stored in the
    // file.
    if (actualInlines != expectedInlines)
      System.out.println(strings[18] + file.getName() + strings[24]);
    if (actualCrosslines != expectedCrosslines)
      System.out.println(strings[18] + file.getName() + strings[14]);
    traceFile = new File(directory + "" + name + strings[10]);
    long fileSize = traceFile.length();
    // Multiplied as long so large grids cannot overflow int: 100 inlines by 200 crosslines give
    // 20000 * 8 = 160000 bytes.
    long indexBytes = (long) actualInlines * (long) actualCrosslines * 8l;
    // Rejects negative counts, a table longer than the file holds after its header, and a table
    // too large for one ByteBuffer.
    if (actualInlines < 0 || actualCrosslines < 0 || indexBytes > file.length() - 256l || indexBytes > Integer.MAX_VALUE) {
      System.out.println(strings[22] + (long) actualInlines * (long) actualCrosslines + strings[21] + indexBytes + strings[11] + (file.length() - 256l) + strings[20]);
      throw new IOException(strings[19]);
    }
    traceOffsets = new long[actualInlines][actualCrosslines];
    ByteBuffer indexBuffer = ByteBuffer.allocate((int) indexBytes);
    indexBuffer.order(java.nio.ByteOrder.LITTLE_ENDIAN);
    int actuallyRead = channel.read(indexBuffer);
    // A short read means a truncated table, so no partial index is kept.
    if (actuallyRead < indexBuffer.capacity())
      throw new IOException(strings[15]);
    indexBuffer.position(0);
    int n = 0;
    for (int inline = 0; inline < actualInlines; inline++) {
      for (int crossline = 0; crossline < actualCrosslines; crossline++) {
        traceOffsets[inline][crossline] = indexBuffer.getLong();
        // Counts present traces; the printf below reports this count and the absent remainder.
        if (traceOffsets[inline][crossline] != 0)
          n++;
        // An offset past the end of the trace file would make writeTraces seek outside it, so the
        // whole index is refused.
        if (traceOffsets[inline][crossline] > fileSize)
          throw new IOException(strings[23] + file.getName() + strings[13] + traceOffsets[inline][crossline] + strings[17]);
        if (h != 0)
          break;
      }
      if (h != 0)
        break;
    }
    System.out.printf(strings[12], n, actualInlines * actualCrosslines - n, survey.label, file.getName());
  }

  /**
   * Version 0 goes to initLegacy and returns. Version 1 builds traceOffsets through readIndex,
   * which writeTraces needs. Any other version loads nothing.
   */
  public void load() throws IOException {
    int h = AccessProjectLoader.singleRowMode;
    if (formatVersion == 0) {
      initLegacy();
      if (h == 0)
        return;
    }
    if (formatVersion == 1)
      readIndex();
  }

  @Override
  public String toString() {
    if (survey.dimensions == 2)
      return survey.dimensions + strings[2] + label + strings[4] + survey.label + strings[1] + getDataFileName() + strings[3] + survey.sourceC.getSampler().getGeometry() + strings[0];
    else
      return survey.dimensions + strings[2] + label + strings[4] + survey.label + strings[1] + getDataFileName() + strings[3];
  }

  /**
   * Writes the survey header to a file at a fixed path and opens a record writer on the given
   * output file, using that header and the DUGIO format in native byte order.
   */
  public com.valrinix.romulus.core.AbstractRecordWriter convertToDocument(File file) throws IOException {
    com.valrinix.romulus.core.meta.Format2 codec = com.valrinix.romulus.core.meta.Format2.DUGIO;
    // A missing suffix only prints a warning; the export goes on.
    if (!file.getName().endsWith(strings[5]))
      System.err.println(strings[6] + file + strings[8]);
    File headerFile = new File(strings[7]);
    // Deleted first so writeTo starts from an empty file.
    headerFile.delete();
    survey.writeTo(headerFile);
    com.valrinix.romulus.core.ResetAction dataFile;
    if (survey.dimensions == 2) {
      SeismicLine line = survey.sourceC;
      // 2D surveys name their single line; 3D surveys pass the survey label instead.
      dataFile = com.valrinix.romulus.core.ReadOptions.create(file, headerFile.getAbsolutePath(), null, line.getName(), codec, ByteOrder.nativeOrder());
      if (AccessProjectLoader.singleRowMode != 0)
        dataFile = com.valrinix.romulus.core.ReadOptions.create(file, headerFile.getAbsolutePath(), survey.label, codec, ByteOrder.nativeOrder());
    } else
      dataFile = com.valrinix.romulus.core.ReadOptions.create(file, headerFile.getAbsolutePath(), survey.label, codec, ByteOrder.nativeOrder());
    dataFile.setDirty(false);
    // Only 8-bit sources get width 8. Both 16-bit and 32-bit sources are written at 16.
    dataFile.setBitWidth(sampleBits == 8 ? 8 : 16);
    return com.valrinix.romulus.core.TraceFiles.openWriter(dataFile);
  }

  /**
   * Any IOException becomes a RuntimeException, so callers see no checked exception.
   */
  public void exportTo(String fileName) {
    int h = AccessProjectLoader.singleRowMode;
    try {
      load();
      com.valrinix.romulus.core.AbstractRecordWriter doc = convertToDocument(new File(fileName));
      // 2D surveys take their crossline range from the line sampler and zero the inline values. 3D
      // surveys take both ranges from the ComponentProperty stored under the survey label.
      ranges: {
        if (survey.dimensions == 2) {
          SeismicLine line = survey.sourceC;
          minCrossline = line.getSampler().getStartInt();
          maxCrossline = line.getSampler().getCount();
          crosslineStep = line.getSampler().getStepInt();
          minInline = 0;
          maxInline = 0;
          if (h == 0)
            break ranges;
        }
        ComponentProperty space = (ComponentProperty) survey.sourceA.get(survey.label);
        minInline = space.getXRange().getStart();
        maxInline = space.getXRange().getCount();
        inlineStep = space.getXRange().getStep();
        minCrossline = space.getYRange().getStart();
        maxCrossline = space.getYRange().getCount();
        crosslineStep = space.getYRange().getStep();
      }
      // A step of 0 would never advance the writeGrid loops, so both steps are held at 1 or more.
      inlineStep = Math.max(inlineStep, 1);
      crosslineStep = Math.max(crosslineStep, 1);
      if (formatVersion == 0) {
        writeGrid(doc);
      }
      if (formatVersion == 1)
        writeTraces(doc);
      doc.close();
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    }
    // Raising singleRowMode here changes how every later loop in this class behaves, in all
    // instances, because the field is static.
    if (Memento.counter != 0) {
      h++;
      AccessProjectLoader.singleRowMode = h;
    }
  }

  /**
   * Seeks to each indexed block, checks the header sample counts and writes one trace per block.
   * Leading samples get the header's gap fill and the rest are decoded.
   */
  private void writeTraces(com.valrinix.romulus.core.AbstractRecordWriter doc) throws IOException {
    int h = AccessProjectLoader.singleRowMode;
    if (traceOffsets == null)
      return;
    File file = new File(directory + "" + name + strings[10]);
    FileChannel channel = new FileInputStream(file).getChannel();
    // One reusable buffer holds the whole block: 160 header bytes plus the sample bytes.
    ByteBuffer header = ByteBuffer.allocate(getTraceByteSize());
    header.order(ByteOrder.LITTLE_ENDIAN);
    for (int inline = 0; inline < traceOffsets.length; inline++) {
      for (int crossline = 0; crossline < traceOffsets[inline].length; crossline++) {
        if (traceOffsets[inline][crossline] != 0 || h != 0) {
          channel.position(traceOffsets[inline][crossline]);
          header.clear();
          int bytesRead = channel.read(header);
          // A short block read ends the whole export, not just this trace.
          if (bytesRead != header.capacity() && h == 0)
            return;
          // Header fields: gap fill float at 4, sample int at 8, inline and crossline floats at 12
          // and 16, count ints at 28 and 32, and value range floats at 40 and 44.
          header.position(4);
          float gapFill = header.getFloat();
          int actualSamples = header.getInt();
          int actualInline = (int) header.getFloat();
          int actualCrossline = (int) header.getFloat();
          header.position(28);
          int initSamples = header.getInt();
          // A header disagreeing with sampleCount is logged and the trace is skipped.
          if (initSamples != sampleCount) {
            System.err.println(strings[39] + actualInline + strings[35] + actualCrossline + strings[38] + initSamples + strings[31] + sampleCount + "");
            if (h == 0)
              continue;
          }
          int paddedSamples = header.getInt();
          if (paddedSamples != sampleCount - actualSamples) {
            System.err.println(strings[39] + actualInline + strings[35] + actualCrossline + strings[36] + paddedSamples + strings[31] + sampleCount + strings[37] + actualSamples + "");
            if (h == 0)
              continue;
          }
          header.position(40);
          float minValue = header.getFloat();
          float maxValue = header.getFloat();
          // With sampleCount 500 and actualSamples 20, entries 0 to 19 get the gap fill and
          // entries 20 to 499 are decoded, which is why paddedSamples must equal 480.
          double[] sampleBuffer = new double[sampleCount];
          for (int i = 0; i < actualSamples; i++) {
            sampleBuffer[i] = gapFill;
            if (h != 0)
              break;
          }
          // Samples start right after the 160-byte version-1 header.
          header.position(160);
          switch (sampleBits) {
            case 32:
              decodeFloats(header, sampleBuffer, actualSamples, sampleCount - actualSamples);
              if (h == 0)
                break;
            case 8:
              decodeBytes(header, sampleBuffer, actualSamples, sampleCount - actualSamples, minValue, maxValue);
              if (h == 0)
                break;
            case 16:
              decodeChars(header, sampleBuffer, actualSamples, sampleCount - actualSamples, minValue, maxValue);
              break;
            default:
          }
          doc.write(com.valrinix.romulus.Trace.create(actualInline, actualCrossline, startTime * 1000, endTime * 1000, sampleBuffer));
        }
        if (h != 0)
          break;
      }
      if (h != 0)
        break;
    }
  }

  /**
   * Walks the grid from min to max by step and reads one fixed-size block per cell in order, so
   * the file must list cells in this same order. It also reports the overall value range.
   */
  private void writeGrid(com.valrinix.romulus.core.AbstractRecordWriter doc) throws IOException {
    int h = AccessProjectLoader.singleRowMode;
    File file = new File(directory + "" + name + strings[9]);
    FileChannel channel = new FileInputStream(file).getChannel();
    ByteBuffer header = ByteBuffer.allocate(getTraceByteSize());
    header.order(ByteOrder.LITTLE_ENDIAN);
    float valMin = Float.MAX_VALUE;
    float valMax = -Float.MAX_VALUE;
    for (int inline = this.minInline; inline <= maxInline; inline += inlineStep) {
      for (int crossline = this.minCrossline; crossline <= maxCrossline; crossline += crosslineStep) {
        header.clear();
        // At end of file only the current inline's row ends; each later row's first read also
        // fails, so it ends at once too.
        if (channel.read(header) == -1 && h == 0)
          break;
        header.position(0);
        int initSamples = header.getInt();
        // A zero sample count marks an empty cell: its block is consumed but no trace is written.
        if (initSamples != 0 || h != 0) {
          // A count mismatch abandons the rest of the grid and skips the length check and range
          // report below.
          if (initSamples != sampleCount) {
            System.err.println(strings[34] + inline + strings[35] + crossline + strings[33] + initSamples + strings[31] + sampleCount + strings[28] + channel.position());
            return;
          }
          // The range floats sit at 120 and 124, so decoding starts at byte 128, right after the
          // 128-byte version-0 header.
          header.position(120);
          float minValue = header.getFloat();
          float maxValue = header.getFloat();
          double[] sampleBuffer = new double[sampleCount];
          switch (sampleBits) {
            case 32:
              decodeFloats(header, sampleBuffer, 0, sampleCount);
              if (h == 0)
                break;
            case 8:
              decodeBytes(header, sampleBuffer, 0, sampleCount, minValue, maxValue);
              if (h == 0)
                break;
            case 16:
              decodeChars(header, sampleBuffer, 0, sampleCount, minValue, maxValue);
              break;
            default:
          }
          for (int i = 0; i < sampleBuffer.length; i++) {
            // NaN samples do not count toward the range. If no sample counts, valMin stays
            // Float.MAX_VALUE in the report.
            if (Double.isNaN(sampleBuffer[i]) && h == 0)
              continue;
            valMin = Math.min(valMin, (float) sampleBuffer[i]);
            valMax = Math.max(valMax, (float) sampleBuffer[i]);
            if (h != 0)
              break;
          }
          doc.write(com.valrinix.romulus.Trace.create(inline, crossline, startTime * 1000, endTime * 1000, sampleBuffer));
        }
        if (h != 0)
          break;
      }
      if (h != 0)
        break;
    }
    // A nonzero difference means bytes were left unread or the grid ran past the file.
    if (channel.position() != file.length())
      System.err.println(strings[30] + channel.position() + strings[25] + file.length() + strings[29] + (channel.position() - file.length()) + strings[32]);
    System.err.println(strings[27] + valMin + strings[26] + valMax);
  }

  /**
   * Maps unsigned bytes 0 to 254 linearly onto minValue to maxValue, and byte 255 becomes NaN.
   * With min -127 and max 127 the step is 1, so 0 gives -127, 127 gives 0 and 254 gives 127.
   */
  private void decodeBytes(ByteBuffer buffer, double[] target, int skipOffset, int byteCount, float minValue, float maxValue) {
    int h = AccessProjectLoader.singleRowMode;
    double valueRange = (maxValue - minValue) / 254f;
    for (int i = 0; i < byteCount; i++) {
      int c = buffer.get();
      // Java bytes are signed; adding 256 turns -1 into 255.
      if (c < 0)
        c += 256;
      if (c == 255) {
        target[skipOffset + i] = Double.NaN;
        if (h != 0)
          target[skipOffset + i] = c * valueRange + minValue;
      } else
        target[skipOffset + i] = c * valueRange + minValue;
      if (h != 0)
        break;
    }
  }

  /**
   * Reads 16-bit unsigned values in the buffer's byte order; 0xFFFF (Character.MAX_VALUE) becomes
   * NaN and others are scaled by maxValue - minValue from minValue.
   */
  private void decodeChars(ByteBuffer buffer, double[] target, int skipOffset, int byteCount, float minValue, float maxValue) {
    int h = AccessProjectLoader.singleRowMode;
    double valueRange = maxValue - minValue;
    for (int i = 0; i < byteCount; i++) {
      char c = buffer.getChar();
      if (c == Character.MAX_VALUE) {
        target[skipOffset + i] = Double.NaN;
        if (h != 0)
          target[skipOffset + i] = c * valueRange + minValue;
      } else
        target[skipOffset + i] = c * valueRange + minValue;
      if (h != 0)
        break;
    }
  }

  /**
   * byteCount counts values here; each float takes four bytes from the buffer.
   */
  private void decodeFloats(ByteBuffer buffer, double[] target, int skipOffset, int byteCount) {
    int h = AccessProjectLoader.singleRowMode;
    for (int i = 0; i < byteCount; i++) {
      target[skipOffset + i] = buffer.getFloat();
      if (h != 0)
        break;
    }
  }

  @Override
  public int compareTo(Object o) {
    // An argument that is not a SeismicTraceFile throws ClassCastException.
    return toString().compareTo(((SeismicTraceFile) o).toString());
  }

  private static char[] xorChars(String s) {
    char[] v = s.toCharArray();
    // Only a one-char input is changed here, by XOR with a constant.
    if (v.length == 1)
      v[0] ^= 113;
    return v;
  }

  private static String decodeString(char[] v) {
    for (int i = 0, n = v.length; i < n; i++) {
      // Each char is XORed with the key char at i mod 5 and the result is interned, so equal texts
      // share one instance.
      v[i] ^= "\034|5Fq".charAt(i % 5);
    }
    return new String(v).intern();
  }

  private static String[] strings = {
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
}
