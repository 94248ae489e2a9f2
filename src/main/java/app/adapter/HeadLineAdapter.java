/*
 * Shows headline images in a RecyclerView, using one of three layouts chosen by the total number
 * of headlines. setHeadlines replaces the list and refreshes the view. getItemViewType maps a
 * count of one, two, or more to view types 1, 2 and 3, and onCreateViewHolder inflates the
 * matching layout into a HeadLineViewHolder. Binding casts each holder to BaseViewHolder and calls
 * its bind, which loads the headline's URL with Glide.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldato.module.common.Model.HeadLinePostBean;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import app.widget.BaseViewHolder;

import java.util.List;

public class HeadLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<HeadLinePostBean> headlines;
    public final LayoutInflater inflater;

    public final int viewTypeOne = 1;
    public final int viewTypeTwo = 2;
    /**
     * The switch in onCreateViewHolder uses these as case labels, which works because they are
     * final fields with constant initialisers.
     */
    public final int viewTypeThree = 3;

    public HeadLineAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setHeadlines(List<HeadLinePostBean> headlines) {
        this.headlines = headlines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.headlines == null ? 0 : headlines.size();
    }

    // The layout depends on how many headlines there are in total.
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type. Example: with 2 headlines both rows use layout two,
        // and with 5 headlines all five use layout three.
        if (this.headlines.size() == 1) {
            return viewTypeOne;
        } else if (this.headlines.size() == 2) {
            return viewTypeTwo;
        } else {
            return viewTypeThree;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeadLinePostBean headLinePostBean = headlines.get(position);
        // Every holder created by onCreateViewHolder is a HeadLineViewHolder, which extends
        // BaseViewHolder, so this cast holds.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.bind(headLinePostBean, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeOne:
                holder = new HeadLineViewHolder(inflater.inflate(R.layout.layout_head_line_view_one, parent, false));
                break;
            case viewTypeTwo:
                holder = new HeadLineViewHolder(inflater.inflate(R.layout.layout_head_line_view_two, parent, false));
                break;
            case viewTypeThree:
                holder = new HeadLineViewHolder(inflater.inflate(R.layout.layout_head_line_view_three, parent, false));
                break;
            default:
                // Any other type falls back to the single-headline layout.
                holder = new HeadLineViewHolder(inflater.inflate(R.layout.layout_head_line_view_one, parent, false));
                break;
        }
        return holder;
    }

    public class HeadLineViewHolder extends BaseViewHolder<HeadLinePostBean> {

        public ImageView imageView;

        public HeadLineViewHolder(View view) {
            super(view);
            // All three layouts are searched with this same id, so each of them must provide a
            // view with it.
            imageView = view.findViewById(R.id.headline_imageView);
        }

        @Override
        public void bind(HeadLinePostBean headLinePostBean, int position) {
            // Uses the adapter's context and shows a fallback drawable if the load fails.
            Glide.with(context).load(headLinePostBean.getUrl()).error(R.drawable.pictures_no).into(imageView);
        }
    }

}
