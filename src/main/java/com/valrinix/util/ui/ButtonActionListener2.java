/*
 * Hides the given LinkFactory on any action event.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener
{
	final LinkFactory controller;
	
	ButtonActionListener2( LinkFactory controller )
	{
		this.controller = controller;
	}
	
    @Override
    public void actionPerformed ( ActionEvent ae )
    {
		controller.hide();
    }
}
