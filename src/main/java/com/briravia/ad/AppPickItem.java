package com.briravia.ad;

/**
 * One recommended app: an ad offer or an app pick from the picks config.
 */
public class AppPickItem {
    /**
     * Plain holder: the fields are set and read directly, with no checks.
     */
    public String pkgName;
    public String title;
    public String summary;
    /** Where the icon file is kept on storage. */
    public String iconPath;
    /** The icon's download URL. */
    public String icon;
    /** Name of the bundled drawable shown until the icon is downloaded. */
    public String iconDefault;
    public String marketUrl;
    /** The config marks the icon as replaced, so a stored copy is downloaded again. */
    public boolean iconChanged;
    /** The config puts the pick at the top of the picks list. */
    public boolean topTag;
}
