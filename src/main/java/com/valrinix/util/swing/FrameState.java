/*
 * Captures a frame's location and size so they can be reapplied to a frame later or turned into a
 * serialisable memento through Memento.getForInstance. The static accessors let other classes in
 * the package read the captured values without instance getters.
 */
package com.valrinix.util.swing;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

public class FrameState implements MementoProvider {

   private final Point location;
   private final Dimension size;


   public FrameState(Point location, Dimension size) {
      this.location = location;
      this.size = size;
   }

   public FrameState(JFrame frame) {
      this(frame.getLocation(), frame.getSize());
   }

   /**
    * Moves the frame first, then resizes it to the captured dimensions.
    */
   public void applyTo(JFrame frame) {
      frame.setLocation(this.location);
      frame.setSize(this.size);
   }

   public FrameInfo$FrameInfoMemento createMemento() throws SerialisationException {
      return (FrameInfo$FrameInfoMemento)Memento.getForInstance(this, FrameInfo$FrameInfoMemento.class);
   }

   @Override
   public Memento getMemento() throws SerialisationException {
      return this.createMemento();
   }

   static Point getLocation(FrameState state) {
      return state.location;
   }

   static Dimension getSize(FrameState state) {
      return state.size;
   }
}
