/*
 * Reports row clicks and long clicks by position; long click returns a boolean.
 */
package app.filelist;

public interface ItemActionCallback {
  void onItemClick(int position);

  boolean onItemLongClick(int position);
}
