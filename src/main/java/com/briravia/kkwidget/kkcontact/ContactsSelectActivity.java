package com.briravia.kkwidget.kkcontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where the user chooses the contact for a contact widget.
 */
public class ContactsSelectActivity extends Activity {
    public static void start(Context context, int widgetId, boolean isNew, boolean single) {
        context.startActivity(new Intent(context, ContactsSelectActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew).putExtra("single", single));
    }
}
