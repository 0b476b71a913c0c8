/*
 * Deferred add of a custom widget item to the workspace. run accepts only item type 5 and then
 * branches on the widget spec's type id. Four ids park the item and open a setup screen. One id
 * sends a broadcast and then adds the widget. All other ids are added at once, using the span from
 * the info object. Container and screen are fixed at construction.
 */
package com.briravia.lollipoplauncher;

import android.content.Intent;

import com.briravia.kkwidget.clock.ClockSettingActivity;
import com.briravia.kkwidget.freestyle.FreeStyleSelectStyleActivity;
import com.briravia.kkwidget.kkcontact.ContactsSelectActivity;
import com.briravia.kkwidget.rahmen.SelectRahmenActivity;

final class LongPressItemAddRunnable implements Runnable {
    final Workspace workspace;
    private final long screen;
    private final ItemInfo info;
    private final long container;
    private final CustomWidgetItemInfo item;

    LongPressItemAddRunnable(Workspace workspace, CustomWidgetItemInfo item, ItemInfo info, long container, long screen) {
        this.workspace = workspace;
        this.item = item;
        this.info = info;
        this.container = container;
        this.screen = screen;
    }

    public final void run() {
        switch (this.item.itemType) {
            case 5: {
                // The span is {spanX, spanY} taken from info, for example {2, 2} for a 2x2 widget;
                // the setup-screen branches build it but do not pass it on.
                int[] span = new int[]{this.info.spanX, this.info.spanY};
                // These type ids open a configuration screen instead of placing the widget now;
                // the item is parked in the edit panel's lastWidgetTag, which its widget receiver
                // places once that screen reports back.
                if (this.item.spec.typeId == 8087) {
                    Workspace.launcher.widgetPager.lastWidgetTag = this.item;
                    // The setup screen gets the next id from IconCacheManager, cast to int. That
                    // id is fetched here, before any widget has been placed.
                    SelectRahmenActivity.start(Workspace.launcher, (int) IconCacheManager.getInstance().getNextWidgetId(), true);
                } else if (this.item.spec.typeId == 8088) {
                    Workspace.launcher.widgetPager.lastWidgetTag = this.item;
                    ContactsSelectActivity.start(Workspace.launcher, (int) IconCacheManager.getInstance().getNextWidgetId(), true, false);
                } else if (this.item.spec.typeId == 8091) {
                    Workspace.launcher.widgetPager.lastWidgetTag = this.item;
                    FreeStyleSelectStyleActivity.start(Workspace.launcher, (int) IconCacheManager.getInstance().getNextWidgetId(), true);
                } else if (this.item.spec.typeId == 8090) {
                    Workspace.launcher.widgetPager.lastWidgetTag = this.item;
                    // The clock screen gets the fixed code 101 and true instead of a widget id.
                    ClockSettingActivity.start(Workspace.launcher, 101, true);
                } else if (this.item.spec.typeId == 8092) {
                    // The broadcast is sent before the widget is added, so receivers get it first.
                    Workspace.launcher.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                    // Placed on the workspace's drop cell as it is at run time, not when the runnable
                    // was created.
                    Workspace.launcher.addCustomWidget(this.item, this.container, this.screen, this.workspace.dropCell, span);
                } else {
                    Workspace.launcher.addCustomWidget(this.item, this.container, this.screen, this.workspace.dropCell, span);
                }
                return;
            }
            default: {
                // Any item type other than 5 throws instead of being ignored.
                throw new IllegalStateException("Unknown item type: " + this.item.itemType);
            }
        }
    }
}
