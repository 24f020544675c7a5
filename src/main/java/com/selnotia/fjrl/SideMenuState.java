/*
 * Static state shared across screens: whether the sliding menu is open, and the latest
 * NewsNotifyCenter, set in onResult. This lets refreshNotifyCenter restart polling from anywhere.
 */
package com.selnotia.fjrl;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SideMenuState {

	public static boolean menuOpen = false;
	public   static  boolean  sideMenuReady = false;

	public static SlidingMenu slidingMenu = null;
	
	public static NewsNotifyCenter  notifyCenter = null;
	
	/**
	 * A registered SlidingMenu's live state wins; without one, the menuOpen flag is returned.
	 */
	public  static boolean isSlidingMenuOpen(){
		
		if(slidingMenu != null){
			
			return slidingMenu.isMenuShowing();
		}
		
		return menuOpen;	
	}

	/**
	 * Returns false and does nothing until a NewsNotifyCenter has received a reply and registered
	 * itself.
	 */
	public static boolean refreshNotifyCenter() {
		
		boolean  res = false;

		
		if(notifyCenter !=null)
		{
			notifyCenter.startRefresh();

			res = true;
		}
		
		return res;
	}
	
}
