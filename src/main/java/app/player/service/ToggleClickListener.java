/*
 * Each click flips toggled, which starts false, and passes the new value to onToggle.
 */
package app.player.service;

import android.view.View;

public abstract class ToggleClickListener implements View.OnClickListener {

	public boolean toggled;

	@Override
	public void onClick(View v) {
		onToggle(toggled = !toggled);
	}

	public abstract void onToggle(boolean on);
}
