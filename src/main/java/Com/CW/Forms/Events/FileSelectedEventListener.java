package Com.CW.Forms.Events;

import java.util.EventListener;

/**
 * This defines an interface to listen for file selection events.
 */
public interface FileSelectedEventListener extends EventListener {
  /**
   * The event is the same for all three actions; which method is called is what tells them apart.
   */
  public void fileSelected(FileSelectedEvent event);

  public void fileChecked(FileSelectedEvent event);

  public void fileUnchecked(FileSelectedEvent event);
}
