/*
 * Binds a list of article entries to RecyclerView rows. Each row shows an optional cover image, a
 * title, the source, a formatted time and an icon chosen from the entry's table name. setArticles
 * replaces the whole list and redraws every row. onBindViewHolder fills an ArticleViewHolder for
 * each position and wires a row click that first reports the event through AdClickReporter, then
 * passes the article to the ArticleClickListener if setListener supplied one. Until setArticles is
 * called the list is null and the adapter shows no rows.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.SubArticleModel;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.util.StringUtils;
import app.util.DateUtils;
import app.analytics.AdClickReporter;
import app.bridge.RoundedCornersTransformation;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    /**
     * Held by reference, not copied. It stays null until setArticles, and getItemCount treats null
     * as zero rows.
     */
    private List<SubArticleModel.ListBean> articles;
    private ArticleClickListener listener;
    private Context context;

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.subscription_art_item, null);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // RecyclerView only asks for positions below getItemCount, so the list is non-null here.
        final SubArticleModel.ListBean article = articles.get(position);
        String picture = article.getPic_url();
        if (!TextUtils.isEmpty(picture)) {
            // pic_url may hold several comma-separated URLs and only the first is shown, e.g.
            // "a.jpg,b.jpg" loads "a.jpg".
            String[] picArr = picture.split(",");
            // 加载封面图
            holder.picture.setVisibility(View.VISIBLE);
            // Center crop runs before the rounded-corner transform, so the corners are cut from
            // the already cropped image. A failed load shows image_default.
            Glide.with(context).load(picArr[0])
                    .error(R.drawable.image_default)
                    .transform(new CenterCrop(context),
                            new RoundedCornersTransformation(context))
                    .into(holder.picture);
        } else {
            // Visibility is set on both branches because holders are recycled and would otherwise
            // keep the previous row's state.
            holder.picture.setVisibility(View.GONE);
        }
        String title = article.getTitle();
        // Falls back from title to content to resource, so a row with an empty title and empty
        // content shows its source name as the title.
        if (TextUtils.isEmpty(title)) {
            String content = article.getContent();
            if (TextUtils.isEmpty(content)) {
                String source = article.getResource();
                holder.title.setText(source);
            }else{
                holder.title.setText(content);
            }
        }else{
            holder.title.setText(title);
        }
        String source = article.getResource();
        holder.source.setText(source);
        long time = article.getTime();
        holder.time.setText(DateUtils.formatDate(time));
        String sourceName = "";
        String tableName = article.getTablename();
        // A switch on a null String throws NullPointerException, so a null table name is turned
        // into "" and lands in default.
        switch (tableName == null ? "" : tableName) {
            case "weiBo_data_forInfoRank":  //微博
                // Every branch, default included, sets both the icon and the label, so a recycled
                // row never keeps an earlier icon.
                holder.typeIcon.setBackgroundResource(R.drawable.weibo_icon);
                sourceName = "微博";
                break;
            case "topLine_data_forInfoRank": //今日头条
                holder.typeIcon.setBackgroundResource(R.drawable.jinritoutiao);
                sourceName = "今日头条";
                break;
            case "webStation"://网站
                holder.typeIcon.setBackgroundResource(R.drawable.website);
                sourceName = "网站";
                break;
            case "electronic_newpaper":  //电子报
                holder.typeIcon.setBackgroundResource(R.drawable.electronic);
                sourceName = "电子报";
                break;
            case "tikTok_data":  //抖音
                holder.typeIcon.setBackgroundResource(R.drawable.doyin);
                sourceName = "抖音";
                break;
            case "wx_data": //微信
                holder.typeIcon.setBackgroundResource(R.drawable.wechat);
                sourceName = "微信";
                break;
            default:
                holder.typeIcon.setBackgroundResource(R.drawable.website);
                sourceName = "未知";
                break;
        }
        // Built once per bind and captured by the click handler, e.g. table "webStation" with
        // resource "Daily" gives "网站-Daily".
        final String label = sourceName+"-"+ article.getResource();
        // 设置整个项的点击事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 记录点击日志
                AdClickReporter.INSTANCE
                        .report(
                                "融媒矩阵",//event名
                                label,//item名
                                label,//标题
                                StringUtils.isEmpty(article.getUrl())? "" :article.getUrl()//url
                        );
                // The report is sent even when no listener is set; only the forwarding depends on
                // one being present.
                if (listener != null) {
                    listener.onArticleClick(article);
                }
            }
        });
    }

    /**
     * Replaces the list by reference and redraws all rows, so later changes made directly to the
     * same list need their own notify call.
     */
    public void setArticles(List<SubArticleModel.ListBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void setListener(ArticleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids mirror positions, so an entry's id changes when it moves.
        return position;
    }

    // 文章点击监听接口
    public interface ArticleClickListener {
        /**
         * Receives the bound ListBean after the click has been reported.
         */
        void onArticleClick(SubArticleModel.ListBean article);
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView picture;
        private ImageView typeIcon;
        private TextView  title;
        private TextView  source;
        private TextView  time;
        private View  container; // 整个项目的容器

        public ArticleViewHolder(View itemView) {
            super(itemView);
            // The title text goes into the layout's content view.
            title = itemView.findViewById(R.id.content);
            picture = itemView.findViewById(R.id.one_pic);
            source = itemView.findViewById(R.id.source);
            time = itemView.findViewById(R.id.time);
            container = itemView.findViewById(R.id.container);
            typeIcon = itemView.findViewById(R.id.type_image);
        }
    }
}
