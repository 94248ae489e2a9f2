/*
 * Lists address results as a short and a full address line, marks the first row with a marker, and
 * reports a tapped location to the OnLocationClickListener given to the constructor. The adapter
 * keeps no selection itself; the caller decides what a tap does.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.LocationModel;
import com.veldato.panjiang.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationHolder> {

    public List<LocationModel> locations;
    public Context context;
    public OnLocationClickListener listener;

    public LocationAdapter(Context context, List<LocationModel> locations, OnLocationClickListener listener) {
        this.locations = locations;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        return new LocationHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationHolder holder, int position) {
        final LocationModel location = locations.get(position);
        holder.smallAddressView.setText(location.getSmallAddress());
        holder.bigAddressView.setText(location.getBigAddress());
        // Only position 0 shows the marker. The else branch is needed because a view recycled from
        // row 0 would otherwise keep the marker visible.
        if (position == 0) {
            holder.markerView.setVisibility(View.VISIBLE);
        } else {
            holder.markerView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> onItemClick(location, view));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return locations == null ? 0 : locations.size();
    }

    private void onItemClick(LocationModel location, View v) {
        // With a null listener, taps do nothing.
        if (listener != null) {
            listener.onLocationClick(location);
        }
    }

    /**
     * Receives the LocationModel of the tapped row.
     */
    public interface OnLocationClickListener {
        void onLocationClick(LocationModel locationModel);
    }

    public class LocationHolder extends RecyclerView.ViewHolder {
        public TextView smallAddressView;
        public TextView markerView;
        public TextView bigAddressView;

        public LocationHolder(View itemView) {
            super(itemView);
            smallAddressView = itemView.findViewById(R.id.tv_small_address);
            markerView = itemView.findViewById(R.id.marker);
            bigAddressView = itemView.findViewById(R.id.tv_big_address);
        }
    }
}
