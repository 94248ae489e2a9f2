/*
 * Displays a list of strings, one per row, in the keyword_text view of the string_list_item
 * layout. A null list gives zero rows.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.panjiang.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder>  {


    public List<String> items;
    public Context context;

    public StringListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {

        // Shows the string as is; a null entry is passed straight to setText.
        holder.textView.setText(items.get(position));
    }

    @Override
    @NonNull
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        // Inflates with the parent's context rather than the stored one, so the stored context is
        // not used when creating views.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.string_list_item, parent, false);
        return new StringViewHolder(itemView);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Not static, so each holder keeps a reference to its adapter; it can only be created through
     * an adapter instance.
     */
    public class StringViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public StringViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.keyword_text);

        }
    }

}
