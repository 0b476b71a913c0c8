package com.briravia.kkwidget.kkcontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;

/**
 * Where the user chooses the contact for a contact widget: the system's contact picker opens at
 * once; the chosen contact's lookup URI and name are saved as "contact_<widgetId>_uri" and
 * "contact_<widgetId>_name" in the preferences "kkwidget" and ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET
 * says so. Leaving the picker places nothing: the action goes with no id.
 */
public class ContactsSelectActivity extends Activity {
    private static final int REQUEST_PICK_CONTACT = 1;

    private int widgetId;

    /**
     * isNew and single go along as extras; this class reads only widgetId.
     */
    public static void start(Context context, int widgetId, boolean isNew, boolean single) {
        context.startActivity(new Intent(context, ContactsSelectActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew).putExtra("single", single));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the intent carries no id.
        this.widgetId = getIntent().getIntExtra("widgetId", 0);
        // Only on the first create; after a recreation the picker is already open and its result
        // still comes back here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sent in every case so listeners learn the picker closed; only a saved contact adds
        // "widget_id".
        Intent answer = new Intent(KKContactService.ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Cursor c = getContentResolver().query(data.getData(),
                    new String[]{Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        // A lookup URI still finds the contact after it is joined or edited, which
                        // ContactWidget relies on.
                        Uri lookupUri = Contacts.getLookupUri(c.getLong(0), c.getString(1));
                        String name = c.getString(2);
                        getSharedPreferences("kkwidget", MODE_PRIVATE).edit()
                                .putString("contact_" + this.widgetId + "_uri", lookupUri.toString())
                                .putString("contact_" + this.widgetId + "_name", name == null ? "" : name)
                                .commit();
                        answer.putExtra("widget_id", this.widgetId);
                    }
                } finally {
                    c.close();
                }
            }
        }
        sendBroadcast(answer);
        finish();
    }
}
