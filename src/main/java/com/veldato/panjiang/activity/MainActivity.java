/*
 * Builds the app's main screen, a pager with up to five bottom tabs, from the server configuration
 * held in Constant, and handles launch-time routing, update checks and app-wide events. initData
 * creates the fragment list and calls setupViewPager. That method either walks the enabled menu
 * items, building one fragment and one bottom slot per supported item, or falls back to a single
 * "mine" tab. menuPositions maps slot names to pager pages and positionMenus maps slot indexes to
 * menu items, and onClick reads both to deselect every slot and then select the tapped one.
 * onCreate registers with EventBus, acts on pending push or external-link flags in Constant, and
 * offers an update. Subscribers show article-action toasts and the quick-login dialog.
 */
package com.veldato.panjiang.activity;

import com.veldato.module.common.base.BaseApplication;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.veldato.module.common.Model.ActivityResultEvent;
import com.veldato.module.common.Model.BottomMenuType;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.MenuTemplate;
import com.veldato.module.common.Model.MenuType;
import com.veldato.module.common.Model.ShowQuikLoginDialogEvent;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.activity.LoginBaseActivity;
import com.veldato.module.common.base.ViewManager;
import com.veldato.module.common.widget.CustomViewPager;
import com.veldato.panjiang.R;
import com.veldato.panjiang.fragment.CityWideFragment;
import com.veldato.panjiang.fragment.ConveniceServiceFragment;
import com.veldato.panjiang.fragment.HomeCombineFragment;
import com.veldato.panjiang.fragment.HomeListLikeFragment;
import com.veldato.panjiang.fragment.HomeLongliFragment;
import com.veldato.panjiang.fragment.HomeMatrixFragment;
import com.veldato.panjiang.fragment.HomeXiuwenFragment;
import com.veldato.panjiang.fragment.HomeXiuwenNewFragment;
import com.veldato.panjiang.fragment.InteractiveTabFragment;
import com.veldato.panjiang.fragment.MediaConvergenceFragment;
import com.veldato.panjiang.fragment.MineFragment;
import com.veldato.panjiang.fragment.OutLinkFragment;
import com.veldato.panjiang.fragment.PoliticsFragment;
import com.veldato.panjiang.fragment.ReporterSocietyFragment;
import com.veldato.panjiang.fragment.VideoandLiveFragment;
import com.veldato.panjiang.fragment.XiuWenNew2Fragment;
import com.veldato.panjiang.widget.QuickLoginDialog;

import com.bumptech.glide.Glide;
import app.event.ArticleActionEvent;
import app.event.LoginFailEvent;
import app.util.SpUtils;
import app.update.AppUpdater;
import app.bridge.LinkRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields are assigned in initView and read by setupViewPager and onClick, so initView
 * must have run before either of them.
 */
public class MainActivity extends LoginBaseActivity implements View.OnClickListener {


    /**
     * The five bottom slots, filled in menu order; a slot stays hidden unless setupBottomMenuItem
     * or setupMineTab makes it visible.
     */
    public RelativeLayout firstMenuLayout;
    public RelativeLayout secondMenuLayout;
    public RelativeLayout thirdMenuLayout;
    public RelativeLayout fourthMenuLayout;
    public RelativeLayout fifthMenuLayout;
    /**
     * Visible only when the configured bottom-menu style is LONGLI.
     */
    public ImageView longliStyleImage;

    public ImageView firstIcon;
    public TextView firstText;
    public ImageView secondIcon;
    public TextView secondText;
    public ImageView thirdIcon;
    /**
     * Takes the place of thirdIcon under the LONGLI style; only one of the two is visible at a
     * time.
     */
    public ImageView thirdLongliIcon;
    public TextView thirdText;
    public ImageView fourthIcon;
    public TextView fourthText;
    public ImageView fifthIcon;
    public TextView fifthText;

