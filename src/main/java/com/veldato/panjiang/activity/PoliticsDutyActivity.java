/*
 * Shows the duty list of one person passed in through the intent extra "model". initView looks up
 * the views, and initData then uses them: it puts the name on screen, binds an adapter to dutyList
 * and calls requestDuty. requestDuty loads the entries by GET and switches between the list and an
 * empty placeholder. The adapter and the network callback share the same dutyList instance, so the
 * callback changes it in place instead of replacing it.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.PoliticsDutyModel;
import com.veldato.module.common.Model.PoliticsManModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.PoliticsDutyAdapter;
import app.bridge.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PoliticsDutyActivity extends BaseActivity
{
    public TextView nameText;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public ConstraintLayout emptyLayout;
    public PoliticsManModel politicsMan;
    public List<PoliticsDutyModel> dutyList;
    public PoliticsDutyAdapter dutyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.politics_duty_activity);
    }

    @Override
    public void initView()
    {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        nameText = (TextView) $(R.id.nameText);
        recyclerView = (RecyclerView) $(R.id.recyclerView);
        backButton = (ImageView) $(R.id.backButton);
        emptyLayout = (ConstraintLayout) $(R.id.emptyLayout);
    }

    @Override
    public void initData()
    {
        // The next line and requestDuty both read from this model, so the caller has to supply it
        // under the "model" key.
        politicsMan = getIntent().getParcelableExtra("model");
        nameText.setText(politicsMan.getUsername());
        dutyList = new ArrayList<>();
        dutyAdapter = new PoliticsDutyAdapter(this, dutyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(dutyAdapter);
        requestDuty();
    }

    @Override
    public void initListener()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    public final void requestDuty()
    {
        // The URL is the duty endpoint plus the user id, so a user id of 42 gives politicsManDuty
        // + "/42".
        final String url = RequestUrl.politicsManDuty + "/" + politicsMan.getUserid();
        RequestUtils.getRequest(url, null, new DisposeDataListener()
        {
            @Override
            public void onSuccess(String responseStr)
            {
                Log.d("lzb", "getPoliticsDuty-onSuccess==" + responseStr);
                Gson gson = new Gson();
                // An empty body leaves the screen as it was, with neither the list nor the
                // placeholder changed.
                if (!TextUtils.isEmpty(responseStr))
                {
                    // The body is parsed as a JSON array, and the anonymous TypeToken keeps the
                    // element type so Gson builds PoliticsDutyModel objects rather than generic
                    // maps.
                    List<PoliticsDutyModel> responseList = gson.fromJson(responseStr, new TypeToken<List<PoliticsDutyModel>>() {
                    }.getType());
                    if (responseList != null && responseList.size() > 0)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // Clearing before adding replaces earlier results instead of appending to
                        // them.
                        dutyList.clear();
                        dutyList.addAll(responseList);
                        dutyAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // A null or zero-length array hides the list and shows the empty layout.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String responseObj)
            {
                Log.d("lzb", "getPoliticsDuty-onFailure==" + responseObj);
                // The offline view appears only when the inherited connection flag says the device
                // is offline; other failures are only logged.
                if (!mNetConnected)
                    showOffLine();
            }
        });
    }

    private void onBackClick(View view)
    {
        finish();
    }
}
