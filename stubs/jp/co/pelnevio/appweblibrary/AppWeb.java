/*
 * Stand-in for the maker's library page that lists its other apps. It opens as a plain screen
 * and loads nothing.
 */
package jp.co.pelnevio.appweblibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppWeb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Other apps");
		setContentView(text);
	}
}
