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

/**
 * Applies one package change to the model and then posts the matching UI updates. The action is 1
 * for add, 2 for update and 3 for remove; any other value changes no package but still drains the
 * pending lists.
 */
final class AppChangeTask implements Runnable {
    final LauncherModel model;
    int action;
    String[] packages;

    public AppChangeTask(LauncherModel model,int paramInt, String[] paramArrayOfString) {
        this.model = model;
        this.action = paramInt;
        this.packages = paramArrayOfString;
    }

    @Override
    public final void run() {
        IconCacheManager iconCacheManager = this.model.iconCacheManager;
        Context localContext = IconCacheManager.getContext();
        String[] arrayOfString = this.packages;
        int i = arrayOfString.length;
        int fg;
        // Each branch only records its changes in the model's added, modified and removed lists.
        // The rest of run reads and empties those lists.
        switch (this.action) {
            case 1:
                for (fg=0; fg < i; fg++) {
                	this.model.allAppsList.addPackage(localContext, arrayOfString[fg]);
                	// An analytics failure is swallowed so it cannot stop the remaining packages
                	// from being added.
                	try{
						Analytics.logEvent("AppInstall", arrayOfString[fg]);
						SettingsPreferences.incrementOneDayInstallAppTimes(localContext);
					}catch(Exception e){}
				}
                break;
            case 2:
                for (fg=0; fg < i; fg++) {
                	this.model.allAppsList.updatePackage(localContext, arrayOfString[fg]);
                	// Previews for an updated package are dropped so they are drawn again from the
                	// new version.
                	PreviewRenderer.removePackagePreviews(this.model.iconCacheManager.getPreviewCache(), arrayOfString[fg]);
				}
                break;
            case 3:
                for (fg=0; fg < i; fg++) {
                	this.model.allAppsList.removePackage(arrayOfString[fg]);
                	PreviewRenderer.removePackagePreviews(this.model.iconCacheManager.getPreviewCache(), arrayOfString[fg]);
                	com.briravia.lollipoplauncher.data.PackageStore.getInstance(localContext).removePackage(arrayOfString[fg]);
                	// As in the install branch, a logging failure must not stop the remaining
                	// removals.
                	try{
						Analytics.logEvent("AppRemove", arrayOfString[fg]);
						SettingsPreferences.incrementOneDayUninstallAppTimes(localContext);
					}catch(Exception e){}
				}
                break;
        }
        // Each pending list is copied before it is cleared. The posted runnables then keep their
        // own lists even if the model refills the shared ones later.
        ArrayList localArrayList1 = new ArrayList();
        ArrayList localArrayList3;
        if (this.model.allAppsList.added.size() > 0) {
            localArrayList3 = new ArrayList(this.model.allAppsList.added);
            this.model.allAppsList.added.clear();
        } else {
            localArrayList3 = null;
        }

        ArrayList localArrayList5;
        if (this.model.allAppsList.modified.size() > 0) {
            localArrayList5 = new ArrayList(this.model.allAppsList.modified);
            this.model.allAppsList.modified.clear();
        } else {
            localArrayList5 = null;
        }

        if (this.model.allAppsList.removed.size() > 0) {
            localArrayList1.addAll(this.model.allAppsList.removed);
            this.model.allAppsList.removed.clear();
        }

        ModelCallbacks localCallbacks = null;

        // The callbacks are held through a reference that may be unset or already cleared. With no
        // live callbacks, nothing is bound or deleted, although the pending lists were still
        // drained above.
        if (this.model.callbacksRef != null)
            localCallbacks = (ModelCallbacks) this.model.callbacksRef.get();

        if (localCallbacks != null) {
            if (localArrayList3 != null) {
                ModelCallbacks currentCallbacks = null;

                if (this.model.callbacksRef != null) {
                    currentCallbacks = (ModelCallbacks) this.model.callbacksRef.get();
                }
                // Once the apps view has loaded, the added apps are passed both as the old list
                // and as the new list. Before that, an empty old list is passed.
                if ((AppsCustomizePagedView.appsLoaded)) {
                    ArrayList oldApps = new ArrayList(localArrayList3);
                    this.model.bindAddedApps(localContext,oldApps,currentCallbacks,localArrayList3);
				}else{
					this.model.bindAddedApps(localContext,new ArrayList(),currentCallbacks,localArrayList3);
				}
            }

            if (localArrayList5 != null) {
                // Shortcuts that point at a modified component take the app's new title and are
                // saved, so the workspace matches the drawer.
                for (AppInfo localAppInfo : (ArrayList<AppInfo>)localArrayList5) {
                    ArrayList localArrayList2 = this.model.getItemInfoForComponentName(localAppInfo.componentName);
                    int gg = localArrayList2.size();
                    for (int j = 0; j < gg; j++) {
                        ItemInfo localItemInfo = (ItemInfo) localArrayList2.get(j);
                        if (LauncherModel.isShortcutItem(localItemInfo)) {
                            ShortcutInfo shortcutInfo = (ShortcutInfo) localItemInfo;
                            shortcutInfo.title = localAppInfo.title.toString();
                            LauncherModel.updateItemInDatabase(localContext, shortcutInfo);
                        }
                    }
                }

                this.model.deferredHandler.postRunnable(new SetItemsRunnable(this,localCallbacks,localArrayList5));
            }

            // Whole-package removal deletes every item of each package and purges those packages
            // from the install-shortcut queue. Otherwise only the items of the removed components
            // are deleted.
            if ((this.action == 3) || (!localArrayList1.isEmpty())) {
                boolean bool = this.action == 3;

                ArrayList packagesList = new ArrayList(Arrays.asList(this.packages));

                if (bool) {
                    Iterator localIterator3 = packagesList.iterator();
                    while (localIterator3.hasNext()) {
                        String str = (String) localIterator3.next();
                        Iterator localIterator4 = this.model.getItemInfoForPackageName(str).iterator();
                        while (localIterator4.hasNext()) {
                            ItemInfo localItemInfo = (ItemInfo) localIterator4.next();
                            LauncherModel.deleteItemFromDatabase(localContext, localItemInfo);
                        }
                    }

                    SharedPreferences getSharedPref;
                    // This preference file name must match the one the install queue is stored in,
                    // or the purge removes nothing.
                    getSharedPref=  localContext.getSharedPreferences("com.briravia.lollipoplauncher.prefs", Context.MODE_PRIVATE);

                    InstallShortcutReceiver.removeFromInstallQueue(getSharedPref,packagesList);
                } else {
                    Iterator localIterator1 = localArrayList1.iterator();
                    while (localIterator1.hasNext()) {
                        AppInfo localAppInfo = (AppInfo) localIterator1.next();
                        Iterator localIterator2 = this.model.getItemInfoForComponentName(localAppInfo.componentName).iterator();
                        while (localIterator2.hasNext()) {
                            ItemInfo localItemInfo = (ItemInfo) localIterator2.next();
                            LauncherModel.deleteItemFromDatabase(localContext, localItemInfo);
                        }
                    }
                }

                this.model.deferredHandler.postRunnable(new BindItemsRunnable(this,localCallbacks,packagesList,localArrayList1,bool));
            }

            // After 2000 ms the workspace is reloaded on the main thread, whichever action ran.
            new Handler(Looper.getMainLooper()).postDelayed(new ReloadAllRunnable(this,localContext, localCallbacks), 2000);
            
            this.model.deferredHandler.postRunnable(new EmptyCallbackRunnable(this,localCallbacks));
		}
    }
}
