/*
 * Binds a list of Article objects to two row layouts, choosing for each position either a layout
 * with a cover image or a text-only one, depending on whether the article has a cover photo.
 * getItemViewType picks the code, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the row by checking the holder's class. displayMode, fixed by the
 * constructor, decides whether the two secondary lines show the date and view count or the source
 * and date. Tapping any row routes to the article by its content type and id through LinkRouter.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.R;

import app.util.DateUtils;
import app.bridge.LinkRouter;
import app.bridge.RoundedCornersTransformation;
import app.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class ArticleAdapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Article> articles;

    /**
     * 0 shows the update date plus a view count in the two info lines; any other value shows the
     * source and then the update date.
     */
    public int displayMode = 0;

    /**
     * View-type codes returned by getItemViewType: 0 is returned for articles with no cover and
     * leads to the text layout, and 1 for articles with a cover and leads to the image layout.
     */
    public int imageType = 0;
    public int textType = 1;

    public ArticleAdapter5(Context context, int type, List<Article> articles) {
        this.context = context;
        this.displayMode = type;
        this.articles = articles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Code 0 (imageType) inflates item_article5_text with ArticleTextHolder, and code 1 gets
        // the cover layout, so binding must branch on the holder class rather than on these field
        // names.
        if (viewType == imageType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_article5_text, parent,false);
            return new ArticleTextHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_article5_image, parent,false);
            return new ArticleImageHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleImageHolder) {
            ArticleImageHolder h = (ArticleImageHolder) holder;
            final Article article = articles.get(position);
            h.titleView.setText(article.getTitle());

            if (displayMode == 0) {
                h.infoView.setText(DateUtils.formatDate(article.getUpdatetime()));
                // Prefixes the play count with the literal label, so a count of 42 shows that
                // label directly followed by 42.
                h.countView.setText("浏览" + article.getCount_play());
                // Hides the count when the configured app key equals Constant.biJieAppkey. Both
                // branches set visibility explicitly because a recycled row keeps whatever state
                // it had before.
                if (Constant.appKey.equals(Constant.biJieAppkey)) {
                    h.countView.setVisibility(View.GONE);
                } else {
                    h.countView.setVisibility(View.VISIBLE);
                }
            } else {
                // In this mode the count view carries the date instead of a count, so it is always
                // shown.
                h.countView.setVisibility(View.VISIBLE);
                h.infoView.setText(article.getSource());
                h.countView.setText(DateUtils.formatDate(article.getUpdatetime()));
            }

            // cover_photo may hold several URLs joined by '|', and only the first is loaded, so
            // 'a.jpg|b.jpg' loads a.jpg. A value of just '|' splits into zero parts, which leaves
            // url null.
            if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                String[] urls = article.getCover_photo().split("\\|");
                String url = urls.length > 0 ? urls[0] : null;
                // Corners are rounded by RoundedCornersTransformation, and default_cover is shown
                // if the load fails.
                Glide.with(context).load(url).transform(new RoundedCornersTransformation(context))
                        .error(R.mipmap.default_cover).into(h.coverView);
                h.coverView.setVisibility(View.VISIBLE);
            } else {
                h.coverView.setVisibility(View.GONE);
            }

            // The lambda captures this row's article, and each bind replaces the listener, so a
            // recycled view always opens its current article.
            h.itemView.setOnClickListener((View v) ->
                    onItemClick(article, v));
        } else if (holder instanceof ArticleTextHolder) {
            ArticleTextHolder h = (ArticleTextHolder) holder;
            final Article article = articles.get(position);
            h.titleView.setText(article.getTitle());

            if (displayMode == 0) {
                h.infoView.setText(DateUtils.formatDate(article.getUpdatetime()));
                h.countView.setText("浏览" + article.getCount_play());
                if (Constant.appKey.equals(Constant.biJieAppkey)) {
                    h.countView.setVisibility(View.GONE);
                } else {
                    h.countView.setVisibility(View.VISIBLE);
                }
            } else {
                h.countView.setVisibility(View.VISIBLE);
                h.infoView.setText(article.getSource());
                h.countView.setText(DateUtils.formatDate(article.getUpdatetime()));
            }

            h.itemView.setOnClickListener((View v) ->
                    onTextItemClick(article, v));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no positions are requested from it.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Articles without a cover photo use the text-only layout
        if (StringUtils.isEmpty(articles.get(position).getCover_photo())) {
            // Reached only for positions below getItemCount, so articles is non-null here.
            return imageType;
        }
        return textType;
    }

    private void onItemClick(Article article, View v) {
        // The content type is converted to a string before routing, and both click handlers route
        // the same way.
        LinkRouter.openArticleByType(context,
                String.valueOf(article.getContent_type()), article.getArticleid());
    }

    private void onTextItemClick(Article article, View v) {
        LinkRouter.openArticleByType(context,
                String.valueOf(article.getContent_type()), article.getArticleid());
    }

    public class ArticleTextHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView infoView;
        public TextView countView;

        public ArticleTextHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            infoView = itemView.findViewById(R.id.tv_info);
            countView = itemView.findViewById(R.id.tv_count);

        }
    }

    public class ArticleImageHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView infoView;
        public TextView countView;
        public ImageView coverView;

        public ArticleImageHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            infoView = itemView.findViewById(R.id.tv_info);
            countView = itemView.findViewById(R.id.tv_count);
            coverView = itemView.findViewById(R.id.iv_cover);
        }
    }
}
