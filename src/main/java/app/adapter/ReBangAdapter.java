/*
 * Turns hot-list entries into rows showing the user name, the score with the "热度" suffix, the
 * title, the rank number and a rank icon. Tapping the title opens the linked article through
 * LinkRouter. Tapping elsewhere on the row opens the user's personal page in
 * ReporterDetailActivity. Each row's listeners capture that row's model, so a tap always refers to
 * the entry bound at that position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ReBangModel;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ReporterDetailActivity;

import app.util.SpUtils;
import app.bridge.LinkRouter;

import java.util.List;

public class ReBangAdapter extends RecyclerView.Adapter<ReBangAdapter.ReBangHolder> {

    public List<ReBangModel> reBangList;
    public Context context;

    public ReBangAdapter(Context context, List<ReBangModel> reBangList) {
        this.reBangList = reBangList;
        this.context = context;
    }

    private void openArticle(ReBangModel model, View v) {
        LinkRouter.openArticleByType(context, String.valueOf(model.getContent_type()), model.getArticleid());
    }

    /**
     * The "type" preference, defaulting to "real", picks the live or the test personal-page base.
     * The user code and the app key are appended as query parameters, and the screen title is the
     * user name plus a fixed suffix.
     */
    private void openReporterCenter(ReBangModel model, View v) {
        String realOrTest = "real".equals(SpUtils.getString(context, "type", "real")) ? "http://reporter-center.example/#/reportercenter?" : "http://reporter-center-test.example/#/reportercenter?";
        String params = "usercode=" + model.getUsercode() + "&appKey=" + Constant.appKey;
        Intent intent = new Intent(context, ReporterDetailActivity.class);
        intent.putExtra("url", realOrTest + params);
        intent.putExtra("title", model.getUsername() + "的个人空间");
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull ReBangHolder holder, int position) {
        ReBangModel model = reBangList.get(position);
        holder.nameText.setText(model.getUsername());
        // The score is cast to int, so any fraction is dropped: 12.7 shows as "12热度".
        holder.hotText.setText((int) model.getHot_score() + "热度");
        holder.titleText.setText(model.getTitle());
        holder.rankText.setText(String.valueOf(model.getHot_score_sort()));
        // Ranks 3 and below, meaning the top three, get the red icon. Every other rank gets the
        // other icon.
        if (model.getHot_score_sort() <= 3) {
            holder.rankIcon.setImageResource(R.mipmap.rank_red_icon);
        } else {
            holder.rankIcon.setImageResource(R.mipmap.rank_gree_icon);
        }

        // The title has its own listener, so a title tap opens the article instead of the personal
        // page.
        holder.titleText.setOnClickListener((View v) -> openArticle(model, v));
        holder.itemLayout.setOnClickListener((View v) -> openReporterCenter(model, v));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reaches it.
        if (reBangList == null) {
            return 0;
        }
        return reBangList.size();
    }

    @NonNull
    @Override
    public ReBangHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.re_bang_list_item, parent, false);
        return new ReBangHolder(view);
    }

    public class ReBangHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public ImageView rankIcon;
        public TextView nameText;
        public TextView hotText;
        public TextView titleText;
        public TextView rankText;

        public ReBangHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rebang_layout);
            rankIcon = itemView.findViewById(R.id.rank_no_icon);
            nameText = itemView.findViewById(R.id.rebang_user_name_text);
            hotText = itemView.findViewById(R.id.rebang_hot_text);
            titleText = itemView.findViewById(R.id.rebang_user_text);
            rankText = itemView.findViewById(R.id.rank_no_text);
        }
    }
}
