/*
 * Holds constant logging switches and a log tag; the private constructor prevents instantiation.
 */
package com.renrinix.freeflight.gamepad;

public class GamePadLog 
{
	public static final boolean VERBOSE = true;
	public static final boolean INFO = true;
	public static final boolean DEBUG = VERBOSE;
	
	public static final String TAG = "FFMini.GamePad";
	
	private GamePadLog() { }
	
}
