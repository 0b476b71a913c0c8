/*
 * An Activity that adds no behaviour to the platform base class.
 */
package com.briravia.sidebar;

import android.app.Activity;

public class SidebarEverywhereHandleShowDialog extends Activity {

}
