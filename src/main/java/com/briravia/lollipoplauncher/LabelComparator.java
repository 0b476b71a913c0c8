/*
 * Orders widget and activity entries by display label using the default locale's Collator. Each
 * label is computed at most once per comparator and kept in labelCache, keyed by the compared
 * object itself. Repeated comparisons during a sort therefore skip the package manager lookups.
 */
package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public final class LabelComparator implements Comparator {
    private HashMap labelCache = null;
    private PackageManager packageManager = null;
    private Collator collator = null;

    LabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
        this.labelCache = new HashMap();
        this.collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object a, Object b) {
        String label1;
        // The label depends on the type. CustomWidgetSpec gets a fixed label and
        // AppWidgetProviderInfo uses its label field. Anything else is cast to ResolveInfo, loaded
        // through the package manager, then trimmed.
        if (this.labelCache.containsKey(a))
            label1 = (String) this.labelCache.get(a);
        else {
            if (a instanceof CustomWidgetSpec) {
                label1 = "KK";
            } else if (a instanceof AppWidgetProviderInfo) {
                label1 = ((AppWidgetProviderInfo) a).label;
            } else
                label1 = ((ResolveInfo) a).loadLabel(this.packageManager)
                        .toString().trim();

            this.labelCache.put(a, label1);
        }

        String label2;
        if (this.labelCache.containsKey(b))
            label2 = (String) this.labelCache.get(b);
        else {
            if (b instanceof CustomWidgetSpec)
                label2 = "KK";
            else if (b instanceof AppWidgetProviderInfo) {
                label2 = ((AppWidgetProviderInfo) b).label;
            } else
                label2 = ((ResolveInfo) b).loadLabel(this.packageManager)
                        .toString().trim();

            this.labelCache.put(b, label2);
        }

        // The Collator compares by locale rules rather than raw character codes.
        return this.collator.compare(label1, label2);
    }
}
