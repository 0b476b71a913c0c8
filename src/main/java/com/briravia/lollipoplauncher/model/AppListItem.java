package com.briravia.lollipoplauncher.model;

/**
 * An installed app in a list to pick from: its label and its package.
 */
public class AppListItem {
    private final String name;
    private final String packageName;

    public AppListItem(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Adapters that show items as text show the app's label, not its package.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
