/*
 * Stand-in for JIDE Action Framework's CommandMenuBar: the CommandBar that holds the menus.
 */
package com.jidesoft.action;

public class CommandMenuBar extends CommandBar {

	public CommandMenuBar(String name) {
		super(name);
	}
}
