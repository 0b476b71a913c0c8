package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders widgets and resolved activities by their visible label, using locale-aware collation.
 * Labels are cached per object, so each label is loaded at most once for this comparator's
 * lifetime.
 */
public final class LabelComparator implements Comparator {
    private HashMap labelCache = null;
    private PackageManager packageManager = null;
    private Collator collator = null;

    LabelComparator(PackageManager paramPackageManager) {
        this.packageManager = paramPackageManager;
        this.labelCache = new HashMap();
        this.collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object paprm1, Object param2) {
        String label1;
        if (this.labelCache.containsKey(paprm1))
            label1 = (String) this.labelCache.get(paprm1);
        else {
            // Every custom widget spec gets the same fixed label, so such specs compare equal to
            // each other.
            if (paprm1 instanceof CustomWidgetSpec) {
                label1 = "KK";
            } else if (paprm1 instanceof AppWidgetProviderInfo) {
                label1 = ((AppWidgetProviderInfo) paprm1).label;
            } else
                label1 = ((ResolveInfo) paprm1).loadLabel(this.packageManager)
                        .toString().trim();

            this.labelCache.put(paprm1, label1);
        }

        String label2;
        if (this.labelCache.containsKey(param2))
            label2 = (String) this.labelCache.get(param2);
        else {
            if (param2 instanceof CustomWidgetSpec)
                label2 = "KK";
            else if (param2 instanceof AppWidgetProviderInfo) {
                label2 = ((AppWidgetProviderInfo) param2).label;
            } else
                label2 = ((ResolveInfo) param2).loadLabel(this.packageManager)
                        .toString().trim();

            this.labelCache.put(param2, label2);
        }

        return this.collator.compare(label1, label2);
    }
}
