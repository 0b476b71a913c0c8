/*
 * Handles the actions picked from an item's long-press menu on the workspace. onMenuAction first
 * derives a package name from the item's type. It then switches on the action code to do one of
 * these: open app details, remove the item, start an uninstall, resize a widget, open the editor,
 * share the app, open the gesture editor, or open a custom widget's settings screen. Most branches
 * also log an analytics event whose label depends on the item's container: -100 is logged as
 * Desktop and -101 as Dock, and other containers log nothing.
 */
package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.briravia.kkwidget.clock.ClockSettingActivity;
import com.briravia.kkwidget.freestyle.FreeStyleSettingActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.widget.MenuActionListener;
import com.briravia.vote.VoteActivity;

import java.util.ArrayList;

final class ItemMenuActionHandler implements MenuActionListener {
    final Workspace workspace;
    /**
     * The item the menu belongs to; branches cast it to AppInfo, ShortcutInfo, PendingAddItemInfo
     * or AppEntry depending on its type.
     */
    private final ItemInfo item;
    /**
     * The item's own view; the folder edit path searches it for the preview background image or
     * reads its FolderIcon preview.
     */
    private final View view;

    ItemMenuActionHandler(Workspace workspace, ItemInfo item, View view) {
        this.workspace = workspace;
        this.item = item;
        this.view = view;
    }

