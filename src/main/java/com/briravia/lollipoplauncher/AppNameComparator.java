package com.briravia.lollipoplauncher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the apps of a list page by name with the collator.
 */
final class AppNameComparator implements Comparator<AppInfo> {
    private final Collator collator;

    /** The page whose apps are sorted; the order does not depend on it. */
    AppNameComparator(AppsTabPage page, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // String.valueOf turns a null title into "null", which then sorts as that word.
        return this.collator.compare(String.valueOf(a.title), String.valueOf(b.title));
    }
}
