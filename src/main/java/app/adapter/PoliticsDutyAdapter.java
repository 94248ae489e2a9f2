/*
 * Lists duty records grouped by year. Each row shows the year with the 年 suffix and, below it, one
 * inflated line view per entry in that year's line list. addLines rebuilds the line container on
 * every bind, gives the first entry the top layout variant, and pads the month to two digits.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.PoliticsDutyModel;
import com.veldato.panjiang.R;

import java.util.List;

public class PoliticsDutyAdapter extends RecyclerView.Adapter<PoliticsDutyAdapter.PoliticsDutyViewHolder> {

    public List<PoliticsDutyModel> models;
    public Context context;

    public PoliticsDutyAdapter(Context context, List<PoliticsDutyModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PoliticsDutyViewHolder holder, int position) {

        final PoliticsDutyModel model = models.get(position);

        // getLine must return a non-null list, since addLines calls size on it; an empty list
        // leaves the container empty.
        List<PoliticsDutyModel.Line> line=model.getLine();

        PoliticsDutyViewHolder.getTimeText(holder).setText(model.getTime_year() + "年");

        addLines(line,PoliticsDutyViewHolder.getLineContainer(holder));

    }


    @Override
    @NonNull
    public PoliticsDutyAdapter.PoliticsDutyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View itemView= LayoutInflater.from(context).inflate(R.layout.politics_duty_time_item,parent,false);
        return new PoliticsDutyAdapter.PoliticsDutyViewHolder(itemView);

    }

    public final void addLines(List<PoliticsDutyModel.Line> line, LinearLayout lines) {
        // Clearing is needed because recycled rows still hold the previous year's lines.
        lines.removeAllViews();
        for(int i=0;i<line.size();i++) {
            final PoliticsDutyModel.Line data=line.get(i);
            // the first entry uses the top variant of the line layout
            View lineView;
            if(i==0) {
                // Inflating with a null parent drops the layout root's own layout params, so each
                // line gets the LinearLayout defaults when added.
                lineView = View.inflate(context, R.layout.politics_duty_line_top, null);
            } else {
                lineView = View.inflate(context, R.layout.politics_duty_line, null);
            }

            TextView time=lineView.findViewById(R.id.time_text);
            TextView name=lineView.findViewById(R.id.name_text);

            // Months below 10 get a leading zero: 3 becomes "03月", while 11 stays "11月".
            String month=String.valueOf(data.getTime_month());
            if(month.length()<2){
                month="0"+month;
            }
            time.setText(month+"月");
            name.setText(data.getContent());
            lines.addView(lineView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return models == null ? 0 : models.size();
    }

    public static class PoliticsDutyViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public LinearLayout lineContainer;

        public PoliticsDutyViewHolder(View itemView) {
            super(itemView);
            timeText=itemView.findViewById(R.id.year_text);
            lineContainer=itemView.findViewById(R.id.line_container);
        }

        public static TextView getTimeText(PoliticsDutyViewHolder holder) {
            return holder.timeText;
        }

        public static LinearLayout getLineContainer(PoliticsDutyViewHolder holder) {
            return holder.lineContainer;
        }
    }

}
