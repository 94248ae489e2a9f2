package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldato.module.common.Model.ArticleType;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.DemandModel;
import com.veldato.panjiang.activity.ArticleDetailActivity;
import com.veldato.panjiang.activity.DemandDetailActivity;
import com.veldato.panjiang.activity.ImageDetailActivity;
import com.veldato.panjiang.activity.OutLinkDetailActivity;
import com.veldato.panjiang.activity.VideoOrAudioDetailActivity;
import com.veldato.panjiang.activity.WebViewActivity;

/**
 * Opens content from a content type and an id (banners, hot list, boot pages, push messages, H5
 * pages) and turns a deep link into the Intent of its screen.
 */
public class LinkRouter {

    /**
     * Opens the detail screen of the content: out-links, picture sets, video/audio/live articles
     * and on-demand videos each have their own; any other type opens as an article.
     * Nothing opens without an id.
     */
    public static void openArticleByType(Context context, String contentType, String articleId) {
        Intent intent = articleIntent(context, contentType, articleId);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The Intent for a link: query keys article (id), type (content type), title and url
     * (Constant.JUMP*). With an id it opens that content, with a url that page; an http(s) link
     * without either opens as a page. Anything else gives null.
     */
    public static Intent buildIntent(Context context, String link, Bundle extras) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        String articleId = null;
        String type = null;
        String title = null;
        String url = null;
        if (uri.isHierarchical()) {
            articleId = uri.getQueryParameter(Constant.JUMPID);
            type = uri.getQueryParameter(Constant.JUMPTYPE);
            title = uri.getQueryParameter(Constant.JUMPTITLE);
            url = uri.getQueryParameter(Constant.JUMPURL);
        }
        Intent intent;
        if (!TextUtils.isEmpty(articleId)) {
            intent = articleIntent(context, type, articleId);
        } else if (!TextUtils.isEmpty(url)) {
            intent = webIntent(context, url, title);
        } else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            intent = webIntent(context, link, title);
        } else {
            intent = null;
        }
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    private static Intent webIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title == null ? "" : title);
        return intent;
    }

    private static Intent articleIntent(Context context, String contentType, String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return null;
        }
        int type;
        try {
            type = Integer.parseInt(contentType == null ? "" : contentType.trim());
        } catch (NumberFormatException e) {
            type = ArticleType.PICTUREANDTEXT;
        }
        Intent intent;
        if (type == ArticleType.OUTLINK) {
            intent = new Intent(context, OutLinkDetailActivity.class);
        } else if (type == ArticleType.PICNEWS) {
            intent = new Intent(context, ImageDetailActivity.class);
        } else if (type == ArticleType.VIDEO || type == ArticleType.AUDIO
                || type == ArticleType.LIVEVIDEO || type == ArticleType.LIVEAUDIO) {
            intent = new Intent(context, VideoOrAudioDetailActivity.class);
        } else if (type == ArticleType.DEMAND) {
            DemandModel demand = new DemandModel();
            demand.setVideoid(articleId);
            intent = new Intent(context, DemandDetailActivity.class);
            intent.putExtra("demand_data", demand);
            return intent;
        } else {
            intent = new Intent(context, ArticleDetailActivity.class);
        }
        intent.putExtra("article", articleId);
        return intent;
    }
}
