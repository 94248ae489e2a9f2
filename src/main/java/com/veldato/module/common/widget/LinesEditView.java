/*
 * Builds its editor and counter in code: a transparent EditText at least six lines tall over a
 * small grey, right-aligned counter, both padded 10 dp. A text watcher refreshes the counter after
 * every edit. setMaxCount both replaces the input filters with a single length cap and redraws the
 * counter, so the counter always shows the cap in force.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bridge.SimpleTextWatcher;

/**
 * A multi-line text box with a "count/max" counter below it. setMaxCount caps the input length;
 * getContentText returns what was typed.
 */
public class LinesEditView extends LinearLayout {
    private static final int DEFAULT_MAX = 200;

    private final EditText contentEdit;
    private final TextView countText;
    private int maxCount = DEFAULT_MAX;

    public LinesEditView(Context context) {
        this(context, null);
    }

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 10 dp in pixels, e.g. 30 px at density 3.
        int pad = Math.round(10 * density);

        contentEdit = new EditText(context);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(6);
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentEdit.setBackgroundColor(Color.TRANSPARENT);
        contentEdit.setPadding(pad, pad, pad, pad);
        addView(contentEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        countText = new TextView(context);
        countText.setGravity(Gravity.END);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countText.setTextColor(Color.GRAY);
        countText.setPadding(pad, 0, pad, pad);
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Runs after countText exists, since updateCount writes to it; it installs the
        // 200-character cap and shows "0/200" before any typing.
        setMaxCount(DEFAULT_MAX);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        updateCount();
    }

    public String getContentText() {
        return contentEdit.getText().toString();
    }

    private void updateCount() {
        // Counts the UTF-16 chars now in the box, e.g. 35 typed of 200 shows "35/200".
        countText.setText(contentEdit.length() + "/" + maxCount);
    }
}
