/*
 * Shows a full-screen pager of boot images from Constant.boots, keeping each page for its own
 * residence time, with a visible countdown of the combined seconds, then moves on to MainActivity.
 * The countdown starts only once the first image has loaded or failed to load. From then on a
 * Timer ticks once a second, and each tick is posted to the UI thread to advance the pager and
 * lower both counters. onPause cancels the current task and nulls it, and onResume builds and
 * reschedules a replacement, so the lifecycle callbacks share timerTask, timer and timerStarted.
 * Tapping the enter layout or an image leaves early.
 */
package com.veldato.panjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.BootModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.lib.CirclePageIndicator;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import app.bridge.LinkRouter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class GuideActivity extends BaseActivity {

    private ViewPager  viewPager;

    private BootPagerAdapter pagerAdapter;

    private CirclePageIndicator pageIndicator;

    private TextView countdownView;//显示总倒计时

    /**
     * Set only by onActivityResult with request code 1; once true it stays true for the activity's
     * life.
     */
    private boolean resultOk;

    private LinearLayout enterLayout; //进入布局

    /**
     * Filled by computeTotalDuration, then lowered by one on each tick; the screen ends when it
     * runs out.
     */
    private int totalDuration = 0;//总的倒计时时间

    /**
     * Seconds left on the current page. The initializer reads entry 0 of Constant.boots, so the
     * list must hold at least one entry when the activity is constructed.
     */
    private int pageCountdown = Constant.boots.get(0).getResidence_time();

    private boolean skipped = false;

    // 首张图片加载完成后才开始调度的定时任务
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                // A page advances only once its seconds are used up. Example with residence times
                // 3 and 2 (total 5): the ticks show (5s), (4s), (3s). On the fourth tick
                // pageCountdown is 0, so the pager moves to page 1 with pageCountdown 2 and shows
                // (2s). The fifth tick shows (1s), totalDuration reaches 0 and MainActivity opens.
                if (currentPage < Constant.boots.size() && pageCountdown <= 0) {
                    currentPage += 1;
                    // Past the last page the tick returns before updating the label or counters.
                    if (currentPage >= Constant.boots.size()) {
                        return;
                    }
                    viewPager.setCurrentItem(currentPage);
                    pageCountdown = Constant.boots.get(currentPage).getResidence_time();
                }
                countdownView.setText("(" + totalDuration + "s)");
                // The label shows the value before the decrement, so the first tick shows the full
                // total.
                totalDuration--;
                pageCountdown--;
                if (totalDuration <= 0) {
                    // Cancelling the Timer stops further ticks, so MainActivity is started only
                    // once from here.
                    timer.cancel();
                    startActivity(new Intent(GuideActivity.this,MainActivity.class));
                    finish();
                }
            });
        }
    };
    /**
     * Only the ticks move this index; a manual swipe of the pager does not change it.
     */
    int currentPage = 0;//第几页

    /**
     * Keeps the first page's load callbacks from starting the countdown twice, and tells onResume
     * whether to schedule its fresh task at once.
     */
    private boolean timerStarted=false;//记录定时器是否开启
    /**
     * 计算总的倒计时秒数
     */
    public final void computeTotalDuration() {
        // Adds to the existing value rather than resetting it, so it must run only once; with
        // residence times 3 and 2, starting from 0, it yields 5.
        for (BootModel bootModel : Constant.boots) {
            totalDuration += bootModel.getResidence_time();
        }
    }

    /**
     * Lets the pager adapter skip image loads once the activity has been destroyed.
     */
    public boolean isActivityDestroyed(){

        return isDestroyed();

    }

    /**
     * Timer runs its tasks on its own background thread, which is why both tasks post their work
     * through runOnUiThread.
     */
    Timer timer = new Timer();
    @Override
    public void initData() {
        showContent();
    }

    @Override
    public void initListener() {


        //点击跳转到主页面
        enterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                skipped = true;
               startActivity(new Intent(GuideActivity.this,MainActivity.class));
               finish();
            }
        });

        // The total is computed here, and pageCountdown is re-read from the first entry so the
        // first page gets its full time.
        computeTotalDuration();
        pageCountdown = Constant.boots.get(0).getResidence_time();

    }

    @Override
    public void initView() {

        enterLayout = (LinearLayout) $(R.id.enter_layout);

        countdownView = (TextView) $(R.id.count_down);

        // Shows whatever totalDuration holds at this point; the ticks overwrite it once the
        // countdown starts.
        countdownView.setText("(" + totalDuration + "s)");

        // Raised above its siblings so the full-screen pager does not cover it; the indicator
        // below is raised for the same reason.
        enterLayout.bringToFront();

        viewPager = (ViewPager) $(R.id.viewpager);

        pageIndicator = (CirclePageIndicator) $(R.id.page_indicator);

        pageIndicator.bringToFront();

        // The adapter gets the same shared Constant.boots list that the ticks read for page count
        // and residence times.
        pagerAdapter = new BootPagerAdapter(this, Constant.boots);

        viewPager.setAdapter(pagerAdapter);


    }


    /**
     * 跳转到其他activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 sets the flag. The web page opened from an image uses request code
        // 0, so returning from it stays on this screen unless the flag was already set.
        if (requestCode == 1) {
            resultOk = true;
        }

        if (resultOk) {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBarStatusBar( this ,true);


        setContentView(R.layout.activity_guide);

        setTitlelayoutVisible(false);

    }

    @Override
    public void onPause() {
        Log.d("CCCC","onPause");
        super.onPause();
        // Cancel stops this task's ticks and purge drops it from the Timer's queue. Nulling it
        // tells onResume to build a new one, since a cancelled TimerTask cannot be scheduled
        // again.
        timerTask.cancel();
        timer.purge();
        timerTask = null;
    }

    private void startCountdown() {
        // Reveals the enter layout at the moment the countdown begins.
        enterLayout.setVisibility(View.VISIBLE);
        //开启定时器
        if (timerTask != null) {
            // First tick after 100 ms, then every second. If the activity paused before the first
            // image arrived, this schedules the task that onResume rebuilt.
            timer.schedule(timerTask, 100, 1000);
        }
        timerStarted = true;
    }

    @Override
    public void onRestart() {
        Log.d("CCCC","onRestart");
        super.onRestart();

    }


    @Override
    public void onResume() {
        Log.d("CCCC","onResume");
        super.onResume();
        //创建定时器
        if(null==timerTask){
          // Reached only after onPause has nulled the task; on the first resume the field
          // initializer's task is still in place, so nothing is rebuilt.
          timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        if (currentPage < Constant.boots.size()) {
                            Log.d("wangbo11",pageCountdown + " postion=" + currentPage);
                            if (pageCountdown <= 0) {
                                currentPage += 1;
                                if (currentPage >= Constant.boots.size()) {
                                    return;
                                }
                                viewPager.setCurrentItem(currentPage);
                                pageCountdown = Constant.boots.get(currentPage).getResidence_time();
                            }
                        }
                        countdownView.setText("(" + totalDuration + "s)");
                        totalDuration--;
                        pageCountdown--;
                        // This task ends when totalDuration drops below zero, one tick later than
                        // the initial task, after the label has shown (0s).
                        if (totalDuration < 0) {
                            timer.cancel();
                            startActivity(new Intent(GuideActivity.this,MainActivity.class));
                            finish();
                        }
                    });
                }
            };
            // Scheduled at once only if the countdown had already started; otherwise
            // startCountdown schedules it when the first image arrives.
            if (timerStarted) {
                timer.schedule(timerTask,0,1000);
            }
        }

         }


    /**
     * One page per entry in Constant.boots; each page is an image loaded from the entry's URL that
     * opens the entry's target when tapped.
     */
    public class BootPagerAdapter extends PagerAdapter {

        private List<BootModel> boots;
        private Context context;

        public BootPagerAdapter(Context context, List<BootModel> boots) {
            this.context = context;
            this.boots = boots;
        }

        @Override
        public int getCount() {

            // Counts the shared static list rather than the boots field; initView passes that same
            // list in.
            return Constant.boots == null ? 0 : Constant.boots.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            View fragmentView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_fragment, container, false);

            final ImageView imageView = fragmentView.findViewById(R.id.imageView);

            final BootModel bootModel = boots.get(position);

            // Glide rejects loads for a destroyed activity, so in that case the image request is
            // skipped.
            if (!isActivityDestroyed()) {
                Glide.with(context).load(bootModel.getImg_url()).error(R.drawable.no_photo).into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Only the first page starts the countdown, whether its image arrives or
                        // fails, and timerStarted limits this to once.
                        if (position == 0 && !timerStarted) {
                            startCountdown();
                        }
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (position == 0 && !timerStarted) {
                            startCountdown();
                        }
                    }
                });
            }
            imageView.setOnClickListener(v -> {
                Log.d("lzb", "getJump_type==" + bootModel.getJump_type());
                // Jump type 0 opens jump_url in WebViewActivity, 1 opens an article by content
                // type and id, 2 opens a special topic; any other value does nothing.
                if (bootModel.getJump_type() == 0) {
                    //跳转至网页详情
                    if (TextUtils.isEmpty(bootModel.getJump_url())) {
                        // With an empty URL the tap does nothing.
                        return;
                    }
                    Intent webViewActivity = new Intent(GuideActivity.this, WebViewActivity.class);
                    webViewActivity.putExtra("url", bootModel.getJump_url());
                    webViewActivity.putExtra("title", "");
                    startActivityForResult(webViewActivity, 0);

                } else if (bootModel.getJump_type() == 1) {
                    //跳转至文章
                    LinkRouter.openArticleByType(GuideActivity.this, bootModel.getContent_type() + "", bootModel.getArticleid());
                } else if (bootModel.getJump_type() == 2) {

                    // Copies the topic fields from the boot entry into a SpecialTopic, which is
                    // sent in the Intent as a Serializable under Constant.topickey.
                    SpecialTopic specialTopic = new SpecialTopic();
                    specialTopic.setSpecialid(bootModel.getSpecialid());
                    specialTopic.setSpecial_name(bootModel.getSpecial_name());
                    specialTopic.setSpecial_head_url(bootModel.getSpecial_head_url());
                    specialTopic.setSpecial_remark_flag(bootModel.getSpecial_remark_flag());
                    specialTopic.setSpecial_remark(bootModel.getSpecial_remark());

                    Intent intent = new Intent(context, SpecialTopicActivity.class);//创建Intent对象
                    Bundle bundle = new Bundle();//使用Bundle传值
                    bundle.putSerializable(Constant.topickey, specialTopic);
                    intent.putExtras(bundle);//将Bundle添加到Intent
                    startActivity(intent);//启动Activity
                }
            });

            // The returned image view is the object that isViewFromObject compares and destroyItem
            // removes.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

}
