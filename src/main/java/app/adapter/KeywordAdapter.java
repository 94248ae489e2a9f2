/*
 * Lists search keywords as text rows and reports which one was tapped. Each row's click calls
 * onItemClick with the RevelationSearchModel bound to that row, and onItemClick passes the model
 * on to the listener given to the constructor, but only when that listener is not null.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.RevelationSearchModel;
import com.veldato.panjiang.R;

import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {

    /**
     * Callback for a tapped keyword; it receives the whole model rather than a position.
     */
    public interface OnKeywordClickListener {
        void onKeywordClick(RevelationSearchModel model);
    }


    public Context context;
    public List<RevelationSearchModel> items;
    public OnKeywordClickListener listener;

    public KeywordAdapter(Context context, List<RevelationSearchModel> items, OnKeywordClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_keyword_textview, parent, false);
        KeywordViewHolder holder = new KeywordViewHolder(view);
        return holder;
    }

    /**
     * The view argument is not used, and only the model reaches the listener.
     */
    private void onItemClick(RevelationSearchModel model, View view) {
        if (listener != null) {
            listener.onKeywordClick(model);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull KeywordViewHolder holder, int position) {
        RevelationSearchModel item = items.get(position);
        KeywordViewHolder.getKeywordView(holder).setText(item.getKeywords());
        // The lambda captures the item itself, so a click reports the model bound at this moment
        // rather than looking one up by position later.
        holder.itemView.setOnClickListener((view) -> onItemClick(item, view));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class KeywordViewHolder extends RecyclerView.ViewHolder {

        public TextView keywordView;

        public KeywordViewHolder(View view) {
            super(view);
            keywordView = view.findViewById(R.id.keyword_view);
        }

        /**
         * Static accessor that onBindViewHolder uses in place of reading the field directly.
         */
        public static TextView getKeywordView(KeywordViewHolder holder) {
            return holder.keywordView;
        }
    }
}
