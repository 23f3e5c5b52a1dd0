/*
 * Stand-in for JIDE Action Framework's CommandBarFactory: makes the flat buttons of a CommandBar.
 */
package com.jidesoft.action;

import com.jidesoft.swing.JideButton;

import javax.swing.Icon;

public class CommandBarFactory {

	public static JideButton createButton(Icon icon) {
		JideButton button = new JideButton(icon);
		button.setFocusable(false);
		return button;
	}
}
