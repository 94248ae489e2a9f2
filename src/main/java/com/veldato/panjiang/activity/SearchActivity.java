/*
 * Runs a search screen: the user enters a keyword, the keyword is posted to the server's search
 * endpoint, and the returned articles are listed. initView finds the views and builds the adapter
 * over the articles list. initData and initListener use the views that initView assigns, so
 * initView must run first. initListener sends the keyboard search action, the search icon and
 * pull-to-refresh through search(), which clears the list and calls requestSearch. The keyword
 * field is the state shared between the listeners and search(). initData styles the top bar from
 * the shared Constant configuration only when the network is connected.
 */
package com.veldato.panjiang.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SearchViewNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import app.util.KeyboardLayoutHelper;
import app.util.NetworkUtils;
import app.adapter.ArticleAdapter4;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

	public ArticleAdapter4 resultAdapter;
	/**
	 * The adapter is built over this initial empty list. Each successful non-empty response
	 * replaces the field with the parsed list and passes it to setArticles, so search() clears
	 * whichever list the field holds at that moment.
	 */
	public List<Article> articles = new ArrayList<Article>();
	public SmartRefreshLayout refreshLayout;
	/**
	 * Stays null until the first search. search() treats both null and the empty string as nothing
	 * to search.
	 */
	public String keyword = null;
	public TextView cancelText;
	public ImageView backButton;
	public RelativeLayout topBgLayout;
	public SearchViewNew searchView;
	public RecyclerView resultList;

	@Override
	public void initData() {
		if (NetworkUtils.isConnected()) {
			if(Constant.isConfiguration && Constant.config != null){
				//扎导航的顶部菜单配置----》改变字体样式
				TopMuneBean topMune =Constant.config.getBaseConfiguration().getTopMenu();
				if (topMune != null){
					// Color.parseColor throws if the configured value is not a valid color string.
					cancelText.setTextColor(Color.parseColor(topMune.getColor_text_cancelSearch()));
					// If the configured back icon fails to load, the bundled arrow_back_x image is
					// shown instead.
					Glide.with(this).load(topMune.getIcon_btn_back()).error(R.mipmap.arrow_back_x).into(backButton);
				}
				//扎导航的顶部菜单配置----》配置顶部背景图样式
				String urt = Constant.frame != null ? Constant.frame.getTop_bg_url() : null;
				// urt is null when Constant.frame is missing or has no URL, and then the
				// background is left as set in initView.
				if(urt !=null){
					Glide
							.with(this)
							.load(urt)
							.asBitmap()
							.into(new SimpleTarget<Bitmap>() {
								// The decoded bitmap is wrapped with the activity's resources so
								// the drawable uses the screen density. It then replaces the top
								// layout's background.
								@Override
								public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
									// 创建drawable
									BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
									// 将drawable设为顶部布局的背景
									topBgLayout.setBackground(drawable);

								}
							});
				}
			}
			// The content state is shown only while connected. With no network the offline state
			// is shown instead, and no styling is applied.
			showContent();
		}else{
			showOffLine();
		}
	}

	@Override
	public void initListener() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Pull-to-refresh reruns the last stored keyword. If no keyword has been entered
				// yet, search() only ends the refresh.
				search();
			}
		});
		$(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchView.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled, and returning true consumes it. An empty
				// entry is stored as "" and search() then returns without a request.
				if(actionId== EditorInfo.IME_ACTION_SEARCH){
					String key = searchView.searchEdit.getText().toString().trim();
					keyword = key;
					search();
					return true;
				}
				return false;
			}
		});
		searchView.searchIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = searchView.searchEdit.getText().toString().trim();
				// For empty input, only a toast is shown and the previous keyword is kept.
				if("".equals(key)){
					toast("请输入查找内容！");
				}else{
					keyword = key;
					search();
				}
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		searchView = (SearchViewNew) $(R.id.the_search_layout);
		cancelText = (TextView) $(R.id.cancelText);
		// This assigns the inherited statefulLayout field, which the showContent, showEmpty and
		// showOffLine calls in this class act on.
		statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
		resultList = (RecyclerView) $(R.id.list);
		refreshLayout = (SmartRefreshLayout) $(R.id.search_refresh_layout);
		topBgLayout = (RelativeLayout) $(R.id.the_search_layout_rl);
		backButton = (ImageView) $(R.id.backButton);
		this.resultAdapter = new ArticleAdapter4(articles, this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		resultList.setLayoutManager(layoutManager);
		resultList.setAdapter(resultAdapter);
		if(Constant.isConfiguration){
			//扎导航的顶部菜单配置----》配置顶部背景图样式
			if(Constant.frame != null){
				setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout) $(R.id.the_search_layout_rl));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitlelayoutVisible(false);
		setContentView(R.layout.activity_search);
	}

	public void search() {
		// The keyboard is hidden on every call, even when there is nothing to search.
		KeyboardLayoutHelper.hideKeyboard(this);
		if (keyword == null || "".equals(keyword)) {
			refreshLayout.finishRefresh();
			return;
		}
		// Old results are cleared and redrawn before the request is sent, so they disappear while
		// the new ones are awaited.
		articles.clear();
		resultAdapter.notifyDataSetChanged();
		requestSearch("1", keyword);
		// The refresh indicator is stopped right after requestSearch returns, not from the
		// response callbacks.
		refreshLayout.finishRefresh();
	}

	public void requestSearch(String type, String info) {
		String url = Constant.URL + "app/search/searchByTypeInfo";
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("type", type);
			jsonObject.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestUtils.postRequest(url, jsonObject, new DisposeDataListener() {
			@Override
			public void onSuccess(String responseObj) {
				Gson gson = new Gson();
				if (!TextUtils.isEmpty(responseObj)) {
					// The body is parsed as a JSON array of Article. For example, "[]" yields an
					// empty list, a count of 0, and the empty-search state.
					articles = gson.fromJson(responseObj, new TypeToken<List<Article>>() {
					}.getType());
					resultAdapter.setArticles(articles);
					resultAdapter.notifyDataSetChanged();
					if (resultAdapter.getItemCount() == 0) {
						showEmpty(R.string.empty1,R.mipmap.icon_empty_search_list);
					} else {
						showContent();
					}
				} else {
					showEmpty(R.string.empty1,R.mipmap.icon_empty_search_list);
				}

			}

			@Override
			public void onFailure(String reasonObj) {
				// Every failure shows the offline state, whatever the reason.
				showOffLine();
			}
		});
	}
}
