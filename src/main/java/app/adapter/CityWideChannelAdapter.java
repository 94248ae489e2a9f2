/*
 * Binds city-wide info listings into RecyclerView cards and carries out each card's actions.
 * onBindViewHolder fills the text, price, labels and cover from each model. It then picks the
 * highlight, footer and buttons from mode, channel and audit state, and wires four click handlers.
 * Taps open the status, detail or edit screen through Intents. Delete (after a confirm dialog),
 * take-down and put-up each POST the user's token and info id through RequestUtils. On success
 * they change the shared items list or the model's revocation flag, and then refresh the row found
 * with indexOf. So the list must hold the same model instances the rows were bound from.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.CityWideChannelModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.CityWideDetailActivity;
import com.veldato.panjiang.activity.CityWidePublishActivity;
import com.veldato.panjiang.activity.CityWidePublishStatusActivity;
import com.veldato.panjiang.widget.DeleteAskDialog;

import com.bumptech.glide.Glide;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.DateUtils;
import app.bridge.RoundedCornersTransformation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from a single layout, so there is only one view type and getItemViewType is not
 * overridden.
 */
public class CityWideChannelAdapter extends RecyclerView.Adapter<CityWideChannelAdapter.CityWideChannelViewHolder> {

    /**
     * Stored as passed, not copied; deleteInfo removes from this same list, so the owner's list
     * shrinks too. A null list gives zero rows.
     */
    public List<CityWideChannelInfoModel> items;
    public Context context;
    /**
     * Label padding in pixels, converted once from 4dp (horizontal) and 1dp (vertical) in the
     * constructor and reused by addLabels for every label.
     */
    public int horizontalPadding;
    public int verticalPadding;
    /**
     * Only 1 forces a plain card; any value other than 0 shows the footer, so a value such as 2
     * gets both the highlight logic and the footer.
     */
    public int mode;//0: 首页列表  1：提交列表
    /**
     * May be null, which disables highlighting; when set, an empty typeid makes info_sort decide
     * the highlight, otherwise type_sort does.
     */
    public CityWideChannelModel channel;


    public CityWideChannelAdapter(Context context, int mode, CityWideChannelModel channel, List<CityWideChannelInfoModel> items) {
        this.items = items;
        this.mode = mode;
        this.context = context;
        this.channel = channel;

        horizontalPadding = DensityUtils.dp2px(context, 4);
        verticalPadding = DensityUtils.dp2px(context, 1);

    }

