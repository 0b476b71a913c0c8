package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * The installed apps that the launcher lists.
 */
final class AllAppsList {
    final ArrayList<AppInfo> data = new ArrayList<AppInfo>();
}
