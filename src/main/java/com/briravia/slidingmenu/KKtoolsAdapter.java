package com.briravia.slidingmenu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

/**
 * The KK tools grid: one cell (icon and label) per tool id (101..106), in the stored order. The
 * battery saver's label shows the battery level; it is kept as the container's batteryLabel, which
 * ToolsRefreshReceiver updates.
 */
final class KKtoolsAdapter extends BaseAdapter {
    /**
     * The index is the tool id minus 101, so these arrays must keep the order of ids 101..106. The
     * battery saver (102) is index 1, and any id outside that range fails.
     */
    private static final int[] TOOL_ICONS = {R.drawable.kktool_booster, R.drawable.kktool_battery_saver,
            R.drawable.kktool_screenshot, R.drawable.kktool_mirror, R.drawable.kktool_kids_zone,
            R.drawable.kktool_guest_mode};
    private static final int[] TOOL_LABELS = {R.string.kk_tool_booster, R.string.kk_tool_battery_saver,
            R.string.kk_tool_screenshot, R.string.kk_tool_mirror, R.string.kk_tool_kids_zone,
            R.string.kk_tool_guest_mode};
    private static final int BATTERY_SAVER = 102;

    final KKtoolsContainerView container;
    /**
     * Holds Integer tool ids in the stored order.
     */
    private ArrayList toolIds = new ArrayList();

    KKtoolsAdapter(KKtoolsContainerView container) {
        this.container = container;
    }

    /**
     * Replaces the ids without telling the grid; the caller must ask it to redraw.
     */
    void setToolIds(ArrayList ids) {
        this.toolIds = ids;
    }

    @Override
    public final int getCount() {
        return this.toolIds.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.toolIds.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = this.container.inflater.inflate(R.layout.kktools_grid_item, parent, false);
        }
        int tool = (Integer) this.toolIds.get(position);
        TextView label = (TextView) cell.findViewById(R.id.kktool_label);
        ((ImageView) cell.findViewById(R.id.kktool_icon)).setImageResource(TOOL_ICONS[tool - 101]);
        label.setText(TOOL_LABELS[tool - 101]);
        if (tool == BATTERY_SAVER) {
            // Kept so ToolsRefreshReceiver can write the level into this label later.
            this.container.batteryLabel = label;
            // the last battery broadcast, which the system keeps
            Intent battery = this.container.context.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                showBatteryLevel(label, battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                        battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
            }
        } else if (label == this.container.batteryLabel) {
            // the battery saver's cell now shows another tool
            this.container.batteryLabel = null;
        }
        return cell;
    }

    /** The label says the battery level in percent, e.g. "Battery 85%". */
    static void showBatteryLevel(TextView label, int level, int scale) {
        // The level is scaled to percent with integer division. Level 171 of scale 200 gives 85,
        // not 85.5.
        label.setText(label.getContext().getString(R.string.kk_tool_battery_level, level * 100 / scale));
    }
}
