/*
 * Detaches a GL panel's input and rendering listeners when the panel is removed from its ancestor
 * hierarchy. ancestorRemoved clears mouse, motion and wheel listeners, then the GL event listener
 * held in slot 0 of a shared array. Adding and moving are ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLJPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class GlPanelCleanupListener implements AncestorListener
  {
  final GLJPanel panel;
  final GLEventListener[] glListeners;

  GlPanelCleanupListener(GLJPanel panel, GLEventListener[] glListeners)
    {
    this.panel = panel;
    this.glListeners = glListeners;
    }

  @Override
  public void ancestorAdded(AncestorEvent event)
    {
    }

  @Override
  public void ancestorRemoved(AncestorEvent event)
    {
    boolean debug = AbstractGLViewer.debug;

    MouseListener[] mouseListeners;
    // The listener array is fetched once before the loop, so removing listeners from the panel
    // does not alter what is iterated.
    int i = (mouseListeners = panel.getMouseListeners()).length;
    MouseListener mouseListener;
    for (int index = 0; index < i;)
      {
      mouseListener = mouseListeners[index];
      panel.removeMouseListener(mouseListener);
      index++;
      // When AbstractGLViewer.debug is true, each loop stops after removing the first listener of
      // its kind.
      if (debug)
        {
        break;
        }
      }
    MouseMotionListener[] motionListeners;
    i = (motionListeners = panel.getMouseMotionListeners()).length;
    MouseMotionListener motionListener;
    for (int index = 0; index < i;)
      {
      motionListener = motionListeners[index];
      panel.removeMouseMotionListener(motionListener);
      index++;
      if (debug)
        {
        break;
        }
      }
    MouseWheelListener[] wheelListeners;
    i = (wheelListeners = panel.getMouseWheelListeners()).length;
    MouseWheelListener wheelListener;
    for (int index = 0; index < i;)
      {
      wheelListener = wheelListeners[index];
      panel.removeMouseWheelListener(wheelListener);
      index++;
      if (debug)
        {
        break;
        }
      }
    // Slot 0 is set to null after removal, so a later call skips it; the array is shared with
    // whoever created this listener.
    if (glListeners[0] != null)
      {
      panel.removeGLEventListener(glListeners[0]);
      glListeners[0] = null;
      }
    }

  @Override
  public void ancestorMoved(AncestorEvent event)
    {
    }
  }
