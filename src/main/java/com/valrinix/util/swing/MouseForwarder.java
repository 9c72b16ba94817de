/*
 * Mouse listener for a QuantityMarkerPanel. It re-targets drag, click, press and release events to
 * the deepest component of the panel's content at the same point. On mouse moves it only passes
 * the point to owner.setPosition, and enter and exit events do nothing.
 */
package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

@SuppressWarnings("serial")
class MouseForwarder extends MouseInputAdapter
{
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	JMenuBar menuBar; Container container;

	final QuantityMarkerPanel owner;
	public MouseForwarder(QuantityMarkerPanel owner)
	{super();
		this.owner = owner;
	}

	public void mouseMoved(MouseEvent e)
	{
		forwardMouse(e,true);
	}

	public void mouseDragged(MouseEvent e)
	{
		forwardMouse(e,true,false);
	}
	public void mouseClicked(MouseEvent e)
	{
      forwardMouse(e,true,false);
	}
	public void mouseEntered(MouseEvent e)
	{
      forwardMouse(e,false);
	}
	public void mouseExited(MouseEvent e)
	{
      forwardMouse(e,false);
	}
	public void mousePressed(MouseEvent e)
	{
      forwardMouse(e,true,false);
	}
	public void mouseReleased(MouseEvent e)
	{forwardMouse(e,true,false);
	}

    /**
     * The two-argument form never dispatches; its flag only selects whether to reposition.
     */
    private void forwardMouse(MouseEvent e,boolean bMove)
    { forwardMouse(e,false,bMove); }
	private void forwardMouse(MouseEvent e,boolean dispatch,boolean bMove)
	{
		if(dispatch) {
		// The point is converted from the owner's coordinates to the content's, so both the
		// deepest-component lookup and the new event use content coordinates.
		Point p = e.getPoint(); p=SwingUtilities.convertPoint(owner,p,owner.content);
		Component receiver = SwingUtilities.getDeepestComponentAt(owner.content,p.x,p.y);
		if(receiver!=null)
		{MouseEvent event = new MouseEvent(receiver,e.getID(), e.getWhen(), e.getModifiers(),
				p.x, p.y, e.getClickCount(), e.isPopupTrigger());
			// Button receivers are activated with doClick for every forwarded event type,
			// including press, release and drag. The raw event also reaches a button only when
			// SwingDialogs.loopBreak is set.
			if(receiver instanceof AbstractButton) {
				((AbstractButton) receiver).doClick();
				if(SwingDialogs.loopBreak) receiver.dispatchEvent(event);
			}
			else receiver.dispatchEvent(event);
		}
		}

		// Repositioning is skipped when the pointer's y lies within offset of the content's
		// height. For example, a height of 100 and an offset of 20 allow only y below 80.
		if(bMove&&(e.getPoint().getY()<owner.content.getHeight()-owner.offset))
		{
      owner.setPosition(e.getPoint());
		}
	}
}
