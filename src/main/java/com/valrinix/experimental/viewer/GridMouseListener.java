/*
 * Handles mouse input on a horizon view. Moves write the pointer position into the title model.
 * Releases either clear the current selection (right or double click) or pick a point in the scene
 * (left click) and publish the picked model and converted point to the view's binding. Every
 * handler returns early when the horizon is disabled or the event is not a plain click, and a
 * release far from the press anchor is also ignored. The hit-test tolerance is the view model's
 * labels value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.HitTestMouseAdapter;

import fj.P3;

import java.awt.event.MouseEvent;

class GridMouseListener extends HitTestMouseAdapter {

	final HorizonView host;

	GridMouseListener(HorizonView horizonView) {
		host = horizonView;
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		if (!HorizonView.horizonOf(host).isEnabled())
			return;

		if (InputEvents.isNotPlainClick(e))
			return;

		HorizonView.titleModelOf(host).setValueNotify(e.getPoint());

	}

	@Override
	public void mouseReleased(MouseEvent e) {

		if (!HorizonView.horizonOf(host).isEnabled())
			return;

		if(isFarFromAnchor(e)) return;

		if (InputEvents.isNotPlainClick(e))
			return;

		// Clearing returns early if nothing is selected; otherwise it resets the selected model
		// and pick value and redraws. When ViewerFlags.mode is 0 it stops there; otherwise a
		// release that is also a left click goes on to a fresh pick.
		if (InputEvents.isRightClick(e) || InputEvents.isDoubleClick(e)) {

			if (HorizonView.valueModelOf(host).getValue() == null)
				return;

			HorizonView.valueModelOf(host).setValueNotify(null);

			HorizonView.bindingOf(host).pickValue.setValueNotify(null);

			e.consume();

			HorizonView.redraw(host);

			if (ViewerFlags.mode == 0)
				return;
		}

		if (InputEvents.isLeftClick(e)) {

			P3 pick = HorizonView.viewModelOf(host).pickAtScreen(e.getX(), e.getY(), true);

			// pickAtScreen yields a triple of view state, frame and 3D point; null means nothing
			// was hit, and the event is then left unconsumed.
			if (pick != null) {

				ViewState2 state = (ViewState2) pick._1();

				if (!((AbstractFrame) pick._2()).isVisible())
					return;

				e.consume();

				Point3D value = (Point3D) pick._3();

				// A point with no source under it shows an error dialog and leaves the current
				// selection unchanged.
				if (HorizonView.sourceAt(host, value) == null) {

					ErrorDialogs.showError(e.getComponent(), encodedKey);

					return;
				}

				HorizonView.titleModelOf(host).setValueNotify(e.getPoint());

				// The old pick is cleared before the new model and point are published, and the
				// hover value is reset to null last.
				HorizonView.bindingOf(host).clearPick();

				HorizonView.valueModelOf(host).setValueNotify(state.getModel());

				HorizonView.bindingOf(host).pickValue.setValueNotify(HorizonView.convertPoint(host, value));

				HorizonView.bindingOf(host).hoverValue.setValueNotify(null);
			}

		}

	}

	@Override
	public ValueWrapper createTolerance() {
		return HorizonView.viewModelOf(host).getModel2().labels;
	}

	private static String encodedKey = xorDecode(xorToChars(""));
	
	private static char[] xorToChars(String str) {
		char[] arr = str.toCharArray();
		if(arr.length ==  1) arr[0] = (char) (arr[0] ^ (char) 31);
		return arr; 
	}
	
	private static String xorDecode(char[] arr) {
		int len=arr.length;
		for(int i=0;len>i;i++) {
			char xorBy = 31;
			switch(i%5) {
			case 0:
				xorBy = (char) 55;
				break;
			case 1:
				xorBy = (char) 1;
				break;
			case 2:
				xorBy = (char) 123;
				break;
			case 3:
				xorBy = (char) 43;
				break;
				
			}
			arr[i] = (char) (arr[i] ^ xorBy);
		}
		return new String(arr).intern();
	}
}
