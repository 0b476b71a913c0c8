package com.briravia.lollipoplauncher;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the drawer folders of a grid page by title, as the locale sorts words.
 */
final class AppTitleComparator implements Comparator<AppEntry> {
    private final Collator collator = Collator.getInstance();

    /** The page whose folders are sorted; the order does not depend on it. */
    AppTitleComparator(AppGridPage page) {
    }

    @Override
    public int compare(AppEntry a, AppEntry b) {
        // String.valueOf turns a null title into "null", so a missing title is sorted as that word
        // instead of throwing.
        return this.collator.compare(String.valueOf(a.title), String.valueOf(b.title));
    }
}
