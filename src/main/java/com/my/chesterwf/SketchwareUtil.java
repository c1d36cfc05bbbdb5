/*
 * Holds one static helper that shows a short toast with the given context and text.
 */
package com.my.chesterwf;

import android.content.Context;
import android.widget.Toast;

public class SketchwareUtil {
	
	/**
	 * Shows the message as a short toast; every message of MainActivity goes through here.
	 */
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
}