    @Override
    public void onBindViewHolder(@NonNull CityWideChannelViewHolder holder, int position) {

        // Every branch below sets both states of each view it touches, because holders are
        // recycled and a skipped setter would keep the previous item's look.
        CityWideChannelInfoModel model = items.get(position);
        List<String> publicity_pic_array = model.getPublicity_pic_array();
        List<String> label_array = model.getLabel_array();
        CityWideChannelViewHolder.getTypeText(holder).setText(model.getType_name());
        CityWideChannelViewHolder.getTitleText(holder).setText(model.getName());
        // TextUtils.isEmpty treats null and "" alike, so either shows the placeholder text instead
        // of a blank.
        CityWideChannelViewHolder.getAddressText(holder).setText(TextUtils.isEmpty(model.getAddress()) ? "未知" : model.getAddress());

        // A sort value of -1 means a plain white card with no overlay; any other value shows the
        // overlay on the color_fff8e4 background. For example, a channel with an empty typeid and
        // info_sort 3 gives the highlighted card, while a non-empty typeid with type_sort -1 gives
        // the plain one. Mode 1 and a null channel always give the plain card.
        if (mode != 1) {
            if (channel != null) {
                if (StringUtils.isEmpty(channel.getTypeid())) {

                    if (model.getInfo_sort() == -1) {
                        CityWideChannelViewHolder.getOverlayIcon(holder).setVisibility(View.GONE);
                        CityWideChannelViewHolder.getCardBackground(holder).setBackgroundColor(context.getResources().getColor(R.color.white));

                    } else {
                        CityWideChannelViewHolder.getOverlayIcon(holder).setVisibility(View.VISIBLE);
                        CityWideChannelViewHolder.getCardBackground(holder).setBackgroundColor(context.getResources().getColor(R.color.color_fff8e4));

                    }

                } else {

                    if (model.getType_sort() == -1) {
                        CityWideChannelViewHolder.getOverlayIcon(holder).setVisibility(View.GONE);
                        CityWideChannelViewHolder.getCardBackground(holder).setBackgroundColor(context.getResources().getColor(R.color.white));

                    } else {
                        CityWideChannelViewHolder.getOverlayIcon(holder).setVisibility(View.VISIBLE);
                        CityWideChannelViewHolder.getCardBackground(holder).setBackgroundColor(context.getResources().getColor(R.color.color_fff8e4));

                    }


                }
            } else {
                CityWideChannelViewHolder.getOverlayIcon(holder).setVisibility(View.GONE);
                CityWideChannelViewHolder.getCardBackground(holder).setBackgroundColor(context.getResources().getColor(R.color.white));

            }


        } else {
            CityWideChannelViewHolder.getOverlayIcon(holder).setVisibility(View.GONE);
            CityWideChannelViewHolder.getCardBackground(holder).setBackgroundColor(context.getResources().getColor(R.color.white));

        }

        // Null or empty money selects the free layout. The view count then goes into
        // freeViewsText, not viewsText, so each layout shows its own copy of the count.
        if (TextUtils.isEmpty(model.getMoney())) {

            CityWideChannelViewHolder.getPriceText(holder).setVisibility(View.GONE);
            CityWideChannelViewHolder.getFreeLayout(holder).setVisibility(View.VISIBLE);
            CityWideChannelViewHolder.getPriceLayout(holder).setVisibility(View.GONE);
            CityWideChannelViewHolder.getFreeViewsText(holder).setText(model.getPage_view() + "浏览");
        } else {

            CityWideChannelViewHolder.getPriceText(holder).setVisibility(View.VISIBLE);
            CityWideChannelViewHolder.getFreeLayout(holder).setVisibility(View.GONE);
            CityWideChannelViewHolder.getPriceLayout(holder).setVisibility(View.VISIBLE);
            CityWideChannelViewHolder.getPriceText(holder).setText(model.getMoney());
            CityWideChannelViewHolder.getViewsText(holder).setText(model.getPage_view() + "浏览");

        }

        // INVISIBLE rather than GONE keeps the label row's height, so cards with and without
        // labels line up; the old children stay in the hidden container.
        if (label_array == null || label_array.size() == 0) {
            CityWideChannelViewHolder.getLabelContainer(holder).setVisibility(View.INVISIBLE);
        } else {
            CityWideChannelViewHolder.getLabelContainer(holder).setVisibility(View.VISIBLE);
            addLabels(label_array, CityWideChannelViewHolder.getLabelContainer(holder));
        }

        // A revoked item shows a fixed local drawable instead of its own pictures.
        if (model.isRevocation()) {

            Glide.with(context).load(R.mipmap.application_default_4ca1).transform(new RoundedCornersTransformation(context)).error(R.mipmap.scroll_gallery_image_default).into(CityWideChannelViewHolder.getCoverImage(holder));
        } else {

            // The cover is the first picture, or null when the list is null or empty; the
            // rounded-corner transform and error image apply either way.
            String cover = publicity_pic_array != null && publicity_pic_array.size() > 0 ? publicity_pic_array.get(0) : null;
            Glide.with(context).load(cover).transform(new RoundedCornersTransformation(context)).error(R.mipmap.scroll_gallery_image_default).into(CityWideChannelViewHolder.getCoverImage(holder));
        }

        // Mode 0 hides the whole footer, so the status and button setup below runs only in the
        // other modes.
        if (mode == 0) {
            CityWideChannelViewHolder.getFooterLayout(holder).setVisibility(View.GONE);
        } else {
            CityWideChannelViewHolder.getFooterLayout(holder).setVisibility(View.VISIBLE);

            // updatetime is formatted by DateUtils.formatDateSecond and prefixed with the
            // submission-time label.
            String updateText = "提交时间:" + DateUtils.formatDateSecond(model.getUpdatetime());
            CityWideChannelViewHolder.getUpdateTimeText(holder).setText(updateText);

            // The toggle label follows the revocation flag: revoked items offer put-up and live
            // items offer take-down, matching the request onRevokeClick picks.
            if (model.isRevocation()) {
                CityWideChannelViewHolder.getToggleButton(holder).setText("上架");
            } else {
                CityWideChannelViewHolder.getToggleButton(holder).setText("下架");
            }

            // State 0 (under review) allows only edit, with grey status text. State 1 (passed)
            // allows edit and toggle, and delete only while revoked. State 2 (failed) allows edit
            // and delete but not toggle.
            if (model.getAudit_state() == 0) {
                CityWideChannelViewHolder.getEditButton(holder).setVisibility(View.VISIBLE);
                CityWideChannelViewHolder.getDeleteButton(holder).setVisibility(View.GONE);
                CityWideChannelViewHolder.getToggleButton(holder).setVisibility(View.GONE);
                CityWideChannelViewHolder.getStatusText(holder).setTextColor(context.getResources().getColor(R.color.color_777777));

                CityWideChannelViewHolder.getStatusIcon(holder).setBackgroundResource(R.drawable.citywide_status_normal);
                CityWideChannelViewHolder.getStatusText(holder).setText("审核中");

            } else if (model.getAudit_state() == 1) {
                CityWideChannelViewHolder.getEditButton(holder).setVisibility(View.VISIBLE);
                CityWideChannelViewHolder.getToggleButton(holder).setVisibility(View.VISIBLE);
                if (model.isRevocation()) {
                    CityWideChannelViewHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);
                } else {
                    CityWideChannelViewHolder.getDeleteButton(holder).setVisibility(View.GONE);
                }
                CityWideChannelViewHolder.getStatusText(holder).setTextColor(context.getResources().getColor(R.color.color_4ca1ff));

                CityWideChannelViewHolder.getStatusIcon(holder).setBackgroundResource(R.drawable.citywide_status_pass);
                CityWideChannelViewHolder.getStatusText(holder).setText("已通过");
            } else if (model.getAudit_state() == 2) {
                CityWideChannelViewHolder.getEditButton(holder).setVisibility(View.VISIBLE);
                CityWideChannelViewHolder.getToggleButton(holder).setVisibility(View.GONE);
                CityWideChannelViewHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);
                CityWideChannelViewHolder.getStatusText(holder).setTextColor(context.getResources().getColor(R.color.color_ff4b4b));

                CityWideChannelViewHolder.getStatusIcon(holder).setBackgroundResource(R.drawable.citywide_status_fail);
                CityWideChannelViewHolder.getStatusText(holder).setText("未通过");
            }

        }

        // Handlers are replaced on every bind so a recycled holder acts on the model it now shows;
        // the captured position is the one at bind time.
        holder.itemView.setOnClickListener(view -> onItemClick(model, view));
        CityWideChannelViewHolder.getDeleteButton(holder).setOnClickListener(view -> onDeleteClick(model, position, view));
        CityWideChannelViewHolder.getToggleButton(holder).setOnClickListener(view -> onRevokeClick(model, position, view));
        CityWideChannelViewHolder.getEditButton(holder).setOnClickListener(view -> onEditClick(model, view));
    }

    /**
     * Mode 1 opens the status screen with the whole model as an extra, so the model type must be
     * one putExtra accepts. Other modes open the detail screen by id and ignore taps on items with
     * no infoid.
     */
    private void onItemClick(CityWideChannelInfoModel model, View view) {

        if (mode == 1) {
            Intent intent = new Intent(context, CityWidePublishStatusActivity.class);
            intent.putExtra("model", model);
            context.startActivity(intent);
        } else {

            if (StringUtils.isEmpty(model.getInfoid())) return;
            Intent intent = new Intent(context, CityWideDetailActivity.class);
            intent.putExtra("id", model.getInfoid());
            context.startActivity(intent);
        }

    }

    private void onDeleteClick(CityWideChannelInfoModel model, int position, View view) {

        showDeleteDialog(model, position);
    }

    /**
     * Nothing is deleted until the dialog's confirm callback runs; cancelling leaves the item
     * untouched.
     */
    public final void showDeleteDialog(CityWideChannelInfoModel model, int position) {

        new DeleteAskDialog(context, "确认删除这条信息吗？", dialog -> onDeleteConfirmed(model, position, dialog)).show();
    }

    /**
     * The dialog is dismissed right after the request starts, without waiting for the result,
     * which arrives later as a toast.
     */
    private void onDeleteConfirmed(CityWideChannelInfoModel model, int position, Dialog dialog) {

        deleteInfo(model, position);
        dialog.dismiss();
    }

    /**
     * Chooses the request from the current revocation flag. The success callbacks flip that flag
     * and rebind the row, so the next tap sends the opposite request.
     */
    private void onRevokeClick(CityWideChannelInfoModel model, int position, View view) {

        if (model.isRevocation()) {
            putUp(model, position);
        } else {

            takeDown(model, position);
        }
    }

    /**
     * Passes the whole model to the publish screen as an extra, the same way the status screen
     * gets it.
     */
    private void onEditClick(CityWideChannelInfoModel model, View view) {
        Intent intent = new Intent(context, CityWidePublishActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    /**
     * labels must be non-null; onBindViewHolder checks for null before calling. The container is
     * cleared first because recycled rows still hold the previous item's labels. Each label
     * becomes a 10sp grey TextView with the precomputed padding, the label background, and a 5dp
     * end margin.
     */
    public final void addLabels(List<String> labels, LinearLayout labelContainer) {
        labelContainer.removeAllViews();

        for (String label : labels) {
            TextView labelText = new TextView(context);
            labelText.setText(label);
            labelText.setTextColor(context.getResources().getColor(R.color.color_888888));
            labelText.setTextSize(Dimension.SP, 10);
            labelText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            labelText.setBackgroundResource(R.drawable.citywide_label_selector);

            LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParam.setMarginEnd(DensityUtils.dp2px(context, 5));
            labelText.setLayoutParams(labelParam);

            labelContainer.addView(labelText);
        }
    }

    @Override
    @NonNull
    public CityWideChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root params apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.citywide_channel_item, parent, false);
        return new CityWideChannelViewHolder(itemView);
    }


    /**
     * A JSONException is only printed, and the request is still sent with whatever fields were
     * put. On success the model is marked revoked and its row is rebound; on failure a toast is
     * shown and the model is left as it was.
     */
    public final void takeDown(CityWideChannelInfoModel model, int position) {
        JSONObject cityWideJson = new JSONObject();

        try {
            cityWideJson.put("token", Constant.user.getToken());
            cityWideJson.put("infoid", model.getInfoid());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.downCityWide, cityWideJson, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("dev", "downCitywide--onFailure==" + reasonObj);
                ToastUtil.show("下架失败");
            }

            @Override
            public void onSuccess(String responseObj) {

                Log.d("dev", "getdownCitywide--onSuccess==" + responseObj);
                ToastUtil.show("下架成功");
                model.setRevocation(true);
                int index = items.indexOf(model);
                // indexOf relies on the model's equals; -1 means the item was removed while the
                // request was in flight, so no row is refreshed.
                if (index != -1) notifyItemChanged(index);
            }
        });
    }


    /**
     * Mirrors takeDown against the up endpoint: on success it clears the revocation flag, so the
     * card shows its own cover again and the toggle offers take-down.
     */
    public final void putUp(CityWideChannelInfoModel model, int position) {
        JSONObject cityWideJson = new JSONObject();

        try {
            cityWideJson.put("token", Constant.user.getToken());
            cityWideJson.put("infoid", model.getInfoid());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.upCityWide, cityWideJson, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("dev", "upCitywide--onFailure==" + reasonObj);
                ToastUtil.show("上架失败");
            }

            @Override
            public void onSuccess(String responseObj) {

                Log.d("dev", "getupCitywide--onSuccess==" + responseObj);
                ToastUtil.show("上架成功");
                model.setRevocation(false);
                int index = items.indexOf(model);
                if (index != -1) notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null items.
        return items == null ? 0 : items.size();
    }

    /**
     * On success the model is removed from the shared list and notifyItemRemoved animates it out,
     * shifting later rows without a full rebind. On failure the list is unchanged.
     */
    public final void deleteInfo(CityWideChannelInfoModel model, int position) {
        JSONObject cityWideJson = new JSONObject();

        try {
            cityWideJson.put("token", Constant.user.getToken());
            cityWideJson.put("infoid", model.getInfoid());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.deleteCityWide, cityWideJson, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("dev", "deleteCitywide--onFailure==" + reasonObj);
                ToastUtil.show("删除失败");
            }

            @Override
            public void onSuccess(String responseObj) {

                Log.d("dev", "getdeleteCitywide--onSuccess==" + responseObj);
                ToastUtil.show("删除成功");

                // the bound position may be stale after earlier removals
                int index = items.indexOf(model);
                if (index != -1) {
                    items.remove(index);
                    notifyItemRemoved(index);
                }
            }
        });
    }

    /**
     * Looks up every child view once per inflated row from the citywide_channel_item layout; the
     * footer field is bound to the status_layout id.
     */
    public static class CityWideChannelViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout labelContainer;
        public TextView titleText;
        public TextView typeText;
        public ImageView coverImage;
        public ConstraintLayout footerLayout;
        public TextView statusText;
        public TextView updateTimeText;
        public TextView toggleButton;
        public TextView editButton;
        public TextView deleteButton;
        public ImageView statusIcon;
        public TextView addressText;
        public ImageView overlayIcon;
        public ConstraintLayout cardBackground;

        public TextView priceText;
        public LinearLayout priceLayout;
        public TextView viewsText;
        public LinearLayout freeLayout;
        public TextView freeViewsText;

        public CityWideChannelViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_image);
            typeText = itemView.findViewById(R.id.type_text);
            titleText = itemView.findViewById(R.id.title_text);
            labelContainer = itemView.findViewById(R.id.label_container);
            addressText = itemView.findViewById(R.id.address_text);
            freeViewsText = itemView.findViewById(R.id.free_view_text);
            priceText = itemView.findViewById(R.id.price_text);
            freeLayout = itemView.findViewById(R.id.free_layout);
            priceLayout = itemView.findViewById(R.id.price_layout);
            viewsText = itemView.findViewById(R.id.views_text);
            footerLayout = itemView.findViewById(R.id.status_layout);
            statusText = itemView.findViewById(R.id.status_text);
            updateTimeText = itemView.findViewById(R.id.update_time_text);
            deleteButton = itemView.findViewById(R.id.delete_button);
            toggleButton = itemView.findViewById(R.id.toggle_button);
            editButton = itemView.findViewById(R.id.edit_button);
            statusIcon = itemView.findViewById(R.id.status_icon);
            overlayIcon = itemView.findViewById(R.id.overlay_icon);
            cardBackground = itemView.findViewById(R.id.card_background);
        }

        /**
         * These static getters only return the matching field, and onBindViewHolder reaches every
         * view through them.
         */
        public static TextView getTypeText(CityWideChannelViewHolder holder) {
            return holder.typeText;
        }

        public static TextView getTitleText(CityWideChannelViewHolder holder) {
            return holder.titleText;
        }

        public static LinearLayout getLabelContainer(CityWideChannelViewHolder holder) {
            return holder.labelContainer;
        }

        public static ImageView getCoverImage(CityWideChannelViewHolder holder) {
            return holder.coverImage;
        }

        public static ConstraintLayout getFooterLayout(CityWideChannelViewHolder holder) {
            return holder.footerLayout;
        }

        public static TextView getUpdateTimeText(CityWideChannelViewHolder holder) {
            return holder.updateTimeText;
        }

        public static TextView getToggleButton(CityWideChannelViewHolder holder) {
            return holder.toggleButton;
        }

        public static TextView getEditButton(CityWideChannelViewHolder holder) {
            return holder.editButton;
        }

        public static TextView getDeleteButton(CityWideChannelViewHolder holder) {
            return holder.deleteButton;
        }

        public static TextView getStatusText(CityWideChannelViewHolder holder) {
            return holder.statusText;
        }

        public static ImageView getStatusIcon(CityWideChannelViewHolder holder) {
            return holder.statusIcon;
        }

        public static TextView getAddressText(CityWideChannelViewHolder holder) {
            return holder.addressText;
        }

        public static ImageView getOverlayIcon(CityWideChannelViewHolder holder) {
            return holder.overlayIcon;
        }

        public static ConstraintLayout getCardBackground(CityWideChannelViewHolder holder) {
            return holder.cardBackground;
        }

        public static TextView getPriceText(CityWideChannelViewHolder holder) {
            return holder.priceText;
        }

        public static LinearLayout getFreeLayout(CityWideChannelViewHolder holder) {
            return holder.freeLayout;
        }

        public static LinearLayout getPriceLayout(CityWideChannelViewHolder holder) {
            return holder.priceLayout;
        }

        public static TextView getFreeViewsText(CityWideChannelViewHolder holder) {
            return holder.freeViewsText;
        }

        public static TextView getViewsText(CityWideChannelViewHolder holder) {
            return holder.viewsText;
        }
    }
}
