/*
 * Stand-in for JIDE Grids' JideCellEditorListener (a commercial module no reachable registry
 * serves): told before and after a cell edit starts and stops.
 */
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public interface JideCellEditorListener extends CellEditorListener {

	boolean editingStarting(ChangeEvent e);

	void editingStarted(ChangeEvent e);

	boolean editingStopping(ChangeEvent e);
}
