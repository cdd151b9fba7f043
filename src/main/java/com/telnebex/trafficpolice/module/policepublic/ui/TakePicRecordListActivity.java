/*
 * Shows one user's submitted records in a list with pull-to-refresh and load-more at the bottom.
 * initView uses the "itemtype" extra to set the title and wires the views. It registers the
 * refresh listener and then builds the presenter with the stored user id. Results come back
 * through updateTakePicRecordList with a DataLoadType constant. The first non-empty refresh builds
 * the adapter and the recycler view settings; later refreshes replace the adapter's data, and
 * load-more results are appended or mark the list as complete. Each row fills its text fields only
 * for records whose picture width and height are both -1, and shows up to three images through
 * Glide.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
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
import com.telnebex.trafficpolice.bean.TakePicRecord;
import com.telnebex.trafficpolice.callback.OnItemClickAdapter;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.policepublic.presenter.ITakePicRecordListPresenter;
import com.telnebex.trafficpolice.module.policepublic.presenter.ITakePicRecordListPresenterImpl;
import com.telnebex.trafficpolice.module.policepublic.view.ITakePicRecordListView;
import com.telnebex.trafficpolice.utils.ClickUtils;
import com.telnebex.trafficpolice.utils.MeasureUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_police_public
)
public class TakePicRecordListActivity extends BaseActivity<ITakePicRecordListPresenter> implements ITakePicRecordListView {

    private ThreePointLoadingView mLoadingView;
    private AutoLoadMoreRecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private TextView mTvNoData;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created only in initRecordList, on the first refresh that returns rows; until then it is
     * null.
     */
    private BaseRecyclerAdapter<TakePicRecord> mAdapter;

    /**
     * Values stored in mLayoutManagerType by chooseLayoutManager; -1 means no type matched.
     */
    private final int GRIDLAYOUTMANAGER = 0x00;
    private final int LINEARLAYOUTMANAGER = 0x01;
    private int mLayoutManagerType = -1;
    private int itemtype = -1;
    @Override
    protected void initView() {

        // setTitleByType below always calls setTitle again, so this title is replaced before the
        // screen is drawn.
        setTitle(getIntent().getStringExtra("title"));
        showLeftButton();
        hideRightButton();
        mTvNoData = (TextView) findViewById(R.id.view_nodata);
        mLoadingView = (ThreePointLoadingView) findViewById(R.id.tpl_view);
        // Taps on the loading view go to the onClick handler this activity inherits, because this
        // class does not override it.
        mLoadingView.setOnClickListener(this);
        mRecyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // A missing extra gives 0, which matches no case in setTitleByType, so the title becomes
        // "记录".
        itemtype = getIntent().getIntExtra("itemtype", 0);
        setTitleByType(itemtype);
        // Only records the choice in mLayoutManagerType; initRecordList always builds a vertical
        // LinearLayoutManager and does not read this field.
        chooseLayoutManager(itemtype);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // The listener only runs when the user pulls to refresh, after initView has finished, so
        // mPresenter is already set even though it is assigned below.
        mRefreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                mPresenter.refreshData();
            }
        });
        String userid = SpUtil.readString("userid");
        // The presenter is built last, so any view callback it makes finds every view here already
        // bound.
        mPresenter = new ITakePicRecordListPresenterImpl(this, userid, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This call and the one in onPause open and close the analytics session for this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void showProgress() {
        // The three-point animation plays while a load is running, and hideProgress stops it.
        mLoadingView.play();
    }

    @Override
    public void hideProgress() {
        mLoadingView.stop();
    }

    /**
     * 功能描述：根据类型设置标题
     */

    private void setTitleByType(int itemtype) {
        // Stays empty for any type outside 1..8, and the title is then just the suffix.
        String title = "";
        switch(itemtype){
            case 1:
                title = "投诉建议";
                break;
            case 2:
                title = "设施报障";
                break;
            case 3:
                title = "事件上报";
                break;
            case 4:
                title = "违法申诉";
                break;
            case 5:
                title = "交通事故报警";
                break;
            case 6:
                title = "随手拍";
                break;
            case 7:
                title = "电动车上牌预约";
                break;
            case 8:
                title = "其他";
                break;
        }
        // The type name always gets the suffix, e.g. type 6 gives "随手拍记录".
        setTitle(title+"记录");
    }

    /**
     * 功能描述：根据类型选择列表布局方式
     */
    private void chooseLayoutManager(int itemtype){

        // Types 4 and 5, and any unknown value, leave mLayoutManagerType at -1.
        switch(itemtype){
            case 1:
            case 2:
            case 3:
            case 6:
                mLayoutManagerType = GRIDLAYOUTMANAGER;
                break;
            case 7:
            case 8:
            case 9:
                mLayoutManagerType = LINEARLAYOUTMANAGER;
                break;
        }
    }

    /**
     * 功能描述：更新记录列表
     * <p>
     * type=1 首次加载，数据为空时显示无数据
     * type=2 刷新完毕
     * type=3 加载更多
     * type=4 加载更多失败
     */
    @Override
    public void updateTakePicRecordList(List<TakePicRecord> data, int type) {
        switch (type) {
            // A refresh that returns rows stops the refresh spinner first, then builds the list
            // once or swaps in the new rows.
            case DataLoadType.TYPE_REFRESH_SUCCESS:
                if (data != null && !data.isEmpty()) {
                    mRefreshLayout.refreshFinish();
                    if (mAdapter == null) {
                        initRecordList(data);
                    } else {
                        mAdapter.setData(data);
                    }
                    // A fresh first page means more pages may exist again, so an all-loaded state
                    // left by an earlier load-more is cleared.
                    if (mRecyclerView.isAllLoaded()) {
                        mRecyclerView.notifyMoreLoaded();
                    }
                } else {
                    // A null or empty refresh hides the whole refreshable list and shows the
                    // no-data text in its place.
                    mRefreshLayout.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
                break;
            // A failed refresh only stops the spinner; rows already shown stay as they are.
            case DataLoadType.TYPE_REFRESH_FAIL:
                mRefreshLayout.refreshFinish();
                break;
            // The footer shown by loadMore is hidden first in both outcomes. An empty page marks
            // the list fully loaded and shows a toast instead of adding rows.
            case DataLoadType.TYPE_LOAD_MORE_SUCCESS:
                mAdapter.hideFooter();
                if (data != null && data.size() != 0) {
                    mAdapter.addMoreData(data);
                    mRecyclerView.notifyMoreLoaded();
                } else {
                    mRecyclerView.notifyAllLoaded();
                    toast("全部加载完毕噜(☆＿☆)");
                }
                break;
            // After a failed page, the list returns to the same more-loaded state that a
            // successful page leaves, with no rows added.
            case DataLoadType.TYPE_LOAD_MORE_FAIL:
                mAdapter.hideFooter();
                mRecyclerView.notifyMoreLoaded();
                break;
        }
    }

    /**
     * 功能描述：初始化记录列表
     */
    private void initRecordList(List<TakePicRecord> data) {
        // A vertical, non-reversed list. The adapter receives this same manager instance.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new BaseRecyclerAdapter<TakePicRecord>(this, data, true, layoutManager) {
            @Override
            public int getItemLayoutId(int viewType) {
                // Every row uses the same layout, whatever the view type.
                return R.layout.item_take_pic;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, TakePicRecord item) {

                // Records that fail this check skip all setText calls, so a reused holder keeps
                // the texts of the row it showed before.
                if(item.picWidth ==-1&&item.picHeight==-1){
                    // Each field is parsed as HTML, and a null field is shown as empty text.
                    holder.getTextView(R.id.tv_title).setText(Html.fromHtml(item.hphm!=null?item.hphm:""));
                    holder.getTextView(R.id.tv_date).setText(Html.fromHtml(item.handletime!=null?item.handletime:""));
                    holder.getTextView(R.id.tv_illegal).setText(Html.fromHtml(item.wfxw!=null?item.wfxw:""));
                    holder.getTextView(R.id.tv_num_type).setText(Html.fromHtml(item.hpzl!=null?item.hpzl:""));
                    holder.getTextView(R.id.tv_area).setText(Html.fromHtml(item.area!=null?item.area:""));
                    holder.getTextView(R.id.tv_address).setText(Html.fromHtml(item.address!=null?item.address:""));
                    String status = item.status;
                    // Status "0" shows the layout's unreplied text and colour; any other non-null
                    // value shows the reply text in blue.
                    if(status != null&&!status.equals("0")){
                        holder.getTextView(R.id.tv_status).setText("回复: "+item.handledetail);
                        holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.material_deep_blue_500));
                    }else{
                        holder.getTextView(R.id.tv_status).setText("回复: 未回复");
                        holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_dark));
                    }
                }

                // A row without img1 (likewise img2, img3) hides that view, so a recycled holder
                // shows no picture of an earlier row.
                if (item.img1 != null && !item.img1.isEmpty()) {
                    ImageView img1 = holder.getImageView(R.id.img1);
                    img1.setVisibility(View.VISIBLE);
                    // The image is decoded as an ARGB_8888 bitmap, and both the source and the
                    // result are cached on disk. The loading drawable shows until it arrives, and
                    // the fail drawable shows on error.
                    Glide.with(TakePicRecordListActivity.this).load(item.img1).asBitmap()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_fail)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(img1);
                } else {
                    holder.getImageView(R.id.img1).setVisibility(View.GONE);
                }

                if (item.img2 != null && !item.img2.isEmpty()) {
                    ImageView img2 = holder.getImageView(R.id.img2);
                    img2.setVisibility(View.VISIBLE);
                    Glide.with(TakePicRecordListActivity.this).load(item.img2).asBitmap()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_fail)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(img2);
                } else {
                    holder.getImageView(R.id.img2).setVisibility(View.GONE);
                }

                if (item.img3 != null && !item.img3.isEmpty()) {
                    ImageView img3 = holder.getImageView(R.id.img3);
                    img3.setVisibility(View.VISIBLE);
                    Glide.with(TakePicRecordListActivity.this).load(item.img3).asBitmap()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_fail)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(img3);
                } else {
                    holder.getImageView(R.id.img3).setVisibility(View.GONE);
                }
            }

        };
        mAdapter.setOnItemClickListener(new OnItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
            }
        });

        // The item gap is 6 dp converted to pixels for the current screen. Items animate for 250
        // ms, and the adapter is attached last, after the layout manager and decoration are in
        // place.
        mRecyclerView.setAutoLayoutManager(layoutManager)
                .addAutoItemDecoration(new BaseSpacesItemDecoration(MeasureUtil.dip2px(this, 6)))
                .setAutoItemAnimator(new DefaultItemAnimator())
                .setAutoItemAnimatorDuration(250)
                .setAutoAdapter(mAdapter);

        // Registered once, when the list is first built. Each trigger asks the presenter for the
        // next page and shows the footer, which one of the load-more branches of
        // updateTakePicRecordList hides again.
        mRecyclerView.setOnLoadMoreListener(new AutoLoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.loadMoreData();
                mAdapter.showFooter();
                //这里为了让用户看到加载更多的布局，将列表滚到底部
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 功能描述：根据标题设置导航项的边框背景
     */
    private void setNavigationLinearLayoutStroke(View view, String title){
        int res = 0;
        switch (title) {
            case "典型交通事故警示":
            case "违法教育学习考试":
                res = R.drawable.shigu_stroke;
                break;
            case "电动车学习":
                res = R.drawable.electrombile_study_stroke;
                break;
            case "交通标志、标线说明":
            case "违法查询":
            case "科目一模拟考试":
                res = R.drawable.biaozhi_stroke;
                break;
            case "红绿灯说明":
            case "科目四模拟考试":
            case "红绿灯时间查询":
                res = R.drawable.honglvdeng_stroke;
                break;
            case "路内停车位查询":
                res = R.drawable.park_search_stroke;
                break;
        }
        view.setBackgroundResource(res);
    }

}
