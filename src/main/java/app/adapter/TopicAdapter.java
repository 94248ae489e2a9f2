/*
 * Lists topic names and forwards a tapped topic to the TopicClickListener given at construction;
 * with a null listener, taps do nothing.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.RevelationTopicModel;
import com.veldato.panjiang.R;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    
    private Context context;
    private List<RevelationTopicModel> topics;
    private TopicClickListener listener;
    
    public TopicAdapter(Context context, List<RevelationTopicModel> topics, TopicClickListener listener) {
        this.topics = topics;
        this.context = context;
        this.listener = listener;
    }
    
    private void onItemClick(RevelationTopicModel topic, View view) {
        // The null check makes the listener optional.
        if (listener != null) {
            listener.onTopicSelected(topic);
        }
    }
    
    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_revelation_topic, parent, false);
        
        return new TopicViewHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        final RevelationTopicModel topic = topics.get(position);
        holder.getTopicName().setText(topic.getTopic_name());
        
        // Reset on each bind, so a recycled row reports the topic now bound to it.
        holder.itemView.setOnClickListener(v -> onItemClick(topic, v));
    }
    
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return topics == null ? 0 : topics.size();
    }
    
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        
        private TextView topicName;
        
        public TopicViewHolder(View itemView) {
            super(itemView);
            // The name goes into the view with id item_tv_revelation_content in the topic layout.
            topicName = itemView.findViewById(R.id.item_tv_revelation_content);
        }
        
        public TextView getTopicName() {
            return topicName;
        }
    }
    
    /**
     * Callback for the hosting screen; it receives the tapped model itself, not its position.
     */
    public interface TopicClickListener {
        
        void onTopicSelected(RevelationTopicModel topic);
    }
}
