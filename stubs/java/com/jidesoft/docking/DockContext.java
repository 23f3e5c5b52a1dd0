/*
 * Stand-in for JIDE Docking Framework's DockContext: the initial mode and side of a DockableFrame.
 */
package com.jidesoft.docking;

public class DockContext {

	private int _initMode;
	private int _initSide;

	public void setInitMode(int mode) {
		_initMode = mode;
	}

	public void setInitSide(int side) {
		_initSide = side;
	}
}
