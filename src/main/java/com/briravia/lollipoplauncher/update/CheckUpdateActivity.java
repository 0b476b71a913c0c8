/*
 * Checks whether a newer release of the app exists. onCreate shows a checking message and fetches
 * the server's answer on a background thread, then hands it to showAnswer on the UI thread.
 * showAnswer compares the answer's version_code with the installed one and either reveals the
 * update button or says the app is current. A failed fetch or parse ends in the same failed
 * message. Clicking the button opens this package's store page.
 */
package com.briravia.lollipoplauncher.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.RemoteFetcher;

import org.json.JSONObject;

/**
 * The update check: asks the config server for the latest version
 * ({"version_code": n, "version_name": "x"}) and says whether it is newer than the installed
 * one; then its button opens the app's store page.
 */
public class CheckUpdateActivity extends Activity implements View.OnClickListener {
    static final String VERSION_URL = "https://config.example/update/version.txt";

    private TextView status;
    private View updateButton;

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, CheckUpdateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_update);
        this.status = (TextView) findViewById(R.id.update_status);
        this.updateButton = findViewById(R.id.update_button);
        this.updateButton.setOnClickListener(this);
        this.status.setText(R.string.update_checking);
        // The network read must not run on the UI thread; any exception, including a non-200
        // reply, becomes a null answer.
        new Thread("CheckUpdate") {
            @Override
            public void run() {
                String latest;
                try {
                    latest = RemoteFetcher.fetchString(VERSION_URL, new Bundle());
                } catch (Exception e) {
                    latest = null;
                }
                final String answer = latest;
                // Views may only be touched on the UI thread, so the answer is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAnswer(answer);
                    }
                });
            }
        }.start();
    }

    /** The server's answer, or null when there was none. */
    private void showAnswer(String answer) {
        try {
            JSONObject latest = new JSONObject(answer);
            // For example, a server code of 12 against an installed 10 shows the update text with
            // the server's version_name, while 10 or less shows the installed name; a null answer,
            // bad JSON or a missing key throws into the catch.
            if (latest.getInt("version_code") > AppUtils.getVersionCode(this)) {
                this.status.setText(getString(R.string.update_available, latest.getString("version_name")));
                this.updateButton.setVisibility(View.VISIBLE);
            } else {
                this.status.setText(getString(R.string.update_latest, AppUtils.getVersionName(this)));
            }
        } catch (Exception e) {
            this.status.setText(R.string.update_check_failed);
        }
    }

    @Override
    public void onClick(View v) {
        AppUtils.openInStore(this, getPackageName());
    }
}
