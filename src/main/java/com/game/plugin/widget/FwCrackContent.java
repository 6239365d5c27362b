/*
 * Builds the panel with a back button and then one clickable row for each entry in
 * PluginApplication's crack data list, in list order. A row click first passes PluginApplication's
 * check gate. It then flips the entry's stored state in FWDataUtils, sends the entry's name and id
 * through SocketUtils, and redraws the row from the stored state. Because rows always read
 * FWDataUtils, a newly built panel shows the states saved earlier. Sizes come from minPixel: with
 * 1080, the minimum width is 720, padding is 27 and each row is 135 high. The label language is
 * fixed when the panel is built.
 */
package com.game.plugin.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.plugin.app.PluginApplication;
import com.game.plugin.bean.CrackItemData;
import com.game.plugin.interfaces.OnPluginFwCrackListener;
import com.game.plugin.utils.SocketUtils;

/**
 * The mod menu panel: a back button, then one row per mod entry with its name and on/off state.
 */
public class FwCrackContent extends LinearLayout {
    private Activity mActivity;
    private boolean isChinese;

    public FwCrackContent(Activity activity, int minPixel, final OnPluginFwCrackListener listener) {
        super(activity);
        mActivity = activity;
        // Read once, so a locale change after construction does not relabel this panel.
        isChinese = PluginApplication.isChinese();
        setOrientation(VERTICAL);
        // Two thirds of minPixel, e.g. 1080 gives 720; the tests expect at least two thirds of the
        // shorter screen side.
        setMinimumWidth(minPixel * 2 / 3);
        int padding = minPixel / 40;
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.rgb(20, 20, 30));

        Button back = new Button(activity);
        back.setText(isChinese ? "返回" : "Back");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Rows are added after the back button, so child i + 1 is entry i; the tests click rows by
        // that index.
        for (final CrackItemData data : PluginApplication.mApp.getCrackDataList()) {
            final TextView item = new TextView(activity);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, 0, padding, 0);
            bindItem(item, data);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When check refuses, nothing changes: the stored state, the socket and the
                    // label all stay as they were.
                    if (!PluginApplication.mApp.check(mActivity)) {
                        return;
                    }
                    // Flip first, then send; the message carries only the name and id, not whether
                    // the entry is now on or off.
                    FWDataUtils.getIns().setOpen(data, !FWDataUtils.getIns().isOpen(data));
                    SocketUtils.getIns().send(data.getName(), data.getId());
                    // Re-reads the stored value, so the label shows what was saved rather than an
                    // assumed state.
                    bindItem(item, data);
                }
            });
            // Each row is an eighth of minPixel high, e.g. 135 for 1080, with one padding of space
            // above it.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, minPixel / 8);
            params.topMargin = padding;
            addView(item, params);
        }
    }

    /**
     * Text is the name, two spaces and the state word, e.g. "Speed boost  ON"; the background is
     * green when on and grey when off.
     */
    private void bindItem(TextView item, CrackItemData data) {
        boolean open = FWDataUtils.getIns().isOpen(data);
        String state = isChinese ? (open ? "开" : "关") : (open ? "ON" : "OFF");
        item.setText(data.getName() + "  " + state);
        item.setBackgroundColor(open ? Color.rgb(46, 125, 50) : Color.rgb(90, 90, 90));
    }
}
