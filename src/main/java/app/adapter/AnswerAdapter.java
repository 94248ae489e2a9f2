/*
 * Shows a list of AnswerModel entries as rows with a name, an activity time range and a status
 * badge, and on tap fetches the entry's detail to open it in a web view. onBindViewHolder fills
 * each row from the answers list and attaches a click handler. openAnswerUrl picks a host from the
 * stored "type" preference and sends a GET carrying the current user's token. It parses the JSON
 * reply with Gson and starts AnswerWebViewActivity with the returned url. The list and context are
 * kept exactly as the constructor receives them.
 */
package app.adapter;

import com.veldato.module.common.base.BaseApplication;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.AnswerModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.AnswerWebViewActivity;
import com.google.gson.Gson;

import app.util.SpUtils;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.DateUtils;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list appear in the rows after the
     * caller notifies the adapter.
     */
    public List<AnswerModel> answers;
    public Context context;
    public AnswerAdapter(Context context, List<AnswerModel> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_answer_item, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        final AnswerModel answer = answers.get(position);
        holder.nameText.setText(answer.getName());
        // When both timestamps are zero the entry has no bounds, so the long-term label is shown
        // instead of a range. Each timestamp is cast to int before it is compared.
        if((int)answer.getStartTimestamp() == 0 && (int)answer.getEndTimestamp() == 0) {
            holder.timeText.setText("活动时间: 长期有效");
        }else {
            // Otherwise both ends are formatted to the minute and joined with "~".
            String time = "活动时间:" + DateUtils.formatDateMinute(answer.getStartTimestamp()) + "~" + DateUtils.formatDateMinute(answer.getEndTimestamp());
            holder.timeText.setText(time);
        }
        // Status -1, 0 and 1 map to not started, ongoing and ended, each with its own background.
        // Any other value leaves the text and background from the holder's previous binding,
        // because holders are recycled.
        if(answer.getStatus() == -1) {
            holder.statusText.setText("未开始");
            holder.statusText.setBackgroundResource(R.drawable.bg_answer_item_maybe);
        }else if(answer.getStatus() == 0) {
            holder.statusText.setText("活动中");
            holder.statusText.setBackgroundResource(R.drawable.bg_answer_item_start);
        }else if(answer.getStatus() == 1) {
            holder.statusText.setText("已结束");
            holder.statusText.setBackgroundResource(R.drawable.bg_answer_item_end);
        }
        // The listener is replaced on every bind, so a recycled row opens the entry it now shows.
        holder.itemView.setOnClickListener(view -> onAnswerClick(answer, view));
    }

    private void onAnswerClick(AnswerModel answer, View view) {
        openAnswerUrl(answer);
    }
    /**
     * A "type" preference of "real", which is also the default, selects the first host; any other
     * stored value selects the second. The URL goes through BaseApplication.toLocal before the GET
     * is sent.
     */
    public final void openAnswerUrl(final AnswerModel answer) {
        String url = "";
        Object type = SpUtils.get(context, "type", "real");
        if("real".equals(type)){
            url = "https://g.service.example/CUSTOM-FORM/form/answer/url?id=" + answer.getId() + "&token=" + Constant.user.getToken();
        }else{
            url = "https://g.t.service.example/CUSTOM-FORM/form/answer/url?id=" + answer.getId() + "&token=" + Constant.user.getToken();
        }

        Log.d("AnswerAdapter", "getRecentlyAnswerData==id==" + answer.getId());
        RequestUtils.getRequest(BaseApplication.toLocal(url), null, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("AnswerAdapter", "getRecentlyAnswerData==onFailure==" + reasonObj);
                ToastUtil.show("请求失败，请稍后重试");
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("AnswerAdapter", "getRecentlyAnswerData==onSuccess==" + responseObj);
                AnswerModel answer_data = null;
                Gson gson = new Gson();
                // An empty reply shows no toast and opens no screen.
                if (!TextUtils.isEmpty(responseObj)) {
                    answer_data = gson.fromJson(responseObj, AnswerModel.class);
                    // A reply without a url is treated as deleted content, so only a toast is
                    // shown.
                    if (StringUtils.isEmpty(answer_data.getUrl())) {
                        ToastUtil.show("该数据已被删除");
                        return;
                    }
                    Intent intent = new Intent(context, AnswerWebViewActivity.class);
                    // The title and status come from the tapped list entry; only the url comes
                    // from the reply, and the user's token is appended to it as a query parameter.
                    intent.putExtra("title", answer.getName());
                    intent.putExtra("status", answer.getStatus());
                    intent.putExtra("url", answer_data.getUrl() + "&token=" + Constant.user.getToken());
                    context.startActivity(intent);

                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if(answers == null) return 0;
        else return answers.size();
    }

    /**
     * Looks up the three text views once for each inflated row so binding does not search the
     * layout again.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView statusText;
        public TextView timeText;

        public AnswerViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.answer_name_text);
            statusText = view.findViewById(R.id.answer_status_text);
            timeText = view.findViewById(R.id.time_text);
        }
    }
}
