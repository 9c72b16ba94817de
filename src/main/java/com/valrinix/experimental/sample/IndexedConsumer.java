package com.valrinix.experimental.sample;

/**
 * Callback receiving two int indices and the object at that position.
 */
public interface IndexedConsumer
{
	void accept(int i, int j, Object value);
}