    /**
     * target is the view that remove and resize act on. data is cast to DragObject before the
     * switch, so it must be a DragObject or null; remove and the two widget settings actions read
     * its drag info.
     */
    public final void onMenuAction(int action, View target, Object data) {
        String packageName;
        Bitmap icon = null;
        Object title = null;
        DragObject dragObject = ((DragObject) data);
        // Only AppInfo, ShortcutInfo and PendingAddItemInfo items yield a package. An exception
        // while reading it, for example from a null componentName, also leaves packageName null,
        // and then actions 101, 103 and 106 do nothing.
        try {
            if ((this.item instanceof AppInfo)) {
                packageName = ((AppInfo) this.item).componentName.getPackageName();
            } else {
                if ((this.item instanceof ShortcutInfo)) {
                    packageName = ((ShortcutInfo) this.item).getPackageName();
                } else {
                    if ((this.item instanceof PendingAddItemInfo)) {
                        packageName = ((PendingAddItemInfo) this.item).componentName.getPackageName();
                    } else {
                        packageName = null;
                    }
                }
            }
        } catch (Exception e) {
            packageName = null;
        }
        switch (action) {
            case 101: {
                if (packageName != null) {
                    Launcher launcher = Workspace.launcher;
                    Intent intent = new Intent();
                    // Before Gingerbread, the settings activity is addressed directly and the
                    // package is passed in two extras. Later versions use the public details
                    // action with a package URI built by Uri.fromParts.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails"));
                        intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
                        intent.putExtra("pkg", packageName);
                    } else {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", packageName, null));
                    }
                    // needed to start the settings screen from this context
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityStarter.start(launcher, intent);
                    if (this.item.container != -100) {
                        if (!(this.item.container == -101)) {
                        } else {
                            Analytics.trackEvent("LongClickMenu", "AppInfo_Dock");
                        }
                    } else {
                        Analytics.trackEvent("LongClickMenu", "AppInfo_Desktop");
                    }
                }
                break;
            }
            case 102: {
                // The whole removal is skipped while the private folder still holds apps.
                // Otherwise the view is first detached from its cell layout and from the item view
                // handler, and only then is the stored data deleted.
                if (!this.editFolderIfNotEmpty(this.item)) {
                    CellLayout layout = this.workspace.getCellLayoutFor(target);
                    if (layout != null) {
                        layout.removeView(target);
                    }
                    if ((target instanceof ItemView)) {
                        this.workspace.itemViewHandler.remove(((ItemView) target));
                    }
                    Launcher launcher = Workspace.launcher;
                    ItemInfo removed = this.item;
                    // When the handler has no item of its own, the dragged object's info is what
                    // gets deleted.
                    if (removed == null) {
                        removed = ((ItemInfo) dragObject.dragInfo);
                    }
                    // The DeleteDropTarget checks choose exactly one path. A plain item deletes
                    // its database row. A folder is detached from its icon and deleted through the
                    // folder call. A widget deletes its row and frees its id through a
                    // DeleteAppWidgetTask, but only if a widget host exists. If none of the checks
                    // match, only the view removal above takes effect.
                    if (!DeleteDropTarget.isDeleteItem(dragObject)) {
                        if (!DeleteDropTarget.isDeleteFolder(dragObject)) {
                            if (DeleteDropTarget.isDeleteWidget(dragObject)) {
                                // An app widget is no launcher widget, but its id is freed the same way.
                                if (removed instanceof CustomWidgetSpec) {
                                    launcher.removeCustomWidget(((CustomWidgetSpec) removed));
                                }
                                LauncherModel.deleteItemFromDatabase(launcher, removed);
                                LauncherAppWidgetHost host = launcher.getAppWidgetHost();
                                if (host != null) {
                                    new DeleteAppWidgetTask("deleteAppWidgetId", host, removed).start();
                                }
                            }
                        } else {
                            Launcher.detachFolderIcon(((AppEntry) removed));
                            LauncherModel.deleteFolderFromDatabase(launcher, ((AppEntry) removed));
                        }
                    } else {
                        LauncherModel.deleteItemFromDatabase(launcher, removed);
                    }
                    // Item types -4 and 2 are logged as a folder removal whatever their container
                    // is.
                    if ((this.item.itemType != -4) && (this.item.itemType != 2)) {
                        if (this.item.container != -100) {
                            if (!(this.item.container == -101)) {
                            } else {
                                Analytics.trackEvent("LongClickMenu", "Remove_Dock");
                            }
                        } else {
                            Analytics.trackEvent("LongClickMenu", "Remove_Desktop");
                        }
                    } else {
                        Analytics.trackEvent("LongClickMenu", "Remove_Folder");
                    }
                }
                break;
            }
            case 103: {
                if (packageName != null) {
                    Launcher launcher = Workspace.launcher;
                    // The data URI is package: followed by the name, for example
                    // package:com.example.app, which ACTION_DELETE turns into the system uninstall
                    // prompt.
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse(new StringBuilder("package:").append(packageName).toString()));
                    ActivityStarter.start(launcher, intent);
                    // When the uninstall targets one of the two listed packages, the vote screen
                    // is also started, right after the uninstall request.
                    if ((packageName.equals("com.briravia.lollipoplauncher")) || (packageName.equals("com.s.launcher"))) {
                        VoteActivity.start(Workspace.launcher);
                    }
                    if (this.item.container != -100) {
                        if (!(this.item.container == -101)) {
                        } else {
                            Analytics.trackEvent("LongClickMenu", "Uninstall_Dock");
                        }
                    } else {
                        Analytics.trackEvent("LongClickMenu", "Uninstall_Desktop");
                    }
                }
                break;
            }
            case 104: {
                // A WidgetView or a ResizeFrameView is handed to the drag layer together with the
                // current page's layout. Any other target is left alone, but the resize event is
                // still logged.
                if ((target instanceof WidgetView)) {
                    DragLayer dragLayer = Workspace.launcher.getDragLayer();
                    dragLayer.addWidgetToLayout(((WidgetView) target), this.workspace.getCurrentCellLayout());
                } else if ((target instanceof ResizeFrameView)) {
                    DragLayer dragLayer = Workspace.launcher.getDragLayer();
                    dragLayer.addWidgetToLayout(((ResizeFrameView) target), this.workspace.getCurrentCellLayout());
                }
                Analytics.trackEvent("LongClickMenu", "Resize_Widget");
                break;
            }
            case 105: {
                // Non-folder items go straight to the editor. The folder types -4 and 2 first need
                // a bitmap, which is passed to the editor with the item.
                if ((this.item.itemType != -4) && (this.item.itemType != 2)) {
                    Workspace.launcher.getEditor(this.view, ItemLocation.WORKSPACE).edit(this.item);
                    if (this.item.container != -100) {
                        if (!(this.item.container == -101)) {
                        } else {
                            Analytics.trackEvent("LongClickMenu", "Edit_Dock");
                        }
                    } else {
                        Analytics.trackEvent("LongClickMenu", "Edit_Desktop");
                    }
                } else {
                    // The icon is chosen in this order: a custom icon comes first. For type 2 the
                    // next choice is either the default preview composed below or the folder
                    // icon's own preview bitmap. For type -4 it is the preview background image.
                    if (((AppEntry) this.item).hasCustomIcon) {
                        icon = ((AppEntry) this.item).customIcon;
                    } else {
                        if (this.item.itemType == 2) {
                            if (((AppEntry) this.item).useDefaultPreview) {
                                Drawable styleDrawable;
                                int previewStyle = SettingsPreferences.getFolderPreviewStyle(Workspace.launcher);
                                // Preview styles 1 to 5 each pick their own drawable; any other
                                // value, 0 included, falls back to the stack preview.
                                switch (previewStyle) {
                                    case 1: {
                                        styleDrawable = Workspace.launcher.getResources().getDrawable(R.drawable.ic_folder_preview_fan);
                                        break;
                                    }
                                    case 2: {
                                        styleDrawable = Workspace.launcher.getResources().getDrawable(R.drawable.ic_folder_preview_grid2);
                                        break;
                                    }
                                    case 3: {
                                        styleDrawable = Workspace.launcher.getResources().getDrawable(R.drawable.ic_folder_preview_grid2x3);
                                        break;
                                    }
                                    case 4: {
                                        styleDrawable = Workspace.launcher.getResources().getDrawable(R.drawable.ic_folder_preview_grid3);
                                        break;
                                    }
                                    case 5: {
                                        styleDrawable = Workspace.launcher.getResources().getDrawable(R.drawable.ic_folder_preview_line);
                                        break;
                                    }
                                    default: {
                                        styleDrawable = Workspace.launcher.getResources().getDrawable(R.drawable.ic_folder_preview_stack);
                                    }
                                }
                                Bitmap styleBitmap = null;
                                if (styleDrawable != null) {
                                    // The style drawable is cast to BitmapDrawable, so a drawable
                                    // of any other kind throws here.
                                    styleBitmap = ((BitmapDrawable) styleDrawable).getBitmap();
                                }
                                Drawable background = ((ImageView) this.view.findViewById(R.id.preview_background)).getDrawable();
                                if (background != null) {
                                    Bitmap backgroundBitmap = ((BitmapDrawable) background).getBitmap();
                                    // The composed icon copies the background's width, height and
                                    // config; for example, a 96x96 background gives a 96x96 icon.
                                    // The style bitmap is then drawn over it from the top-left
                                    // corner.
                                    icon = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
                                    Canvas canvas = new Canvas(icon);
                                    canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
                                    canvas.drawBitmap(styleBitmap, 0, 0, null);
                                } else {
                                    // Without a background image, the style bitmap alone becomes
                                    // the icon.
                                    icon = styleBitmap;
                                }
                            } else {
                                if ((this.view instanceof FolderIcon)) {
                                    Drawable preview = ((FolderIcon) this.view).getPreviewDrawable(Workspace.launcher);
                                    if (preview != null) {
                                        icon = ((FolderPreviewDrawable) preview).getPreviewBitmap();
                                    }
                                }
                            }
                        } else {
                            if (this.item.itemType == -4) {
                                Drawable background = ((ImageView) this.view.findViewById(R.id.preview_background)).getDrawable();
                                if (background != null) {
                                    icon = ((BitmapDrawable) background).getBitmap();
                                }
                            }
                        }
                    }
                    // Nothing is opened or logged when no bitmap was found or when it has already
                    // been recycled.
                    if ((icon != null) && (!icon.isRecycled())) {
                        Workspace.launcher.getEditor(this.view, ItemLocation.WORKSPACE).edit(this.item, icon);
                        Analytics.trackEvent("LongClickMenu", "Edit_Folder");
                    }
                }
                break;
            }
            case 106: {
                if (packageName != null) {
                    Launcher launcher = Workspace.launcher;
                    // Only AppInfo and ShortcutInfo items supply a title.
                    if ((this.item instanceof AppInfo)) {
                        title = ((AppInfo) this.item).title;
                    } else {
                        if ((this.item instanceof ShortcutInfo)) {
                            title = ((ShortcutInfo) this.item).title;
                        }
                    }
                    // The share text goes out as plain text with a fixed subject and is wrapped in
                    // a chooser titled from resources.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, launcher.getString(R.string.share_app_title));
                    // The format string takes the title first and the package second; the title is
                    // null for PendingAddItemInfo items.
                    intent.putExtra(Intent.EXTRA_TEXT, String.format(launcher.getString(R.string.share_app_content), title, packageName));
                    ActivityStarter.start(launcher, Intent.createChooser(intent, launcher.getString(R.string.share_app_via)));
                    if (this.item.container != -100) {
                        if (!(this.item.container == -101)) {
                        } else {
                            Analytics.trackEvent("LongClickMenu", "Share_Dock");
                        }
                    } else {
                        Analytics.trackEvent("LongClickMenu", "Share_Desktop");
                    }
                }
                break;
            }
            case 107: {
                AppUtils.verifyKey(Workspace.launcher, "com.briravia.lollipoplauncher.prokey", "com.briravia.lollipoplauncher.PREMIUN_KEY");
                if (1 == 0) {
                    AppUtils.showPremiumPrompt(Workspace.launcher);
                } else {
                    LauncherSetting.recordEvent("Launcher.Workspace", "Gestures");
                    Workspace.launcher.openGestureEditor(this.item).show();
                }
                // Here the container checks run in the reverse order of the other actions, with
                // the same mapping: -101 logs Dock and -100 logs Desktop. Types -4 and 2 log
                // Folder.
                if ((this.item.itemType != -4) && (this.item.itemType != 2)) {
                    if (this.item.container != -101) {
                        if (!(this.item.container == -100)) {
                        } else {
                            Analytics.trackEvent("LongClickMenu", "Gestures_Desktop");
                        }
                    } else {
                        Analytics.trackEvent("LongClickMenu", "Gestures_Dock");
                    }
                } else {
                    Analytics.trackEvent("LongClickMenu", "Gestures_Folder");
                }
                break;
            }
            case 108: {
                // A null drag info gives a null spec, and then nothing happens. Only type id 8091
                // opens the free-style settings, with the spec's style id cast to int.
                CustomWidgetSpec widgetSpec = ((CustomWidgetSpec) dragObject.dragInfo);
                if ((widgetSpec != null) && (widgetSpec.typeId == 8091)) {
                    FreeStyleSettingActivity.start(Workspace.launcher, ((int) widgetSpec.styleId));
                }
                break;
            }
            case 109: {
                CustomWidgetSpec widgetSpec = ((CustomWidgetSpec) dragObject.dragInfo);
                // Only type id 8090 opens the clock settings here, with 102 and false. The add
                // path in LongPressItemAddRunnable passes 101 and true.
                if ((widgetSpec != null) && (widgetSpec.typeId == 8090)) {
                    ClockSettingActivity.start(Workspace.launcher, 102, false);
                }
                break;
            }
            // Unknown action codes are ignored.
            default: {
            }
        }
    }

    // Returns true when the private folder still holds apps; the removal is then refused with a dialog.
    private static boolean editFolderIfNotEmpty(ItemInfo info) {
        // Only an AppEntry of type -4 can block the removal; any other item returns false without
        // reading preferences.
        boolean blocked = false;
        if (((info instanceof AppEntry)) && (info.itemType == -4)) {
            // The stored private-folder list is split into entries. The folder counts as non-empty
            // as soon as one entry is not null, so a null list, an empty list, or a list holding
            // only nulls lets the removal go ahead.
            ArrayList privateApps = AppUtils.splitPackages(SettingsPreferences.getPrivateFolderApps(Workspace.launcher));
            int empty = 1;
            int index = 0;
            if ((privateApps != null) && (!privateApps.isEmpty())) {
                while (index < privateApps.size()) {
                    if (privateApps.get(index) != null) {
                        empty = 0;
                        break;
                    }
                    index++;
                }
            }
            if (empty == 0) {
                blocked = true;
                // The dialog is shown here, so the caller only has to skip the removal.
                EditModePagedView.showPrivateUnremoveDialog(Workspace.launcher);
            }
        }
        return blocked;
    }
}
