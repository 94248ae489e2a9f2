/*
 * Lists report reasons with a checkbox each and tracks which ones are chosen. A click on a row
 * goes to onItemClick, which updates the model's checked flag and also either the single selected
 * field or selectedList, depending on multiSelect. It then rebinds all rows so every checkbox
 * mirrors its model. hasSelection reads the same state to tell whether anything is chosen.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.ReportModel;
import com.veldato.panjiang.R;

import java.util.ArrayList;
import java.util.List;

public class ReportSelectAdapter extends RecyclerView.Adapter<ReportSelectAdapter.ReportViewHolder> {

    public List<ReportModel> reports;
    public Context context;
    public boolean multiSelect;
    /**
     * Used when multiSelect is false; it collects the checked reports in the order they were
     * clicked.
     */
    public List<ReportModel> selectedList;
    /**
     * Used when multiSelect is true; it holds the one checked report, or null before the first
     * click.
     */
    public ReportModel selected;

    public ReportSelectAdapter(List<ReportModel> reports, Context context, boolean multiSelect) {
        this.reports = reports;
        this.context = context;
        this.multiSelect = multiSelect;
        selectedList = new ArrayList<>();

    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_choose_report, parent, false);
        ReportViewHolder holder = new ReportViewHolder(root);
        return holder;
    }

    // With multiSelect set only the last clicked report stays checked; otherwise clicks toggle reports in selectedList.
    private void onItemClick(ReportModel report, View view) {
        if (multiSelect) {
            report.setChecked(true);
            // Clicking the report that is already selected leaves it checked, so in this mode a
            // choice can be changed but never cleared.
            if (selected != null && selected != report) {
                selected.setChecked(false);
            }
            selected = report;
            notifyDataSetChanged();
        } else {
            // contains and remove both depend on ReportModel's equals to match the clicked report.
            if (selectedList.contains(report)) {
                report.setChecked(false);
                selectedList.remove(report);
            } else {
                report.setChecked(true);
                selectedList.add(report);
            }
            notifyDataSetChanged();
        }
    }

    public boolean hasSelection() {
        if(multiSelect){
            // Becomes true at the first click and stays true, since this mode never resets
            // selected to null.
            return selected == null ? false: true;
        }else{
            // True while at least one report is toggled on.
            return selectedList.size() == 0 ? false : true;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        ReportModel report = reports.get(position);
        ReportViewHolder.getTitleView(holder).setText(report.getName());
        ReportViewHolder.getCheckBox(holder).setChecked(report.isChecked());
        // The checkbox ignores taps, so the row click is the only way to change the state and the
        // model remains the source of truth.
        ReportViewHolder.getCheckBox(holder).setClickable(false);
        holder.itemView.setOnClickListener((view) -> onItemClick(report, view));
    }

    @Override
    public int getItemCount() {
        // reports must not be null.
        return reports.size();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;
        public CheckBox checkBox;

        public ReportViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.report_title);
            container = view.findViewById(R.id.container);
            // The checkbox id comes from the support design library's R class rather than the
            // app's, so the row layout must use that id.
            checkBox = view.findViewById(android.support.design.R.id.checkbox);
        }

        public static TextView getTitleView(ReportViewHolder holder) {
            return holder.titleView;
        }

        public static CheckBox getCheckBox(ReportViewHolder holder) {
            return holder.checkBox;
        }

    }
}
