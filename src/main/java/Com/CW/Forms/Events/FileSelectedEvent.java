package Com.CW.Forms.Events;

import Com.CW.Data.FileWrapper;

import java.awt.AWTEvent;

/**
 * This event is used when a file is selected, checked or unchecked.
 */
public class FileSelectedEvent extends AWTEvent {
  private FileWrapper _treeCell;

  /**
   * The value sits above AWT's reserved range. FolderSelectedEvent uses the same number, so the ID
   * alone cannot tell the two apart.
   */
  public static final int YOUR_EVENT = AWTEvent.RESERVED_ID_MAX + 1234;

  public FileSelectedEvent(Object eventSource, FileWrapper treeCell) {
    super(eventSource, YOUR_EVENT);

    _treeCell = treeCell;
  }

  public FileWrapper getTreeCell() {
    return _treeCell;
  }
}
