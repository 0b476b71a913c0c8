package com.briravia.kkwidget.rahmen;

/**
 * The tool box widget's service; for now only the broadcast that says the tool box's apps changed.
 */
public class KKToolBoxService {
    /**
     * FrameWidget listens for it; SelectRahmenActivity sends it, with "widget_id" once a picture
     * is saved.
     */
    public static final String ACTION_TOOLBOX_APP_UPDATE = "com.briravia.kkwidget.ACTION_TOOLBOX_APP_UPDATE";
}
