package com.briravia.lollipoplauncher.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.briravia.lollipoplauncher.R;

import java.util.Scanner;

/**
 * The help pages, shown in a web view: extra switch_webview_select 202 is the help, 204 thanks
 * the translators; show_or_hide_title 101 keeps the title bar, any other value hides it.
 */
public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as 101 and keeps the title. The feature has to be requested
        // before setContentView, which would otherwise throw.
        if (getIntent().getIntExtra("show_or_hide_title", 101) != 101) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Any value but 204, or none, shows the help page.
        boolean translators = getIntent().getIntExtra("switch_webview_select", 202) == 204;
        setTitle(translators ? R.string.pref_translators_thanks_title : R.string.pref_help_title);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadDataWithBaseURL(null, readPage(translators ? R.raw.help_translators : R.raw.help),
                "text/html", "UTF-8", null);
    }

    private String readPage(int id) {
        // With the delimiter "\A" the whole stream is one token; an empty resource would make
        // next() throw.
        Scanner in = new Scanner(getResources().openRawResource(id), "UTF-8").useDelimiter("\\A");
        try {
            return in.next();
        } finally {
            in.close();
        }
    }
}
