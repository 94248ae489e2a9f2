/*
 * Renders one section per service category: a title and either a nested four-column grid of
 * activity tiles or a fallback view when the category has no activities. Each holder builds its
 * own ActivityAdapter once. Binding swaps that adapter's list and refreshes it, so recycled
 * sections reuse the inner grid.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.ItemConveniceService;
import com.veldato.panjiang.R;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private Context context;
    private List<ItemConveniceService> services;
    
    public ServiceAdapter(Context context, List<ItemConveniceService> serviceList) {
        this.context = context;
        this.services = serviceList;
    }

    /**
     * Replaces the reference without notifying; the caller must refresh the adapter.
     */
    public void setServices(List<ItemConveniceService> services) {
        this.services = services;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        ItemConveniceService service = services.get(position);
        holder.getTitleText().setText(service.getType_name());
        // A null or empty activity list shows the fallback container and hides the grid.
        if (service.getAppActivityVoList() == null || service.getAppActivityVoList().isEmpty()){
            holder.getMoreContainer().setVisibility(View.VISIBLE);
            holder.getInnerList().setVisibility(View.GONE);
        } else {
            holder.getMoreContainer().setVisibility(View.GONE);
            holder.getInnerList().setVisibility(View.VISIBLE);
            // The inner adapter only swaps its reference, so a full notifyDataSetChanged is needed
            // to redraw the grid for the newly bound category.
            holder.getActivityAdapter().setActivities(service.getAppActivityVoList());
            holder.getActivityAdapter().notifyDataSetChanged();
        }
        
    }

    @Override
    public int getItemCount() {
        // A null list yields no sections.
        return services == null ? 0 : services.size();
    }
    
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText; //内容列表标题
        private RecyclerView innerList; //内容列表
        private final View moreContainer; //更多
        /**
         * Created once per holder and kept across rebinds.
         */
        private final ActivityAdapter activityAdapter;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_service_type);
            innerList = itemView.findViewById(R.id.recycle_service_item);
            moreContainer = itemView.findViewById(R.id.layout_service_more);

            // Uses the outer adapter's context field, which the constructor sets before any holder
            // can be created.
            innerList.setLayoutManager(new GridLayoutManager(context, 4));
            activityAdapter = new ActivityAdapter(context);
            innerList.setAdapter(activityAdapter);
        }

        public TextView getTitleText() {
            return titleText;
        }

        public RecyclerView getInnerList() {
            return innerList;
        }

        public View getMoreContainer() {
            return moreContainer;
        }

        public ActivityAdapter getActivityAdapter() {
            return activityAdapter;
        }
    }
}