    public CustomViewPager viewPager;
    /**
     * Created in initData before setupViewPager runs; list index equals pager page.
     */
    public List<Fragment> fragments;
    public MainPagerAdapter pagerAdapter;
    public List<MenuItemNew> menuItems;
    /**
     * Slot name ("first" to "fifth") to pager page. When built from the configuration, slot index
     * and page index advance together, so "third" maps to 2; in the fallback, "fifth" maps to page
     * 0.
     */
    public Map<String, Integer> menuPositions = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    public Map<Integer, MenuItemNew> positionMenus = new HashMap<>();

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * it.
     */
    public long lastBackPressTime = 0;

    /**
     * Passed as the quick-login dialog's callback so the dialog's choice is kept in shared
     * preferences under QUIKOVERLOOK.
     */
    private void saveQuickOverlook(boolean quickOverlook) {
        SpUtils.putBoolean(this, Constant.QUIKOVERLOOK, quickOverlook);
    }

    /**
     * Runs only when a server version is known. The download path is the update-path string plus
     * the version name plus ".apk" (version "2.3.1" gives a path ending in "2.3.1.apk"), passed
     * through BaseApplication.toLocal before the updater shows its dialog.
     */
    public final void checkAppUpdate() {
        if (Constant.serviceVersion != null) {
            String downloadUrl = BaseApplication.toLocal(getString(R.string.uc_service_update_path) + Constant.serviceVersion.getVersion_name() + ".apk");
            AppUpdater.getInstance(this, downloadUrl, Constant.serviceVersion).showUpdateDialog();
        }
    }

    /**
     * Holds the same list object as the activity, so fragments appended before setAdapter are the
     * pages shown.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when it has no fragment for it yet;
            // position must be below getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }
    }

    public void setupViewPager() {
        // Both the configuration flag and a loaded config are needed; otherwise only the "mine"
        // tab is built.
        if (Constant.isConfiguration && Constant.config != null) {
            // Fragments must be built first because selectFirstTab reads positionMenus entry 0,
            // which buildMenuFragments fills.
            buildMenuFragments();
            selectFirstTab();
            if (BottomMenuType.LONGLI.equals(Constant.config.getBaseConfiguration().getBottom_menu_style_selection()))
                longliStyleImage.setVisibility(View.VISIBLE);
            else
                longliStyleImage.setVisibility(View.GONE);
        } else {
            setupMineTab();
            longliStyleImage.setVisibility(View.GONE);
        }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 on each side keeps all five tab pages alive once page 0 is shown, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    /**
     * Shows slot `position` with the item's unselected icon and name, and records the slot-to-page
     * mapping. Positions 5 and up fall to default, so such items get a page and a positionMenus
     * entry but no visible slot.
     */
    public void setupBottomMenuItem(int position, MenuItemNew menuItem) {
        switch (position) {
            case 0:
                firstMenuLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(menuItem.getIcon()).into(firstIcon);

                firstText.setText(menuItem.getName());
                menuPositions.put("first", position);
                break;
            case 1:
                secondMenuLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(menuItem.getIcon()).into(secondIcon);
                secondText.setText(menuItem.getName());
                menuPositions.put("second", position);
                break;
            case 2:
                thirdMenuLayout.setVisibility(View.VISIBLE);
                // Reads Constant.config without a null check; only buildMenuFragments calls this,
                // after setupViewPager has checked the config.
                if (BottomMenuType.LONGLI.equals(Constant.config.getBaseConfiguration().getBottom_menu_style_selection())) {
                    thirdLongliIcon.setVisibility(View.VISIBLE);
                    thirdIcon.setVisibility(View.GONE);
                    Glide.with(this).load(menuItem.getIcon()).into(thirdLongliIcon);
                } else {
                    thirdLongliIcon.setVisibility(View.GONE);
                    thirdIcon.setVisibility(View.VISIBLE);
                    Glide.with(this).load(menuItem.getIcon()).into(thirdIcon);
                }
                thirdText.setText(menuItem.getName());
                menuPositions.put("third", position);
                break;
            case 3:
                fourthMenuLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(menuItem.getIcon()).into(fourthIcon);
                fourthText.setText(menuItem.getName());
                menuPositions.put("fourth", position);
                break;
            case 4:
                fifthMenuLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(menuItem.getIcon()).into(fifthIcon);

                fifthText.setText(menuItem.getName());
                menuPositions.put("fifth", position);
                break;
            default:
                break;
        }

    }

