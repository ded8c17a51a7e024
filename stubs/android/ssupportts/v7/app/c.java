// Stand-in for the support library's activity and action bar: the framework's.
package android.ssupportts.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class c extends Activity {

	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public c g() {
		return this;
	}

	public void a(boolean showHomeAsUp) {
		getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void a(CharSequence title) {
		getActionBar().setTitle(title);
	}
}
