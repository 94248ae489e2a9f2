/*
 * Fetches the list at app/personCenter/myActivity over OkHttp and shows it, each row opening the
 * activity's page in WebViewActivity. initData starts a thread that calls loadActivities. That
 * method opens the login screen when there is no user, and otherwise enqueues a request carrying
 * appKey and token headers. The response callback parses the list into the activities field and
 * posts a message to the handler. The handler then builds the adapter on the main thread, or shows
 * the server's error message as a toast.
 */
package com.veldato.panjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.AppActivityVoListBean;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.event.LoginFailEvent;
import com.veldato.module.common.net.https.HttpsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyJoinActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public ImageView backButton;

    public TextView titleView;

    public List<AppActivityVoListBean> activities = new ArrayList<>();

    public ActivityAdapter adapter;

    /**
     * Created while the activity is constructed, so it is bound to the main looper. OkHttp
     * callbacks post here for all view work: what 0 means the list was parsed, and what 1 carries
     * an error text in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A fresh adapter is built from the activities field that the response callback
                // replaced, rather than updating an existing one.
                adapter = new ActivityAdapter(MyJoinActivity.this, activities);
                LinearLayoutManager layoutManager = new LinearLayoutManager(MyJoinActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else if (msg.what == 1) {
                toast(msg.obj.toString());
            }
        }
    };

    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

        if (Constant.isConfiguration && Constant.config != null && Constant.frame != null) {
            RelativeLayout title_layout = (RelativeLayout) $(R.id.title_layout);
            setHeadBg(Constant.frame.getTop_bg_url(), title_layout);
        }

        // loadActivities, including a possible openLogin, runs on this new thread; the request
        // itself is enqueued on OkHttp's threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadActivities();
            }
        }).start();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.activity_list);
        backButton = (ImageView) $(R.id.back_button);
        titleView = (TextView) $(R.id.title);
        titleView.setText("我的活动");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_join);
    }

    public void loadActivities() {
        // Without a logged-in user, no request is made and the login screen opens instead.
        if (Constant.user == null) {
            openLogin();
            return;
        }
        // The SSL socket factory, trust manager and hostname verifier all come from HttpsUtils.
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager()).hostnameVerifier(HttpsUtils.getHostnameVerifier()).build();
        String url = Constant.URL + "app/personCenter/myActivity";
        Request request = new Request.Builder().addHeader("appKey", Constant.appKey).addHeader("token", Constant.usertoken).url(url).build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported only as a LoginFailEvent; no message reaches the
                // handler, so the list stays unset.
                EventBus.getDefault().post(new LoginFailEvent());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                AppResult appResult;
                try {
                    // The body can be read only once. Text that Gson cannot parse makes appResult
                    // null, and the response is dropped without any UI change.
                    appResult = gson.fromJson(response.body().string(), AppResult.class);
                } catch (JsonParseException e) {
                    appResult = null;
                }
                if (appResult == null) {
                    return;
                }
                android.os.Message message = android.os.Message.obtain();
                if (appResult.isStatus()) {
                    // The result is serialised back to JSON and read with a TypeToken so it
                    // becomes a typed List of AppActivityVoListBean.
                    String objStr = gson.toJson(appResult.getResult());
                    // Replaced on the OkHttp thread before the message is sent, so the handler
                    // reads the new list.
                    activities = gson.fromJson(objStr, new TypeToken<List<AppActivityVoListBean>>() {
                    }.getType());
                    message.what = 0;
                } else {
                    message.what = 1;
                    message.obj = appResult.getErrormsg();
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Binds each activity's name into a row and opens its page on tap, using the list passed at
     * construction.
     */
    public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {

        public List<AppActivityVoListBean> activities;
        //定义上下文对象
        public Context context;

        public ActivityAdapter(Context context, List<AppActivityVoListBean> activities) {
            this.context = context;
            this.activities = activities;
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, final int position) {
            // The click handler reuses the position captured when the row was bound.
            holder.titleView.setText(activities.get(position).getActivity_name());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Appends activity_id and token as query parameters, so app_url P, id 7 and
                    // token T give P?activity_id=7&token=T.
                    intent.putExtra("url", activities.get(position).getApp_url() + "?activity_id=" + activities.get(position).getActivityid() + "&token=" + Constant.usertoken);
                    intent.putExtra("title", activities.get(position).getActivity_name());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panjiang_adapter_activity, parent, false);
            ActivityViewHolder holder = new ActivityViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return activities == null ? 0 : activities.size();
        }

        public class ActivityViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public ActivityViewHolder(View itemView) {
                super(itemView);
                // The name view is looked up once per holder, so binding does not search the
                // layout again.
                titleView = itemView.findViewById(R.id.activity_name);
            }
        }
    }
}
