/*
 * Stand-in for JIDE Grids' SortableTable (a commercial module no reachable registry serves): a
 * JTable that wraps every model it is given in a SortableTableModel, sorts on a header click and
 * tells JideCellEditorListeners around each cell edit.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class SortableTable extends JTable {

	private Color _sortOrderForeground;

	public SortableTable() {
		this(new DefaultTableModel());
	}

	public SortableTable(TableModel model) {
		super(model);
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				if (column != -1 && getModel() instanceof SortableTableModel) {
					((SortableTableModel) getModel()).toggleSort(convertColumnIndexToModel(column));
				}
			}
		});
	}

	public void setModel(TableModel model) {
		super.setModel(model instanceof SortableTableModel ? model : new SortableTableModel(model));
	}

	public void addCellEditorListener(JideCellEditorListener listener) {
		listenerList.add(JideCellEditorListener.class, listener);
	}

	/**
	 * The flag is ignored here; in JIDE Grids it turns the lookup of cell editors through
	 * CellEditorManager on or off.
	 */
	public void setCellEditorManagerEnabled(boolean enabled) {
	}

	public void setSortOrderForeground(Color color) {
		_sortOrderForeground = color;
	}

	public boolean editCellAt(int row, int column, EventObject e) {
		ChangeEvent event = new ChangeEvent(this);
		for (JideCellEditorListener listener : listenerList.getListeners(JideCellEditorListener.class)) {
			if (!listener.editingStarting(event)) {
				return false;
			}
		}
		boolean editing = super.editCellAt(row, column, e);
		if (editing) {
			for (JideCellEditorListener listener : listenerList.getListeners(JideCellEditorListener.class)) {
				listener.editingStarted(event);
			}
		}
		return editing;
	}

	public void editingStopped(ChangeEvent e) {
		for (JideCellEditorListener listener : listenerList.getListeners(JideCellEditorListener.class)) {
			if (!listener.editingStopping(e)) {
				return;
			}
		}
		super.editingStopped(e);
		for (JideCellEditorListener listener : listenerList.getListeners(JideCellEditorListener.class)) {
			listener.editingStopped(e);
		}
	}

	public void editingCanceled(ChangeEvent e) {
		super.editingCanceled(e);
		for (JideCellEditorListener listener : listenerList.getListeners(JideCellEditorListener.class)) {
			listener.editingCanceled(e);
		}
	}
}
