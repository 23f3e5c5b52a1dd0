/*
 * Stand-in for JIDE Action Framework's CommandBar (a commercial module no reachable registry
 * serves). A plain JMenuBar, so that the JideMenus put in it open; the docking hints are kept.
 */
package com.jidesoft.action;

import java.awt.Dimension;

import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class CommandBar extends JMenuBar {

	private int _initSide;
	private int _initIndex;
	private int _initMode;
	private boolean _paintBackground = true;
	private boolean _stretch;
	private boolean _floatable;
	private boolean _hidable = true;

	public CommandBar(String name) {
		setName(name);
	}

	public void addSeparator() {
		JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
		separator.setMaximumSize(new Dimension(6, Short.MAX_VALUE));
		add(separator);
	}

	public void setInitSide(int side) {
		_initSide = side;
	}

	public void setInitIndex(int index) {
		_initIndex = index;
	}

	public void setInitMode(int mode) {
		_initMode = mode;
	}

	public void setPaintBackground(boolean paint) {
		_paintBackground = paint;
		setOpaque(paint);
	}

	public void setStretch(boolean stretch) {
		_stretch = stretch;
	}

	public void setFloatable(boolean floatable) {
		_floatable = floatable;
	}

	public void setHidable(boolean hidable) {
		_hidable = hidable;
	}
}
