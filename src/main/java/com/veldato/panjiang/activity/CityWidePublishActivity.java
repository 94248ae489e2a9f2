/*
 * Runs the form for creating or editing a city-wide channel listing: a model passed in the intent
 * pre-fills the form when it has an infoid, and the user then picks a type, an address, tags, up
 * to five pictures and an optional video. On submit the form is validated and copied into
 * channelInfo. If there is a video or newly picked pictures, temporary OSS credentials are fetched
 * for each kind, video before pictures. The files are uploaded in that same order, and the listing
 * is posted only after the last upload succeeds. The shared lists and the submitting flag tie
 * these asynchronous steps together, and the chosen address arrives separately as an EventBus
 * LocationModel.
 */
package com.veldato.panjiang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.CityWideChannelModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.LocationModel;
import com.veldato.module.common.Model.MediaCertifyModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.utils.AddKeyWordDialog;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.AddableImageAdapter;
import app.adapter.ImageGridAdapter;
import app.bridge.UriPathResolver;
import app.bridge.GlideImageLoader;
import app.bridge.SimpleTextWatcher;
import app.bridge.StatusBarUtil;
import app.bridge.VideoThumbnails;
import app.util.StringUtils;
import app.widget.SpaceItemDecoration;
import com.blankj.utilcode.util.FileUtils;
import com.huantansheng.easyphotos.EasyPhotos;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityWidePublishActivity extends BaseActivity {

    public TextView typeView;
    public EditText nameEdit;
    public TextView addressView;
    public EditText moneyEdit;
    public EditText linkmanEdit;
    public EditText phoneEdit;
    public EditText hoursEdit;
    public RecyclerView pictureRecycler;
    public ImageView videoThumb;
    public EditText explainEdit;
    public TextView submitView;
    public TextView counterView;
    public ImageView videoDelete;
    public RecyclerView tagRecycler;
    public ImageView backView;
    public NestedScrollView scrollView;
    /**
     * Listing being edited; every form change and every upload result is written here before
     * submitCityWideInfo reads it back into the request body.
     */
    public CityWideChannelInfoModel channelInfo;
    public ImageGridAdapter pictureAdapter;
    public AddableImageAdapter tagAdapter;
    /**
     * Request code for the system video chooser; onActivityResult matches against it to tell a
     * video result from an album result.
     */
    public int videoRequestCode = 0x190;
    public SimpleProgressbarDialog progressDialog;
    /**
     * Tag texts shown by tagAdapter, kept unique and at most five long by addTagToList, with the
     * newest first.
     */
    public ArrayList<String> tags = new ArrayList<>();
    /**
     * Local file paths picked in the album this session; only these are uploaded, while server
     * URLs already in channelInfo are sent back unchanged.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Parsed credential response for the video upload: endpoint, bucket, STS keys and one target
     * location.
     */
    public MediaCertifyModel videoCertify;
    public MediaCertifyModel pictureCertify;
    /**
     * Local path of a newly chosen video; non-empty means submit must upload it first, and
     * clearVideo resets it to null.
     */
    public String videoPath;
    /**
     * Every picture shown in the grid: existing server URLs from channelInfo followed by the local
     * paths in selectedPaths.
     */
    public ArrayList<String> pictures = new ArrayList<>();

    /**
     * Set to 1 while the photo album is open, so onActivityResult reads its result; reset to 0
     * only on an OK result with data.
     */
    public int pickerMode = 0;

    /**
     * Types from the server, in the same order as the names handed to the picker, so a picker
     * index maps straight back to a model.
     */
    public List<CityWideChannelModel> channels = new ArrayList<>();
    /**
     * Guards submit against a second run while uploads or the post are in flight; every failure
     * path and the final success set it back to false.
     */
    public boolean submitting = false;
    /**
     * URLs of pictures whose upload succeeded; its size is compared with selectedPaths to detect
     * when the last upload has finished.
     */
    public ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * Stays true until initData finishes; while true, the length watchers only update the counter
     * and never truncate text or show a toast.
     */
    public boolean loading = true;

    /**
     * Registers for EventBus here and unregisters in onDestroy, so the address subscriber below
     * only receives events while the activity exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_publish);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the "model" extra, or starts from an empty model; a non-empty infoid switches the form
     * into edit mode, which pre-fills fields, pictures and tags from it.
     */
    @Override
    public void initData() {
        channelInfo = getIntent().getParcelableExtra("model");
        if (channelInfo == null) {
            channelInfo = new CityWideChannelInfoModel();
        }
        if (!TextUtils.isEmpty(channelInfo.getInfoid())) {
            fillFormFromModel();

            // Server picture URLs and labels are copied into the lists the adapters display, so
            // existing items appear alongside anything added later.
            List<String> imgArr = channelInfo.getPublicity_pic_array();
            if (imgArr != null && imgArr.size() > 0) {
                pictures.clear();
                pictures.addAll(imgArr);
            }
            List<String> labels = channelInfo.getLabel_array();
            if (labels != null && labels.size() > 0) {
                tags.clear();
                tags.addAll(channelInfo.getLabel_array());
            }
        }

        // While the description box has text to scroll, this stops the NestedScrollView from
        // taking the drag, and it hands control back on ACTION_UP; returning false lets the
        // EditText still handle the touch itself.
        explainEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScroll(explainEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        // Letting the scroll view take focus before its children means a touch on empty space
        // pulls focus off the current text field.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });

        // Deleting an image removes its path or URL from every list that may hold it: the
        // displayed pictures, the new local picks and the server array, so none of them keeps a
        // removed item.
        pictureAdapter = new ImageGridAdapter(this, pictures, new ImageGridAdapter.ImageActionListener() {
            @Override
            public void onAddRequested() {
                launchImageSelector();
            }

            @Override
            public void onImageSelected(String item, int position) {
                pictures.remove(item);
                pictureAdapter.notifyDataSetChanged();

                selectedPaths.remove(item);

                List<String> imgArr = channelInfo.getPublicity_pic_array();
                if (imgArr != null && imgArr.size() > 0) {
                    imgArr.remove(item);
                }
            }
        }, true);
        // Pictures use a three-column grid, and tags use a three-column staggered grid with
        // spacing.
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        pictureRecycler.setAdapter(pictureAdapter);

        tagAdapter = new AddableImageAdapter(this, tags, new AddableImageAdapter.ImageListener() {
            @Override
            public void onAddRequested() {
                showAddTagDialog();
            }

            @Override
            public void onItemSelected(String item) {
                // Removal is by value; tags are unique, so this drops exactly the chosen tag.
                tags.remove(item);
                tagAdapter.notifyDataSetChanged();
            }
        });


        // 创建布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL); // 3列的网格布局
        SpaceItemDecoration spaceItemDecoration =
                new SpaceItemDecoration(
                        this,
                        10
                );
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.addItemDecoration(spaceItemDecoration);
        tagRecycler.setAdapter(tagAdapter);

        // Types load asynchronously; loading is cleared right after, so the length limits apply to
        // anything the user types from then on.
        loadChannelTypes();
        loading = false;

    }


    /**
     * Every length watcher trims the text before it counts characters; past the limit it cuts the
     * text, moves the cursor to the end and shows a toast. For example, 13 typed digits in the
     * money field are cut back to 12.
     */
    @Override
    public void initListener() {
        backView.setOnClickListener(this::onBackClick);
        videoThumb.setOnClickListener(this::onVideoPickClick);
        typeView.setOnClickListener(this::onTypeClick);
        submitView.setOnClickListener(this::onSubmitClick);
        videoDelete.setOnClickListener(this::onVideoDeleteClick);
        addressView.setOnClickListener(this::openAddressSearch);
        moneyEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String money = s.toString().trim();
                if (money.length() > 12&&!loading) {
                    String limit = money.substring(0, 12);
                    moneyEdit.setText(limit);
                    moneyEdit.setSelection(limit.length());
                    toast("金额最多为12个字符");
                }
            }
        });

        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String maxLength = s.toString().trim();
                if (maxLength.length() > 10&&!loading) {
                    String limit = maxLength.substring(0, 10);
                    nameEdit.setText(limit);
                    nameEdit.setSelection(limit.length());
                    toast("名称最多为10个字符");
                }
            }
        });

        // Also keeps the counter current: an empty box shows 0/500, and text cut at 600 characters
        // shows 500/500.
        explainEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String explain;
                if (s == null || s.toString().length() == 0) {
                    explain = "0/500";
                } else {
                    String maxLength = s.toString().trim();
                    explain = maxLength.length() + "/500";
                    if (maxLength.length() > 500&&!loading) {
                        String limit = maxLength.substring(0, 500);
                        explainEdit.setText(limit);
                        explainEdit.setSelection(limit.length());
                        toast("说明最多为500个字符");
                        explain = 500 + "/500";
                    }
                }
                counterView.setText(explain);
            }
        });

        linkmanEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String maxLength = s.toString().trim();
                if (maxLength.length() > 10&&!loading) {
                    String limit = maxLength.substring(0, 10);
                    linkmanEdit.setText(limit);
                    linkmanEdit.setSelection(limit.length());
                    toast("联系人姓名最多为10个字符");
                }
            }
        });

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String maxLength = s.toString().trim();
                if (maxLength.length() > 20&&!loading) {
                    String limit = maxLength.substring(0, 20);
                    phoneEdit.setText(limit);
                    phoneEdit.setSelection(limit.length());
                    toast("电话最多为20个字符");
                }
            }
        });

        hoursEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String maxLength = s.toString().trim();
                if (maxLength.length() > 20&&!loading) {
                    String limit = maxLength.substring(0, 20);
                    hoursEdit.setText(limit);
                    hoursEdit.setSelection(limit.length());
                    toast("营业时间最多为20个字符");
                }
            }
        });
    }

    /**
     * Binds every view this form uses and hides both the base title layout and the support action
     * bar, leaving the custom back button as the only title control.
     */
    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backView = (ImageView) $(R.id.title_back_img);
        typeView = (TextView) $(R.id.type_tv);
        nameEdit = (EditText) $(R.id.channel_name_et);
        addressView = (TextView) $(R.id.address_tv);
        tagRecycler = (RecyclerView) $(R.id.tag_rcv);
        moneyEdit = (EditText) $(R.id.money_et);
        linkmanEdit = (EditText) $(R.id.linkman_et);
        phoneEdit = (EditText) $(R.id.phone_et);
        hoursEdit = (EditText) $(R.id.business_hours_et);
        pictureRecycler = (RecyclerView) $(R.id.picture_rv);
        videoThumb = (ImageView) $(R.id.video_thumb);
        explainEdit = (EditText) $(R.id.explain_et);
        submitView = (TextView) $(R.id.submit_tv);
        counterView = (TextView) $(R.id.explain_count_tv);
        videoDelete = (ImageView) $(R.id.video_delete_img);
        scrollView = (NestedScrollView) $(R.id.nestedScrollView_my_publish_channel);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Finds how far the text overflows its box: layout height minus the box's inner height. For a
     * layout of 600, a box of 300 and paddings of 10 each, the range is 320, and scrollY 0 gives
     * true. Text shorter than the box gives a negative range such as -180, where both tests fail
     * and the result is false.
     */
    public final boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return ((scrollY > 0) || (scrollY < scrollRange - 1));
    }

    /**
     * Copies the model into the form. The video cover is made synchronously when possible;
     * otherwise a frame is fetched asynchronously. When there is no video, the delete button is
     * hidden and the placeholder icon is shown.
     */
    public final void fillFormFromModel() {
        typeView.setText(channelInfo.getType_name());
        nameEdit.setText(channelInfo.getName());
        addressView.setText(channelInfo.getAddress());
        moneyEdit.setText(channelInfo.getMoney());
        linkmanEdit.setText(channelInfo.getLinkman());
        phoneEdit.setText(channelInfo.getLinkphone());
        hoursEdit.setText(channelInfo.getBusiness_hours());
        explainEdit.setText(channelInfo.getExplain());
        if (!StringUtils.isEmpty(channelInfo.getPublicity_video())) {
            Bitmap cover = VideoThumbnails.createVideoThumbnail(channelInfo.getPublicity_video(), 112, 77, 1);
            if (null != cover) {
                videoThumb.setImageBitmap(cover);
            } else {
                VideoThumbnails.getVideoFrameAsync(channelInfo.getPublicity_video(), this::showThumbnailOnUi);
            }
            videoDelete.setVisibility(View.VISIBLE);
        } else {
            videoDelete.setVisibility(View.GONE);
            videoThumb.setImageResource(R.mipmap.ic_film);
        }
    }

    /**
     * Starts the address search screen without asking for a result; the chosen address reaches
     * this form only through onChooseAddressSuccess.
     */
    private void openAddressSearch(View view) {
        Intent intent = new Intent(this, AddressSearchActivity.class);
        startActivity(intent);
    }

    /**
     * The frame callback may arrive off the main thread, so the image is set through
     * runOnUiThread, and a null bitmap leaves the current image in place.
     */
    private void showThumbnailOnUi(Bitmap videoFrameBitmap) {
        runOnUiThread(() -> showVideoThumbnail(videoFrameBitmap));
    }

    private void showVideoThumbnail(Bitmap bitmap) {
        if (null != bitmap) {
            videoThumb.setImageBitmap(bitmap);
        }
    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissProgress closes only the
     * most recent one.
     */
    public final void showProgressDialog() {
        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    /**
     * Picks the first step of the upload chain: video credentials when a video is set, picture
     * credentials when only new pictures exist, and a direct post when neither exists, as when
     * editing without new media.
     */
    public final void submit() {
        if (validateForm() && !submitting) {
            submitting = true;
            showProgressDialog();
            if (!StringUtils.isEmpty(videoPath)) {
                requestVideoStsAuth();
            } else if (selectedPaths.size() != 0) {
                requestPictureStsAuth();
            } else {
                submitCityWideInfo();
            }
        }
    }

    /**
     * Copies the trimmed inputs and tags into channelInfo before checking anything, so the model
     * holds the latest text even when validation fails and the method returns false.
     */
    public final boolean validateForm() {
        String name = nameEdit.getText().toString().trim();
        String money = moneyEdit.getText().toString().trim();
        String linkman = linkmanEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String businessHours = hoursEdit.getText().toString().trim();
        String description = explainEdit.getText().toString().trim();
        channelInfo.setName(name);
        channelInfo.setMoney(money);
        channelInfo.setBusiness_hours(businessHours);
        channelInfo.setLinkman(linkman);
        channelInfo.setLinkphone(phone);
        channelInfo.setExplain(description);
        channelInfo.setLabel_array(tags);
        // Checks run in a fixed order and stop at the first failure, showing one toast: type,
        // name, name length of at least 2, address, contact, phone, then a picture count from 1 to
        // 5. Money, hours and description are optional.
        if (TextUtils.isEmpty(channelInfo.getTypeid())) {
            toast("请选择类型");
            return false;
        }
        if (TextUtils.isEmpty(channelInfo.getName())) {
            toast("请填写名称");
            return false;
        }
        if (channelInfo.getName().length() < 2) {
            toast("名称最少为2个字符");
            return false;
        }
        if (TextUtils.isEmpty(channelInfo.getAddress())) {
            toast("请选择地址");
            return false;
        }
        if (TextUtils.isEmpty(channelInfo.getLinkman())) {
            toast("请填写联系人");
            return false;
        }
        if (TextUtils.isEmpty(channelInfo.getLinkphone())) {
            toast("请填写联系电话");
            return false;
        }
        if (pictures.size() == 0) {
            toast("请选择宣传图片");
            return false;
        }
        if (pictures.size() > 5) {
            toast("宣传图片最多为5张");
            return false;
        }

        return true;
    }

    /**
     * Builds the name list in channel order so onTypeSelected can index channels with the picker's
     * first option; if no types have loaded, the picker is empty.
     */
    public final void showTypePicker() {
        List<String> names = new ArrayList<>();
        for (CityWideChannelModel model : channels) {
            names.add(model.getType_name());
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(CityWidePublishActivity.this, this::onTypeSelected).build();
        pickerView.setPicker(names);
        pickerView.show();
    }

    private void onTypeSelected(int options1, int option2, int options3, View v) {
        CityWideChannelModel model = channels.get(options1);
        typeView.setText(model.getType_name());
        channelInfo.setType_name(model.getType_name());
        channelInfo.setTypeid(model.getTypeid());
    }

    /**
     * Rejects an exact duplicate or a sixth tag with a toast, and otherwise inserts at the front
     * so the newest tag shows first.
     */
    public final void addTagToList(String tag) {
        if (tags.contains(tag)) {
            toast("不能添加重复的标签");
            return;
        }
        if (tags.size() >= 5) {
            toast("最多只能添加5个标签");
            return;
        }
        tags.add(0, tag);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * The album count keeps the total at five: the current local picks are preselected and
     * re-counted. For example, 2 server pictures plus 1 pick give 5 - 3 + 1 = 3 slots, the
     * preselected one and 2 more.
     */
    public final void launchImageSelector() {
        if (pictures.size() >= 5) {
            toast("图片已达最大数量，请先删除需要更换的图片");
            return;
        }
        pickerMode = 1;
        EasyPhotos.createAlbum(this, false, GlideImageLoader.getInstance())
                .setCount(5 - pictures.size() + selectedPaths.size())
                .setSelectedPhotoPaths(selectedPaths)
                .setPuzzleMenu(false).start(null);
    }

    /**
     * Opens any app that can return a video; the result is handled in onActivityResult under
     * videoRequestCode.
     */
    public final void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, videoRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent availableIntent) {
        super.onActivityResult(requestCode, resultCode, availableIntent);
        // A video result is resolved to a file path and shown as a thumbnail with the delete
        // button; a cancelled chooser returns no intent and leaves the current video unchanged.
        if (requestCode == videoRequestCode && availableIntent != null) {
            Uri uri = availableIntent.getData();
            videoPath = UriPathResolver.getInstance(this).resolvePath(uri);
            Bitmap cover = VideoThumbnails.createVideoThumbnail(videoPath, 112, 77, 1);
            videoThumb.setImageBitmap(cover);
            videoDelete.setVisibility(View.VISIBLE);
        } else if (pickerMode == 1) {
            if (resultCode == RESULT_OK && availableIntent != null) {
                pickerMode = 0;
                // The album returns the whole selection, including preselected paths, so
                // selectedPaths is replaced rather than extended.
                ArrayList<String> resultPaths = availableIntent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (resultPaths != null && resultPaths.size() > 0) {
                    selectedPaths.clear();
                    selectedPaths.addAll(resultPaths);

                    // Rebuilds the grid list as server URLs followed by the new picks, keeping the
                    // same order that submitCityWideInfo uses for the posted array.
                    pictures.clear();
                    List<String> imgArr = channelInfo.getPublicity_pic_array();
                    if (imgArr != null && imgArr.size() > 0) {
                        pictures.addAll(imgArr);
                    }
                    pictures.addAll(resultPaths);
                    pictureAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Clears both the local path and the model's video URL, so the next submit skips the video
     * upload and posts an empty video value.
     */
    public final void clearVideo() {
        videoPath = null;
        channelInfo.setPublicity_video("");
        videoDelete.setVisibility(View.GONE);
        videoThumb.setImageResource(R.mipmap.ic_film);
    }

    /**
     * Requests STS credentials for one video, sending its file name in list_file. On success it
     * goes on to picture credentials when new pictures exist, and otherwise starts the video
     * upload.
     */
    public final void requestVideoStsAuth() {
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", Constant.appKey);
            object.put("upload_type", "video");

            JSONArray array = new JSONArray();
            array.put(FileUtils.getFileName(videoPath));
            object.put("list_file", array);
        } catch (JSONException e) {
            submitting = false;
            dismissProgress();
            e.printStackTrace();
        }
        Log.d("lzb", "video--param==" + object.toString());
        RequestUtils.postRequest(RequestUrl.resourceSTSAuthInfo,
                object, new DisposeDataListener() {
                    @Override
                    public void onFailure(String reason) {
                        Log.d("lzb", "makeVideoUpload--onFailure==" + reason);
                        dismissProgress();
                        submitting = false;
                        toast(reason);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // the response carries temporary OSS credentials, so it is not logged
                        Log.d("lzb", "makeVideoUpload--onSuccess");
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(result)) {
                            videoCertify = gson.fromJson(result, MediaCertifyModel.class);
                            if (selectedPaths.size() != 0) {
                                requestPictureStsAuth();
                            } else {
                                uploadVideoAsync();
                            }
                        } else {
                            submitting = false;
                            dismissProgress();
                        }
                    }
                });
    }

    /**
     * OSS uploads are started on a new plain thread; their callbacks continue the chain from
     * there.
     */
    public final void uploadVideoAsync() {
        new Thread(this::uploadVideo).start();
    }

    public final void uploadPicturesAsync() {
        new Thread(this::uploadAllPictures).start();
    }

    /**
     * Uploads the file to the first location only, using a client built from the video
     * credentials.
     */
    private void uploadVideo() {
        List<MediaCertifyModel.ListObjLocationInfoBean> locations = videoCertify.getListObjLocationInfo();
        if (null == locations || locations.size() <= 0) {
            return;
        }
        MediaCertifyModel.ListObjLocationInfoBean location = locations.get(0);
        OSS oss = createOssClient(videoCertify.getEndpoint(), videoCertify.getOssAuthSTSInfo());
        PutObjectRequest request = new PutObjectRequest(videoCertify.getBucketName(), location.getLocation(), videoPath);
        OSSLog.logDebug(" asyncPutObject ");
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The server URL for the uploaded video replaces the model's video field before
                // pictures are uploaded or the form is posted.
                channelInfo.setPublicity_video(location.getUrl());
                if (selectedPaths.size() != 0) {
                    uploadPicturesAsync();
                } else {
                    submitCityWideInfo();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                submitting = false;
                dismissProgress();
                String info = "";
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                toast(info);
            }
        });
    }

    /**
     * Starts one upload per returned location without waiting between them. uploadedUrls is
     * cleared first, so counting restarts from zero on each run.
     */
    private void uploadAllPictures() {
        List<MediaCertifyModel.ListObjLocationInfoBean> locations = pictureCertify.getListObjLocationInfo();
        if (null == locations || locations.size() <= 0) {
            return;
        }
        uploadedUrls.clear();
        for (int i = 0; i < locations.size(); i++) {
            MediaCertifyModel.ListObjLocationInfoBean location = locations.get(i);
            uploadPicture(location);
        }
    }

    /**
     * Each picture gets its own client, built from pictureCertify, and its own asynchronous put
     * request.
     */
    public final void uploadPicture(MediaCertifyModel.ListObjLocationInfoBean location) {
        OSS oss = createOssClient(pictureCertify.getEndpoint(), pictureCertify.getOssAuthSTSInfo());
        String localPath = "";
        // The local file is found by comparing the server's file_name with the same FileUtils.getFileName value
        // sent in list_file for that path. If nothing matches, localPath stays "".
        for (String itemPath : selectedPaths) {
            if (location.getFile_name().equals(FileUtils.getFileName(itemPath))) {
                localPath = itemPath;
            }
        }
        PutObjectRequest request = new PutObjectRequest(pictureCertify.getBucketName(), location.getLocation(), localPath);
        OSSLog.logDebug(" asyncPutObject ");
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                boolean done;
                // Upload callbacks can finish concurrently, so the add and the size check happen
                // under one lock. With three picks, only the callback whose add brings the count
                // to 3 posts the form.
                synchronized (uploadedUrls) {
                    uploadedUrls.add(location.getUrl());
                    done = uploadedUrls.size() == selectedPaths.size();
                }
                if (done) {
                    submitCityWideInfo();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                submitting = false;
                dismissProgress();
                String info = "";
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                toast(info);
            }
        });
    }

    /**
     * Sends the file name of every new pick in selectedPaths order. When a video is pending, its
     * upload runs first and then calls uploadPicturesAsync; otherwise the pictures upload straight
     * away.
     */
    public final void requestPictureStsAuth() {
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", Constant.appKey);
            object.put("upload_type", "picture");

            JSONArray array = new JSONArray();
            for (String item : selectedPaths) {
                array.put(FileUtils.getFileName(item));
            }
            object.put("list_file", array);
        } catch (JSONException e) {
            submitting = false;
            dismissProgress();
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.resourceSTSAuthInfo,
                object, new DisposeDataListener() {
                    @Override
                    public void onFailure(String reason) {
                        submitting = false;
                        dismissProgress();
                        toast(reason);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        if (!StringUtils.isEmpty(result)) {
                            pictureCertify = gson.fromJson(result, MediaCertifyModel.class);
                            if (!StringUtils.isEmpty(videoPath)) {
                                uploadVideoAsync();
                            } else {
                                uploadPicturesAsync();
                            }
                        } else {
                            submitting = false;
                            dismissProgress();
                        }
                    }
                });
    }

    /**
     * Builds the final request: the user token, the infoid only when editing, tags, pictures, the
     * video URL, the contact fields and the coordinates from the address event.
     */
    public final void submitCityWideInfo() {
        Log.d("lzb", "submitCityWideInfo");
        JSONObject object = new JSONObject();
        try {
            object.put("token", Constant.user.getToken());
            if (!TextUtils.isEmpty(channelInfo.getInfoid())) {
                object.put("infoid", channelInfo.getInfoid());
            }
            JSONArray labelArray = new JSONArray();
            for (String label : channelInfo.getLabel_array()) {
                labelArray.put(label);
            }
            object.put("label_array", labelArray);
            // Pictures are posted as newly uploaded URLs followed by the remaining server URLs,
            // skipping empty strings; the server list has already lost any images deleted in the
            // grid.
            JSONArray imgArray = new JSONArray();
            for (String image : uploadedUrls) {
                if (!StringUtils.isEmpty(image)) {
                    imgArray.put(image);
                }
            }
            List<String> imgArr = channelInfo.getPublicity_pic_array();
            if (imgArr != null && imgArr.size() > 0) {
                for (String item : imgArr) {
                    if (!StringUtils.isEmpty(item)) {
                        imgArray.put(item);
                    }
                }
            }
            object.put("publicity_pic_array", imgArray);
            // Every space is removed from the name, including inner ones, so "Tea House" is sent
            // as "TeaHouse".
            object.put("name", channelInfo.getName().replaceAll(" ", ""));
            object.put("typeid", channelInfo.getTypeid());
            object.put("money", channelInfo.getMoney());
            object.put("linkman", channelInfo.getLinkman());
            object.put("linkphone", channelInfo.getLinkphone());
            object.put("business_hours", channelInfo.getBusiness_hours());
            object.put("publicity_video", channelInfo.getPublicity_video());
            object.put("explain", channelInfo.getExplain());
            object.put("latitude", channelInfo.getLatitude());
            object.put("longitude", channelInfo.getLongitude());
            object.put("address", channelInfo.getAddress());
        } catch (JSONException e) {
            submitting = false;
            dismissProgress();
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.submitCityWide,
                object, new DisposeDataListener() {
                    @Override
                    public void onFailure(String reason) {
                        submitting = false;
                        dismissProgress();
                        Log.d("lzb", "submit--submitCityWideInfo==" + reason);
                        toast(reason);
                        // mNetConnected comes from the base activity; the offline view is shown
                        // only when the failure coincides with no connection.
                        if (!mNetConnected) {
                            showOffLine();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d("lzb", "getsubmitCityWideInfo--onSuccess==" + result);
                        dismissProgress();
                        submitting = false;
                        toast("提交成功");
                        Gson gson = new Gson();
                        // The response replaces channelInfo. Its infoid is broadcast in a
                        // SUBMIT_INFO event, and the model is passed to the status screen before
                        // this form closes.
                        channelInfo = gson.fromJson(result, CityWideChannelInfoModel.class);
                        EventBus.getDefault().post(new CityWideEvent(channelInfo.getInfoid(), CityWideEvent.EventType.SUBMIT_INFO));
                        Intent intent = new Intent(CityWidePublishActivity.this, CityWidePublishStatusActivity.class);
                        intent.putExtra("model", channelInfo);
                        startActivity(intent);
                        finish();
                    }
                });
    }


    /**
     * Opens the keyword dialog; confirming hands the text to addTagToList, which may reject it,
     * and both buttons close the dialog.
     */
    public final void showAddTagDialog() {
        AddKeyWordDialog.AddKeyWordParams params = new AddKeyWordDialog.AddKeyWordParams();
        params.setTitle("新增标签关键词");
        params.setListener(new AddKeyWordDialog.AddKeyWordListener() {
            @Override
            public void onCancel(View cancelView, Dialog dialog, String keyWord) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(View confirmView, Dialog dialog, String keyWord) {
                addTagToList(keyWord);
                dialog.dismiss();
            }
        });
        AddKeyWordDialog dialog = new AddKeyWordDialog(this, params);
        dialog.show();
    }

    /**
     * Null-safe, because failure paths can run before any dialog was created.
     */
    public final void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a client from the STS key id, secret and security token in the credential response;
     * each upload creates its own client with these settings.
     */
    public final OSS createOssClient(String endPoint, MediaCertifyModel.OssAuthSTSInfoBean stsInfoBean) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                stsInfoBean.getAccessKeyId(), stsInfoBean.getAccessKeySecret(), stsInfoBean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        return new OSSClient(this, endPoint, credentialProvider, conf);
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. The displayed address is
     * the large part followed by the small part, and the coordinates go into the model for
     * submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseAddressSuccess(LocationModel model) {
        if (model != null) {
            String address = model.getBigAddress() + model.getSmallAddress();
            addressView.setText(address);
            channelInfo.setAddress(address);
            channelInfo.setLatitude(model.getLatitude());
            channelInfo.setLongitude(model.getLongitude());
        }
    }

    /**
     * Loads the type list. A non-empty list replaces channels, and for a new listing the first
     * type becomes the default, so validation's type check passes without opening the picker.
     */
    public final void loadChannelTypes() {
        RequestUtils.getRequest(RequestUrl.listInfoType, null,
                new DisposeDataListener() {
                    @Override
                    public void onFailure(String reason) {
                        if (!mNetConnected) {
                            showOffLine();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        if (!TextUtils.isEmpty(result)) {
                            List<CityWideChannelModel> list = gson.fromJson(result, new TypeToken<List<CityWideChannelModel>>() {
                            }.getType());
                            if (list != null && list.size() > 0) {
                                channels.clear();
                                channels.addAll(list);
                                if (TextUtils.isEmpty(channelInfo.getInfoid())) {
                                    CityWideChannelModel item = channels.get(0);
                                    typeView.setText(item.getType_name());
                                    channelInfo.setType_name(item.getType_name());
                                    channelInfo.setTypeid(item.getTypeid());
                                }

                            }

                        } else {
                            // An empty response body shows the empty-state view with the channel
                            // tip and image instead of the form.
                            showEmpty(R.string.no_city_wide_channel_tip, R.mipmap.no_channel_img);
                        }

                    }
                });
    }

    /**
     * Back closes the form without saving; nothing is posted unless submit runs to completion.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onVideoPickClick(View view) {
        chooseVideo();
    }

    private void onTypeClick(View view) {
        showTypePicker();
    }

    private void onSubmitClick(View view) {
        submit();
    }

    private void onVideoDeleteClick(View view) {
        clearVideo();
    }
}
