/*
 * Shows a ranked list of hot posts. Each row has the author's name and round avatar, a heat score,
 * the post title and its rank. Tapping the title opens the article through LinkRouter, using the
 * item's content type and article id. Tapping elsewhere in the row layout builds a reporter-center
 * page address for the author and starts ReporterDetailActivity with it. The holder keeps its
 * views in fields that are reached through static getters.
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

import com.bumptech.glide.Glide;
import app.util.SpUtils;
import app.bridge.LinkRouter;
import app.transform.CircleCropTransform;

import java.util.List;

public class ReBangAdapter2 extends RecyclerView.Adapter<ReBangAdapter2.ReBangViewHolder> {

    public List<ReBangModel> items;
    public Context context;

    public ReBangAdapter2(Context context, List<ReBangModel> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ReBangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_rebang2, parent, false);
        ReBangViewHolder holder = new ReBangViewHolder(root);
        return holder;
    }

    /**
     * The content type is passed on as a string, and the view argument is unused.
     */
    private void onContentClick(ReBangModel item, View view){
        LinkRouter.openArticleByType(context, String.valueOf(item.getContent_type()), item.getArticleid());

    }

    // The stored "type" picks the real or the test reporter center.
    private void onUserClick(ReBangModel item, View view){
        // Only the exact stored value "real" picks the first base address, and any other value
        // picks the second; "real" is also the fallback argument of the lookup.
        String baseUrl = "real".equals(SpUtils.getString(context, "type", "real")) ? "http://reporter-center.example/#/reportercenter?" : "http://reporter-center.test.example/#/reportercenter?";
        // The query carries the author's user code and the app key from Constant, and both are
        // appended as they are, with no encoding.
        String url = baseUrl + "usercode="+item.getUsercode() + "&appKey=" + Constant.appKey;
        Intent intent = new Intent(context, ReporterDetailActivity.class);
        intent.putExtra("url", url);
        // The title is the user name followed by a fixed suffix; it and the url are passed as
        // extras keyed "title" and "url".
        intent.putExtra("title", item.getUsername() + "的个人空间");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which
        // is not set here, so context is expected to be an Activity.
        context.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(@NonNull ReBangViewHolder holder, int position) {
        ReBangModel item = items.get(position);
        ReBangViewHolder.getNameView(holder).setText(item.getUsername());
        // The hot score is cast to int, which truncates toward zero if it has a fraction, and then
        // a fixed label is appended to it.
        ReBangViewHolder.getHotScoreView(holder).setText((int)item.getHot_score()+"热度");
        ReBangViewHolder.getTitleView(holder).setText(item.getTitle());
        // The rank shown comes from the item's hot_score_sort value, not from the adapter
        // position.
        ReBangViewHolder.getRankView(holder).setText(String.valueOf(item.getHot_score_sort()));
        // The avatar is cropped to a circle, and the default avatar drawable is shown if the load
        // fails.
        Glide.with(context)
                .load(item.getHeadimg())
                .transform(new CircleCropTransform(context))
                .error(R.drawable.ic_avatar)
                .into(ReBangViewHolder.getAvatarView(holder));
        // The title and the row have separate handlers: a tap on the title opens the article, and
        // a tap on the rest of the item layout opens the author's page.
        ReBangViewHolder.getTitleView(holder).setOnClickListener(
                (view) -> onContentClick(item, view));

        ReBangViewHolder.getItemLayout(holder).setOnClickListener(
                (view) -> onUserClick(item, view));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ReBangViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, hotScoreView, titleView, rankView;
        public ImageView avatarView;
        public ConstraintLayout itemLayout;

        public ReBangViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            avatarView = view.findViewById(R.id.avatar_view);
            nameView = view.findViewById(R.id.name_view);
            rankView = view.findViewById(R.id.rank_view);
            hotScoreView = view.findViewById(R.id.hot_score_view);
            titleView = view.findViewById(R.id.title_view);
        }

        public static ImageView getAvatarView(ReBangViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(ReBangViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getHotScoreView(ReBangViewHolder holder) {
            return holder.hotScoreView;
        }

        public static TextView getTitleView(ReBangViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getRankView(ReBangViewHolder holder){
            return holder.rankView;
        }

        public static ConstraintLayout getItemLayout(ReBangViewHolder holder){
            return holder.itemLayout;
        }
    }
}
