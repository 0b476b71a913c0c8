package com.briravia.kkwidget.toolbox;

import android.app.Activity;
import android.os.Bundle;

import com.briravia.slidingmenu.KKtoolsContainerView;
import com.briravia.slidingmenu.lib.SlidingMenu;

/**
 * The tool box, which the edit panel's "Tool box" shortcut opens
 * (com.briravia.lollipoplauncher://kk_tool_box/): the sidebar's KK tools on a screen of their own.
 * While it shows, the sidebar counts as open (SlidingMenu.isMenuOpen), so a tap on a tool does
 * what it does in the sidebar.
 */
public class ToolBoxActivity extends Activity {
    private KKtoolsContainerView tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tools = new KKtoolsContainerView(this, null, true);
        setContentView(this.tools);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before onShow, so the tools see the menu as open, as in the sidebar.
        SlidingMenu.isMenuOpen = true;
        this.tools.onShow();
    }

    @Override
    protected void onPause() {
        // The reverse of onResume: hidden first, then the flag cleared.
        this.tools.onHide();
        SlidingMenu.isMenuOpen = false;
        super.onPause();
    }
}
