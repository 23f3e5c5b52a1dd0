/*
 * Stand-in for JIDE Components' StatusBar (a commercial module no reachable registry serves): a
 * row of items that share the width.
 */
package com.jidesoft.status;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class StatusBar extends JPanel {

	public StatusBar() {
		super(new GridLayout(1, 0, 2, 0));
		setPreferredSize(new Dimension(0, 22));
	}
}
