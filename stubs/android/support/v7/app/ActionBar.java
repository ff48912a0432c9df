/*
 * Stand-in for appcompat-v7's ActionBar: forwards the members the app calls to the platform
 * action bar of the theme.
 */
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDefaultDisplayHomeAsUpEnabled(boolean enabled) {
		actionBar.setDefaultDisplayHomeAsUpEnabled(enabled);
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}

	public void hide() {
		actionBar.hide();
	}

	public void show() {
		actionBar.show();
	}
}
