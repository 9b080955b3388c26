/*
 * Passes each click and the clicked view to the supplied ItemClickCallback, always with index 1.
 */
package app.ui.listener;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
  public final ViewClickListener.ItemClickCallback callback;

  public ViewClickListener(ViewClickListener.ItemClickCallback callback, int currentIndex) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    this.callback.onItemClick(1, v);
  }

  /**
   * Receives an index together with the view that was clicked.
   */
  public interface ItemClickCallback {
    void onItemClick(int index, View view);
  }
}
