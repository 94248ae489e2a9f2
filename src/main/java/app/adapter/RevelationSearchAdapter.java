/*
 * Shows search keyword suggestions as a list and passes the tapped model to a listener. Each bind
 * sets the keyword text, logs the keyword and its times under the "dev" tag, and installs a click
 * handler bound to that model. A null listener makes taps do nothing.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.RevelationSearchModel;
import com.veldato.panjiang.R;

import java.util.List;

public class RevelationSearchAdapter extends RecyclerView.Adapter<RevelationSearchAdapter.RevelationSearchViewHolder> {

    public List<RevelationSearchModel> models;
    public OnKeywordSelectListener listener;
    public Context context;

    public RevelationSearchAdapter(Context context, List<RevelationSearchModel> models, OnKeywordSelectListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RevelationSearchViewHolder holder, int position) {


        RevelationSearchModel model = models.get(position);

        RevelationSearchViewHolder.getKeywordText(holder).setText(model.getKeywords());

        // Runs on every bind, so scrolling logs the same keyword again.
        Log.d("dev","Keywords=="+model.getKeywords()+"==times=="+model.getTimes());

        // Set on every bind so a recycled holder forwards the model it currently shows.
        holder.itemView.setOnClickListener(view -> notifyClick(model, view));
    }

    private void notifyClick(RevelationSearchModel model, View view) {

        if (listener != null) {
            listener.onKeywordSelected(model);
        }

    }

    @Override
    @NonNull
    public RevelationSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.revelation_search_item, parent, false);
        return new RevelationSearchViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Implemented by the owner to act on a chosen keyword; it receives the whole model, not just
     * its text.
     */
    public interface OnKeywordSelectListener {


        void onKeywordSelected(RevelationSearchModel model);
    }


    public static class RevelationSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView keywordText;

        public RevelationSearchViewHolder(View itemView) {
            super(itemView);
            keywordText=itemView.findViewById(R.id.keyword_text);
        }

        public static TextView getKeywordText(RevelationSearchViewHolder holder) {
            return holder.keywordText;
        }
    }

}
