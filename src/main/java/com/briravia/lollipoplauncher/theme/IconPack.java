package com.briravia.lollipoplauncher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * An installed icon pack: its res/xml/appfilter lists, as items
 * component="ComponentInfo{package/class}" drawable="name", the drawable of the pack that stands
 * for each activity's icon.
 */
public final class IconPack {
    private final Resources resources;
    private final String packageName;
    /** The drawable names by activity. */
    private final HashMap<ComponentName, String> drawables = new HashMap<ComponentName, String>();

    private IconPack(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
        // A pack without res/xml/appfilter maps nothing, so getIcon always returns null for it.
        int id = resources.getIdentifier("appfilter", "xml", packageName);
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = resources.getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    // Items in any other form are skipped.
                    if (component != null && drawable != null && component.startsWith("ComponentInfo{")
                            && component.endsWith("}")) {
                        // 14 is the length of "ComponentInfo{". E.g.
                        // "ComponentInfo{com.a/com.a.Main}" gives "com.a/com.a.Main". Text without
                        // a "/" unflattens to null.
                        ComponentName name = ComponentName.unflattenFromString(component.substring(14, component.length() - 1));
                        if (name != null) {
                            // A later item for the same activity replaces an earlier one.
                            this.drawables.put(name, drawable);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // a broken list: the items read before the fault
        } finally {
            // The parser is closed whether the list was read to the end or not.
            parser.close();
        }
    }

    /** The pack of that package, or null when no such package is installed. */
    public static IconPack load(Context context, String packageName) {
        try {
            // The pack's resources are read through the package manager, without starting the
            // pack.
            return new IconPack(context.getPackageManager().getResourcesForApplication(packageName), packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The pack's icon for the activity, or null when the pack has none. */
    public Drawable getIcon(ComponentName component) {
        String name = this.drawables.get(component);
        // The name is looked up at each call. A name that the pack does not define gives id 0, so
        // the result is null.
        int id = name != null ? this.resources.getIdentifier(name, "drawable", this.packageName) : 0;
        return id != 0 ? this.resources.getDrawable(id) : null;
    }
}
