/*
 * Drives an interactive measurement from mouse gestures and keeps the current VolumeStyles result,
 * or null, in the shared holder. update() builds a result as the pointer moves and toggles its
 * loadingFlag on press and release. While loading, it applies depth on drag, and it opens confirm
 * or length dialogs on clicks. Subclasses decide how results are built and applied through the
 * abstract hooks. stateChanged empties the holder, so any source it listens to discards the
 * measurement. When BaseViewerModel.legacyMode is set, handled gestures fall through to later
 * checks instead of returning.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.MouseGesture;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public abstract class AbstractMeasureListener implements ChangeListener {
	
	/**
	 * Listeners on this value are notified through setValueNotify each time a measurement is
	 * created or cleared.
	 */
	public final ObservableValue holder;
	
	public AbstractMeasureListener() {
		holder = ObservableValue.create();
	}

	/**
	 * Resets and clears the current {@link VolumeStyles}, if any.
	 */
	@Override
	public void stateChanged(ChangeEvent dum) {
		// The null check keeps a change event from notifying holder listeners when nothing is
		// measured.
		if (holder.getValue() != null) {
			((VolumeStyles) holder.getValue()).resetFlags();
			holder.setValueNotify(null);
		}
	}
	
	@SuppressWarnings("boxing")
	public void update(MouseGesture gesture, double z, int slice, List dataList) {
		// Read once so the whole gesture is handled in one mode; when true, each consumed branch
		// continues into the checks after it.
		boolean whoopsHack = BaseViewerModel.legacyMode;
		
		{
			// A new result is built when nothing is held, or when the held one is not loading and
			// the mouse only moved; during loading the held result is kept so a drag keeps editing
			// it.
			if (holder.getValue() == null ||
					(!(Boolean) ((VolumeStyles) holder.getValue()).loadingFlag.getValue() &&
							gesture.isMove())) {
				holder.setValueNotify(createResult(dataList, gesture.getPoint(), slice));
			}

			if (holder.getValue() != null) {
				// In loading state a release ends loading, a drag applies the depth, and any other
				// gesture returns unhandled.
				if ((Boolean) ((VolumeStyles) holder.getValue()).loadingFlag.getValue()) {
					if (gesture.isRelease()) {
						((VolumeStyles) holder.getValue()).loadingFlag.setValueNotify(false);
						gesture.consume();
						if (!whoopsHack) {
							return;
						}
					}
					if (!gesture.isDrag()) {
						return;
					}
					// A ValidationException from applyDepth is swallowed, so an invalid depth
					// while dragging changes nothing but the gesture is still consumed.
					try {
						applyDepth(z);
					} catch (ValidationException e) {
						
					}
					gesture.consume();
					if (!whoopsHack) {
						return;
					}
				}


				if (gesture.isRightDoubleClick()) {
					confirmAndApply(gesture, null);
					gesture.consume();
					if (!whoopsHack) {
						return;
					}
				}

				if (gesture.isLeftClick()) {
					// The prompt is labels[1], then the result's volumeState text, then labels[2];
					// answering yes resets through the subclass.
					String msg = labels[1] + (String)((VolumeStyles) holder.getValue()).volumeState.getValue() + labels[2];
					boolean yn = ErrorDialogs.confirmYesNo(gesture.component, (Object) msg);
					if (yn) {
						reset();
					}
					gesture.consume();
					if (!whoopsHack) {
						return;
					}
				}

				// From here only a press matters: it starts loading, and any other gesture returns
				// with the held result unchanged.
				if (!gesture.isPress()) {
					return;
				}
				((VolumeStyles) holder.getValue()).loadingFlag.setValueNotify(true);
				gesture.consume();
				if (!whoopsHack) {
					return;
				}
			}

			// Reached when nothing is held, or in legacy mode.
			if (gesture.isRightClick()) {
				// z is taken as metres: z = 12.5 gives amount 12.5 and a new result, while z = 0
				// or below does nothing.
				Length curOffset = (Length) Quantity.valueOf(
						z, SI.METER);
				double amount = (double) curOffset.getAmount();
				if (amount > 0.0) {
					holder.setValueNotify(createFromAmount(amount));
					// createFromAmount may return null, and then no flag is set and no dialog
					// opens.
					if (holder.getValue() != null) {
					((VolumeStyles) holder.getValue()).errorFlag.setValueNotify(true);
					boolean zz = confirmAndApply(gesture, labels[0]);
					if (!zz) {
						reset();
					}
					}
					gesture.consume();
				}
			}
		}
	}
	
	/**
	 * @param gesture
	 * @param caption
	 * @return true if OK request was not provided by the user
	 */
	@SuppressWarnings("boxing")
	private boolean confirmAndApply(MouseGesture gesture, String caption) {
		boolean whoopsHack = BaseViewerModel.legacyMode;
		
		// With nothing held there is nothing to edit, so true is returned at once.
		if (holder.getValue() == null) {
			return true;
		}
		Unit<Length> unit;
		// The dialog shows the length in metres under the Metric preference and in feet otherwise;
		// a stored 3.048 m appears as 10 ft.
		if (UserPreferences.INSTANCE.unitSetting.getValue() == UnitSystem.Metric) {
			unit = (Unit<Length>) SI.METER;
		} else {
			unit = (Unit<Length>) NonSI.FOOT;
		}
		
		Length lengthVal = (Length) Quantity.valueOf(
				((Float) ((VolumeStyles) holder.getValue()).volumeView.getValue()).floatValue(), SI.METER);
		lengthVal = (Length) lengthVal.to(unit);

		LengthInputDialog dlg = 
			new LengthInputDialog(
					null, (String)((VolumeStyles) holder.getValue()).volumeState.getValue(), 
					lengthVal);
		
		if (caption != null) {
			dlg.setTitle(caption);
		}
		// The dialog is centred horizontally on the click and placed 10 pixels below it on screen.
		Point point = gesture.getEvent().getLocationOnScreen();
		dlg.setLocation(point.x - dlg.getWidth() / 2,
				point.y + 10);
		dlg.showDialog();

		boolean cancelled = !dlg.isConfirmed();
		if (cancelled) {
			// The top-level ancestor of the clicked component becomes the parent for error
			// reports; in legacy mode the walk stops after one step.
			Component comp = gesture.getEvent().getComponent();
			
			// walk up to the top-level component
			while (comp != null) {
				if (comp.getParent() == null) {
					break;
				}
				comp = comp.getParent();
				if (whoopsHack) {
					break;
				}
			}
			try {
				// The entered length is converted back to metres before applyDepth, so subclasses
				// always receive metres; the formula text is applied after it.
				Length c = (Length) dlg.imageField.getQuantity();
				c = (Length) c.to(SI.METER);
				double amount = (double) c.getAmount();
				applyDepth(amount);
				
				applyFormula((String) dlg.lengthField.getValue());
			} catch (ValidationException e) {
				// A validation error is shown and false is returned.
				ErrorDialogs.reportErrorOn(comp, e);
				cancelled = false;
			}
		}
		return cancelled;
	}

	protected abstract boolean acceptsValue(double z);

	/**
	 * update publishes whatever this returns, including null, through holder.
	 */
	protected abstract VolumeStyles createResult(List dataList, Point2D point, int slice);

	protected abstract VolumeStyles createFromAmount(double amount);
	
	/**
	 * Receives metres both while dragging and from the dialog; update ignores a
	 * ValidationException from it, while confirmAndApply reports one.
	 */
	protected abstract void applyDepth(double d);
	
	protected abstract void applyFormula(String expr);

	protected abstract void reset();
	
	/**
	 * Built by decodeString at class load; index 0 is the right-click dialog caption, and 1 and 2
	 * frame the reset prompt.
	 */
	private static String[] labels = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character input is XORed with 28 first.
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 28);
		}
		return chars;
	}
	private static String decodeString(char[] chars) {
		char[] xchars = chars;
		// Each char is XORed in place with a key picked by its index mod 5, so the given array
		// itself is changed; the resulting string is interned.
		for (int len = xchars.length, i = 0; i < len; i++) {
			int j = i % 5;
			int xorVal = 0;
			switch (j) {
			case 0:
				xorVal = 92;
				break;
			case 1:
				xorVal = 103;
				break;
			case 2:
				xorVal = 47;
				break;
			case 3:
				xorVal = 107;
				break;
			default:
				xorVal = 28;
				break;
			}
			xchars[i] = (char)(xchars[i] ^ xorVal);
		}

		return (new String(xchars)).intern();
	}
}
