/*
 * A search bar with an editable text field and a clear button that empties it. The layout is
 * inflated into this LinearLayout. When the configuration is present, the search icon is loaded as
 * the icon button's background and the border stroke is tinted from the top-menu colour. The view
 * listens to its own text so the clear button is visible only while the trimmed text is non-empty.
 */
package com.veldato.panjiang.widget;

import com.veldato.panjiang.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.TopMuneBean;

import com.bumptech.glide.Glide;
import app.util.BackgroundTarget;

public class SearchViewNew extends LinearLayout implements TextWatcher, View.OnClickListener {
    public EditText searchEdit;
    public Button clearButton, searchIconButton;
    public Context context;
    public String searchType = "";

    public SearchViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_view_new, this, true);
        searchEdit = findViewById(R.id.searchEditText);
        clearButton = findViewById(R.id.clearButton);
        searchIconButton = findViewById(R.id.searchIconButton);
        View border = findViewById(R.id.border);
        // Both the icon load and the border tint depend on this check; if it fails, the layout's
        // own icon and border are kept.
        if (Constant.isConfiguration && Constant.config != null) {
            Glide.with(context).load(Constant.frame.getSearch_icon()).asBitmap().placeholder(R.id.placeholder_search_view_new).into(new BackgroundTarget(searchIconButton, context));
            TopMuneBean topMuneBean = Constant.config.getBaseConfiguration().getTopMenu();
            if (topMuneBean != null) {
                String s = topMuneBean.getColor_border_search();
                if (s != null) {
                    // mutate() keeps the stroke change on this view's copy of the background
                    // instead of every view sharing the resource, and the cast requires a
                    // GradientDrawable.
                    GradientDrawable myGrad = (GradientDrawable) border.getBackground().mutate();
                    myGrad.setStroke(1, Color.parseColor(s));
                }
            }
        }

        // The button starts hidden because the field starts empty; afterTextChanged controls it
        // from the first edit onward.
        clearButton.setVisibility(View.GONE);
        searchEdit.addTextChangedListener(this);
        searchIconButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text made only of spaces counts as empty, so "  " hides the button just as "" does.
        if (searchEdit.getText().toString().trim().isEmpty()) {
            clearButton.setVisibility(View.GONE);
        } else clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Setting "" fires afterTextChanged, which finds the text empty and hides the clear button
        // again.
        if (view == clearButton)
            searchEdit.setText("");
    }
}
