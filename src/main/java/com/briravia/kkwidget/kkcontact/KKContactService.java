package com.briravia.kkwidget.kkcontact;

/**
 * The contact widget's service; for now only the broadcast that says a contact widget changed.
 */
public class KKContactService {
    /**
     * ContactWidget listens for it; ContactsSelectActivity sends it, with "widget_id" once a
     * contact is saved.
     */
    public static final String ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET =
            "com.briravia.kkwidget.ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET";
}
