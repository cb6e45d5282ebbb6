/*
 * Empty Activity subclass that adds nothing to the platform Activity.
 */
package org.elmenex.main;

import android.app.Activity;

public class BaseActivity extends Activity {
	
}
