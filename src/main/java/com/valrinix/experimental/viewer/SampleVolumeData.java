/*
 * Bundles one sample volume's raw ByteBuffer with its inline, crossline and time counts, three
 * axis Series, stride, littleEndian flag, location box and sample value range. Every value is
 * stored exactly as passed, with no checks, and is read back through static getters that take the
 * holder as their argument, so passing a null holder throws NullPointerException. Code outside the
 * class can create instances only through the package-visible constructor, which forwards to the
 * private one.
 */
package com.valrinix.experimental.viewer;

import java.nio.ByteBuffer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;

/**
 * Holder for a sample buffer together with its dimensions, axes, location and value range.
 */
final class SampleVolumeData {
   private final int inlineCount;
   private final int crosslineCount;
   private final int timeCount;
   private final Series xAxis;
   private final Series yAxis;
   private final Series zAxis;
   private final int stride;
   private final boolean littleEndian;
   private ByteBuffer buffer;
   private final LocationBox location;
   private final Range2 sampleRange;

   /**
    * Assignments store references, so the holder shares the caller's ByteBuffer, including its
    * position and limit, rather than a copy.
    */
   private SampleVolumeData(ByteBuffer buffer, int inlineCount, int crosslineCount, int timeCount, Series xAxis, Series yAxis, Series zAxis, int stride, boolean littleEndian, LocationBox location, Range2 sampleRange) {
      this.buffer = buffer;
      this.inlineCount = inlineCount;
      this.crosslineCount = crosslineCount;
      this.timeCount = timeCount;
      this.xAxis = xAxis;
      this.yAxis = yAxis;
      this.zAxis = zAxis;
      this.stride = stride;
      this.littleEndian = littleEndian;
      this.location = location;
      this.sampleRange = sampleRange;
   }

   static LocationBox getLocation(SampleVolumeData data) {
      return data.location;
   }

   static int getInlineCount(SampleVolumeData data) {
      return data.inlineCount;
   }

   static int getCrosslineCount(SampleVolumeData data) {
      return data.crosslineCount;
   }

   static int getTimeCount(SampleVolumeData data) {
      return data.timeCount;
   }

   static Series getXAxis(SampleVolumeData data) {
      return data.xAxis;
   }

   static Series getYAxis(SampleVolumeData data) {
      return data.yAxis;
   }

   static Series getZAxis(SampleVolumeData data) {
      return data.zAxis;
   }

   static boolean isLittleEndian(SampleVolumeData data) {
      return data.littleEndian;
   }

   static Range2 getSampleRange(SampleVolumeData data) {
      return data.sampleRange;
   }

   /**
    * Returns that shared buffer, so relative reads by one caller move the position seen by every
    * other holder of the reference.
    */
   static ByteBuffer getBuffer(SampleVolumeData data) {
      return data.buffer;
   }

   static int getStride(SampleVolumeData data) {
      return data.stride;
   }

   SampleVolumeData(ByteBuffer buffer, int inlineCount, int crosslineCount, int timeCount, Series xAxis, Series yAxis, Series zAxis, int stride, boolean littleEndian, LocationBox location, Range2 sampleRange, TypeMatchFilter filter) {
      this(buffer, inlineCount, crosslineCount, timeCount, xAxis, yAxis, zAxis, stride, littleEndian, location, sampleRange);
   }
}
