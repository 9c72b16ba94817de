/*
 * Interactive layer whose left, right, top and bottom edges and origin are read from and written
 * to a bounds model. In bound mode the horizontal extent uses the model's inline, crossline and
 * location values. In unbound mode it uses computed bounds instead. The constructor makes state
 * changes of the trace view fire the inherited change listener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.TraceViewModel;

import java.awt.geom.Rectangle2D;

public class RectangleBoundsAdapter extends AbstractInteractiveLayer {
  public RectangleBoundsAdapter(SeismicViewModel seismicViewModel,
      SeismicPositionModel seismicPositionModel) {
    super(seismicViewModel, seismicPositionModel);
    ((TraceViewModel) seismicViewModel.getView())
        .getState().changeListener.addChangeListener(changeListener);
  }

/**
 * Rounds the left edge of getBounds to the nearest int; with inline 100 the rectangle starts at x
 * 100.
 */
@Override
int getLeft() {
  return (int) Math.round(getBounds().getMinX());
}

@Override
void setLeft(int value) {
  // Horizontal edits are dropped while the model is unbound, since getBounds then takes the
  // horizontal extent from computeBounds.
  if (!model13.isUnbound()) {
    setColumnClamped(value);
  }
}

@Override
int getRight() {
  return (int) Math.round(getBounds().getMaxX());
}

 @Override
 void setRight(int value) {
   if (!model13.isUnbound()) {
     setRowClamped(value);
   }
 }

@Override
int getTop() {
  return getCurrentTop();
}

@Override
void setTop(int value) {
  setDepthClamped(value);
}

@Override
int getBottom() {
  return getCurrentBottom();
}

@Override
void setBottom(int value) {
  setMinBoundY(value);
}

@Override
void setOrigin(int value1, int value2) {
  if (!model13.isUnbound()) {
    setSlice(value1,
        ((LocationBox) model13.locationProperty.getValue()).getDepth(), value2);
  }
}

@Override
boolean isFocused() {
  float index = ((TraceViewModel) ((SeismicViewModel) model)
      .getView()).getState().getCurrentValue();
  if (!model13.isUnbound())
    return model13.getLeft() <= index
        && index <= model13.getRight();
  Rectangle2D rect = computeBounds();
  return rect.getMinY() <= index && index <= rect.getMaxY();
}

/**
 * When bound, x runs from inline to crossline and y runs from locationX to locationY, so inline
 * 100 and crossline 140 give width 40. When unbound, the computed width is used with the current
 * top and bottom.
 */
private Rectangle2D getBounds() {
  Rectangle2D rect = new Rectangle2D.Float(model13.getInline(),
      model13.getLocationX(), model13.getCrossline() - model13.getInline(),
      model13.getLocationY() - model13.getLocationX());
  if (model13.isUnbound()) {
    Rectangle2D bounds = computeBounds();
    rect = new Rectangle2D.Double(bounds.getMinX(), getTop(),
        bounds.getWidth(), getBottom() - getTop());
  }
  return rect;
}
}
