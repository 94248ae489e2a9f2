/*
 * A layout that shows a remote picture in a MagicRoundRectImage and offers a reload button when
 * loading fails. The constructor inflates the child views and then wires the reload button to
 * reload the last requested URL. loadImageWithCallback records the URL, fetches it with Glide into
 * a SimpleTarget, sets the image on success or failure, and reports the outcome to an optional
 * LoadCallback. The location, position and whiteZZType setters pass their values straight to the
 * image view.
 */
package com.veldato.panjiang.widget;

import com.veldato.panjiang.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

public class RoundedPictureView extends RelativeLayout {
    public Context context;
    public MagicRoundRectImage pictureImage;
    public ImageView reloadButton;
    public String imageUrl;

    public RoundedPictureView(Context context) {
        this(context, null);
    }

    public RoundedPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initViews must run before setupReloadClick, because reloadButton is assigned only when
        // the layout is inflated.
        initViews();
        initExtras();
        setupReloadClick();
    }

    public final void initExtras() {
//        TODO 获取扩展属性
    }

    public final void initViews() {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // returned parent is this layout and the lookups below search it.
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_rounded_picture_view, this);
        pictureImage = parent.findViewById(R.id.pictureImage);
        reloadButton = parent.findViewById(R.id.reloadButton);
    }

    public final void setupReloadClick() {
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageUrl holds the URL most recently passed to loadImageWithCallback, so a tap
                // before any load passes null.
                loadImage(imageUrl);
            }
        });
    }

    public void setLocation(int location) {
        // pictureImage is null only if the inflated layout lacks that id, in which case the value
        // is dropped.
        if (null != pictureImage) {
            pictureImage.setLocation(location);
        }
    }

    public void setPosition(int position) {
        if (null != pictureImage) {
            pictureImage.setPosition(position);
        }
    }

    public void setWhiteZZType(int whiteZZType) {
        if (null != pictureImage) {
            pictureImage.setWhiteZZType(whiteZZType);
        }
    }

    public void loadImage(String url) {
        loadImageWithCallback(url, null);
    }

    public void loadImageWithCallback(final String url, final LoadCallback callback) {
        // The URL is saved before the request starts, so a reload retries the latest request even
        // if it has not finished.
        imageUrl = url;
        // error() makes the image_error_bg colour the drawable handed to onLoadFailed. dontAnimate
        // sets the result directly, with no transition.
        Glide.with(context).load(url).error(R.color.image_error_bg).dontAnimate().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                // A SimpleTarget displays nothing on its own, so the drawable is set here by hand;
                // the callback, if given, then receives true.
                pictureImage.setImageDrawable(resource);
                if (null == callback) {
                    return;
                }
                callback.onLoadFinished(url, true);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);

                pictureImage.setImageDrawable(errorDrawable);
                // The reload button is shown so the user can retry the same URL; the callback, if
                // given, then receives false.
                reloadButton.setVisibility(VISIBLE);

                if (null == callback) {
                    return;
                }

                callback.onLoadFinished(url, false);
            }
        });
    }

    public interface LoadCallback {
        void onLoadFinished(String url, boolean isSuccess);
    }
}
