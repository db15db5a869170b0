/*
 * A serializable clipboard entry holding its text, a timestamp, and flags for pinning, fact rows
 * and tips.
 */
package app.keyboard;

import java.io.Serializable;

public class ClipItem implements Serializable {
  public String text;
  public long timestamp;
  public boolean pinned;
  public boolean isFact;
  public boolean showTip;

  public ClipItem() {
  }

  /**
   * Creates an unpinned entry; isFact and showTip stay false.
   */
  public ClipItem(String text, long timestamp) {
    this.text = text;
    this.timestamp = timestamp;
    pinned = false;
  }
}
