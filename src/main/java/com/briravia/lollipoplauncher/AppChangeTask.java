/*
 * Applies one batch of package changes to the model's app list, then passes the results to the
 * launcher callbacks. run() first changes allAppsList according to action (1 add, 2 update, 3
 * remove). It then copies the list's pending added, modified and removed entries into local lists
 * and clears them. If a callbacks object is present, it updates or deletes database items and
 * posts runnables on the deferred handler; each of those checks that the same callbacks are still
 * current before binding. A workspace reload is also posted to the main looper after a delay.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

final class AppChangeTask implements Runnable {
    final LauncherModel model;
    /**
     * Expected to be 1, 2 or 3; any other value skips the per-package step but still drains and
     * binds the model's pending lists.
     */
    int action;
    String[] packages;

    public AppChangeTask(LauncherModel model,int action, String[] packages) {
        this.model = model;
        this.action = action;
        this.packages = packages;
    }

    @Override
    public final void run() {
        Context context = IconCacheManager.getContext();
        int count = packages.length;
        int i;
        switch (this.action) {
            case 1:
                for (i=0; i < count; i++) {
                	this.model.allAppsList.addPackage(context, packages[i]);
                	// Logging and the daily install counter sit in their own try, so an exception
                	// there is swallowed and the loop goes on with the next package.
                	try{
						Analytics.logEvent("AppInstall", packages[i]);
						SettingsPreferences.incrementOneDayInstallAppTimes(context);
					}catch(Exception e){}
				}
                break;
            case 2:
                for (i=0; i < count; i++) {
                	this.model.allAppsList.updatePackage(context, packages[i]);
                	// After the update, cached previews for the package are removed from the
                	// preview cache.
                	PreviewRenderer.removePackagePreviews(this.model.iconCacheManager.getPreviewCache(), packages[i]);
				}
                break;
            case 3:
                for (i=0; i < count; i++) {
                	this.model.allAppsList.removePackage(packages[i]);
                	PreviewRenderer.removePackagePreviews(this.model.iconCacheManager.getPreviewCache(), packages[i]);
                	// Besides the app list and the preview cache, the package is also removed from
                	// the PackageStore instance.
                	com.briravia.lollipoplauncher.data.PackageStore.getInstance(context).removePackage(packages[i]);
                	try{
						Analytics.logEvent("AppRemove", packages[i]);
						SettingsPreferences.incrementOneDayUninstallAppTimes(context);
					}catch(Exception e){}
				}
                break;
        }
        // Each pending list is copied and then cleared, so the next task starts from empty lists.
        // added and modified become null when empty, while removedApps is always a list, possibly
        // empty.
        ArrayList removedApps = new ArrayList();
        ArrayList addedApps;
        if (this.model.allAppsList.added.size() > 0) {
            addedApps = new ArrayList(this.model.allAppsList.added);
            this.model.allAppsList.added.clear();
        } else {
            addedApps = null;
        }

        ArrayList modifiedApps;
        if (this.model.allAppsList.modified.size() > 0) {
            modifiedApps = new ArrayList(this.model.allAppsList.modified);
            this.model.allAppsList.modified.clear();
        } else {
            modifiedApps = null;
        }

        if (this.model.allAppsList.removed.size() > 0) {
            removedApps.addAll(this.model.allAppsList.removed);
            this.model.allAppsList.removed.clear();
        }

        ModelCallbacks callbacks = null;

        if (this.model.callbacksRef != null)
            callbacks = (ModelCallbacks) this.model.callbacksRef.get();

        // With no callbacks, nothing is bound or deleted, but the pending lists have already been
        // drained above.
        if (callbacks != null) {
            if (addedApps != null) {
                ModelCallbacks currentCallbacks = null;

                if (this.model.callbacksRef != null) {
                    currentCallbacks = (ModelCallbacks) this.model.callbacksRef.get();
                }
                // When appsLoaded is set, a copy of addedApps is passed as the first list;
                // otherwise an empty list is passed.
                if ((AppsCustomizePagedView.appsLoaded)) {
                    ArrayList oldApps = new ArrayList(addedApps);
                    this.model.bindAddedApps(context,oldApps,currentCallbacks,addedApps);
				}else{
					this.model.bindAddedApps(context,new ArrayList(),currentCallbacks,addedApps);
				}
            }

            if (modifiedApps != null) {
                // Shortcut titles for each modified component are rewritten in the database before
                // the bind is posted.
                for (AppInfo app : (ArrayList<AppInfo>)modifiedApps) {
                    ArrayList items = this.model.getItemInfoForComponentName(app.componentName);
                    int itemCount = items.size();
                    for (int j = 0; j < itemCount; j++) {
                        ItemInfo item = (ItemInfo) items.get(j);
                        if (LauncherModel.isShortcutItem(item)) {
                            ShortcutInfo shortcutInfo = (ShortcutInfo) item;
                            shortcutInfo.title = app.title.toString();
                            LauncherModel.updateItemInDatabase(context, shortcutInfo);
                        }
                    }
                }

                this.model.deferredHandler.postRunnable(new SetItemsRunnable(this,callbacks,modifiedApps));
            }

            // Removal handling runs for action 3, or whenever the removed list is non-empty, e.g.
            // an update (action 2) whose app list reported removals.
            if ((this.action == 3) || (!removedApps.isEmpty())) {
                boolean wholePackages = this.action == 3;

                ArrayList packagesList = new ArrayList(Arrays.asList(this.packages));

                // For whole packages, every item of each package is deleted and the packages are
                // dropped from the install queue kept in the shared preferences file. Otherwise
                // only items matching each removed component are deleted.
                if (wholePackages) {
                    Iterator packageIterator = packagesList.iterator();
                    while (packageIterator.hasNext()) {
                        String packageName = (String) packageIterator.next();
                        Iterator itemIterator = this.model.getItemInfoForPackageName(packageName).iterator();
                        while (itemIterator.hasNext()) {
                            ItemInfo item = (ItemInfo) itemIterator.next();
                            LauncherModel.deleteItemFromDatabase(context, item);
                        }
                    }

                    SharedPreferences prefs;
                    prefs=  context.getSharedPreferences("com.briravia.lollipoplauncher.prefs", Context.MODE_PRIVATE);

                    InstallShortcutReceiver.removeFromInstallQueue(prefs,packagesList);
                } else {
                    Iterator appIterator = removedApps.iterator();
                    while (appIterator.hasNext()) {
                        AppInfo app = (AppInfo) appIterator.next();
                        Iterator itemIterator = this.model.getItemInfoForComponentName(app.componentName).iterator();
                        while (itemIterator.hasNext()) {
                            ItemInfo item = (ItemInfo) itemIterator.next();
                            LauncherModel.deleteItemFromDatabase(context, item);
                        }
                    }
                }

                this.model.deferredHandler.postRunnable(new BindItemsRunnable(this,callbacks,packagesList,removedApps,wholePackages));
            }

            // The reload runs on the main thread two seconds later, apart from the deferred
            // handler queue, and also checks that the callbacks are still current.
            new Handler(Looper.getMainLooper()).postDelayed(new ReloadAllRunnable(this,context, callbacks), 2000);
            
            this.model.deferredHandler.postRunnable(new EmptyCallbackRunnable(this,callbacks));
		}
    }
}
