package com.briravia.kkwidget.kkcontact;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The contact widget (8088): the contact chosen in ContactsSelectActivity ("contact_<styleId>_uri"
 * and "contact_<styleId>_name" in the preferences "kkwidget"), its photo from the contacts, or
 * the name's initial when it has none, and its name; a tap opens the contact. While attached it
 * shows the contact again when ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET names its id.
 */
public class ContactWidget extends BaseWidgetView implements View.OnClickListener {
    /**
     * Its styleId keys the saved contact and is matched against the broadcast's "widget_id".
     */
    private final CustomWidgetSpec spec;
    private final ImageView photo;
    private final TextView initial;
    private final TextView name;
    /** The contact's lookup URI, null until one is chosen. */
    private String lookupUri;
    /**
     * Only broadcasts whose "widget_id" equals this widget's styleId reload it; a broadcast
     * without the extra reads as -1.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("widget_id", -1) == ContactWidget.this.spec.styleId) {
                loadContact();
            }
        }
    };

    public ContactWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        listenWhileAttached(this.receiver, new IntentFilter(KKContactService.ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET));
        this.spec = spec;
        LayoutInflater.from(context).inflate(R.layout.contact_widget, this);
        this.photo = (ImageView) findViewById(R.id.contact_widget_photo);
        this.initial = (TextView) findViewById(R.id.contact_widget_initial);
        this.name = (TextView) findViewById(R.id.contact_widget_name);
        setOnClickListener(this);
        // Reads the contact at once, so the widget shows it before any broadcast arrives.
        loadContact();
    }

    /** Shows the saved contact: its name, and its photo or else the name's first letter. */
    void loadContact() {
        // The same preferences and keys ContactsSelectActivity writes; e.g. styleId 7 reads
        // "contact_7_uri" and "contact_7_name".
        SharedPreferences prefs = getContext().getSharedPreferences("kkwidget", Context.MODE_PRIVATE);
        String prefix = "contact_" + this.spec.styleId + "_";
        this.lookupUri = prefs.getString(prefix + "uri", null);
        // Empty when no name is saved, which leaves the initial below blank.
        String text = prefs.getString(prefix + "name", "");
        this.name.setText(text);
        Bitmap bitmap = null;
        if (this.lookupUri != null) {
            ContentResolver resolver = getContext().getContentResolver();
            // the contact may have been joined or renamed since; the lookup URI still finds it
            Uri contact = Contacts.lookupContact(resolver, Uri.parse(this.lookupUri));
            if (contact != null) {
                // null when the contact has no photo; the initial shows instead.
                InputStream in = Contacts.openContactPhotoInputStream(resolver, contact);
                if (in != null) {
                    // A stream that cannot be decoded gives null and also falls back to the
                    // initial.
                    bitmap = BitmapFactory.decodeStream(in);
                    try {
                        in.close();
                    } catch (IOException e) {
                        // read already
                    }
                }
            }
        }
        // Photo and initial are exclusive: exactly one of them is visible.
        this.photo.setImageBitmap(bitmap);
        this.photo.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
        // First letter upper-cased, e.g. "anna" gives "A"; an empty name gives an empty initial.
        this.initial.setText(text.length() > 0 ? text.substring(0, 1).toUpperCase() : "");
        this.initial.setVisibility(bitmap != null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no contact chosen a tap does nothing.
        if (this.lookupUri != null) {
            // The flag lets the start work from a context that is not an Activity.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.lookupUri))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
