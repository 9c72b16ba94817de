/*
 * Paints the label overlays of the selected well-curve items and forwards mouse events, as
 * MouseGestures, to the current curve model from model9. After each event the cursor value
 * published through getRightProperty is updated from the curve model's style. The move cursor
 * shows while it is loading, the hand cursor shows on error, and otherwise the value is null.
 * Mouse listeners are offered only while model9 is enabled. Selecting an item attaches its
 * sources, and onItemChanged detaches the same set.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.VolumeStyles;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.List;

/**
 * Forwards mouse events to the current curve model and updates the cursor accordingly.
 */

public class ViewerMouseHandler
      extends ItemPainter<WellCurveRenderer>
      implements InteractionHandler2, MouseListener, MouseMotionListener {

   /**
    * Holds a Cursor or null; setValueNotify informs listeners of the right property.
    */
   private final ObservableValue cursors = new ObservableValue();

   public ViewerMouseHandler(
         ViewModelBase vmb,
         BaseViewerModel model,
         ObservableList items){
      super(vmb, model, items);
   }

   @Override
   public void onItemSelected(WellCurveRenderer x){
      super.onItemSelected(x);
      // These four sources are watched while the item is selected; onItemChanged detaches exactly
      // the same set.
      attachSources(x.layers, model9.changeSource, x.sectionModel.selectionValue, x.overlayState.changeListener);
   }

   @Override
   public void onItemChanged(WellCurveRenderer x){
      super.onItemChanged(x);
      detachSources(x.layers, model9.changeSource, x.sectionModel.selectionValue, x.overlayState.changeListener);
   }

   @Override
   protected void paintItem(final Graphics2D g2d, final Rectangle bounds, final WellCurveRenderer x){
      boolean flag = ViewerFlags.cancelled;

      // Labels are painted only when the section is editable or the model is enabled, and then
      // only those whose bounds meet the clip.
      if(x.sectionModel.isEditable() || model9.isEnabled()){
         for(final LabelOverlay l1: (List<LabelOverlay>)x.layers.getValue()){
            if(l1.getBounds().intersects(bounds) || flag){
               l1.paint(g2d);
               if(flag) return;
            }
         }
      }
   }


   @Override
   public KeyListener getKeyListener(){
      return null;
   }

   @Override
   public MouseListener getMouseListener(){
      // With the model disabled no mouse listener is returned, so no gestures reach the curve
      // model.
      return model9.isEnabled() ? this : null;
   }

   @Override
   public MouseMotionListener getMouseMotionListener(){
      return model9.isEnabled() ? this : null;
   }

   @Override
   public MouseWheelListener getMouseWheelListener(){
      return null;
   }

   @Override
   public ValueWrapper getLeftProperty(){
      return null;
   }

   @Override
   public ValueWrapper getRightProperty(){
      return cursors;
   }

   @Override
   public void mouseClicked(MouseEvent p1){
      handleMouseEvent(MouseGesture.click(p1));
   }

   @Override
   public void mousePressed(MouseEvent p1){
      handleMouseEvent(MouseGesture.press(p1));
   }

   @Override
   public void mouseReleased(MouseEvent p1){
      handleMouseEvent(MouseGesture.release(p1));
   }

   @Override
   public void mouseEntered(MouseEvent p1){ }

   @Override
   public void mouseExited(MouseEvent p1){ }

   @Override
   public void mouseDragged(MouseEvent p1){
      handleMouseEvent(MouseGesture.drag(p1));
   }

   @Override
   public void mouseMoved(MouseEvent p1){
      handleMouseEvent(MouseGesture.move(p1));
   }

   private void handleMouseEvent(MouseGesture eventVal){
      boolean flag = ViewerFlags.cancelled;
      // The curve model is read afresh on every event, so a swapped model takes effect at once.
      final AbstractCurveModel curveModel = (AbstractCurveModel)model9.curveSource.getValue();

      // Assumes at least one selected item; element 0 supplies both the label overlays and the
      // value under the pointer.
      final List labelOverlays = (List)((WellCurveRenderer)selection.getElementAt(0)).layers.getValue();
      final WellCurveRenderer item = (WellCurveRenderer)selection.getElementAt(0);

      // The item converts the event point to a value, which the curve model receives with the
      // gesture and the overlays.
      curveModel.update(eventVal, item.valueAt(eventVal.getPoint()), 0, labelOverlays);

      VolumeStyles volumeModel = (VolumeStyles)curveModel.styleSource.getValue();
      // Loading is checked before error, so when both flags are true the move cursor is the one
      // shown.
      if(volumeModel != null && ((Boolean)volumeModel.loadingFlag.getValue()).equals(true)){
         cursors.setValueNotify(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
         if(!flag) return;
      }
      if(volumeModel != null && ((Boolean)volumeModel.errorFlag.getValue()).equals(true)){
         cursors.setValueNotify(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         if(!flag) return;
      }

      // With neither flag set, the cursor value is cleared to null.
      cursors.setValueNotify((Object)null);
   }

}
