/*
 * Replaces NumberAxis tick generation for horizontal and vertical axes. Each method sets the
 * tick-label font and picks an automatic tick unit when enabled. It then steps from the lowest
 * visible tick value by the unit size, building a NumberTick with a label, text anchor, rotation
 * anchor and angle chosen from the axis edge and the vertical-labels flag. When
 * GradientPalette.singleStep is set, the number-format override is not used for the label and only
 * the first tick is produced.
 */
package com.valrinix.util.ui;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * A {@link NumberAxis} with its own tick creation: label anchors and
 * rotation are chosen from the axis edge.
 */

public class TickLabelNumberAxis extends NumberAxis {

	protected List refreshTicksHorizontal( Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge ) {
		// The flag is read once per call, so one tick list is built under a single setting.
		boolean single = GradientPalette.singleStep;
		List ticks     = new ArrayList();

		g2.setFont( getTickLabelFont() );

		if ( isAutoTickUnitSelection() ) {
			selectAutoTickUnit( g2, dataArea, edge );
			}

		// Tick values are lowest + i * size: with a lowest visible value of 0.5, a unit of 0.25
		// and a count of 4, the ticks are 0.5, 0.75, 1.0 and 1.25.
		double size              = getTickUnit().getSize();
		int count                = calculateVisibleTickCount();
		double lowestTickValue   = calculateLowestVisibleTickValue();

		for ( int i = 0; i < count; i++ ) {
			double currentTickValue = lowestTickValue + ( i * size );
			String tickLabel;
			// A format override takes precedence over the tick unit's own formatting, except under
			// singleStep, where the label is replaced with the unit's valueToString.
			NumberFormat formatter            = getNumberFormatOverride(  );

			if ( formatter != null ) {
				tickLabel       = formatter.format( currentTickValue );

				if ( single ) {
					tickLabel = getTickUnit(  ).valueToString( currentTickValue );
					}
			} else {
				tickLabel       = getTickUnit(  ).valueToString( currentTickValue );
				}

			boolean      verticalTickLabels  = isVerticalTickLabels(  );
			double       angle               = 0.0;
			TextAnchor   textAnchor;
			TextAnchor   rotationAnchor;

			// On a horizontal axis, vertical labels turn a quarter turn about their right centre:
			// +90 degrees on the top edge and -90 elsewhere, with singleStep forcing -90 on the
			// top edge too.
			if ( verticalTickLabels ) {
				textAnchor  = TextAnchor.CENTER_RIGHT;
				rotationAnchor = TextAnchor.CENTER_RIGHT;

				if ( edge == RectangleEdge.TOP) {
					angle = Math.PI / 2.0;
					
					if ( single ) {
						angle = - Math.PI / 2.0;
					    }
				} else {
					angle = -Math.PI / 2.0;
					}

			} else {

				// Unrotated labels sit above a top axis (anchored bottom centre) and below any
				// other edge (anchored top centre), so the text lies outside the data area.
				if ( edge == RectangleEdge.TOP) {
					textAnchor  = TextAnchor.BOTTOM_CENTER;
					rotationAnchor = TextAnchor.BOTTOM_CENTER;

					} else {
					textAnchor  = TextAnchor.TOP_CENTER;
					rotationAnchor = TextAnchor.TOP_CENTER;
					}

				}

			NumberTick tick = new NumberTick( new Double( currentTickValue ), tickLabel, textAnchor, rotationAnchor, angle );
			
			ticks.add( tick );

			// Under singleStep the list holds just one tick, at the lowest visible value.
			if ( single ) {
				break;
			    }
			}

		return ticks;
		}

	protected List refreshTicksVertical( Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge ) {
		boolean single = GradientPalette.singleStep;
		List ticks     = new ArrayList();

		ticks.clear(  );

		g2.setFont( getTickLabelFont() );

		if ( isAutoTickUnitSelection() ) {
			selectAutoTickUnit( g2, dataArea, edge );
			}

		double size              = getTickUnit().getSize();
		int count                = calculateVisibleTickCount();
		double lowestTickValue   = calculateLowestVisibleTickValue();

		for ( int i = 0; i < count; i++ ) {
			double currentTickValue = lowestTickValue + ( i * size );
			String tickLabel;

			NumberFormat formatter  = getNumberFormatOverride(  );
			
			if ( formatter != null ) {
				tickLabel       = formatter.format( currentTickValue );
				if ( single ) {
          tickLabel = getTickUnit(  ).valueToString( currentTickValue );
      	    }
			} else {
				tickLabel       = getTickUnit().valueToString( currentTickValue );
				}

			boolean      verticalTickLabels  = isVerticalTickLabels(  );
			double       angle               = 0.0;
			TextAnchor   textAnchor;
			TextAnchor   rotationAnchor;

			// On a vertical axis, vertical labels are anchored at bottom centre and turn -90
			// degrees on the left edge and +90 on any other edge.
			if ( verticalTickLabels ) {

				if ( edge == RectangleEdge.LEFT ) {
					textAnchor  = TextAnchor.BOTTOM_CENTER;
					rotationAnchor = TextAnchor.BOTTOM_CENTER;
					angle       = -Math.PI / 2.0;
				} else {
					textAnchor  = TextAnchor.BOTTOM_CENTER;
					rotationAnchor = TextAnchor.BOTTOM_CENTER;
					angle       = Math.PI / 2.0;
					}

			} else {

				// Horizontal labels end at the axis on the left edge (centre-right anchor) and
				// start at it on any other edge (centre-left anchor).
				if ( edge == RectangleEdge.LEFT) {
					textAnchor  = TextAnchor.CENTER_RIGHT;
					rotationAnchor = TextAnchor.CENTER_RIGHT;
				} else {
					textAnchor  = TextAnchor.CENTER_LEFT;
					rotationAnchor = TextAnchor.CENTER_LEFT;
					}

				}

			NumberTick tick = new NumberTick( new Double( currentTickValue ), tickLabel, textAnchor, rotationAnchor, angle );
			ticks.add( tick );

			// As in the horizontal case, singleStep returns a one-element list.
			if ( single ) {
				break;
			    }
			}

		return ticks;
		}
	}
