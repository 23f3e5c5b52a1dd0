/*
 * Stand-in for JIDE Grids' SortableTableModel: a view of another model whose rows are sorted on
 * one column; getActualModel() returns the model it wraps.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortableTableModel extends AbstractTableModel implements TableModelListener {

	private TableModel _actualModel;
	private ArrayList<Integer> _rows = new ArrayList<Integer>();
	/**
	 * Holds a single sort column, -1 when unsorted. JIDE's SortableTableModel can sort on several
	 * columns at once, which this stub cannot.
	 */
	private int _sortColumn = -1;
	private boolean _ascending = true;

	public SortableTableModel(TableModel actualModel) {
		_actualModel = actualModel;
		_actualModel.addTableModelListener(this);
		sort();
	}

	public TableModel getActualModel() {
		return _actualModel;
	}

	/** A second click on the sorted column reverses the order. */
	public void toggleSort(int column) {
		_ascending = column != _sortColumn || !_ascending;
		_sortColumn = column;
		sort();
		fireTableDataChanged();
	}

	public int getActualRowAt(int row) {
		return _rows.get(row);
	}

	private void sort() {
		_rows.clear();
		for (int i = 0; i < _actualModel.getRowCount(); i++) {
			_rows.add(i);
		}
		if (_sortColumn >= 0 && _sortColumn < _actualModel.getColumnCount()) {
			Collections.sort(_rows, (a, b) -> {
				int result = compare(_actualModel.getValueAt(a, _sortColumn), _actualModel.getValueAt(b, _sortColumn));
				return _ascending ? result : -result;
			});
		}
	}

	@SuppressWarnings("unchecked")
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a.getClass() == b.getClass() && a instanceof Comparable) {
			return ((Comparable<Object>) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public void tableChanged(TableModelEvent e) {
		sort();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return _rows.size();
	}

	public int getColumnCount() {
		return _actualModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return _actualModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return _actualModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return _actualModel.isCellEditable(getActualRowAt(row), column);
	}

	public Object getValueAt(int row, int column) {
		return _actualModel.getValueAt(getActualRowAt(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		_actualModel.setValueAt(value, getActualRowAt(row), column);
	}
}
