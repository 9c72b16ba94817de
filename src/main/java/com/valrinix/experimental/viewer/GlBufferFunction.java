/*
 * Adapts BrickRenderer.uploadVolumeOf to a two-argument function: f casts its arguments to GL and
 * ByteBuffer and returns the upload's Boolean result for the renderer given at construction.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;

class GlBufferFunction
        implements F2
  {
  final BrickRenderer renderer;

  GlBufferFunction(BrickRenderer renderer)
    {

    this.renderer = renderer;
    }

  public Boolean applyToBuffer(GL gl, ByteBuffer buffer)
    {
    return BrickRenderer.uploadVolumeOf(renderer, gl, buffer);
    }

  @Override
  public Object f(Object gl, Object buffer)
    {
    return this.applyToBuffer((GL) gl, (ByteBuffer) buffer);
    }
  }
