/*
 * A search bar used as an entry point: tapping its text field opens SearchActivity, passing
 * searchType under the "type" extra. The layout is inflated into this LinearLayout. When the
 * configuration flag and frame are set, the search icon is loaded as the icon button's background,
 * and the border's stroke is tinted from the top-menu settings. The view watches its own text and
 * shows the clear button only while the text has non-blank content.
 */
package com.veldato.panjiang.widget;

import com.veldato.panjiang.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.panjiang.activity.SearchActivity;

import com.bumptech.glide.Glide;
import app.util.BackgroundTarget;

public class SearchView extends LinearLayout implements TextWatcher, View.OnClickListener{
    public TextView searchText;
    public Button clearButton,searchIconButton;
    public View border;
    public Context context;
    /**
     * Defaults to the empty string, so the "type" extra is non-null unless a caller assigns null.
     */
    public String searchType="";

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);
        searchText = findViewById(R.id.searchEditText);
        clearButton = findViewById(R.id.clearButton);
        searchIconButton = findViewById(R.id.searchIconButton2);
        border=findViewById(R.id.border);
        // Without the configuration flag and a frame, the icon button keeps the background from
        // its layout.
        if(Constant.isConfiguration&&Constant.frame!=null){
            Glide.with(context).load(Constant.frame.getSearch_icon()).asBitmap().into(new BackgroundTarget(searchIconButton,context));
        }

        clearButton.setVisibility(View.GONE);
        searchText.addTextChangedListener(this);
        searchText.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // A null top menu or a null border colour leaves the layout's border unchanged. A colour
        // string that Color.parseColor cannot read throws IllegalArgumentException.
        TopMuneBean topMuneBean = Constant.config.getBaseConfiguration().getTopMenu();
        if (topMuneBean != null) {
            String s = topMuneBean.getColor_border_search();
            if (s != null) {
                // The cast requires the border background to be a GradientDrawable. mutate() gives
                // this view its own drawable state, so changing the stroke does not alter other
                // views that share the resource.
                GradientDrawable myGrad = (GradientDrawable) border.getBackground().mutate();
                myGrad.setStroke(1, Color.parseColor(s));
            }
        }
    }

    public void openSearchActivity(){
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra("type",searchType);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only text counts as empty: "   " trims to "" and the clear button is hidden.
        if(searchText.getText().toString().trim().isEmpty()){
            clearButton.setVisibility(View.GONE);
        }
        else clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing view identity, and only the text field opens the
        // search screen.
        if(view==searchText)
            openSearchActivity();
    }
}
