/*
 * Every screen's life runs through this base class. onCreate builds the title bar and content
 * frame, joins ViewManager's stack and starts listening for connectivity broadcasts and EventBus
 * events; onDestroy undoes each step. A subclass then calls setContentView(int), which fills only
 * the content frame and starts its init methods. The network flag, statefulLayout and pending
 * permission callbacks are fields that subclasses read or set.
 */
package com.veldato.module.common.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldato.module.common.R;
import com.veldato.module.common.net.NetWorkConnectChangedReceiver;
import com.veldato.module.common.views.StatefulLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.NetworkChangeEvent;

/**
 * Base of the app's screens. It lays out a title bar above a content area; setContentView(int)
 * puts the screen's layout in that area and then runs initView, initListener and initData, in
 * that order. It keeps the screen on ViewManager's stack while it lives, follows the network
 * state (mNetConnected, onNetworkChangeEvent) and offers the empty/offline/content states of
 * statefulLayout, toasts and runtime permission requests.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set before super.onCreate to keep the normal status bar; otherwise it is translucent. */
    public boolean showStatusBar = false;
    /**
     * Starts true and changes only when a network event arrives, so it reads as connected until
     * the first connectivity broadcast.
     */
    public boolean mNetConnected = true;
    /**
     * Never assigned here; a subclass must set it, and every show method does nothing while it is
     * null.
     */
    public StatefulLayout statefulLayout;
    /** The base title bar. */
    public RelativeLayout titleLayout;

    private TextView titleView;
    private FrameLayout contentLayout;
    private NetWorkConnectChangedReceiver changedReceiver;
    /**
     * Registering this helper instead of the activity leaves a subclass free to register itself
     * with EventBus, which would fail for an already registered object.
     */
    private final NetworkSubscriber networkSubscriber = new NetworkSubscriber(this);
    /**
     * Request code to {granted, denied}; an entry lives only from the request until its result,
     * and a second request with the same code replaces the first pair.
     */
    private final SparseArray<Runnable[]> permissionCallbacks = new SparseArray<Runnable[]>();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the base layout exists, because that layout's fitsSystemWindows depends
        // on the same flag.
        if (!showStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Goes to the superclass directly; the overridden setContentView(int) only fills
        // contentLayout, so a subclass layout never replaces the title bar.
        super.setContentView(createBaseLayout());
        ViewManager.getInstance().addActivity(this);

        // Paired with the unregister calls in onDestroy.
        EventBus.getDefault().register(networkSubscriber);
        changedReceiver = new NetWorkConnectChangedReceiver();
        registerReceiver(changedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private View createBaseLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // With a translucent status bar this pads the root, so the title bar starts below the
        // status bar instead of under it.
        root.setFitsSystemWindows(!showStatusBar);

        titleLayout = new RelativeLayout(this);
        titleLayout.setBackgroundColor(Color.WHITE);
        root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView backView = new TextView(this);
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backView.setTextColor(Color.BLACK);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish directly, so an onBackPressed override (such as a WebView stepping
                // back) does not run for this arrow.
                finish();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(backView, backParams);

        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        // At this point getTitle gives the activity's label; setTitle replaces it later.
        titleView.setText(getTitle());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleView, titleParams);

        contentLayout = new FrameLayout(this);
        // Height 0 with weight 1 gives the content frame all height left under the 48dp title bar.
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates; at density 2.0, dp(48) is
        // 96 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Puts the layout below the title bar, then runs initView, initListener and initData. */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second call replaces the earlier layout instead of stacking on
        // it.
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        // Runs right after inflation so $() finds the new views; initData comes last, after the
        // views and listeners exist.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        ViewManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(networkSubscriber);
        if (changedReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, so the null check
            // and reset keep a repeated call harmless.
            unregisterReceiver(changedReceiver);
            changedReceiver = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, and an unknown id gives null.
        return (T) findViewById(id);
    }

    /** Shows the text in the base title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Guards calls made before createBaseLayout has created titleView.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitlelayoutVisible(boolean visible) {
        if (titleLayout != null) {
            // GONE rather than INVISIBLE, so the content frame grows into the freed 48dp.
            titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Loads the image and makes it the background of the layout. */
    public void setHeadBg(String url, final View layout) {
        // The load is asynchronous; the background changes only when the bitmap is ready.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                layout.setBackground(new BitmapDrawable(getResources(), resource));
            }
        });
    }

    /** Hides the navigation and status bars (immersive) while the window has focus. */
    public void NavigationBarStatusBar(Activity activity, boolean hasFocus) {
        // Acts only when focus is gained; losing focus leaves the flags as they were.
        if (hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Runs granted at once if the permission is held; otherwise asks and runs granted or denied. */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        // When the permission is already held, granted runs at once and no callback is stored.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        permissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] callbacks = permissionCallbacks.get(requestCode);
        if (callbacks == null) {
            return;
        }
        permissionCallbacks.remove(requestCode);
        // An empty result array, as when the request is interrupted, counts as a denial; only
        // index 0 is checked because one permission is asked each time.
        boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Index 0 holds granted and index 1 denied, as stored in requestPermission.
        Runnable callback = allowed ? callbacks[0] : callbacks[1];
        if (callback != null) {
            callback.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Runs on the main thread, so UI code may read the flag without locking.
        mNetConnected = event.isConnected();
    }

    /** 显示内容布局 */
    public void showContent() {
        if (null != statefulLayout) {
            statefulLayout.showContent();
        }
    }

    /** 显示空数据布局 */
    public void showEmpty() {
        if (null != statefulLayout) {
            statefulLayout.showEmpty();
            // The background is set after the empty state is shown.
            statefulLayout.setBackgroundColor(Color.WHITE);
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
            statefulLayout.showMessageResWithIcon(string, img);
            statefulLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /** 显示断网布局 */
    public void showOffLine() {
        // Uses the standard offline text and icon, with a retry that reloads through initData.
        showOffLine(R.string.app_offline, R.mipmap.icon_no_network);
    }

    /**
     * 显示断网布局
     *
     * @param listener 重新加载网络请求
     */
    public void showOffLine(View.OnClickListener listener) {
        if (null != statefulLayout) {
            // Here the caller's listener does the whole retry; unlike the two-argument version,
            // the content is not shown again first.
            statefulLayout.showRetryButtonRes(R.string.app_offline, R.mipmap.icon_no_network, listener);
        }
    }

    /**
     * 显示断网布局; its retry button shows the content again and reloads (initData).
     *
     * @param string 布局上的文字
     * @param img    布局上的图片
     */
    public void showOffLine(int string, int img) {
        if (null != statefulLayout) {
            statefulLayout.showRetryButtonRes(string, img, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The content comes back before initData runs, so initData can switch to
                    // another state, such as offline again, if loading fails.
                    showContent();
                    initData();
                }
            });
        }
    }

    /**
     * Hands network events to the screen when the screen itself is not registered with EventBus
     * (screens that register themselves get them directly through onNetworkChangeEvent).
     */
    public static class NetworkSubscriber {
        /**
         * Holds the activity strongly; it is unregistered in onDestroy.
         */
        private final BaseActivity activity;

        NetworkSubscriber(BaseActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(NetworkChangeEvent event) {
            // Skipped when the activity has registered itself, since EventBus then calls
            // onNetworkChangeEvent directly; each event is handled once either way.
            if (!EventBus.getDefault().isRegistered(activity)) {
                activity.onNetworkChangeEvent(event);
            }
        }
    }
}
