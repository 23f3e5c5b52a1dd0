/*
 * Bundles a folder's FileWrapper and its TreePath in an AWT event; both are set once in the
 * constructor and read back through getters.
 */
package Com.CW.Forms.Events;

import Com.CW.Data.FileWrapper;

import java.awt.AWTEvent;

import javax.swing.tree.TreePath;

/**
 * This event is used when a folder is selected, checked or unchecked.
 */
public class FolderSelectedEvent extends AWTEvent {
  private FileWrapper _treeCell;
  private TreePath _currentPath;

  /**
   * Equals FileSelectedEvent's ID, so only the event class tells the two apart.
   */
  public static final int YOUR_EVENT = AWTEvent.RESERVED_ID_MAX + 1234;

  public FolderSelectedEvent(Object eventSource, FileWrapper treeCell, TreePath currentPath) {
    super(eventSource, YOUR_EVENT);

    _treeCell = treeCell;
    _currentPath = currentPath;
  }

  public FileWrapper getTreeCell() {
    return _treeCell;
  }
  
  public TreePath getCurrentPath() {
      return _currentPath;
  }
}
