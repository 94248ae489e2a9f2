/*
 * Renders user posts with avatar, nickname, text, a picture grid, the first reply, further replies
 * that fold and unfold, a linked article card and a like count. The viewType field picks between a
 * personal mode that shows the audit badge and delete icon and a public mode that shows the share
 * and like bar. Taps go through small private handlers to showDeleteDialog and deleteRevelation,
 * likeRevelation, shareRevelation or LinkRouter. The network actions post JSON carrying the user
 * token through RequestUtils and, only on success, change the shared list or model and notify the
 * adapter. The fold state of each post's replies lives on its model, so it survives view
 * recycling.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.RevelationModel;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ShareView;
import com.veldato.panjiang.widget.SimpleDeleteDialog;

import com.bumptech.glide.Glide;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.bridge.LinkRouter;
import app.transform.CircleCropTransform;
import app.bridge.RoundedCornersTransformation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RevelationAdapter extends RecyclerView.Adapter<RevelationAdapter.RevelationViewHolder> {
    
    private Context context;
    private List<RevelationModel> revelations;
    /**
     * 1 turns on the audit badge and delete icon and hides the bottom bar; any other value shows
     * the bottom bar. This field is separate from onCreateViewHolder's viewType parameter, which
     * shadows it there.
     */
    public int viewType = 0; // 为1时显示审核状态和删除按钮
    
    /**
     * The list is kept by reference, so the removal done after a successful delete also changes
     * the caller's list.
     */
    public RevelationAdapter(Context context, int viewType, List<RevelationModel> revelationList) {
        this.revelations = revelationList;
        this.viewType = viewType;
        this.context = context;
    }
    
    private void onDeleteConfirmed(int position, Dialog dialog) {
        // The request is only sent here and runs asynchronously, so the dialog closes before the
        // server answers.
        deleteRevelation(position);
        dialog.dismiss();
    }
    
    private void onExpandClick(RevelationModel revelation, RevelationViewHolder holder, View view) {
        // Same view state as the unfolded branch of onBindViewHolder; clearing the fold flag on
        // the model keeps this row expanded on later rebinds.
        revelation.setCommentFold(false);
        holder.getExpandButton().setVisibility(View.GONE);
        holder.getCollapseButton().setVisibility(View.VISIBLE);
        holder.getCommentList().setVisibility(View.VISIBLE);
        renderReplies(revelation.getReplyList(), holder.getCommentList());
    }
    
    private void onArticleClick(RevelationModel revelation, View view) {
        // The content type is handed to LinkRouter as a string together with the article id.
        LinkRouter.openArticleByType(context, String.valueOf(revelation.getContent_type()), revelation.getArticleid());
    }
    
    private void onDeleteClick(int position, View view) {
        showDeleteDialog(position);
    }
    
    private void onLikeClick(int position, RevelationModel revelation, View view) {
        // Asks for the opposite of the model's current like state, so each successful tap toggles
        // it.
        likeRevelation(position, !revelation.isLike());
    }
    
    private void onShareClick(RevelationModel revelation, RevelationViewHolder holder, View view) {
        shareRevelation(revelation, holder.itemView);
    }
    
    /**
     * 显示删除确认对话框
     */
    private void showDeleteDialog(final int position) {
        // The dialog passes itself to the callback, which sends the delete and then dismisses it.
        SimpleDeleteDialog deleteDialog = new SimpleDeleteDialog(context, dialog -> onDeleteConfirmed(position, dialog));
        deleteDialog.show();
    }
    
    private void deleteRevelation(final int position) {
        // The model is captured now and the position is not used again, because rows may shift
        // while the request is in flight.
        final RevelationModel revelationModel = revelations.get(position);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", Constant.user.getToken());
            jsonObject.put("revelations_id", revelationModel.getRevelations_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.deleteMyRevelations, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Log.d("devtag", "deleteRevelation--onSuccess==" + responseObj);
                ToastUtil.show("删除成功");
                // On success the row is found again by indexOf on the live list rather than by the
                // old position; if it is already gone (-1), nothing is removed or notified.
                int index = RevelationAdapter.this.getRevelations().indexOf(revelationModel);
                if (index != -1) {
                    RevelationAdapter.this.getRevelations().remove(index);
                    notifyItemRemoved(index);
                }
            }
            
            @Override
            public void onFailure(String reasonObj) {
                ToastUtil.show("删除失败，请重试！");
                Log.d("devtag", "deleteRevelation--onFailure==" + reasonObj);
            }
        });
    }
    
    private void likeRevelation(final int position, final boolean isLike) {
        // Without a logged-in user the login screen opens and no request is sent.
        if (Constant.user == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        final RevelationModel revelationModel = revelations.get(position);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", Constant.user.getToken());
            jsonObject.put("revelations_id", revelationModel.getRevelations_id());
            jsonObject.put("isLike", isLike);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userRevelationsLike, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Log.d("devtag", "dianZanRevelation--onSuccess==" + responseObj);
                // The count is changed locally from the value held at success time, not taken from
                // the response. Liking adds one; unliking subtracts one but never goes below zero,
                // so 3 becomes 2 and 0 stays 0.
                int likes = revelationModel.getCountLike();
                if (isLike) {
                    revelationModel.setLike(true);
                    revelationModel.setCountLike(likes + 1);
    
                    // Rebinding the row redraws the like icon and count from the updated model.
                    notifyItemChanged(position);
                    ToastUtil.show("已成功点赞");
                } else {
                    revelationModel.setLike(false);
                    if (likes != 0) {
                        revelationModel.setCountLike(likes - 1);
                    } else {
                        revelationModel.setCountLike(0);
                    }
                    notifyItemChanged(position);
                    ToastUtil.show("已取消点赞");
                }
            }
            @Override
            public void onFailure(String reasonObj) {
                Log.d("devtag", "dianZanRevelation--onFailure==" + reasonObj);
                ToastUtil.show("操作失败，请重试！");
            }
        });
    }
    
    @NonNull
    @Override
    public RevelationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the viewType argument is not consulted.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_revelation, parent, false);
        return new RevelationViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RevelationViewHolder holder, int position) {
        final RevelationModel revelation = revelations.get(position);
        
        // 加载头像
        String headUrl = revelation.getHead_url();
        if (!StringUtils.isEmpty(headUrl)) {
            if (headUrl.contains("http://")) {
                headUrl = headUrl.replace("http://", "https://"); //响应未使用https协议的url
                Glide.with(context).load(headUrl)
                        .transform(new CircleCropTransform(context))
                        .placeholder(R.mipmap.ic_default_avatar)
                        .into(holder.getAvatar());
            } else {
                Glide.with(context).load(headUrl)
                        .transform(new CircleCropTransform(context))
                        .placeholder(R.mipmap.ic_default_avatar)
                        .into(holder.getAvatar());
            }
        } else {
            // An empty URL resets a recycled row's avatar to the default image.
            holder.getAvatar().setImageResource(R.mipmap.ic_default_avatar);
        }
        // 昵称
        holder.getNicknameText().setText(revelation.getNickname());
        // 内容
        holder.getContentText().setText(revelation.getContent());
        // 内容图片
        holder.getPicturesList().setLayoutManager(new GridLayoutManager(context, 3)); //创建布局管理
        ImageAdapter mAdapter_pic = new ImageAdapter(context, revelation.getPictures_Array(), 88, 88); //创建并设置Adapter
        holder.getPicturesList().setAdapter(mAdapter_pic);
        
        // 回应内容
        List<RevelationModel.ReplyBean> replyList = revelation.getReplyList();
        // The first reply has its own fixed area above the comment list; a null or empty reply
        // list hides that area.
        if (replyList != null && replyList.size() != 0) {
            holder.getReplyLayout().setVisibility(View.VISIBLE);
            RevelationModel.ReplyBean firstReply = replyList.get(0);
            // reply_type 0 shows the built-in official icon and a fixed label instead of the
            // replier's avatar and name; other types load headimg and fall back to the default
            // avatar on error.
            if (firstReply.getReply_type() == 0) { //0官方
                Glide.with(context).load(R.mipmap.site_official)
                        .transform(new CircleCropTransform(context))
                        .into(holder.getReplyAvatar());
                holder.getReplyName().setText("官方");
            } else {
                Glide.with(context).load(firstReply.getHeadimg())
                        .transform(new CircleCropTransform(context))
                        .error(R.mipmap.ic_default_avatar)
                        .into(holder.getReplyAvatar());
                holder.getReplyName().setText(firstReply.getUsername());
            }
            holder.getReplyCompany().setText(firstReply.getCompname());
            holder.getReplyContent().setText(firstReply.getReply_content());
        } else {
            holder.getReplyLayout().setVisibility(View.GONE);
        }
        
        // 加载评论内容
        if (revelation.isCommentFold()) { //评论折叠状态
            // Folded: the extra replies stay hidden, and the expand button appears only with more
            // than one reply, because the first is already shown above.
            holder.getCollapseButton().setVisibility(View.GONE);
            holder.getCommentList().setVisibility(View.GONE);
            if (replyList != null && replyList.size() > 1) {
                holder.getExpandButton().setVisibility(View.VISIBLE);
            } else {
                holder.getExpandButton().setVisibility(View.GONE);
            }
        } else {
            holder.getCollapseButton().setVisibility(View.VISIBLE);
            holder.getExpandButton().setVisibility(View.GONE);
            holder.getCommentList().setVisibility(View.VISIBLE);
            // Unfolded: replies from the second one on are rebuilt into the comment list.
            renderReplies(revelation.getReplyList(), holder.getCommentList());
        }
        
        // 文章信息
        if (StringUtils.isEmpty(revelation.getArticleid())) {
            // The article card appears only when the post links an article id.
            holder.getCoverLayout().setVisibility(View.GONE);
        } else {
            holder.getCoverLayout().setVisibility(View.VISIBLE);
            
            String cover = "";
            if (!StringUtils.isEmpty(revelation.getCover_photo())) {
                // cover_photo holds '|'-separated URLs, escaped because split takes a regex; only
                // the first is used, so a.jpg|b.jpg gives a.jpg. Without cover photos the app logo
                // is used instead.
                String[] pictures = revelation.getCover_photo().split("\\|");
                if (pictures.length > 0) cover = pictures[0];
            } else {
                cover = revelation.getAppLogo();
            }
            // Either source is loaded with the same rounded-corner transform.
            Glide.with(context).load(cover)
                    .transform(new RoundedCornersTransformation(context))
                    .into(holder.getCoverImage());
            holder.getCoverTitle().setText(revelation.getTitle());
        }
        
        // 点赞功能
        if (revelation.isLike()) { //当前用户是否点过赞
            holder.getLikeIcon().setImageResource(R.mipmap.ic_like_select);
        } else {
            holder.getLikeIcon().setImageResource(R.mipmap.ic_like);
        }
        holder.getLikeCount().setText(String.valueOf(revelation.getCountLike()));
        
        // 曝料状态、操作状态
        if (viewType == 1) {
            holder.getAuditStateText().setVisibility(View.VISIBLE);
            holder.getDeleteIcon().setVisibility(View.VISIBLE);
            holder.getBottomLayout().setVisibility(View.GONE);
            // In mode 1 the badge takes the green replied style for audit_state 1 and the white
            // submitted style for any other value.
            if (revelation.getAudit_state() == 1) { //曝料审核状态
                holder.getAuditStateText().setBackgroundResource(R.drawable.rectangle_green);
                holder.getAuditStateText().setTextColor(context.getResources().getColor(R.color.color_23B097));
                holder.getAuditStateText().setText("已回复");
            } else {
                holder.getAuditStateText().setBackgroundResource(R.drawable.rectangle_white);
                holder.getAuditStateText().setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.getAuditStateText().setText("已提交");
            }
        } else {
            holder.getAuditStateText().setVisibility(View.GONE);
            holder.getDeleteIcon().setVisibility(View.GONE);
            holder.getBottomLayout().setVisibility(View.VISIBLE);
        }
        
        // 设置点击事件
        holder.getExpandButton().setOnClickListener(v -> onExpandClick(revelation, holder, v));
        // Listeners are reassigned on every bind, so each lambda captures the model and holder of
        // the current binding. Collapsing only hides the list and sets the fold flag; the reply
        // views stay until renderReplies clears them on the next expand.
        holder.getCollapseButton().setOnClickListener(v -> {
            revelation.setCommentFold(true);
            holder.getExpandButton().setVisibility(View.VISIBLE);
            holder.getCollapseButton().setVisibility(View.GONE);
            holder.getCommentList().setVisibility(View.GONE);
        });
        holder.getCoverLayout().setOnClickListener(v -> onArticleClick(revelation, v));
        holder.getDeleteIcon().setOnClickListener(v -> {
            // Delete and like read the holder's position at click time, so they act on the row's
            // current place after earlier removals; NO_POSITION, as while the row is being
            // removed, is ignored.
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                onDeleteClick(current, v);
            }
        });
        holder.getLikeIcon().setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                onLikeClick(current, revelation, v);
            }
        });
        holder.getShareIcon().setOnClickListener(v -> onShareClick(revelation, holder, v));
    }
    
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return revelations == null ? 0 : revelations.size();
    }
    
    private void renderReplies(List<RevelationModel.ReplyBean> replyList, LinearLayout linearLayout) {
        // Builds one view per reply after the first into the given layout. Clearing it first keeps
        // repeated expands and rebinds from stacking duplicate rows; with a single reply nothing
        // is added.
        linearLayout.removeAllViews(); //防止加载重复
        for (int i = 0; i < replyList.size(); i++){
            if (i == 0) continue; //第一项已在回应区域显示，跳过
            RevelationModel.ReplyBean reply = replyList.get(i);
            // Inflated without a parent, then added to the layout at the end of the iteration.
            View inflate = View.inflate(context, R.layout.item_revelation_reply, null);
            
            ImageView avatar = inflate.findViewById(R.id.item_iv_revelation_reply_avatar);
            TextView name = inflate.findViewById(R.id.item_tv_revelation_reply_name);
            TextView company = inflate.findViewById(R.id.item_tv_revelation_reply_company);
            TextView content = inflate.findViewById(R.id.item_tv_revelation_reply_content);
            
            if (reply.getReply_type() == 0) { //0官方
                Glide.with(context).load(R.mipmap.site_official)
                        .transform(new CircleCropTransform(context))
                        .into(avatar);
                name.setText("官方");
            } else {
                Glide.with(context).load(reply.getHeadimg())
                        .transform(new CircleCropTransform(context))
                        .error(R.mipmap.ic_default_avatar)
                        .into(avatar);
                name.setText(reply.getUsername());
            }
            company.setText(reply.getCompname());
            content.setText(reply.getReply_content());
            
            linearLayout.addView(inflate);
        }
    }
    
    public void shareRevelation(RevelationModel revelationModel,View view) {
        //分享视图
        ShareView shareView = new ShareView(context);
        //分享第三方主题
        String shareTheme = context.getResources().getString(R.string.app_name) + "网友分享了报料";
        //分享跳转地址
        shareView.setShareData(revelationModel.getRevelationsShareUrl(),shareTheme,revelationModel.getContent(),null);
        // The share title is the app name plus a fixed suffix, the link is the post's share URL
        // and the text is the post content; the given view, the row's item view when called from a
        // tap, is passed to show2.
        shareView.show2(view);
    }
    
    public List<RevelationModel> getRevelations() {
        // Returns the live list, not a copy; deleteRevelation's success callback removes rows
        // through this getter.
        return revelations;
    }
    
    public class RevelationViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView avatar;
        private TextView nicknameText;
        private TextView timeText;
        
        private TextView contentText;
        private RecyclerView picturesList;
        
        private TextView auditStateText;
        private ImageView deleteIcon;
        
        private ConstraintLayout replyLayout;
        private ImageView replyAvatar;
        private TextView replyName;
        private TextView replyCompany;
        private TextView replyContent;
        
        private TextView expandButton;
        private TextView collapseButton;
        private LinearLayout commentList;
        
        private ConstraintLayout coverLayout;
        private ImageView coverImage;
        private TextView coverTitle;
        
        private ConstraintLayout bottomLayout;
        private ImageView shareIcon;
        private TextView likeCount;
        private ImageView likeIcon;
        
        public RevelationViewHolder(View itemView) {
            super(itemView);
            // 报料
            avatar = itemView.findViewById(R.id.item_iv_revelation_avatar);
            nicknameText = itemView.findViewById(R.id.item_tv_revelation_name);
            timeText = itemView.findViewById(R.id.item_tv_revelation_time);
            
            contentText = itemView.findViewById(R.id.item_tv_revelation_content);
            picturesList = itemView.findViewById(R.id.item_recycle_revelation_contentImage);
            
            auditStateText = itemView.findViewById(R.id.item_tv_revelation_state);
            deleteIcon = itemView.findViewById(R.id.item_iv_revelation_delete);
            
            // 回应
            replyAvatar = itemView.findViewById(R.id.item_iv_revelation_reply_avatar);
            replyName = itemView.findViewById(R.id.item_tv_revelation_reply_name);
            replyCompany = itemView.findViewById(R.id.item_tv_revelation_reply_company);
            replyContent = itemView.findViewById(R.id.item_tv_revelation_reply_content);
            
            replyLayout = itemView.findViewById(R.id.item_layout_first_reply);
            commentList = itemView.findViewById(R.id.item_layout_comment_list);
            expandButton = itemView.findViewById(R.id.item_tv_revelation_expand);
            collapseButton = itemView.findViewById(R.id.item_tv_revelation_collapse);
            
            // 文章
            coverLayout = itemView.findViewById(R.id.item_layout_article);
            coverImage = itemView.findViewById(R.id.item_iv_revelation_cover);
            coverTitle = itemView.findViewById(R.id.item_tv_revelation_title);
            
            // 底部
            bottomLayout = itemView.findViewById(R.id.item_layout_revelation_bottom);
            shareIcon = itemView.findViewById(R.id.item_iv_revelation_share);
            likeIcon = itemView.findViewById(R.id.item_iv_revelation_like);
            likeCount = itemView.findViewById(R.id.item_tv_revelation_likeCount);
        }
        
        public ImageView getAvatar() {
            return avatar;
        }
        
        public TextView getNicknameText() {
            return nicknameText;
        }
        
        public LinearLayout getCommentList() {
            return commentList;
        }
        
        public TextView getExpandButton() {
            return expandButton;
        }
        
        public ConstraintLayout getCoverLayout() {
            return coverLayout;
        }
        
        public ImageView getCoverImage() {
            return coverImage;
        }
        
        public TextView getCoverTitle() {
            return coverTitle;
        }
        
        public ImageView getLikeIcon() {
            return likeIcon;
        }
        
        public TextView getLikeCount() {
            return likeCount;
        }
        
        public TextView getAuditStateText() {
            return auditStateText;
        }
        
        public ImageView getDeleteIcon() {
            return deleteIcon;
        }
        
        public ConstraintLayout getBottomLayout() {
            return bottomLayout;
        }
        
        public TextView getContentText() {
            return contentText;
        }
        
        public ImageView getShareIcon() {
            return shareIcon;
        }
        
        public RecyclerView getPicturesList() {
            return picturesList;
        }
        
        public ConstraintLayout getReplyLayout() {
            return replyLayout;
        }
        
        public ImageView getReplyAvatar() {
            return replyAvatar;
        }
        
        public TextView getReplyName() {
            return replyName;
        }
        
        public TextView getReplyCompany() {
            return replyCompany;
        }
        
        public TextView getReplyContent() {
            return replyContent;
        }
        
        public TextView getCollapseButton() {
            return collapseButton;
        }
    }
}
