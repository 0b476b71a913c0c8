package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ComponentName mail;
    private ComponentName clock;

    @Before
    public void storeTwoItems() {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        IconCache iconCache = new IconCache(RuntimeEnvironment.getApplication());
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(this.mail, iconCache), -100L, 1L, 2, 3);
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(this.clock, iconCache), -101L, 0L, 4, 0);
    }

    private static BubbleTextView iconOf(CellLayout layout, ComponentName component) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getTag() != null && component.equals(((ShortcutInfo) child.getTag()).intent.getComponent())) {
                return (BubbleTextView) child;
            }
        }
        throw new AssertionError(component + " not shown");
    }

    @Test
    public void homeShowsStoredItemsOnTheirPageAndCell() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        assertEquals(3, Launcher.workspace.getPageCount());
        BubbleTextView mail = iconOf((CellLayout) Launcher.workspace.getChildAt(1), this.mail);
        assertEquals("Mail", mail.getText().toString());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mail.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(3, lp.cellY);
        assertTrue(mail.getWidth() > 0);
        BubbleTextView clock = iconOf(launcher.hotseat, this.clock);
        assertEquals(4, ((CellLayout.LayoutParams) clock.getLayoutParams()).cellX);
    }

    @Test
    public void installedAppsLoadAfterTheFirstDraw() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        assertTrue(launcher.model.allAppsList.data.isEmpty());
        Host.waitFor(() -> !launcher.model.allAppsList.data.isEmpty());
        ArrayList<String> titles = new ArrayList<String>();
        for (AppInfo app : launcher.model.allAppsList.data) {
            titles.add(app.title.toString());
        }
        assertEquals(Arrays.asList("Clock", "Lollipop Launcher", "Mail"), titles);
    }

    @Test
    public void tappingAnIconStartsItsApp() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        iconOf(launcher.hotseat, this.clock).performClick();
        assertEquals(this.clock, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
