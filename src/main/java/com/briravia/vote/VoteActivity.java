package com.briravia.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * Asks the user for a vote on the launcher; the button opens its store page.
 */
public class VoteActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VoteActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote);
        findViewById(R.id.vote_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openInStore(VoteActivity.this, "com.briravia.lollipoplauncher");
                finish();
            }
        });
    }
}
