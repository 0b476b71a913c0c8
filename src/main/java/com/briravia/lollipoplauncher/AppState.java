package com.briravia.lollipoplauncher;

/**
 * What the edit mode reads of the app-wide state: the icon cache, the page sizes and new ids for
 * launcher widgets. The cache and the id counter are IconCacheManager's.
 */
final class AppState {
    /**
     * One instance for the process.
     */
    private static final AppState instance = new AppState();
    private static final IdGenerator idGenerator = new IdGenerator();

    static AppState getInstance() {
        return instance;
    }

    IconCache getIconCache() {
        return IconCacheManager.getInstance().getIconCache();
    }

    DeviceProfiles getDeviceProfiles() {
        // A new one on each call; it keeps no state of its own.
        return new DeviceProfiles();
    }

    static IdGenerator getIdGenerator() {
        return idGenerator;
    }

    /** The sizes that depend on the device's screen. */
    static final class DeviceProfiles {
        PageMetrics getPageMetrics() {
            // Built anew on each call from IconCacheManager's context.
            return new PageMetrics(IconCacheManager.getContext());
        }
    }

    /** Ids for launcher widgets; none is given twice. */
    static final class IdGenerator {
        long nextId() {
            // Ids come from IconCacheManager's counter.
            return IconCacheManager.getInstance().getNextWidgetId();
        }
    }
}
