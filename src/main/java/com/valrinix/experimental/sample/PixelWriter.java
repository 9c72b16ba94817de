package com.valrinix.experimental.sample;

/**
 * Writes float values at integer pixel positions. setPixelBlend takes two floats after the
 * position rather than a value.
 */
public interface PixelWriter
{
	void setPixelAlt(int x, int y, float value);

    void setPixel(int x, int y, float value);

    void setPixelBlend(int x1, int y1, float w, float h);

}
