/*
 * Turns a slice image's transform into an AxisSpec. It normalizes a spec built from the transform
 * in the default space, then composes it with a pixel spec sized to the image's width and height.
 * SliceImageView maps its transform through this to keep transformDelegate current.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F;

import java.awt.geom.AffineTransform;

class TransformRenderer implements F {
   final SliceImageView owner;

   TransformRenderer(SliceImageView view) {
      this.owner = view;
   }

   public AxisSpec createClip(AffineTransform at) {
      // The image's size is read on each call.
      AxisSpec pixelTransform = TransformFactory.createPixelTransform(SliceImageView.imageOf(this.owner).getWidth(), SliceImageView.imageOf(this.owner).getHeight());
      return new AxisSpec(TransformFactory2.defaultSpace, ModelHolder.INSTANCE, at).normalize().compose(pixelTransform);
   }

   @Override
   public Object f(Object o) {
      return createClip((AffineTransform)o);
   }
}
