/*
 * Composite info panel that places each child's content component in its own column of one form,
 * forwards content updates and the chart to every child, and borrows its label from the first
 * child.
 */
package com.valrinix.util;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;

/**
 * Lays out the components of several info panels side by side.
 */
public class StackedComponentGroup extends ChartInfoPanel {

    StackedComponentGroup(final ChartInfoPanel[] children) {
        this.children = children;
        // At least one child is required, because createContentComponent and createLabel read
        // children[0] unconditionally.
        if(children.length == 0){
        	throw new IllegalArgumentException(decodedStrings[0]);
        }
    }

    @Override protected JComponent createContentComponent() {
        final DefaultFormBuilder formBuilder = new DefaultFormBuilder(
        		new FormLayout(decodedStrings[1], decodedStrings[1]));

        formBuilder.append(children[0].createContentComponent());
        // Each later child adds a related-gap column and a new column with the same spec before it
        // is appended, so three children give five columns: child, gap, child, gap, child.
        for (int i = 1; i < children.length; i++) {
        	formBuilder.appendRelatedComponentsGapColumn();
            formBuilder.appendColumn(decodedStrings[1]);
            formBuilder.append(children[i].createContentComponent());
            if(showDebugOutput){
            	break;
            }
        }

        final JPanel panel = formBuilder.getPanel();
        // Non-opaque, so the enclosing panel's background shows through.
        panel.setOpaque(false);
        return panel;
    }

    @Override 
    protected JLabel createLabel() {
        return children[0].createLabel();
    }

    @Override
    protected void updateContent() {
    	for(ChartInfoPanel c: children){
			c.updateContent();
			
			if(showDebugOutput){
				break;
			}
		}            
    }

    @Override
    public void setChart(final JFreeChart chart) {
        for(ChartInfoPanel c: children){
			c.setChart(chart);
			
			if(showDebugOutput){
				break;
			}
		}      
        // The children receive the chart before the group's own setChart runs.
        super.setChart(chart);
    }
	private final ChartInfoPanel[] children;
	
	private static String fromXorChars(final char[] chars){
		for(int i=0; chars.length>i;i++){
			char c = chars[i];
			switch(i%5){
			case 0: c^=43; break;
			case 1: c^=60; break;
			case 2: c^=10; break;
			case 3: c^=13; break;
			default: c^=31;break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
	private static char[] toXorChars(final String s){
		final char[] chars = s.toCharArray();
		if(chars.length== 1)
			chars[0]^=31;
		return chars;
	}
	
	
	private static String[] decodedStrings = {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
	};

}
