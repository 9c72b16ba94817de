/*
 * Supplies a layer's keyboard and mouse listeners plus two related properties. An implementation
 * may return null for any of them, as VolumeLayer does for the key listener and both properties.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

public interface InteractionHandler2 {
	public KeyListener getKeyListener();

	public MouseListener getMouseListener();

	public MouseMotionListener getMouseMotionListener();

	public MouseWheelListener getMouseWheelListener();

	public ValueWrapper getLeftProperty();

	public ValueWrapper getRightProperty();
}
