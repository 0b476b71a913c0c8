package com.briravia.kkwidget.freestyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

/**
 * Where the user chooses the style for a free style widget, and writes the line of text that
 * styles with text show. OK saves them as "freestyle_<widgetId>_style" and
 * "freestyle_<widgetId>_text" in the preferences "kkwidget" and sends
 * ACTION_FREE_STYLE_WIDGET_CREATE with the id; Cancel or BACK saves nothing and sends it with no
 * id. A saved choice is shown checked, so the same screen edits it.
 */
public class FreeStyleSelectStyleActivity extends Activity implements View.OnClickListener {
    private ListView styles;
    private EditText text;

    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, FreeStyleSelectStyleActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }

    /** The id that the choice is saved under. */
    protected int getWidgetId() {
        // 0 when started without widgetId, and the choice is then saved under freestyle_0_.
        return getIntent().getIntExtra("widgetId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.widget_free_style);
        setContentView(R.layout.free_style_select);
        ArrayList<String> names = new ArrayList<String>();
        for (int name : FreeStyleWidget.STYLE_NAMES) {
            names.add(getString(name));
        }
        this.styles = (ListView) findViewById(R.id.free_style_select_styles);
        this.styles.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        this.styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.text = (EditText) findViewById(R.id.free_style_select_text);
        SharedPreferences prefs = getSharedPreferences("kkwidget", MODE_PRIVATE);
        String prefix = "freestyle_" + getWidgetId() + "_";
        // Style 0 is checked when nothing is saved, so one row starts checked.
        this.styles.setItemChecked(prefs.getInt(prefix + "style", 0), true);
        this.text.setText(prefs.getString(prefix + "text", ""));
        findViewById(R.id.free_style_select_ok).setOnClickListener(this);
        findViewById(R.id.free_style_select_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One broadcast on OK and on Cancel alike; only OK adds the id.
        Intent answer = new Intent(FreeStyleWidget.ACTION_FREE_STYLE_WIDGET_CREATE);
        if (v.getId() == R.id.free_style_select_ok) {
            int widgetId = getWidgetId();
            String prefix = "freestyle_" + widgetId + "_";
            getSharedPreferences("kkwidget", MODE_PRIVATE).edit()
                    .putInt(prefix + "style", this.styles.getCheckedItemPosition())
                    .putString(prefix + "text", this.text.getText().toString())
                    .commit();
            answer.putExtra("widget_id", widgetId);
        }
        sendBroadcast(answer);
        finish();
    }

    @Override
    public void onBackPressed() {
        onClick(findViewById(R.id.free_style_select_cancel));
    }
}
