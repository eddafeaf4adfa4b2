package app.filelist;

/**
 * Reports row taps and long presses by position in the list.
 */
public interface ItemActionCallback {
  void onPositionClicked(int position);

  boolean onPositionLongClicked(int position);
}
