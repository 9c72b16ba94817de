package com.valrinix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * - панель, реагирующая на изменение своих размеров изменением своего
 * содержимого. Если ширина панели меньше заданного минимального значения,
 * отображается маленькая кнопка, иначе - компонент, заданный в конструкторе.
 */
@SuppressWarnings("serial")
public class ResponsivePanel extends JPanel {

	private static String[] decodedStrings=new String[]{fromXorChars(toXorChars("")),fromXorChars(toXorChars(""))};
	private int minWidth;
	private final ContentPanel holder = new ContentPanel();
	/**
	 * - компонент, отображаемый в широком режиме
	 */
	private final Component wideComponent;
	/**
	 * - компонент, отображаемый в узком режиме
	 */
	private final Component narrowComponent = new JButton(decodedStrings[0]);
	/**
	 * 
	 * @param minWidth
	 *            - ширина, ниже которой панель переходит в узкий режим
	 * @param wideComponent
	 *            - компонент, отображаемый в широком режиме
	 */
	public ResponsivePanel(final int minWidth, final Component wideComponent) {
		this.minWidth = minWidth;
		this.wideComponent = wideComponent;
		addComponentListener(new ComponentResizeAdapter(this));
		setLayout(new BorderLayout());
		add(holder);
	}// ResponsivePanel()


	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
		updateLayout();
	}// setMinWidth()


	private void updateLayout() {
		boolean narrow = getWidth() < minWidth;
		holder.setContent(narrow ? narrowComponent : wideComponent);
	}// updateLayout()

	public static void main(String[] args) {
		SwingDialogs.showFrameFor(new ResponsivePanel(300, new JButton(decodedStrings[1])));
	}// main()

	static void refreshLayout(final ResponsivePanel panel) {
		panel.updateLayout();
	}// refreshLayout()
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=84;
    	return chars;
    }
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=1;break;
    			case 1 : c^=49;break;
    			case 2 : c^=26;break;
    			case 3 : c^=127;break;
    			case 4 : c^=84;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// ResponsivePanel
