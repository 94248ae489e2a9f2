/*
 * Shows questions put to reporters along with their answers. Each row shows the question, the
 * responder's round avatar, name and company, and the time it was asked. onBindViewHolder then
 * uses the response state to show either a pending notice or the answer text with its time. Both
 * times are formatted with DateUtils.formatDateSecond and shown after fixed labels.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.ReporterQuestionModel;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import app.util.DateUtils;
import app.transform.CircleCropTransform;

import java.util.List;

public class ReporterQuestionAdapter extends RecyclerView.Adapter<ReporterQuestionAdapter.ReporterQuestionViewHolder> {


    public Context context;
    public List<ReporterQuestionModel> questions;

    public ReporterQuestionAdapter(Context context, List<ReporterQuestionModel> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public ReporterQuestionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the Glide load in onBindViewHolder uses the
        // adapter's context.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reporter_question, parent, false);

        return new ReporterQuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReporterQuestionViewHolder holder, int position) {
        ReporterQuestionModel question = questions.get(position);
        holder.questionView.setText(question.getQuestion());
        // The avatar is cropped to a circle, and the default avatar drawable is shown if the load
        // fails.
        Glide.with(context).load(question.getResponse_headimg()).transform(new CircleCropTransform(context)).error(R.drawable.ic_avatar).into(holder.responseAvatar);
        holder.responseNameView.setText(question.getResponse_username());
        holder.companyView.setText(question.getCompname());
        // A fixed label is placed before the request time.
        holder.requestTimeView.setText("提问: " + DateUtils.formatDateSecond(question.getRequest_time()));
        // A response state of 0 means the question has not been answered yet.
        if (question.getResponse_state() == 0) {
            holder.pendingView.setVisibility(View.VISIBLE);
            holder.responseContentView.setVisibility(View.GONE);
            holder.responseTimeView.setVisibility(View.GONE);
        } else {
            holder.pendingView.setVisibility(View.GONE);
            holder.responseContentView.setVisibility(View.VISIBLE);
            holder.responseTimeView.setVisibility(View.VISIBLE);
            // Answer text and time are written only in this branch; while a question is pending,
            // those views may still hold old text but are hidden.
            holder.responseContentView.setText(question.getResponse_content());
            holder.responseTimeView.setText("回复: " + DateUtils.formatDateSecond(question.getResponse_time()));
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.questions == null ? 0 : questions.size();
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ReporterQuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView questionView, responseNameView, companyView, pendingView, requestTimeView, responseTimeView, responseContentView;
        public ImageView responseAvatar;

        public ReporterQuestionViewHolder(View view) {
            super(view);
            questionView = view.findViewById(R.id.tv_question);
            responseAvatar = view.findViewById(R.id.avatar_view);
            responseNameView = view.findViewById(R.id.name_view);
            companyView = view.findViewById(R.id.tv_company_info);
            pendingView = view.findViewById(R.id.tv_not_respond);
            requestTimeView = view.findViewById(R.id.tv_ques_time);
            responseTimeView = view.findViewById(R.id.tv_res_time);
            responseContentView = view.findViewById(R.id.item_tv_res);

        }

    }

}
