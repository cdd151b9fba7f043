/*
 * Shows a user's booking records in a pull-to-refresh list that pages as it scrolls. initView
 * reads itemtype from the launching intent to set the title and a layout type, links
 * pull-to-refresh to the presenter, and builds the presenter from the stored userid. The presenter
 * reports each result through updateBookRecordList with a DataLoadType. The first non-empty
 * refresh builds the adapter and list in initRecordList, later refreshes replace its rows, and
 * load-more pages are appended. showProgress and hideProgress drive the three-point loading view.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.base.BaseRecyclerAdapter;
import com.telnebex.trafficpolice.base.BaseRecyclerViewHolder;
import com.telnebex.trafficpolice.base.BaseSpacesItemDecoration;
import com.telnebex.trafficpolice.bean.BookRecord;
import com.telnebex.trafficpolice.callback.OnItemClickAdapter;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.module.policepublic.presenter.IBookRecordListPresenter;
import com.telnebex.trafficpolice.module.policepublic.presenter.IBookRecordListPresenterImpl;
import com.telnebex.trafficpolice.module.policepublic.view.IBookRecordListView;
import com.telnebex.trafficpolice.utils.ClickUtils;
import com.telnebex.trafficpolice.utils.MeasureUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 办理记录
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_police_public
)
public class BookRecordListActivity extends BaseActivity<IBookRecordListPresenter> implements
        IBookRecordListView {

    private RefreshLayout mRefreshLayout;
    private AutoLoadMoreRecyclerView mRecyclerView;
    private TextView mTvNoData;
    private ThreePointLoadingView mLoadingView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created on the first non-empty refresh. The load-more branches of updateBookRecordList call
     * it directly, and the load-more listener is registered only after it exists.
     */
    private BaseRecyclerAdapter<BookRecord> mAdapter;
    
    /**
     * Holds GRIDLAYOUTMANAGER or LINEARLAYOUTMANAGER once chooseLayoutManager has run. It stays -1
     * for item types that chooseLayoutManager does not list, such as 0, 4 and 5.
     */
    private int mLayoutManagerType = -1;
	private final int GRIDLAYOUTMANAGER = 0;
	private final int LINEARLAYOUTMANAGER = 1;
	
	private int itemtype = -1;
    
    @Override
	protected void initView() {
		showLeftButton();
		hideRightButton();
		mTvNoData = (TextView) findViewById(R.id.view_nodata);
		
		mLoadingView = (ThreePointLoadingView) findViewById(R.id.tpl_view);
		mLoadingView.setOnClickListener(this);
		
		mRecyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.recycler_view);
		// getIntExtra falls back to 0 when the caller passes no itemtype extra.
		itemtype = getIntent().getIntExtra("itemtype", 0);
		setTitleByType(itemtype);
		chooseLayoutManager(itemtype);
		mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		// The listener reads mPresenter when a refresh fires, not when it is registered, so
		// creating the presenter at the end of initView covers pulls made after setup.
		mRefreshLayout.setRefreshListener (new RefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefreshing () {
				mPresenter.refreshData();
			}
		});
		String userid = SpUtil.readString("userid");
		// Built last, from the userid stored under "userid" in SpUtil. This object then receives
		// refreshData and loadMoreData.
		mPresenter = new IBookRecordListPresenterImpl(this, userid, 1);
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * View callbacks: play and stop start and end the three-point loading animation.
     */
    @Override
    public void showProgress() {
        mLoadingView.play();
    }

    @Override
    public void hideProgress() {
        mLoadingView.stop();
    }
    
  //根据类型设置标题
  	private void setTitleByType(int type){
  		String title = "";
  		// Maps itemtype 1 to 8 to a subject that prefixes "记录". For example, itemtype 7 gives the
  		// title "电动车上牌预约记录".
  		switch (type) {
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

  		default:
  			break;
  		}
  		// When the type matches no case, title stays empty and the title is just "记录".
  		setTitle(title + "记录");
  	}
  	
  	//根据itemtype来选择布局
  	private void chooseLayoutManager(int itemtype) {
  		// Types 1, 2, 3 and 6 select the grid value, and 7, 8 and 9 the linear value. Type 9 has
  		// no case in setTitleByType, so it gets the plain "记录" title with the linear type.
  		switch (itemtype) {
  		case 1:
  		case 2:
  		case 3:
  		case 6:
  			//网格布局
  			mLayoutManagerType = GRIDLAYOUTMANAGER;
  			break;
  		case 7:
  		case 8:
  		case 9:
  			//线性布局
  			mLayoutManagerType = LINEARLAYOUTMANAGER;
  			break;
  		}
  	}
    
    @Override
	public void updateBookRecordList(List<BookRecord> data, int type) {
		// Dispatches on the DataLoadType reported by the presenter. An empty first load hides the
		// whole refresh layout and shows the no-data text, and no adapter is built.
		switch (type) {
		case DataLoadType.TYPE_REFRESH_SUCCESS://首次加载
			if(data == null || data.isEmpty()){
				mRefreshLayout.setVisibility(View.GONE);
				mTvNoData.setVisibility(View.VISIBLE);
			}else{
				// Ends the pull animation, then builds the list on the first non-empty load or
				// swaps in the new rows on later refreshes.
				mRefreshLayout.refreshFinish();
				if (mAdapter == null) {
					initRecordList(data);
				} else {
					mAdapter.setData(data);
				}
				// An earlier empty load-more page marks the list all loaded. A new refresh clears
				// that with notifyMoreLoaded so paging can start again.
				if (mRecyclerView.isAllLoaded()){
					mRecyclerView.notifyMoreLoaded();
				}
			}
			break;
		case DataLoadType.TYPE_REFRESH_FAIL://刷新失败
			// A failed refresh only stops the pull animation, and rows already shown stay.
			mRefreshLayout.refreshFinish();
			break;
		case DataLoadType.TYPE_LOAD_MORE_SUCCESS://加载更多
			// The footer was shown by loadMore in initRecordList, so both load-more outcomes hide
			// it first. An empty page marks the list all loaded and tells the user. A non-empty
			// page is appended and paging re-armed.
			mAdapter.hideFooter();
			if(data == null || data.size() == 0){
				mRecyclerView.notifyAllLoaded();
				toast("全部加载完毕啦(☆＿☆)");
			}else {
				mAdapter.addMoreData(data);
				mRecyclerView.notifyMoreLoaded();
			}
			break;
		case DataLoadType.TYPE_LOAD_MORE_FAIL://加载失败
			mAdapter.hideFooter();
			// Re-arms paging without adding rows, so a later scroll to the end can ask for the
			// page again.
			mRecyclerView.notifyMoreLoaded();
			break;
		}
	}
    
    private void initRecordList(final List<BookRecord> data) {
		// Rows are always laid out by a vertical LinearLayoutManager here. The same instance goes
		// to the adapter and to the RecyclerView.
		layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

		mAdapter = new BaseRecyclerAdapter<BookRecord>(this, data, true, layoutManager) {

			@Override
			public int getItemLayoutId(int viewType) {
				return R.layout.item_book;
			}

			@Override
			public void bindData(BaseRecyclerViewHolder holder, int position, BookRecord item) {

				
				// place, enterprise and model are optional: a missing one clears its label, so a
				// recycled row keeps no earlier record's text. date, name, mobile, cardid, address
				// and vin are always bound.
				if(item.place!=null){
				System.out.println("上牌地点TextView= "+holder.getTextView(R.id.tv_brand_address));
				holder.getTextView(R.id.tv_brand_address).setText("上牌地点: " + Html.fromHtml(item.place));
				}else{
				holder.getTextView(R.id.tv_brand_address).setText("");
				}
				
				// Each label is built by string concatenation, which turns the Spanned from
				// Html.fromHtml into plain text. Tags are dropped and entities decoded, but no
				// styling reaches the TextView.
				holder.getTextView(R.id.tv_brand_date).setText("办牌日期: " + Html.fromHtml(item.date));
				holder.getTextView(R.id.tv_name).setText("姓名: " + Html.fromHtml(item.name));
				holder.getTextView(R.id.tv_phone).setText("手机号: " + Html.fromHtml(item.mobile));
				holder.getTextView(R.id.tv_id).setText("身份证号: " + Html.fromHtml(item.cardid));
				holder.getTextView(R.id.tv_address).setText("联系地址: " + Html.fromHtml(item.address));
				if(item.enterprise!=null){
				System.out.println("企业名称TextView= "+holder.getTextView(R.id.tv_company));
				holder.getTextView(R.id.tv_company).setText("企业名称: " + Html.fromHtml(item.enterprise));
				}else{
				holder.getTextView(R.id.tv_company).setText("");
				}
				if(item.model!=null){
				System.out.println("厂牌型号TextView= "+holder.getTextView(R.id.tv_company));
				holder.getTextView(R.id.tv_factory_type).setText("厂牌型号: " + Html.fromHtml(item.model));
				}else{
				holder.getTextView(R.id.tv_factory_type).setText("");
				}
				holder.getTextView(R.id.tv_framenumber).setText("车架号: " + Html.fromHtml(item.vin));
				
				// Status codes "0", "1" and "2" map to pending, booked and failed, and other codes
				// set no text. item.status is compared with equals, so it must not be null.
				if(item.status.equals("0")){
					holder.getTextView(R.id.tv_status).setText("待处理");
				}else if(item.status.equals("1")){
					holder.getTextView(R.id.tv_status).setText("预约成功");
				}else if(item.status.equals("2")){
					holder.getTextView(R.id.tv_status).setText("预约失败");
				}
				// The confirmation image is shown only for status "1", meaning a successful
				// booking, and hidden for every other status.
				if(item.status.equals("1")){
					holder.getImageView(R.id.img_sure).setVisibility(View.VISIBLE);
				}else{
					holder.getImageView(R.id.img_sure).setVisibility(View.GONE);
				}
			}
		};
		mAdapter.setOnItemClickListener(new OnItemClickAdapter() {

			@Override
			public void onItemClick(View view, int position) {
				if (!ClickUtils.isFastDoubleClick()) {
				}
			}
		});

		// Configures the list in one chain: the layout manager, 6 dp spacing converted to pixels
		// by MeasureUtil, the default animator at 250 ms, and then the adapter.
		mRecyclerView
				.setAutoLayoutManager(layoutManager)
				.addAutoItemDecoration(
						new BaseSpacesItemDecoration(MeasureUtil.dip2px(this, 6)))
				.setAutoItemAnimator(new DefaultItemAnimator())
				.setAutoItemAnimatorDuration(250)
				.setAutoAdapter(mAdapter);

		mRecyclerView.setOnLoadMoreListener(new AutoLoadMoreRecyclerView.OnLoadMoreListener() {

			@Override
			public void loadMore() {
				// Asks the presenter for the next page, which later arrives in
				// updateBookRecordList as a load-more result. Meanwhile the footer is shown and
				// the list is scrolled to its last adapter position.
				mPresenter.loadMoreData();
				
				mAdapter.showFooter();
				mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
			}
		});
		
	}
    
    //设置导航背景
	private void setNavigationLinearLayoutStroke(View view,String title){
		// Chooses a stroke background by menu title. Titles fall into five drawable groups, and
		// any other title removes the background with resource 0. Java's string switch throws
		// NullPointerException for a null title.
		switch (title) {
		case "违法查询"://违法查询
		case "科目一模拟考试":
		case "交通标志、标线说明":
			view.setBackgroundResource(R.drawable.biaozhi_stroke);
			break;
		case "红绿灯时间查询"://红绿灯时间查询
		case "科目四模拟考试":
		case "红绿灯说明":
			view.setBackgroundResource(R.drawable.honglvdeng_stroke);
			break;
		case "典型交通事故警示"://典型交通事故警示
		case "违法教育学习考试":
			view.setBackgroundResource(R.drawable.shigu_stroke);
			break;
		case "路内停车位查询"://路内停车位查询
			view.setBackgroundResource(R.drawable.park_search_stroke);
			break;
		case "电动车学习"://电动车学习
			view.setBackgroundResource(R.drawable.electrombile_study_stroke);
			break;
		default:
			view.setBackgroundResource(0);
			break;
		}
	}
}
