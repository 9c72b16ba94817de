/*
 * A small square button for a TabHeaderPanel that paints its own cross and, when clicked, removes
 * the tab whose tab component is that header. It installs a plain BasicButtonUI and overrides
 * updateUI with an empty body, so a look-and-feel change keeps this UI. It shares TabHeaderPanel's
 * mouse listener and enables rollover, which paintComponent uses to pick the cross colour.
 */
package com.valrinix.util.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

class TabCloseButton extends JButton implements ActionListener {

	private static String decodedStrings=fromXorChars(toXorChars(""));
	final TabHeaderPanel tabComponent;

	public TabCloseButton(final TabHeaderPanel tabComponent) {
		this.tabComponent = tabComponent;
		int size = 17;
		setPreferredSize(new Dimension(size, size));
		setToolTipText(decodedStrings);
		// BasicButtonUI paints without look-and-feel decoration; the content fill is also switched
		// off, so only the cross is drawn.
		setUI(new BasicButtonUI());
		setContentAreaFilled(false);
		// Not focusable, so clicking it does not take keyboard focus away from the tab content.
		setFocusable(false);
		setBorder(BorderFactory.createEtchedBorder());
		setBorderPainted(false);
		addMouseListener(TabHeaderPanel.getMouseListener());
		setRolloverEnabled(true);
		addActionListener(this);
	}

	/**
	 * - закрыть вкладку прямо здесь
	 */
	public void actionPerformed(final ActionEvent e) {
		// indexOfTabComponent returns -1 once the header is no longer in the tabbed pane, for
		// example if the tab was already removed, and nothing is removed then.
		int i = TabHeaderPanel.getTabbedPaneOf(tabComponent).indexOfTabComponent(tabComponent);
		if (i != -1)
			TabHeaderPanel.getTabbedPaneOf(tabComponent).remove(i);
	}// actionPerformed()

	/**
	 * - UI не обновляется
	 */
	public void updateUI() {
	}// updateUI()


	/**
	 * - прорисовываем крестик
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		// Drawing on a copy keeps the translate, stroke and colour changes out of the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		// shift the image for pressed buttons
		if (getModel().isPressed())
			g2.translate(1, 1);
		g2.setStroke(new BasicStroke(2));
		g2.setColor(Color.BLACK);
		// The cross is black normally and magenta while the pointer is over the button; a pressed
		// button also shifts it by one pixel.
		if (getModel().isRollover())
			g2.setColor(Color.MAGENTA);
		int delta = 6;
		// At the 17-pixel size with delta 6, the two lines run from (6,6) to (10,10) and from
		// (10,6) to (6,10). Ends are computed from the actual width and height, so the cross grows
		// if the button does.
		g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
		g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
		g2.dispose();
	}// paintComponent()
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=112;
    	return chars;
    }
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=16;break;
    			case 1 : c^=22;break;
    			case 2 : c^=121;break;
    			case 3 : c^=21;break;
    			case 4 : c^=112;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// TabCloseButton
