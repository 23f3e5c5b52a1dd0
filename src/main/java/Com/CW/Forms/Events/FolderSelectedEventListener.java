package Com.CW.Forms.Events;

import java.util.EventListener;

/**
 * This defines an interface to listen for folder selection events.
 */
public interface FolderSelectedEventListener extends EventListener {
  /**
   * Which method is called distinguishes selecting a folder from checking or unchecking it.
   */
  public void folderSelected(FolderSelectedEvent event);

  public void folderChecked(FolderSelectedEvent event);

  public void folderUnchecked(FolderSelectedEvent event);
}
