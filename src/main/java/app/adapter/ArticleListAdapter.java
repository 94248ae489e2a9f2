/*
 * Shows a list of Article objects in one of two layouts, chosen once for the whole adapter by the
 * viewType passed to the constructor rather than row by row. onCreateViewHolder picks the
 * cover-and-text holder or the title-only holder from that field, and onBindViewHolder fills
 * whichever holder it receives. Tapping a row opens the article through LinkRouter by its content
 * type and id.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.panjiang.R;

import app.util.DateUtils;
import app.bridge.LinkRouter;
import app.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Article> articles;
    public Context context;

    /**
     * 0 selects the cover-image layout for every row, and any other value selects the title-only
     * layout. getItemViewType is not overridden, so this field decides rather than the framework's
     * view type.
     */
    public int viewType = 0;

    public ArticleListAdapter(List<Article> articles, Context context, int viewType) {
        this.articles = articles;
        this.context = context;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // this.viewType reads the field; the method parameter with the same name is not used.
        if (this.viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_article_list_image_text, parent, false);
            return new ImageTextHolder((v));
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_article_list_text, parent, false);
            return new TextHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageTextHolder) {
            ImageTextHolder viewHolder = (ImageTextHolder) holder;

            final Article article = articles.get(position);

            String url = article.getCover_photo();
            // With no cover URL, the bundled default is set directly instead of going through
            // Glide.
            if (StringUtils.isEmpty(url)) {
                viewHolder.coverView.setImageResource(R.mipmap.default_cover);
            } else {
                // Only the first of the '|'-separated URLs is used, and default_cover stays as the
                // placeholder while it loads.
                String[] urls = url.split("\\|");
                url = urls.length > 0 ? urls[0] : null;
                Glide.with(context).load(url).placeholder(R.mipmap.default_cover).into(viewHolder.coverView);
            }

            viewHolder.titleView.setText(article.getTitle());

            // This layout shows the article's creation time, formatted by DateUtils.
            viewHolder.timeView.setText(DateUtils.formatDate(article.getCreatetime()));

            viewHolder.itemView.setOnClickListener((View v) ->
                    onItemClick(article, v)
            );
        } else if (holder instanceof TextHolder) {
            TextHolder viewHolder = (TextHolder) holder;

            final Article article = articles.get(position);

            viewHolder.titleView.setText(article.getTitle());

            // Title-only rows open the same target as image rows.
            viewHolder.itemView.setOnClickListener((View v) ->
                onTextItemClick(article, v));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return articles == null ? 0 : articles.size();
    }

    private void onItemClick(Article article, View v) {
        LinkRouter.openArticleByType(context,
                String.valueOf(article.getContent_type()), article.getArticleid());
    }

    private void onTextItemClick(Article article, View v) {
        LinkRouter.openArticleByType(context,
                String.valueOf(article.getContent_type()), article.getArticleid());
    }

    public class ImageTextHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public TextView timeView;

        public ImageTextHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.coverView);
            titleView = itemView.findViewById(R.id.titleView);
            timeView =itemView.findViewById(R.id.tv_time);
        }
    }

    public class TextHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

}
