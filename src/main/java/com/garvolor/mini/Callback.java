/*
 * Callback interface with one method, called to signal that some work has finished.
 */
package com.garvolor.mini;

public interface Callback {
		
		public void onComplete();
		
}
