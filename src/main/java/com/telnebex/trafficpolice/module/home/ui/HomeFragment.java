/*
 * Builds the home screen: shortcut text views, a slide pager with one dot per slide, a bulletin
 * row and a four-column grid of navigation items. Grid data comes from the presenter, which
 * reports back through updateHomeNavigationList with a DataLoadType code. Slide data comes from a
 * separate interactor requested in initView. Its success callback fills the pager and dots and
 * starts a background loop that posts to handler every 3000 ms to move to the next page.
 * onPageSelected keeps one dot enabled, onDestroyView stops the loop and drops a pending slide
 * request, and clicks open other activities with a scale-up animation from the clicked view.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseFragment;
import com.telnebex.trafficpolice.base.BaseRecyclerAdapter;
import com.telnebex.trafficpolice.base.BaseRecyclerViewHolder;
import com.telnebex.trafficpolice.base.BaseSpacesItemDecoration;
import com.telnebex.trafficpolice.base.TastePagerAdapter;
import com.telnebex.trafficpolice.bean.HomeNavigation;
import com.telnebex.trafficpolice.bean.HomeSlide;
import com.telnebex.trafficpolice.callback.OnItemClickAdapter;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.module.home.model.IHomeSlideListInterator;
import com.telnebex.trafficpolice.module.home.model.IHomeSlideListInteratorImpl;
import com.telnebex.trafficpolice.module.home.presenter.INavigationListPresenter;
import com.telnebex.trafficpolice.module.home.presenter.INavigationListPresenterImpl;
import com.telnebex.trafficpolice.module.home.view.IHomeNavigationListView;
import com.telnebex.trafficpolice.module.home.view.IHomeSlideListView;
import com.telnebex.trafficpolice.module.policepublic.ui.FacilitySecurityActivity;
import com.telnebex.trafficpolice.module.policepublic.ui.MoveCarActivity;
import com.telnebex.trafficpolice.module.user.ui.ElectronicIDActivity;
import com.telnebex.trafficpolice.module.user.ui.TakePicActivity;
import com.telnebex.trafficpolice.utils.ClickUtils;
import com.telnebex.trafficpolice.utils.MeasureUtil;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Subscription;

@ActivityFragmentInject(
        contentViewId = R.layout.fragment_home,
        handleRefreshLayout = true,
        toolbarTitle = R.string.tast
)
public class HomeFragment extends BaseFragment<INavigationListPresenter> implements IHomeNavigationListView, IHomeSlideListView, ViewPager.OnPageChangeListener {
    /**
     * Argument key whose int value onCreate copies into mPosition when arguments are present.
     */
    protected static final String POSITION = "position";
    /**
     * Argument key whose string value onCreate copies into mVideoId when arguments are present.
     */
    protected static final String VEDIO_ID = "video_id";
    protected String mVideoId;

    private AutoLoadMoreRecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ThreePointLoadingView mLoadingView;
    private BaseRecyclerAdapter<HomeNavigation> mAdapter;
    private ViewPager mViewPager;

    private Subscription mSubscription;
    private IHomeSlideListInterator<List<HomeSlide>> mHomeSlideListInterator;
    private LinearLayout mLayoutDotGroup;
    private LinearLayout mLayoutHomeBulle;
    private TextView mTakePicture;
    private TextView mVilationQuery;
    private TextView mEleId;
    private TextView mMoveCar;
    private TextView mHomeBulleTextView;
    private TextView mHomeBulleDate;

    /**
     * Written on the UI thread in initView and onDestroyView and read by the timer thread's loop;
     * volatile makes the loop see the write instead of a stale value.
     */
    private volatile boolean isSlideTimerStopped = false;
    private List<View> mViewList;
    private TastePagerAdapter mTastePagerAdapter;
    private LayoutInflater mInflater;
    private String[] mPoto = new String[3];
    /**
     * Index of the dot that is currently enabled. It starts at 0, so the first dot is lit once the
     * pager adapter is set, and onPageSelected replaces it with the new dot index.
     */
    private int previousPosition = 0;
    private HomeSlide mHomeSlide;
    /**
     * Built with no Looper argument, so it is tied to the looper of the thread that constructs the
     * fragment. Every message, whatever its what value, moves the pager one page forward;
     * onPageSelected reduces the growing position to a dot index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 切换当前显示的图片
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets no arguments, so for fragments made there this branch is skipped and
        // mVideoId stays null.
        if (getArguments() != null) {
            mVideoId = getArguments().getString(VEDIO_ID);
            mPosition = getArguments().getInt(POSITION);
        }
    }

    /**
     * Returns a fragment with no arguments bundle; onCreate then leaves mVideoId and mPosition
     * untouched.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    protected void initView(View fragmentRootView) {
        // Overwrites the host activity's title with a fixed string each time the view is built.
        getActivity().setTitle("\u6d77\u53e3\u516c\u5b89\u4ea4\u8b66");
        mLayoutDotGroup = (LinearLayout) fragmentRootView.findViewById(R.id.ll_dot_group);
        mHomeBulleDate = (TextView) fragmentRootView.findViewById(R.id.tv_date);
        mLayoutHomeBulle = (LinearLayout) fragmentRootView.findViewById(R.id.ll_home_bulle);
        // The fragment is the click listener for the bulletin row, the four shortcuts and the
        // loading view; onClick dispatches on the view id, and the loading view's id has no case,
        // so its clicks fall through to default.
        mLayoutHomeBulle.setOnClickListener(this);
        mHomeBulleTextView = (TextView) fragmentRootView.findViewById(R.id.tv_home_bulle);
        mTakePicture = (TextView) fragmentRootView.findViewById(R.id.tv_take_pictures);
        mVilationQuery = (TextView) fragmentRootView.findViewById(R.id.tv_violation_query);
        mEleId = (TextView) fragmentRootView.findViewById(R.id.tv_ele_id);
        mMoveCar = (TextView) fragmentRootView.findViewById(R.id.tv_move_car);
        mTakePicture.setOnClickListener(this);
        mVilationQuery.setOnClickListener(this);
        mEleId.setOnClickListener(this);
        mMoveCar.setOnClickListener(this);

        mViewPager = (ViewPager) fragmentRootView.findViewById(R.id.viewpager);
        // Page changes drive the dot indicator through onPageSelected.
        mViewPager.addOnPageChangeListener(this);

        mLoadingView = (ThreePointLoadingView) fragmentRootView.findViewById(R.id.tpl_view);
        mLoadingView.setOnClickListener(this);

        mRecyclerView = (AutoLoadMoreRecyclerView) fragmentRootView.findViewById(R.id.recycler_view);
        mRefreshLayout = (RefreshLayout) fragmentRootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh goes to the presenter, and the result comes back as TYPE_REFRESH_SUCCESS
        // or TYPE_REFRESH_FAIL in updateHomeNavigationList, where refreshFinish ends the spinner.
        mRefreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                mPresenter.refreshData();
            }
        });

        // Assigned after the refresh listener is registered; that listener reads mPresenter only
        // when a refresh fires, by which point this field is set.
        mPresenter = new INavigationListPresenterImpl(this,0);

        // Slide data is loaded through its own interactor rather than the presenter, so
        // updateHomeSlideList is never the path that fills the pager.
        mHomeSlideListInterator = new IHomeSlideListInteratorImpl();
        // A new view starts a new slide timer below; onDestroyView stops the old one.
        isSlideTimerStopped = false;
        // The subscription is kept so that onDestroyView can drop a slide request still running.
        mSubscription =
                mHomeSlideListInterator.requestHomeSlideList(new RequestCallback<List<HomeSlide>>() {
                    @Override
                    public void beforeRequest() {
                    }

                    @Override
                    public void requestSuccess(List<HomeSlide> data) {
                        // With null or empty data the pager gets no adapter and no dots are added,
                        // but the timer thread below is still started.
                        if (data != null && !data.isEmpty()) {
                            // Only the first HomeSlide is used; its slidesShows list sizes the
                            // pager and its homeBulles list feeds the bulletin row.
                            mHomeSlide = data.get(0);
                            String bulleFormat = getResources().getString(R.string.home_bulle);
                            // Only the first bulletin is shown, when there is one. It is inserted
                            // into the home_bulle format string and rendered as HTML.
                            if (mHomeSlide.homeBulles != null && !mHomeSlide.homeBulles.isEmpty()) {
                                String bulleHtml = String.format(bulleFormat, mHomeSlide.homeBulles.get(0).text);
                                mHomeBulleTextView.setText(Html.fromHtml(bulleHtml));
                                mHomeBulleDate.setText(mHomeSlide.homeBulles.get(0).createtime);
                            }
                            mViewList = new ArrayList<View>();
                            mInflater = LayoutInflater.from(getActivity());
                            // One page view and one dot are created per slidesShows entry, so the
                            // pager views and the dots stay index-aligned, which onPageSelected
                            // relies on.
                            for (int i = 0; i < mHomeSlide.slidesShows.size(); i++) {
                                View view = mInflater.inflate(R.layout.item_viewpager, null);
                                mViewList.add(view);

                                View dotView = new View(getActivity());
                                dotView.setBackgroundResource(R.drawable.slide_selector);
                                // Each dot is 8 dp square, converted to pixels by dip2px; at a
                                // density of 2 that is 16 by 16 px.
                                LinearLayout.LayoutParams params = new LinearLayout
                                        .LayoutParams(MeasureUtil.dip2px(
                                        getActivity(), 8), MeasureUtil.dip2px(getActivity(), 8));
                                // Every dot but the first gets a 15 px left margin, in raw pixels
                                // rather than dp, to space the dots apart.
                                if(i != 0) {
                                    params.leftMargin = 15;
                                }
                                dotView.setLayoutParams(params);

                                // All dots start disabled; the line after the adapter is set
                                // enables only the one at previousPosition.
                                dotView.setEnabled(false);

                                mLayoutDotGroup.addView(dotView);
                            }

                            // The adapter receives both the inflated page views and the slide data
                            // so it can fill each page with its slide.
                            mTastePagerAdapter = new TastePagerAdapter(mViewList,getActivity(),mHomeSlide.slidesShows);

                            mViewPager.setAdapter(mTastePagerAdapter);
                            // Lights the dot at previousPosition, which is 0 on the first load,
                            // before any page change has been reported.
                            mLayoutDotGroup.getChildAt(previousPosition).setEnabled(true);
                        }

                        // Posts one message every 3000 ms until isSlideTimerStopped becomes true. The
                        // sleep runs off the UI thread, and the page change itself happens in the
                        // handler.
                        new Thread() {
                            @Override
                            public void run() {
                                while (!isSlideTimerStopped) {

                                    SystemClock.sleep(3000);
                                    // 往Handler中添加一个消息
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void requestError(String msg) {
                    }

                    @Override
                    public void requestComplete() {
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the slide timer and drops a slide request that has not answered yet.
        isSlideTimerStopped = true;
        // The subscription may already be done or may never have been set; unsubscribing only a
        // live one stops its callback from touching the destroyed view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showProgress() {
        // The three-point loading view animates while the presenter reports a request in progress.
        mLoadingView.play();
    }

    @Override
    public void hideProgress() {
        mLoadingView.stop();
    }

    @Override
    public void onClick(View v) {
        // Scale-up animation starting from the clicked view's centre at size 0 by 0; for a 200 by
        // 80 px view it grows from (100, 40).
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(v, v.getWidth() / 2,
                        v.getHeight() / 2, 0, 0);

        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.ll_home_bulle :
                // The bulletin opens only after slides have loaded with at least one bulletin, and
                // then shows the first bulletin's url.
                if(mHomeSlide != null && mHomeSlide.homeBulles != null && !mHomeSlide.homeBulles.isEmpty()) {
                    mIntent = new Intent(getActivity(), WebViewActivity.class);
                    mIntent.putExtra("url", mHomeSlide.homeBulles.get(0).url);
                    mIntent.putExtra("title", "\u516c\u544a\u8be6\u60c5");
                    ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                }
                break;
            case R.id.tv_move_car:
                // Opens NavigationActivity with type 5, the same type goActivity sends for
                // goTypeId 3.
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 5);
                mIntent.putExtra("title", "\u5b9e\u65f6\u8def\u51b5");
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case R.id.tv_ele_id:
                mIntent = new Intent(getActivity(), ElectronicIDActivity.class);
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case R.id.tv_violation_query :
                // Opens WebViewActivity with a fixed query page address instead of data from the
                // server.
                mIntent = new Intent(getActivity(), WebViewActivity.class);
                mIntent.putExtra("title", "\u8fdd\u7ae0\u67e5\u8be2");
                mIntent.putExtra("url", "https://violation-query.example/app/index.php?i=30&c=site&a=site&do=detail&id=245");
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            case R.id.tv_take_pictures:
                mIntent = new Intent(getActivity(), TakePicActivity.class);
                ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
                break;
            default:
                break;
        }
    }

    @Override
    public void updateHomeNavigationList(List<HomeNavigation> data, int type) {
        // type is a DataLoadType code telling whether a refresh or a load-more finished and
        // whether it worked.
        switch (type) {
            case DataLoadType.TYPE_REFRESH_SUCCESS:
                mRefreshLayout.refreshFinish();
                // The first successful refresh builds the grid and adapter; later refreshes only
                // replace the adapter's data.
                if (mAdapter == null) {
                    initNavigationList(data);
                } else {
                    mAdapter.setData(data);
                }
                // A refresh starts the list over, so a list earlier marked fully loaded is
                // re-armed for loading more.
                if (mRecyclerView.isAllLoaded()){
                    mRecyclerView.notifyMoreLoaded();
                }
                break;
            case DataLoadType.TYPE_REFRESH_FAIL:
                mRefreshLayout.refreshFinish();
                break;
            case DataLoadType.TYPE_LOAD_MORE_SUCCESS:
                mAdapter.hideFooter();
                // An empty or null page means nothing is left: the list is marked fully loaded, a
                // toast is shown and the method returns before notifyMoreLoaded.
                if (data == null || data.size() == 0) {
                    mRecyclerView.notifyAllLoaded();
                    toast("\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5\u565c(\u2606\uff3f\u2606)");
                    return;
                }
                mAdapter.addMoreData(data);
                mRecyclerView.notifyMoreLoaded();
                break;
            case DataLoadType.TYPE_LOAD_MORE_FAIL:
                // A failed load-more hides the footer and re-arms loading, so the next scroll to
                // the end retries.
                mAdapter.hideFooter();
                mRecyclerView.notifyMoreLoaded();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the grid adapter and wires it into mRecyclerView; called only from the first
     * successful refresh, when mAdapter is still null.
     */
    private void initNavigationList(List<HomeNavigation> data){
        // Four items per row; the same manager is passed to the adapter and to the recycler view.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mAdapter = new BaseRecyclerAdapter<HomeNavigation>(getActivity(),
                data,
                true,
                layoutManager) {
            Random mRandom = new Random();
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_home_navigation;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, final int position, HomeNavigation item) {
                ImageView imageView = holder.getImageView(R.id.iv_icon);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // A width and height of -1 both mark an item with no icon size; it is set to 39 dp
                // square and written back into the item so later binds reuse it. At density 2 that
                // gives 78 by 78 px.
                if(item.picWidth == -1 && item.picHeight == -1) {
                    item.picWidth = MeasureUtil.dip2px(getActivity(),39);
                    item.picHeight = item.picWidth;
                }
                params.width = item.picWidth;
                params.height = item.picHeight;
                imageView.setLayoutParams(params);
                // Loads the icon as a bitmap in ARGB_8888, with a loading placeholder and an error
                // image, caching both source and result on disk.
                Glide.with(getActivity())
                        .load(item.icon)
                        .asBitmap()
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_fail)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
                // Titles are rendered as HTML, so markup in a title is interpreted rather than
                // shown.
                holder.getTextView(R.id.tv_title).setText(Html.fromHtml(item.title));
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeat taps are ignored; the item's title text alone decides the
                // destination in goActivity.
                if (!ClickUtils.isFastDoubleClick()) {
                    goActivity(view, mAdapter.getData().get(position).title);
                }
            }
        });
        // The decoration adds 1 dp spacing between cells and item animations run for 250 ms.
        mRecyclerView.setAutoLayoutManager(layoutManager)
                .addAutoItemDecoration(new BaseSpacesItemDecoration(MeasureUtil.dip2px(getActivity(), 1)))
                .setAutoItemAnimator(new DefaultItemAnimator())
                .setAutoItemAnimatorDuration(250)
                .setAutoAdapter(mAdapter);

    }

    /**
     * Left empty; slide data arrives through the interactor callback in initView instead.
     */
    @Override
    public void updateHomeSlideList(List<HomeSlide> data, int type) {

    }

    @Override
    public void snackbar(String msg) {

    }

    /**
     * 跳转其他详情页面
     * @param view  点击view
     * @param title 标题
     */
    private void goActivity(View view, String title) {
        // Starts at 0 so a matching title case with no assignment keeps 0, which maps to
        // NavigationActivity with type 1; titles that match no case become -1.
        int goTypeId = 0;
        Intent mIntent = null;
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(view, view.getWidth() / 2,
                        view.getHeight() / 2, 0, 0);
        switch (title) {
            case "\u4e8b\u6545\u62a5\u8b66":
                goTypeId = 10;
                break;
            case "\u4e00\u952e\u632a\u8f66":
                goTypeId = 5;
                break;
            case "\u4fe1\u606f\u67e5\u8be2":
                goTypeId = 9;
                break;
            case "\u4ea4\u8b66\u516c\u544a":
                goTypeId = 1;
                break;
            case "\u4fbf\u6c11\u670d\u52a1":
                goTypeId = 6;
                break;
            case "\u529e\u4e8b\u6307\u5357":
                goTypeId = 11;
                break;
            case "\u5728\u7ebf\u5b66\u4e60":
                goTypeId = 7;
                break;
            case "\u5b89\u5168\u5ba3\u4f20":
                goTypeId = 8;
                break;
            case "\u5b9e\u65f6\u8def\u51b5":
                goTypeId = 3;
                break;
            case "\u653f\u52a1\u516c\u5f00":
                break;
            case "\u8b66\u6c11\u4e92\u52a8":
                goTypeId = 2;
                break;
            case "\u8bbe\u65bd\u62a5\u969c":
                goTypeId = 4;
                break;
            default:
                goTypeId = -1;
                break;
        }
        // goTypeId is mapped to a destination: 4 and 5 open their own activities, 0 to 3 open
        // NavigationActivity with types 1, 2, 3 and 5, and 6 to 11 pass the same number as type.
        // For example goTypeId 3 gives type 5.
        switch (goTypeId) {
            case 0:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 1);
                break;
            case 1:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 2);
                break;
            case 2:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 3);
                break;
            case 3:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 5);
                break;
            case 4:
                mIntent = new Intent(getActivity(), FacilitySecurityActivity.class);
                break;
            case 5:
                mIntent = new Intent(getActivity(), MoveCarActivity.class);
                break;
            case 6:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 6);
                break;
            case 7:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 7);
                break;
            case 8:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 8);
                break;
            case 9:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 9);
                break;
            case 10:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 10);
                break;
            case 11:
                mIntent = new Intent(getActivity(), NavigationActivity.class);
                mIntent.putExtra("type", 11);
                break;
            default:
                break;
        }
        // 未知标题没有对应页面
        if (mIntent == null) {
            return;
        }
        // Every destination receives the grid item's title as its title extra.
        mIntent.putExtra("title", title);
        ActivityCompat.startActivity(getActivity(), mIntent, options.toBundle());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position onto a dot index. With 3 slides, position 4 gives dot 1. The
        // previous dot is turned off before the new one is enabled, so a same-dot change keeps it on.
        int dotIndex = position % mViewList.size();
        mLayoutDotGroup.getChildAt(previousPosition).setEnabled(false);
        mLayoutDotGroup.getChildAt(dotIndex).setEnabled(true);

        previousPosition = dotIndex;

    }

    /**
     * No work is needed when the scroll state changes; the dots follow onPageSelected alone.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
