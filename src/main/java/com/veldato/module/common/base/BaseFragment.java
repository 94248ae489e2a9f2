/*
 * Base for fragments hosted by a BaseActivity. It combines one-time lazy data loading, a
 * connectivity receiver and state, StatefulLayout helpers, and camera and video capture whose
 * results answer a web file-chooser callback. onAttach, onCreate and onActivityCreated fill
 * mActivity, mContext and isPrepared in that order. setUserVisibleHint supplies isVisible, and
 * lazyLoad calls the subclass's initData once both flags hold. takePhoto and recordVideo launch
 * capture intents; onActivityResult hands their results, and file-chooser results, to
 * uploadMessage, using the output and imageUri kept by takePhoto.
 */
package com.veldato.module.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldato.module.common.R;
import com.veldato.module.common.net.NetWorkConnectChangedReceiver;
import com.veldato.module.common.views.StatefulLayout;

import app.event.NetworkChangeEvent;
import app.util.FileUtils;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public abstract class BaseFragment extends Fragment implements CustomAdapt {

    /**
     * Built by initView only once and kept for the fragment's life, so each later onCreateView
     * hands back the same view tree.
     */
    public View mRootView;
    public boolean isVisible;
    public boolean isPrepared;
    /**
     * Cleared after the first initData, which turns lazyLoad into a one-shot for this instance.
     */
    public boolean isFirst = true;
    private boolean mCheckNetwork = true;
    /**
     * Last state reported by onNetworkChangeEvent; it starts true, so code that reads it before
     * any event treats the device as online.
     */
    public boolean mNetConnected = true;
    private NetWorkConnectChangedReceiver changedReceiver;
    abstract public void initData();

    abstract public View initView();

    public Context mContext;
    public BaseActivity mActivity;

    /**
     * Set in onAttach, so this returns null before the fragment is attached.
     */
    public BaseActivity getHoldingActivity(){
        return mActivity;
    }

    public void onInvisible() {
    }

    public StatefulLayout statefulLayout;

    /**
     * Needs all three flags. In a pager, setUserVisibleHint(true) can arrive before
     * onActivityCreated: nothing happens then, and the call from onActivityCreated does the load.
     * isVisible starts false, so initData waits for a setUserVisibleHint(true) call.
     */
    public void lazyLoad() {
        if (isPrepared && isVisible && isFirst) {
            initData();
            isFirst = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before the lazyLoad call below, so a page that is already marked visible loads at
        // this point.
        isPrepared = true;
        // Uses the activity context stored in onCreate. The receiver is unregistered in onDestroy;
        // a view made again (a pager's page) keeps the one registered.
        if (changedReceiver == null) {
            changedReceiver = new NetWorkConnectChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(changedReceiver, filter);
        }
        lazyLoad();
    }

    /** 设置TopView view的背景图 */
    public void setTopbg(String headUrl, final View layout) {

        // Glide.with(this) ties the request to this fragment's lifecycle. The bitmap becomes the
        // background of layout only when onResourceReady fires.
        Glide.with(this).load(headUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable bt = new BitmapDrawable(getContext().getResources(), resource);
                layout.setBackground(bt);
            }
        });
    }


    /**
     * Each branch that holds a callback calls onReceiveValue exactly once, with null on cancel or
     * missing data, and then clears uploadMessage so a later result can't answer the same chooser
     * again. parseResult needs API 21.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ZZZ","onActivityResult--uploadMessage=="+uploadMessage);
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage==null||data==null) {
                if (uploadMessage!=null){
                    uploadMessage.onReceiveValue(null);
                    uploadMessage=null;
                }
                return;
            }
            // parseResult turns the result code and intent into the chosen URIs, or null when the
            // picker was cancelled.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;

        } else if (requestCode == TAKE_PHOTO) {

            if (uploadMessage == null) {
                return;
            }
            Log.d("ZZZ","output.length()=="+(output == null ? 0 : output.length()));
            Log.d("imageUri","imageUri=="+imageUri);
            // takePhoto creates the file empty before the camera opens, so a length of 0 means the
            // camera wrote nothing, as after a cancel, and null is sent.
            if (output == null || output.length()==0){
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }else {
                // Delivers the URI kept by takePhoto rather than anything in data: a content URI
                // on Android 7 and later, a file URI below that.
                Uri[] uris = {imageUri};
                uploadMessage.onReceiveValue(uris);
                uploadMessage = null;
            }

        }else if (requestCode == TAKE_VIDEO){
            if (uploadMessage==null ||data==null){
                if (uploadMessage!=null){
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }else {
                // The video recorder returns its clip's URI in the result intent.
                Uri[] uris = {data.getData()};
                uploadMessage.onReceiveValue(uris);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        this.mActivity = (BaseActivity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same activity context is used to register the receiver and to unregister it in
        // onDestroy, so the two calls match.
        this.mContext = getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // The null check stops a never-registered or already-removed receiver from being
        // unregistered, which would throw IllegalArgumentException.
        if (changedReceiver != null) {
            mContext.unregisterReceiver(changedReceiver);
            changedReceiver = null;
        }
        super.onDestroy();

    }

    /**
     * EventBus delivers this on the main thread, so the UI may be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        mNetConnected = event.isConnected();
        netStateChangedUI(event.isConnected());
    }

    private void netStateChangedUI(boolean isConnected) {
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back after super stores it. Each hide calls onInvisible, while each show
        // tries lazyLoad, which loads only the first time.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 显示网络错误布局
     */
    public void showError(int errorString) {
        // These helpers do nothing until a subclass assigns statefulLayout.
        if (null != statefulLayout) {
            statefulLayout.showNetworkError(null);
        }
    }

    /** 显示空数据布局 */
    public void showEmpty() {
        if (null != statefulLayout) {
            statefulLayout.showEmpty();
            // Runs after showEmpty so the empty view sits on white.
            statefulLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 显示断网布局
     */
    public void showOffLine() {
        // Uses the overload whose retry button re-runs initData.
        showOffLine(R.string.app_offline, R.mipmap.icon_no_network);
    }

    /** 显示内容布局 */
    public void showContent() {
        if (null != statefulLayout) {
            statefulLayout.showContent();
        }
    }

    public void takePhoto() {

        // 1、创建拍照存储的图片文件
        File dir = new File(FileUtils.getAppPath()+"/images");
        // mkdir creates only the last directory level. If it fails, createNewFile below throws;
        // the exception is printed and the camera is still launched.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The millisecond timestamp gives each shot a new name. Delete then create leaves an empty
        // file, whose zero length onActivityResult checks.
        output = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 2、声明一个Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getContext(), BaseApplication.getIns().getPackageName() + ".fileprovider", output);
        } else {
            imageUri = Uri.fromFile(output);
        }

        // 3、启动相机
        Intent t_imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app read the URI; EXTRA_OUTPUT tells it to write the full image there
        // instead of returning a thumbnail.
        t_imageCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        t_imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // This is started on the activity, so the TAKE_PHOTO result reaches the activity's
        // onActivityResult first.
        getActivity().startActivityForResult(t_imageCapture, TAKE_PHOTO);

    }

    public void recordVideo(){
        Intent t_videoCapture = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 requests high quality, and the duration limit is 10 seconds.
        t_videoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        t_videoCapture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        getActivity().startActivityForResult(t_videoCapture, TAKE_VIDEO);

    }

    public int REQUEST_SELECT_IMAGE = 0;
    public int REQUEST_SELECT_VIDEO = 1002;
    public int REQUEST_SELECT_FILE = 1003;
    public int TAKE_PHOTO = 1004;
    public int TAKE_VIDEO = 1005;
    /**
     * Pending chooser callback; onActivityResult answers it once and then sets it to null.
     */
    public ValueCallback<Uri[]> uploadMessage = null;
    /**
     * output and imageUri are set by takePhoto and read in the TAKE_PHOTO branch, so they must
     * keep their values from launch until the result arrives.
     */
    public File output;
    public Uri imageUri;

    public void toast(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示断网布局
     *
     * @param listener 重新加载网络请求
     */
    public void showOffLine(View.OnClickListener listener) {
        // Here the caller supplies the retry action, unlike the no-argument overload.
        if (null != statefulLayout) {
            statefulLayout.showRetryButtonRes(R.string.app_offline, R.mipmap.icon_no_network, listener);
        }
    }

    /**
     * 显示空布局
     *
     * @param string 布局上的文字
     * @param img    布局上的图片
     */
    public void showEmpty(int string, int img) {
        if (null != statefulLayout) {
            // Shows the given text and icon resources, then puts the view on white like
            // showEmpty().
            statefulLayout.showMessageResWithIcon(string, img);
            statefulLayout.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * 显示断网布局
     *
     * @param string 布局上的文字
     * @param img    布局上的图片
     */
    public void showOffLine(int string, int img) {
        if (null != statefulLayout) {
            // Retry shows content and calls initData directly, so it reloads even after lazyLoad's
            // one-shot has been used.
            statefulLayout.showRetryButtonRes(string, img, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContent();
                    //可应用重试方法
                    initData();
                }
            });
        }
    }
}
