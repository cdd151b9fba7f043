/*
 * Shows a list of navigation menu entries for a menu type passed in the Intent, as a two-column
 * grid or a vertical list, and opens a screen for each tapped entry. initView reads the "title"
 * and "type" extras, picks the layout kind, wires pull-to-refresh to the presenter and creates
 * INavigationListPresenterImpl, which reports back through updateHomeNavigationList with the data
 * and a load result code. The first successful refresh builds the layout manager and adapter;
 * later refreshes replace the data, and load-more results append to it. A tapped entry with jumptp
 * "1" opens a native screen chosen by goActivity, and one with jumptp "2" opens WebViewActivity
 * with the entry's url and title.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.base.BaseRecyclerAdapter;
import com.telnebex.trafficpolice.base.BaseRecyclerViewHolder;
import com.telnebex.trafficpolice.base.BaseSpacesItemDecoration;
import com.telnebex.trafficpolice.bean.HomeNavigation;
import com.telnebex.trafficpolice.callback.OnItemClickAdapter;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.home.presenter.INavigationListPresenter;
import com.telnebex.trafficpolice.module.home.presenter.INavigationListPresenterImpl;
import com.telnebex.trafficpolice.module.home.view.IHomeNavigationListView;
import com.telnebex.trafficpolice.module.policepublic.ui.AdviceActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.AppealActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.EventUploadActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.FacilitySecurityActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.MoveCarActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.TrafficAccidentUploadActivity;
import com.telnebex.trafficpolice.module.user.ui.ElectricCarBrandActivity;
import com.telnebex.trafficpolice.module.user.ui.TakePicActivity;
import com.telnebex.trafficpolice.utils.ClickUtils;
import com.telnebex.trafficpolice.utils.MeasureUtil;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * The screen's layout is given as contentViewId in this annotation; no setContentView call appears
 * in this class.
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_police_public)
public class NavigationActivity extends BaseActivity<INavigationListPresenter> implements IHomeNavigationListView {

    /**
     * Stays null until the first successful refresh, and updateHomeNavigationList uses that null
     * to choose between building the list and replacing its data. The load-more branches call it
     * directly, so they expect a successful refresh to have come first.
     */
    private BaseRecyclerAdapter<HomeNavigation> mAdapter;
    /**
     * Built once in initNavigationList from mLayoutManagerType and handed to both the adapter and
     * the RecyclerView.
     */
    private RecyclerView.LayoutManager layoutManager;
    private AutoLoadMoreRecyclerView mRecyclerView;
    private ThreePointLoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    private TextView mTvtip;

    /**
     * This holds -1 until chooseLayoutManager sets it to GRIDLAYOUTMANAGER (0) or LINEARLAYOUTMANAGER
     * (1).
     */
    private int mLayoutManagerType = -1;//用于判断LayoutManager是GridLayoutManager还是LinearLayoutManager
    /**
     * These two values are compared against mLayoutManagerType in chooseLayoutManager,
     * initNavigationList and bindData.
     */
    private final int GRIDLAYOUTMANAGER = 0;//gridLayoutManager
    private final int LINEARLAYOUTMANAGER = 1;//linearLayoutManager

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));//设置标题
        showLeftButton(); //显示左边按钮
        hideRightButton();
        mTvtip= (TextView) findViewById(R.id.tv_tip);//温馨提示
        mLoadingView = (ThreePointLoadingView) findViewById(R.id.tpl_view);
        // Clicks on the loading view go to this activity as its View.OnClickListener.
        mLoadingView.setOnClickListener(this);
        mRecyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // A missing extra gives 0, which matches no case in chooseLayoutManager, so the screen
        // takes the fallback path of a -1 layout type.
        int type=getIntent().getIntExtra("type",0);//导航菜单的类型
        // Only type 5 shows the tip text; every other type keeps the visibility set in the layout.
        if(type==5){
            mTvtip.setVisibility(View.VISIBLE);
        }

        // Must run before any data arrives, because initNavigationList and bindData read the type
        // it sets.
        chooseLayoutManager(type); //获取使用何种布局管理器
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // The refresh listener is attached before the first request, so a pull can retry a failed
        // first load.
        mRefreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // mPresenter is assigned only after this listener is registered; the field is read
                // when a pull fires, so after initView returns it points at the presenter.
                mPresenter.refreshData();
            }
        });
        // The presenter gets this view and the menu type, and delivers its results through
        // updateHomeNavigationList.
        mPresenter = new INavigationListPresenterImpl(this,type);
    }

    /*----------------------------------------------友盟自定义统计页面---------------------------------------------*/
    @Override
    protected void onResume() {
        super.onResume();
        // The paired onResume and onPause calls let MobclickAgent time how long this page stays in
        // the foreground.
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /*----------------------------------------------友盟自定义统计页面---------------------------------------------*/


    /**
     * 获取使用何种布局管理器
     */
    private void chooseLayoutManager(int type) {
        // Types not listed here leave mLayoutManagerType at -1. Then neither branch in initNavigationList
        // creates a layout manager, and getItemLayoutId falls back to the grid item layout.
        switch (type) {
            case 1://设施报障
            case 2://事件上报
            case 3://交通随手拍
            case 5://实时路况
            case 6://监控实景
            case 10://交通管制
                mLayoutManagerType = GRIDLAYOUTMANAGER;
                break;

            case 7://一键挪车
            case 8://微信申述
            case 9://电动车上牌预约
            case 11://占道施工
                mLayoutManagerType = LINEARLAYOUTMANAGER;
                break;
        }
    }

    /**
     * 更新页面数据
     */
    @Override
    public void updateHomeNavigationList(List<HomeNavigation> data, int type) {
        switch (type) {
            //刷新数据
            case DataLoadType.TYPE_REFRESH_SUCCESS:
                // The pull indicator stops before the list is built or updated.
                mRefreshLayout.refreshFinish();
                if (mAdapter == null) {
                    initNavigationList(data);
                } else {
                    mAdapter.setData(data);
                }

                // A refresh starts the list over from its first page, so an all-loaded state left
                // by an earlier load-more is cleared and auto-load-more can fire again.
                if (mRecyclerView.isAllLoaded()) {
                    mRecyclerView.notifyMoreLoaded();
                }
                break;

            //刷新失败
            case DataLoadType.TYPE_REFRESH_FAIL:
                // On failure the current list and adapter stay as they were; only the indicator
                // stops.
                mRefreshLayout.refreshFinish();
                break;
            //加载更多
            case DataLoadType.TYPE_LOAD_MORE_SUCCESS:
                // The footer is hidden before the result is checked, so both branches below leave
                // it hidden.
                mAdapter.hideFooter();
                // A null or empty page marks the end: if a later page comes back with 0 items,
                // notifyAllLoaded stops further auto-loading and the toast tells the user.
                if (data == null || data.size() == 0) {
                    mRecyclerView.notifyAllLoaded();
                    toast("全部加载完毕噜(☆＿☆)");
                } else {
                    mAdapter.addMoreData(data);
                    mRecyclerView.notifyMoreLoaded();
                }
                break;
            //加载更多失败
            case DataLoadType.TYPE_LOAD_MORE_FAIL:
                mAdapter.hideFooter();
                // After a failed page the list is set back to allow another load-more attempt on
                // the next scroll.
                mRecyclerView.notifyMoreLoaded();
                break;

        }
    }

    /**
     * 初始化首页列表
     */
    private void initNavigationList(final List<HomeNavigation> data) {
        // This must run after chooseLayoutManager(type) in initView. Otherwise mLayoutManagerType is still
        // -1, layoutManager stays null, and a null manager goes to the adapter and the
        // RecyclerView.
        if (mLayoutManagerType == GRIDLAYOUTMANAGER) {
            // A span count of 2 lays the items out in two columns.
            layoutManager = new GridLayoutManager(this, 2);
        } else if (mLayoutManagerType == LINEARLAYOUTMANAGER) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
        mAdapter = new BaseRecyclerAdapter<HomeNavigation>(this, data, true, layoutManager) {
            Random mRandom = new Random();

            @Override
            public int getItemLayoutId(int viewType) {
                // Uses the same checks as initNavigationList, so each item layout matches the
                // manager in use; the -1 type gets the grid item layout.
                if (mLayoutManagerType == GRIDLAYOUTMANAGER) {
                    return R.layout.item_op_navigation_gridlayout;

                } else if (mLayoutManagerType == LINEARLAYOUTMANAGER) {
                    return R.layout.item_op_navigation_linearlayout;
                }
                return R.layout.item_op_navigation_gridlayout;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, HomeNavigation item) {
                ImageView imageView = holder.getImageView(R.id.iv_icon);//图标
                ViewGroup.LayoutParams params = imageView.getLayoutParams();//根据图片大小来设置控件大小

                // Grid items get a 165 by 67 dp icon box only while both picWidth and picHeight
                // are still -1, and any other sizes they carry are kept. The sizes are written
                // back into the item, so a later bind of the same item skips this branch. List
                // items always get 30 by 30 dp and also get their title text and border.
                if (item.picWidth == -1 && item.picHeight == -1 && mLayoutManagerType == GRIDLAYOUTMANAGER) {
                    item.picWidth = MeasureUtil.dip2px(NavigationActivity.this, 165);
                    item.picHeight = MeasureUtil.dip2px(NavigationActivity.this, 67);
                } else if (mLayoutManagerType == LINEARLAYOUTMANAGER) {
                    item.picWidth = MeasureUtil.dip2px(NavigationActivity.this, 30);
                    item.picHeight = MeasureUtil.dip2px(NavigationActivity.this, 30);
                    // Html.fromHtml renders any markup in the title; grid items get no title text
                    // set here.
                    holder.getTextView(R.id.tv_title).setText(Html.fromHtml(item.title)); //设置文字

                    //设置LinearLayout的边框
                    setNavigationLinearLayoutStroke(holder.getView(R.id.ll_navigation),item.title);
                }
                // The icon view is resized to the item's stored size before the image loads, so
                // the placeholder and the final bitmap fill the same box.
                params.width = item.picWidth;
                params.height = item.picHeight;
                imageView.setLayoutParams(params);

                //加载图片
                Glide.with(NavigationActivity.this).load(item.icon)
                        .asBitmap()
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_fail)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        };
        //设置RecyclerView的每个item的监听
        mAdapter.setOnItemClickListener(new OnItemClickAdapter() {
            public void onItemClick(View view, int position) {
                // isFastDoubleClick filters quick repeat taps so one gesture does not open two
                // screens.
                if(!ClickUtils.isFastDoubleClick()) { //防止被连续点击
                    // The position indexes the adapter's current list, so a tap reads the data as
                    // replaced by refresh or extended by load-more.
                    String url = mAdapter.getData().get(position).url;
                    String title = mAdapter.getData().get(position).title;
                    String jumptp = mAdapter.getData().get(position).jumptp;
                    // For jumptp "1" the entry's url string is matched against menu names in
                    // goActivity; "2" opens a web page. Any other value makes the tap do nothing.
                    if (jumptp.equals("1")) {
                        goActivity(view, url);

                    } else if (jumptp.equals("2")) {
                        Intent mIntent = new Intent(NavigationActivity.this, WebViewActivity.class);
                        mIntent.putExtra("url", url);
                        mIntent.putExtra("title", title);
                        showActivity(NavigationActivity.this, mIntent);
                    }
                }
            }
        });


        // Sets the manager first, then 6 dp spacing between items, the default animator with 250
        // ms animations, and last the adapter that fills the list.
        mRecyclerView.setAutoLayoutManager(layoutManager)
                .addAutoItemDecoration(new BaseSpacesItemDecoration(MeasureUtil.dip2px(this, 6)))
                .setAutoItemAnimator(new DefaultItemAnimator())
                .setAutoItemAnimatorDuration(250)
                .setAutoAdapter(mAdapter);
    }

    //根据菜单名称跳转到对应的界面
    private void goActivity(View view,String title) {
        // The name is mapped to a menu index first, and the index then picks the activity class in
        // a second switch.
        int menuIndex = -1;
        //需要跳到对应的activity的类型
        switch (title) {
            case "投诉建议":
                menuIndex=0;
                break;
            case "设施报障":
                menuIndex = 1;
                break;
            case "事件上报":
                menuIndex = 2;
                break;
            case "随手拍":
                menuIndex = 3;
                break;
            case "事故报警":
                menuIndex = 4;
                break;
            case "实时路况":
                menuIndex = 5;
                break;
            case "监控实景":
                menuIndex = 6;
                break;
            case "一键挪车":
                menuIndex = 7;
                break;
            case "交通违法申述":
                menuIndex = 8;
                break;
            case "电动车上牌预约":
                menuIndex = 9;
                break;
            case "交通管制":
                menuIndex = 10;
                break;
            case "占道施工":
                menuIndex = 11;
                break;
            case "电子警察分布":
                menuIndex = 12;
                break;

            case "摩托车限行":
                menuIndex = 13;
                break;
            case "货车限行":
                menuIndex = 14;
                break;
            // An unmatched name gives -1, which has no case in the second switch, so mIntent stays
            // null and nothing opens.
            default:
                menuIndex = -1;
                break;
        }

        Intent mIntent = null;
        // The new screen scales up from the center of the tapped view, starting at zero size.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);

        // Any index with no case here leaves mIntent null; several indexes lead to the same
        // activity class.
        switch (menuIndex) {
            case 0:
                //投诉建议
                mIntent = new Intent(this, AdviceActivity.class);
                break;
            case 1:
                //设施报障
                mIntent = new Intent(this, FacilitySecurityActivity.class);
                break;
            case 2:
                //事件上报
                mIntent = new Intent(this, EventUploadActivity.class);
                break;
            case 3:
                //随手拍拍照界面
                mIntent = new Intent(this, TakePicActivity.class);
                break;
            case 4:
                mIntent = new Intent(this, TrafficAccidentUploadActivity.class);
                break;
            case 5:
                mIntent = new Intent(this, LiveTrafficActivity.class);
                break;
            case 6:
                mIntent = new Intent(this, TrafficAccidentUploadActivity.class);
                break;
            case 7:
                mIntent = new Intent(this, MoveCarActivity.class);
                break;
            case 8:
                mIntent = new Intent(this, AppealActivity.class);
                break;
            case 9:
                mIntent = new Intent(this, ElectricCarBrandActivity.class);
                break;
            case 10:
                mIntent = new Intent(this, AdviceActivity.class);
                break;
            case 12:
                mIntent = new Intent(this, AdviceActivity.class);
                break;
            case 13:
                mIntent = new Intent(this, ElectricCarBrandActivity.class);
                break;
            case 14:
                mIntent = new Intent(this, ElectricCarBrandActivity.class);
                break;
        }
        // The null check keeps a tap on an unmapped name from starting anything.
        if (mIntent != null) {
            ActivityCompat.startActivity(this, mIntent, options.toBundle());
        }

    }

    /**
     * 设置不同效果的边框到LinearLayout上
     *
     * @param view
     * @param title
     */
    private void setNavigationLinearLayoutStroke(View view, String title) {
        int strokeResId = 0;
        // Titles that share a border style fall through to one selector drawable.
        switch (title) {
            case "交通标志、标线说明":
            case "违法查询":
            case "科目一模拟考试":
            case "驾管":
                strokeResId = R.drawable.biaozhi_stoke_selector;
                break;

            case "红绿灯说明":
            case "红绿灯时间查询":
            case "科目四模拟考试":
            case "违章处":
                strokeResId = R.drawable.honglvdeng_stoke_selector;
                break;

            case "典型交通事故警示":
            case "违法教育学习考试":
            case "其他业务":
                strokeResId = R.drawable.shigu_stoke_selector;
                break;

            case "路内停车位查询":
            case "车管":
                strokeResId = R.drawable.park_search_stoke_selector;
                break;

            case "电动车学习":
            case "秀英服务站":
                strokeResId = R.drawable.electrombile_study_stroke_selector;
                break;

            case "美兰服务站":
                strokeResId = R.drawable.meilan_service_stroke_selector;
                break;
        }
        // A title that matches no case leaves strokeResId at 0, and setBackgroundResource(0) clears the
        // background, so unknown titles show no border.
        view.setBackgroundResource(strokeResId);

    }


}
