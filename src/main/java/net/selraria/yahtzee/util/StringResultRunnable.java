/*
 * Callback that receives a single String result through run.
 */
package net.selraria.yahtzee.util;

public interface StringResultRunnable {

	public void run(String result);
	
}
