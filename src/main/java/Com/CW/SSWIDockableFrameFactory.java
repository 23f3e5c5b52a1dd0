/*
 * Builds the docked panels and the central file grid, and stores each control in a field of the
 * SSWIContent parent so the parent can fill and read them later. The repository explorer is a
 * JTree with no model. The activity frame holds an Activity list and a Debug list, and the grid is
 * a six-column table whose widths are set through the COLUMN_ indices. Mouse presses and releases
 * on the tree and on the grid are forwarded to parent handlers. Small nested table, model and
 * renderer classes control which cells can be edited and how icons are drawn.
 */
package Com.CW;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SSWIDockableFrameFactory {
	/**
	 * These are indices into the six header names given in createMainConentPane, in the same
	 * order; the "S" column is COLUMN_DATA. The fields are not final, so changing one moves the
	 * width settings to a different column.
	 */
	static int COLUMN_ICON = 0;
	static int COLUMN_NAME = 1;
	static int COLUMN_USER = 2;
	static int COLUMN_VERSION = 3;
	static int COLUMN_FOLDER = 4;
	static int COLUMN_DATA = 5;
	
	
	/**
	 * Both press and release go to treeMousePressed, so that handler gets two calls per click.
	 */
	public static DockableFrame createRepositoryExplorerFrame(final SSWIContent parent ) {
		

		DockableFrame dockableFrame = new DockableFrame("Repository Explorer", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.PROPERTY));
		dockableFrame.getContext().setInitMode(4);
		dockableFrame.getContext().setInitSide(8);

		dockableFrame.setAvailableButtons(4);
		
		
		
		JTree tree = new JTree();
		
		tree.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				parent.treeMousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
			 
				parent.treeMousePressed(e);	
			 
			}

		});
		

    	
    	// With a null model the tree shows nothing until the parent installs a model through
    	// _ExplorerTree.
    	tree.setModel(null);
 
    	parent._ExplorerTree = tree;
		dockableFrame.getContentPane().add(createScrollPane(tree));
		dockableFrame.setPreferredSize(new Dimension(250, 200));
		
		return dockableFrame;
	}


	/**
	 * Builds a tabbed pane with Activity and Debug Info lists, each backed by an empty
	 * DefaultListModel. Both lists are stored on the parent.
	 */
	public static DockableFrame createActivityFrame(final SSWIContent parent) {
		DockableFrame dockableFrame = new DockableFrame("Activity Window", SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.TASKLIST));
		dockableFrame.getContext().setInitMode(4);
		dockableFrame.getContext().setInitSide(2);

		dockableFrame.setAvailableButtons(4);
		
		JideTabbedPane tabbedPane = new JideTabbedPane();
		tabbedPane.setTabPlacement(JideTabbedPane.TOP);
		
		JList activityList = new JList();
		JList debugList = new JList();
		
		activityList.setAutoscrolls(true);
		debugList.setAutoscrolls(true);
		
		activityList.setModel(new DefaultListModel());
		debugList.setModel(new DefaultListModel());
		
		tabbedPane.add("Activity",createScrollPane(activityList));
		

		// add(String, Component) returns the component, so _debugPane is the debug list's scroll
		// pane. The tab is removed at once, which leaves only Activity showing while the reference
		// stays on the parent for toggleDebugWindow.
		parent._debugPane =  tabbedPane.add("Debug Info", createScrollPane(debugList));
	    
		
		 tabbedPane.remove(parent._debugPane  );
		 
		 parent._activeityTabPane = tabbedPane;
		
		 // With a single tab left, the tab strip is hidden and the Activity list fills the frame.
		 tabbedPane.setHideOneTab(true);
		
		dockableFrame.getContentPane().add(tabbedPane);
		dockableFrame.setPreferredSize(new Dimension(200, 200));
		dockableFrame.setMinimumSize(new Dimension(100, 100));
		
		 
		parent._activityList = activityList;
		parent._debugList = debugList;
		return dockableFrame;
	}

	public static JScrollPane createScrollPane(Component component) {
		JScrollPane scollpane = new JideScrollPane(component);
		scollpane.setFocusable(true);
		return scollpane;
	}

	/**
	 * The table starts with no rows, and SSWISortableTable keeps every cell read-only. The table
	 * is stored as parent._grid, and its scroll pane is returned.
	 */
	static JScrollPane createMainConentPane(final SSWIContent parent) {

		SortableTable docGrid = new SSWISortableTable(new DefaultTableModel(new String[] { " ", "Name", "User", "Version", "Checkout Folder","S" }, 0));

		

		// The drop target is created with no component and then installed through setDropTarget,
		// first on the grid and later on the scroll pane. Every drag is accepted as a copy.
		DropTarget dropTargetGrid = new DropTarget(null, new DropTargetListener() {
				
				public void dragEnter(DropTargetDragEvent dtde) {
					dtde.acceptDrag(DnDConstants.ACTION_COPY);
				}

				public void dragExit(DropTargetEvent dte) {
				}

				public void dragOver(DropTargetDragEvent dtde) {
					dtde.acceptDrag(DnDConstants.ACTION_COPY);
				}

				public void dropActionChanged(DropTargetDragEvent dtde) {
				}

				public void drop(DropTargetDropEvent dtde) {
					
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
					Transferable transferable = dtde.getTransferable();
					DataFlavor[] flavors = transferable.getTransferDataFlavors();

					int i = 0;
					// Each flavor is tried in turn. An exception on one flavor is printed and the
					// loop moves on to the next.
					for (int f =0; f < flavors.length; f++) {
						DataFlavor flavor = flavors[f];
						try {
							Object obj = transferable.getTransferData(flavor);
							if (obj instanceof java.util.List) {
								List<?> list = (List<?>) obj;
								for (i = 0; i < list.size(); i++) {

									obj = list.get(i);

									if (obj instanceof File) {
										File file = (File) obj;
										file.getPath();
									}

								}

							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// The drop is always reported as complete, whatever happened in the loop.
					dtde.dropComplete(true);
				}
			});

		docGrid.setDropTarget(dropTargetGrid);

		docGrid.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				parent.gridMousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				parent.gridMousePressed(e);
			}

		});

		// Setting preferred, max and min width to 22 pixels fixes the icon column's width.
		TableColumn IconColumn = docGrid.getColumnModel().getColumn(COLUMN_ICON);
		IconColumn.setPreferredWidth(22);
		
		IconColumn.setMaxWidth(22);
		IconColumn.setMinWidth(22);
		
		

		IconColumn.setCellRenderer(new IconCellRenderer());

		docGrid.getColumnModel().getColumn(COLUMN_NAME).setPreferredWidth(150);
		docGrid.getColumnModel().getColumn(COLUMN_USER).setPreferredWidth(100);
	
		// Equal preferred, min and max widths fix the version column at 60 pixels.
		TableColumn VersionColumn = docGrid.getColumnModel().getColumn(COLUMN_VERSION);
		VersionColumn.setPreferredWidth(60);
		VersionColumn.setMaxWidth(60);
		VersionColumn.setMinWidth(60);
		
		
		docGrid.getColumnModel().getColumn(COLUMN_FOLDER).setPreferredWidth(200);
		
		// the data column is kept in the model but hidden from view
		TableColumn IDColumn = docGrid.getColumnModel().getColumn(COLUMN_DATA);
		// The min width is set to 0 first because setMaxWidth will not go below the current min
		// width; in the other order the column would keep its default min width and stay visible.
		IDColumn.setMinWidth(0);
		IDColumn.setMaxWidth(0);
		IDColumn.setPreferredWidth(0);

		docGrid.setShowHorizontalLines(false);
		docGrid.setShowVerticalLines(false);

		docGrid.setBackground(Color.white);
		
		parent._grid = docGrid;

		JScrollPane docTablePane =  createScrollPane(docGrid);

		docTablePane.getViewport().setBackground(Color.white);

		docTablePane.setDropTarget(dropTargetGrid);
		

		return docTablePane;
	}

	/**
	 * Reports column 0 as Boolean so that a JTable shows it as a check box; every other column
	 * keeps the DefaultTableModel class.
	 */
	public static class SSWIFileSystemTableModel extends DefaultTableModel {
		public SSWIFileSystemTableModel(Object[]  columnNames,int numRows ) {
 
			super(columnNames,numRows);
		}

		public Class getColumnClass(int columnIndex) {
			return columnIndex == 0 ? Boolean.class : super.getColumnClass(columnIndex);
		}
	}
	
	/**
	 * A sortable table in which every cell is read-only, so clicks never start cell editing.
	 */
	public static class SSWISortableTable extends SortableTable {
		public SSWISortableTable(TableModel model) {
            super(model);  
        }
		
		 public boolean isCellEditable(int row, int column) { 
			 return false; 
		 } 
	}

	/**
	 * Only column 0 can be edited, which matches the Boolean column 0 of SSWIFileSystemTableModel.
	 * _LastEditedRow starts at -1 and changes only through setLastEditedRow.
	 */
	public static class SSWIFileSystemSortableTable extends SortableTable {
		public SSWIFileSystemSortableTable(TableModel model) {
            super(model);  
        }
		
		private int _LastEditedRow = -1;
	
		 public boolean isCellEditable(int row, int column) { 
			 if  (column == 0) 
			return true; 
		 else  
			 return false; 
	
		 } 
		 
		 public int getLastEditedRow() { 
			 return _LastEditedRow;
		 } 
		 
		 public void setLastEditedRow(int row) { 
			 _LastEditedRow=row;
		 } 
	}

	

	 /**
	  * Draws an Icon value as the cell icon; any other value goes to the default text rendering.
	  */
	 public static class IconCellRenderer extends DefaultTableCellRenderer { 
	
		 protected void setValue(Object value) {   
			 if (value instanceof Icon)  {
				 setIcon((Icon) value); 
			} else { 
				   super.setValue(value);  
		    }
		 } 
	}

	 
	/**
	 * Adds two left-aligned status labels with the "flexible" constraint, contents first and
	 * working folder second, and stores both on the parent.
	 */
	static StatusBar createInfoBar(SSWIContent parent) {
		StatusBar statusbar = new StatusBar();
 
		parent._contentsLabel = new LabelStatusBarItem();
		parent._contentsLabel.setAlignment(SwingConstants.LEFT);
		statusbar.add(parent._contentsLabel, "flexible");
		
		parent._workingFolder = new LabelStatusBarItem();
		parent._workingFolder.setAlignment(SwingConstants.LEFT);
		statusbar.add(parent._workingFolder, "flexible");
	
		
		return statusbar;
	}

}
