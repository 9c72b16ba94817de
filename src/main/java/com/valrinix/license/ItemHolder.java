/*
 * Holds one NavigationPanel reference, null until set, behind a setter and a getter.
 */
package com.valrinix.license;

public class ItemHolder {
  
	private NavigationPanel item = null;

	public void setItem(NavigationPanel item)
	{
		this.item = item;
	}	
    
	public NavigationPanel getItem()
	{
		return item;
	}
}