    /**
     * Fallback with no configuration: the only page, index 0, sits behind the fifth slot, which
     * starts selected.
     */
    public void setupMineTab() {
        fifthMenuLayout.setVisibility(View.VISIBLE);
        fragments.add(MineFragment.newInstance (null));
        menuPositions.put("fifth", 0);
        fifthText.setSelected(true);
        fifthIcon.setSelected(true);
    }

    /**
     * Fills menuItems, fragments and positionMenus, and some shared Constant collections. The
     * counter i is both the next slot and, because every counted item adds exactly one fragment,
     * the next page index.
     */
    public void buildMenuFragments() {
        menuItems = new ArrayList<>();
        // Disabled items are dropped before counting, so they take no slot or page.
        for (MenuItemNew menuItem : Constant.config.getBaseConfiguration().getMenu()) {
            if (menuItem.isIsuse()) {
                menuItems.add(menuItem);
            }
        }
        int i = 0;
        for (MenuItemNew menuItem : menuItems) {
            if (menuItem.getType() == MenuType.NEWS) {
                // A news item whose template matches none of the branches adds no fragment.
                // Comparing sizes stops it from taking a slot: menu [NEWS Listlike, NEWS unknown,
                // SERVICE] gives slots and pages 0 and 1.
                int fragmentCount = fragments.size();
                if (MenuTemplate.Listlike.equals(menuItem.getMenu_templateid())) {
                    // The Listlike, LongliLike and NewXiuWen2 templates also register the item in
                    // Constant.menus and store an empty channel list under its menu id in the
                    // template's shared map.
                    Constant.menus.add(menuItem);
                    Constant.listLikeChannels.put(menuItem.getMenuid(), new ArrayList<>());
                    fragments.add(HomeListLikeFragment.newInstance(menuItem));
                } else if (MenuTemplate.Matrix.equals(menuItem.getMenu_templateid())) {
                    fragments.add(HomeMatrixFragment.newInstance(menuItem));
                } else if (MenuTemplate.Combine.equals(menuItem.getMenu_templateid())) {
                    fragments.add(HomeCombineFragment.newInstance(true, menuItem.getName(), menuItem.getMenuid()));
                } else if (MenuTemplate.Xiuwenlike.equals(menuItem.getMenu_templateid())) {
                    fragments.add(HomeXiuwenFragment.newInstance(menuItem));
                } else if (MenuTemplate.NewXiuWen.equals(menuItem.getMenu_templateid())) {
                    fragments.add(HomeXiuwenNewFragment.newInstance(menuItem));
                } else if (MenuTemplate.LongliLike.equals(menuItem.getMenu_templateid())) {
                    Constant.menus.add(menuItem);
                    fragments.add(HomeLongliFragment.newInstance(menuItem));
                    Constant.longliChannels.put(menuItem.getMenuid(), new ArrayList<>());
                } else if (MenuTemplate.VideoAndLive.equals(menuItem.getMenu_templateid())) {
                    fragments.add(VideoandLiveFragment.newInstance(menuItem));
                }else if(MenuTemplate.NewXiuWen2.equals(menuItem.getMenu_templateid())){
                    Constant.menus.add(menuItem);
                    Constant.xiuwenChannels.put(menuItem.getMenuid(), new ArrayList<>());
                    fragments.add(XiuWenNew2Fragment.newInstance(menuItem));
                }
                if (fragments.size() > fragmentCount) {
                    setupBottomMenuItem(i, menuItem);
                    positionMenus.put(i++, menuItem);
                }
            } else if (menuItem.getType() == MenuType.INTERACTIVE) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(InteractiveTabFragment.newInstance(menuItem));
            } else if (menuItem.getType() == MenuType.SERVICE) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(ConveniceServiceFragment.newInstance(menuItem));
            } else if (menuItem.getType() == MenuType.OUTLINK) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(OutLinkFragment.newInstance(menuItem.getName(), menuItem.getOutside_url()));
            } else if (menuItem.getType() == MenuType.MEDIACONVERGENCE) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(MediaConvergenceFragment.FragmentFactory.create(menuItem));
            } else if (menuItem.getType() == MenuType.POLITICS) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(PoliticsFragment.newInstanceWithMenu(menuItem));
            } else if (menuItem.getType() == MenuType.CITYWIDE) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(CityWideFragment.newInstanceFromMenu(menuItem));
            } else if (menuItem.getType() == MenuType.REPORTER_SOCIETY) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(ReporterSocietyFragment.newInstance(menuItem));
            }
            else if (menuItem.getType() == MenuType.MINE) {
                setupBottomMenuItem(i, menuItem);
                positionMenus.put(i++, menuItem);
                fragments.add(MineFragment.newInstance(menuItem.getName()));
            }

        }
    }


    /**
     * Marks slot 0 selected and loads its selected-state icon. It needs at least one tab to have
     * been built, since it calls getIcon_select on positionMenus entry 0 directly.
     */
    public void selectFirstTab() {
        firstIcon.setSelected(true);
        Glide.with(this).load(positionMenus.get(0).getIcon_select()).into(firstIcon);
        firstText.setSelected(true);
        applyTextColor(firstText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if a subscriber registers twice, so an existing registration is left
        // alone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_main);
        handlePushOpen();
        handleOutOpen();
        checkAppUpdate();
    }

    /**
     * Clears both flags after routing so a later MainActivity does not reopen the same link.
     */
    public final void handleOutOpen() {
        if (Constant.outOpen) {
            openOutLinkIntent();
            Constant.outOpen = false;
            Constant.outOpenData = null;
        }
    }

    /**
     * A push tap leaves the article type and id in Constant; the flag is reset after opening so it
     * is handled once.
     */
    public final void handlePushOpen() {
        if (Constant.fromPush) {
            LinkRouter.openArticleByType (this, Constant.articleType, Constant.articleId);
            Constant.fromPush = false;
        }
    }

    /**
     * Routes an externally supplied URI to a screen through LinkRouter. If no intent can be built,
     * or routing throws, this MainActivity finishes.
     */
    public void openOutLinkIntent() {
        Uri outOpenData = Constant.outOpenData;
        if (outOpenData != null) {
            try {
                Intent intent = LinkRouter.buildIntent (this, outOpenData.toString (), null);
                if (intent == null) {
                    finish();
                    return;
                }
                // Counts MainActivity instances on the app's activity stack, this one included.
                Stack<Activity> actitivies = ViewManager.getInstance().getActivityStack();
                int size = actitivies.size();
                int fromMainCount = 0;
                for (int i = 0; i < size; i++) {
                    Activity activity = actitivies.get (i);
                    if (activity instanceof  MainActivity) {
                        fromMainCount += 1;
                    }
                }
                startActivity(intent);
                // close this instance only when another MainActivity is already on the stack
                if (fromMainCount > 1) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Enables JPush debug logging, then initializes the push SDK.
     */
    public final void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    @Override
    public void initData() {
        super.initData();
        fragments = new ArrayList<>();
        setupViewPager();
        if (!Constant.FOR_SUCTRY_CHECK && !Constant.MODEL_ONLY_LOOK)
            initJPush();
    }

    @Override
    public void initListener() {
        firstMenuLayout.setOnClickListener(this);
        secondMenuLayout.setOnClickListener(this);
        thirdMenuLayout.setOnClickListener(this);
        fourthMenuLayout.setOnClickListener(this);
        fifthMenuLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitlelayoutVisible(false);
        firstMenuLayout = (RelativeLayout) $(R.id.first_menuLayout);
        secondMenuLayout = (RelativeLayout) $(R.id.second_menuLayout);
        thirdMenuLayout = (RelativeLayout) $(R.id.third_menuLayout);
        fourthMenuLayout = (RelativeLayout) $(R.id.fourth_menuLayout);
        fifthMenuLayout = (RelativeLayout) $(R.id.fifth_menuLayout);
        longliStyleImage = (ImageView) $(R.id.longli_style_image);
        firstIcon = (ImageView) $(R.id.first_icon);
        firstText = (TextView) $(R.id.first_text);
        secondIcon = (ImageView) $(R.id.second_icon);
        secondText = (TextView) $(R.id.second_text);
        thirdIcon = (ImageView) $(R.id.third_icon);
        thirdLongliIcon = (ImageView) $(R.id.third_longli_icon);
        thirdText = (TextView) $(R.id.third_text);
        fourthIcon = (ImageView) $(R.id.fourth_icon);
        fourthText = (TextView) $(R.id.fourth_text);
        fifthIcon = (ImageView) $(R.id.fifth_icon);
        fifthText = (TextView) $(R.id.fifth_text);
        viewPager = (CustomViewPager) $(R.id.viewpager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the update dialog asks for storage through this screen (request 100); its updater downloads or installs
        if (requestCode == 100 && AppUpdater.instance != null) {
            AppUpdater.instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (positionMenus.get(0) != null) {
            firstIcon.setSelected(false);
            loadMenuIcon(positionMenus.get(0), firstIcon);
            firstText.setSelected(false);
            applyTextColor(firstText);
        }
        if (positionMenus.get(1) != null) {
            secondIcon.setSelected(false);
            loadMenuIcon(positionMenus.get(1), secondIcon);
            secondText.setSelected(false);
            applyTextColor(secondText);
        }
        if (positionMenus.get(2) != null) {
            // Uses the same style test as setupBottomMenuItem, so the visible third icon is the
            // one that gets reset.
            if (BottomMenuType.LONGLI.equals(Constant.config.getBaseConfiguration().getBottom_menu_style_selection())) {
                thirdLongliIcon.setVisibility(View.VISIBLE);
                thirdIcon.setVisibility(View.GONE);
                thirdLongliIcon.setSelected(false);
                loadMenuIcon(positionMenus.get(2), thirdLongliIcon);
            } else {
                thirdLongliIcon.setVisibility(View.GONE);
                thirdIcon.setVisibility(View.VISIBLE);
                thirdIcon.setSelected(false);
                loadMenuIcon(positionMenus.get(2), thirdIcon);
            }
            thirdText.setSelected(false);
            applyTextColor(thirdText);
        }
        if (positionMenus.get(3) != null) {
            fourthIcon.setSelected(false);
            loadMenuIcon(positionMenus.get(3), fourthIcon);
            fourthText.setSelected(false);
            applyTextColor(fourthText);

        }
        if (positionMenus.get(4) != null) {
            fifthIcon.setSelected(false);
            loadMenuIcon(positionMenus.get(4), fifthIcon);
            fifthText.setSelected(false);
            applyTextColor(fifthText);
        }

        // A slot with no page returns here and leaves every slot unselected from the reset phase.
        if (v == firstMenuLayout) {
            if (menuPositions.get("first") == null) {
                return;
            }
            viewPager.setCurrentItem(menuPositions.get("first"));
            firstIcon.setSelected(true);
            loadMenuIcon(positionMenus.get(0), firstIcon);
            firstText.setSelected(true);

        } else if (v == secondMenuLayout) {
            if (menuPositions.get("second") == null) {
                return;
            }
            secondIcon.setSelected(true);
            loadMenuIcon(positionMenus.get(1), secondIcon);
            secondText.setSelected(true);
            viewPager.setCurrentItem(menuPositions.get("second"));
        } else if (v == thirdMenuLayout) {
            if (menuPositions.get("third") == null) {
                return;
            }
            if (BottomMenuType.LONGLI.equals(Constant.config.getBaseConfiguration().getBottom_menu_style_selection())) {
                thirdLongliIcon.setSelected(true);
                loadMenuIcon(positionMenus.get(2), thirdLongliIcon);
            } else {
                thirdIcon.setSelected(true);
                loadMenuIcon(positionMenus.get(2), thirdIcon);
            }
            thirdText.setSelected(true);
            viewPager.setCurrentItem(menuPositions.get("third"));
        } else if (v == fourthMenuLayout) {
            if (menuPositions.get("fourth") == null) {
                return;
            }
            fourthIcon.setSelected(true);
            loadMenuIcon(positionMenus.get(3), fourthIcon);
            fourthText.setSelected(true);
            viewPager.setCurrentItem(menuPositions.get("fourth"));
        } else if (v == fifthMenuLayout) {
            if (menuPositions.get("fifth") == null) {
                return;
            }
            fifthIcon.setSelected(true);
            loadMenuIcon(positionMenus.get(4), fifthIcon);
            fifthText.setSelected(true);
            viewPager.setCurrentItem(menuPositions.get("fifth"));
        }
        // Recolors all five texts because the selected flags above were set without recoloring.
        applyTextColor(firstText);
        applyTextColor(secondText);
        applyTextColor(thirdText);
        applyTextColor(fourthText);
        applyTextColor(fifthText);
    }

    /**
     * Chooses the selected or normal icon URL from the view's current selected state, so
     * setSelected must be called first. It does nothing for a null item or when no configuration
     * is loaded.
     */
    public void loadMenuIcon(MenuItemNew menu, ImageView menuIcon) {
        if (menu == null) {
            return;
        }
        if (Constant.isConfiguration && Constant.config != null) {
            if (menuIcon.isSelected()) {
                Glide.with(this).load(menu.getIcon_select()).into(menuIcon);
            } else {
                Glide.with(this).load(menu.getIcon()).into(menuIcon);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Manage(ArticleActionEvent articleActionEvent) {
        if ("like".equals(articleActionEvent.getAction().toLowerCase())) {
            Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
        } else if ("unlike".equals(articleActionEvent.getAction().toLowerCase())) {
            Toast.makeText(this, "取消点赞成功", Toast.LENGTH_SHORT).show();
        } else if ("collect".equals(articleActionEvent.getAction().toLowerCase())) {
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else if ("uncollect".equals(articleActionEvent.getAction().toLowerCase())) {
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                toast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNetError(LoginFailEvent errorEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quikLogin(ShowQuikLoginDialogEvent event) {
        if (Constant.config.getWeixinAppID() == null || Constant.config.getWeixinAppID().isEmpty()) {
            return;
        }
        Log.d("LoginAspect", "quikLogin");
        Dialog dialog = new QuickLoginDialog(this, new QuickLoginDialog.QuickLoginListener() {
            @Override
            public void onQqClick(View view, Dialog dialog) {
                loginWithQq();
                dialog.dismiss();
            }

            @Override
            public void onWeChatClick(View view, Dialog dialog) {
                qqHelper.loginWithWechat();
                dialog.dismiss();
            }

            @Override
            public void onJumpClick(View view, Dialog dialog) {
                SpUtils.putLong(MainActivity.this, Constant.QUIKLOGINTIME, System.currentTimeMillis());
                dialog.dismiss();
            }

            @Override
            public void onPhoneLoginClick(View view, Dialog dialog) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        }, (t) -> saveQuickOverlook(t));
        // Tapping outside does not close the dialog, so it ends only through one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Selected text takes the configured channel-select color and unselected text a fixed #333333.
     * Color.parseColor throws IllegalArgumentException if the configured string cannot be parsed.
     * Without a loaded configuration the color is left unchanged.
     */
    public void applyTextColor(TextView view) {
        if (Constant.isConfiguration && Constant.config != null) {
            if (view.isSelected()) {
                view.setTextColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            } else {
                view.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

}
