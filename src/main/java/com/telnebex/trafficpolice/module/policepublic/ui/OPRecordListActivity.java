/*
 * Shows a list of the user's own submitted records for one category, such as complaints, facility
 * faults or event reports, chosen by the "itemtype" intent extra. initView reads that type, sets
 * the screen title, wires pull-to-refresh and builds the presenter from the stored user id and the
 * type. The presenter reports results through updateOPRecordList with a DataLoadType code. The
 * first non-empty refresh builds the adapter and the load-more listener, and later results reuse
 * that adapter. The adapter's layout choice and field binding both read the shared itemtype field,
 * so every row on one screen shares one layout and one binding path.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.telnebex.trafficpolice.bean.OPList;
import com.telnebex.trafficpolice.callback.OnItemClickAdapter;
import com.telnebex.trafficpolice.common.DataLoadType;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.module.policepublic.presenter.IOPRecordListPresenter;
import com.telnebex.trafficpolice.module.policepublic.presenter.IOPRecordListPresenterImpl;
import com.telnebex.trafficpolice.module.policepublic.view.IOPRecordListView;
import com.telnebex.trafficpolice.utils.ClickUtils;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.MeasureUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.utils.TextViewUtil;
import com.telnebex.trafficpolice.widget.AutoLoadMoreRecyclerView;
import com.telnebex.trafficpolice.widget.ThreePointLoadingView;
import com.telnebex.trafficpolice.widget.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 执法为民---记录展示
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_police_public)
public class OPRecordListActivity extends BaseActivity<IOPRecordListPresenter> implements IOPRecordListView {
    private ThreePointLoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    private AutoLoadMoreRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Null until the first refresh that returns a non-empty list; initRecordList creates it then,
     * and later refreshes only replace its data through setData.
     */
    private BaseRecyclerAdapter<OPList> mAdapter;
    private TextView mTvNoData;
    /**
     * Holds GRIDLAYOUTMANAGER or LINEARLAYOUTMANAGER once chooseLayoutManager has run for a known
     * type.
     */
    private int mLayoutManagerType = -1;
    private final int GRIDLAYOUTMANAGER = 0;
    private final int LINEARLAYOUTMANAGER = 1;
    /**
     * The record category from the "itemtype" extra, 0 when the extra is absent. The adapter's
     * getItemLayoutId and bindData read it on every call, so it decides both the row layout and
     * which fields get bound.
     */
    private int itemtype = -1;

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        showLeftButton();
        hideRightButton();
        mTvNoData = (TextView) findViewById(R.id.view_nodata);
        mLoadingView = (ThreePointLoadingView) findViewById(R.id.tpl_view);
        // Clicks on the loading view go to this activity's onClick.
        mLoadingView.setOnClickListener(this);
        mRecyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // Defaults to 0 when the caller passes no type; 0 matches no case in setTitleByType or
        // chooseLayoutManager.
        itemtype = getIntent().getIntExtra("itemtype", 0);
        // For example, itemtype 4 sets the title "违法申诉记录", and itemtype 0 gives just "记录".
        setTitleByType(itemtype);
        chooseLayoutManager(itemtype);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // The listener only reads mPresenter when a refresh gesture fires, so assigning mPresenter
        // a few lines later is enough, as long as no refresh can start before initView returns.
        mRefreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                mPresenter.refreshData();
            }
        });
        // The user id saved under the key "userid" ties the query to the signed-in user.
        String userid = SpUtil.readString("userid");
        // The type goes to the presenter as a decimal string, so itemtype 6 becomes "6".
        mPresenter = new IOPRecordListPresenterImpl(this, userid, itemtype+"", 1, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking needs each onResume matched by the onPause below, so
        // both calls must stay paired with the lifecycle super calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void showProgress() {
        // Called by the presenter through IOPRecordListView while a request is running;
        // hideProgress stops the same animation.
        mLoadingView.play();
    }

    @Override
    public void hideProgress() {
        mLoadingView.stop();
    }

    private void setTitleByType(int type) {
        // Starts empty, so a type outside 1–9 leaves only the "记录" suffix as the title.
        String title = "";
        switch (type) {
            case 1://投诉建议
                title = "投诉建议";
                break;
            case 2://设施报障
                title = "设施报障";
                break;
            case 3://事件上报
                title = "事件上报";
                break;
            case 4://违法申诉
                title = "违法申诉";
                break;
            case 5://交通事故报警
                title = "交通事故报警";
                break;
            case 6://随手拍
                title = "随手拍";
                break;
            case 7://电动车上牌预约
                title = "电动车上牌预约";
                break;
            case 8://挪车
                title = "挪车";
                break;
            case 9://其他
                title = "其他";
                break;
        }
        setTitle(title + "记录");
    }

    /**
     * Types 1, 2, 3 and 6 mark a grid and types 7–9 a linear list. Any other type leaves
     * mLayoutManagerType at -1.
     */
    private void chooseLayoutManager(int type) {
        switch (type) {
            case 1://投诉建议
            case 2://设施报障
            case 3://事件上报
            case 6://随手拍
                mLayoutManagerType = GRIDLAYOUTMANAGER;
                break;
            case 7://电动车上牌预约
            case 8://挪车
            case 9://其他
                mLayoutManagerType = LINEARLAYOUTMANAGER;
                break;
        }
    }

    @Override
    public void updateOPRecordList(List<OPList> data, int type) {
        // The type code tells which request finished. Refresh results replace the list, and
        // load-more results append to it or mark the end.
        switch (type) {
            case DataLoadType.TYPE_REFRESH_SUCCESS:
                // An empty first page hides the whole refresh layout and shows the no-data text
                // instead; this branch does not call refreshFinish.
                if (data == null || data.isEmpty()) {
                    mRefreshLayout.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayout.refreshFinish();
                    // The adapter is built lazily from the first non-empty page, because
                    // initRecordList needs real data and also registers the load-more listener.
                    if (mAdapter == null) {
                        initRecordList(data);
                    } else {
                        mAdapter.setData(data);
                    }
                    if (mRecyclerView.isAllLoaded()) {
                        mRecyclerView.notifyMoreLoaded();
                    }
                }
                break;
            case DataLoadType.TYPE_REFRESH_FAIL:
                mRefreshLayout.refreshFinish();
                break;
            case DataLoadType.TYPE_LOAD_MORE_SUCCESS:
                // The footer shown by the load-more listener is removed before the result is
                // applied. mAdapter is set here because the only loadMoreData call shown sits in
                // the listener that initRecordList registers after creating the adapter.
                mAdapter.hideFooter();
                if (data == null || data.size() == 0) {
                    // An empty page means the end was reached, so the list stops triggering
                    // further load-more calls and a toast tells the user.
                    mRecyclerView.notifyAllLoaded();
                    toast("全部加载完毕噜(☆＿☆)");
                } else {
                    mAdapter.addMoreData(data);
                    mRecyclerView.notifyMoreLoaded();
                }
                break;
            case DataLoadType.TYPE_LOAD_MORE_FAIL:
                // On failure nothing is appended, but notifyMoreLoaded re-arms the list so the
                // next scroll to the end can retry.
                mAdapter.hideFooter();
                mRecyclerView.notifyMoreLoaded();
                break;
        }
    }


    private void initRecordList(List<OPList> data) {
        // The list always uses a vertical LinearLayoutManager, whatever chooseLayoutManager stored in
        // mLayoutManagerType.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new BaseRecyclerAdapter<OPList>(this, data, true, layoutManager) {
            @Override
            public int getItemLayoutId(int viewType) {
                // viewType is ignored, so every row uses the one layout chosen by itemtype. Types
                // 3 and 5 share item_event_upload, and 0, 9 and any unknown type fall to
                // item_op_navigation_gridlayout. bindData must look up only view ids that exist in
                // the layout chosen here.
                int layoutId = R.layout.item_book;
                if (itemtype == 1) {
                    layoutId = R.layout.item_advice;
                } else if (itemtype == 2) {
                    layoutId = R.layout.item_facility_security;
                } else if (itemtype == 3 || itemtype == 5) {
                    layoutId = R.layout.item_event_upload;
                } else if (itemtype == 4) {
                    layoutId = R.layout.item_appeal;
                } else if (itemtype == 6) {
                    layoutId = R.layout.item_take_pic;
                } else if (itemtype == 7) {
                    layoutId = R.layout.item_book;
                } else if (itemtype == 8) {
                    layoutId = R.layout.item_move_car;
                } else {
                    layoutId = R.layout.item_op_navigation_gridlayout;
                }
                return layoutId;
            }

            @Override
            public void bindData(BaseRecyclerViewHolder holder, int position, OPList item) {
                // Each branch binds the fields of the layout that getItemLayoutId picked for the
                // same itemtype. The branch order mirrors that method, except that types 7 and 9
                // reach the final else.
                if (itemtype == 1) {
                    holder.getTextView(R.id.tv_title).setText(Html.fromHtml(item.title));
                    holder.getTextView(R.id.tv_content).setText(Html.fromHtml(item.content));
                    holder.getTextView(R.id.tv_address).setText("地址:" + Html.fromHtml(item.location));
                    TextView tvReply = holder.getTextView(R.id.tv_reply);
                    // status must not be null, because equals is called on it; "0" means no reply
                    // yet, and any other value shows handlemsg.
                    String status = item.status;
                    if (status.equals("0")) {
                        tvReply.setText("回复: 未回复");
                        // The span 3 to 7 reaches the end of the 7-character text "回复: 未回复", so
                        // the colored part is what follows the colon.
                        TextViewUtil.setPartialColor(tvReply, 3, 7, Color.parseColor("#FE6E4B"));
                    } else {
                        tvReply.setText("回复: " + item.handlemsg);
                    }
                    holder.getTextView(R.id.tv_date).setText(Html.fromHtml(item.createtime));
                    List<OPList.OPImgDataEntity> opImgDataEntities = item.imgdata;
                    // When imgdata is null, none of the five image views is touched, so each keeps
                    // whatever visibility and picture the holder last had.
                    if (opImgDataEntities != null) {
                        List<ImageView> imgs = new ArrayList<>();
                        imgs.add(holder.getImageView(R.id.img1));
                        imgs.add(holder.getImageView(R.id.img2));
                        imgs.add(holder.getImageView(R.id.img3));
                        imgs.add(holder.getImageView(R.id.img4));
                        // Exactly five slots exist, so imgdata must hold at most five entries; a
                        // sixth would make imgs.get(5) throw IndexOutOfBoundsException.
                        imgs.add(holder.getImageView(R.id.img5));
                        // Each image entry shows one of the five fixed ImageViews, and the views
                        // past imgdata.size() are hidden, so no earlier bind's picture stays.
                        for (int i = 0; i < opImgDataEntities.size(); i++) {
                            imgs.get(i).setVisibility(View.VISIBLE);
                            // Each thumbnail is sized to 60 by 65 dp, converted to pixels for the
                            // current screen. The values are stored on the item and then copied
                            // into the view's layout params.
                            item.picWidth = MeasureUtil.dip2px(OPRecordListActivity.this, 60);
                            item.picHeight = MeasureUtil.dip2px(OPRecordListActivity.this, 65);
                            ViewGroup.LayoutParams params = imgs.get(i).getLayoutParams();
                            params.width = item.picWidth;
                            params.height = item.picHeight;
                            imgs.get(i).setLayoutParams(params);
                            // Glide.with(activity) ties the request to this activity's lifecycle.
                            // The loading drawable shows until the bitmap arrives, ic_fail
                            // replaces it if loading fails, and ALL keeps both the source and the
                            // resized image in the disk cache.
                            Glide.with(OPRecordListActivity.this).load(opImgDataEntities.get(i).src)
                                    .asBitmap()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_fail)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgs.get(i));
                        }
                        for (int i = opImgDataEntities.size(); i < imgs.size(); i++) {
                            imgs.get(i).setVisibility(View.GONE);
                        }
                    }
                } else if(itemtype == 2){
                    // The type label is whatever CommonUtil.getKey returns for item.classify
                    // against the Constant.FacilityType table.
                    String key = CommonUtil.getKey(Constant.FacilityType, item.classify);
                    holder.getTextView(R.id.tv_type).setText(key);
                    holder.getTextView(R.id.tv_content).setText(Html.fromHtml(item.content));
                    holder.getTextView(R.id.tv_address).setText("地址:" + Html.fromHtml(item.location));
                    TextView tvReply = holder.getTextView(R.id.tv_reply);
                    if (item.status.equals("0")) {
                        tvReply.setText("回复: 未回复");
                        TextViewUtil.setPartialColor(tvReply, 3, 7, Color.parseColor("#FE6E4B"));
                    } else {
                        tvReply.setText("回复: " + item.handlemsg);
                    }
                    holder.getTextView(R.id.tv_date).setText(Html.fromHtml(item.createtime));
                    List<OPList.OPImgDataEntity> opImgDataEntities = item.imgdata;
                    if (opImgDataEntities != null) {
                        List<ImageView> imgs = new ArrayList<>();
                        imgs.add(holder.getImageView(R.id.img1));
                        imgs.add(holder.getImageView(R.id.img2));
                        imgs.add(holder.getImageView(R.id.img3));
                        imgs.add(holder.getImageView(R.id.img4));
                        imgs.add(holder.getImageView(R.id.img5));
                        // Same image handling as the type 1 branch: one view per entry, with the
                        // rest hidden and the same 60 by 65 dp size.
                        for (int i = 0; i < opImgDataEntities.size(); i++) {
                            imgs.get(i).setVisibility(View.VISIBLE);
                            item.picWidth = MeasureUtil.dip2px(OPRecordListActivity.this, 60);
                            item.picHeight = MeasureUtil.dip2px(OPRecordListActivity.this, 65);
                            ViewGroup.LayoutParams params = imgs.get(i).getLayoutParams();
                            params.width = item.picWidth;
                            params.height = item.picHeight;
                            imgs.get(i).setLayoutParams(params);
                            Glide.with(OPRecordListActivity.this).load(opImgDataEntities.get(i).src).asBitmap().placeholder(R.drawable.ic_loading).error(R.drawable.ic_fail).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgs.get(i));
                        }
                        for (int i = opImgDataEntities.size(); i < imgs.size(); i++) {
                            imgs.get(i).setVisibility(View.GONE);
                        }
                    }
                } else if (itemtype == 3 || itemtype == 5) {
                    // Types 3 and 5 share one layout but fill tv_type differently: type 3 looks
                    // classify up in Constant.EventType, and type 5 shows the record's own title.
                    if (itemtype == 3) {
                        String key = CommonUtil.getKey(Constant.EventType, item.classify);
                        holder.getTextView(R.id.tv_type).setText(key);
                    } else if (itemtype == 5) {
                        holder.getTextView(R.id.tv_type).setText(item.title);
                    }
                    holder.getTextView(R.id.tv_content).setText(Html.fromHtml(item.content));
                    holder.getTextView(R.id.tv_address).setText("地址:" + Html.fromHtml(item.location));
                    TextView tvReply = holder.getTextView(R.id.tv_reply);
                    // As in the other branches, a status of "0" shows the highlighted not-replied
                    // text, so status must be non-null here too.
                    if (item.status.equals("0")) {
                        tvReply.setText("回复: 未回复");
                        TextViewUtil.setPartialColor(tvReply, 3, 7, Color.parseColor("#FE6E4B"));
                    } else {
                        tvReply.setText("回复: " + item.handlemsg);
                    }
                    holder.getTextView(R.id.tv_date).setText(Html.fromHtml(item.createtime));
                    List<OPList.OPImgDataEntity> opImgDataEntities = item.imgdata;
                    if (opImgDataEntities != null) {
                        List<ImageView> imgs = new ArrayList<>();
                        imgs.add(holder.getImageView(R.id.img1));
                        imgs.add(holder.getImageView(R.id.img2));
                        imgs.add(holder.getImageView(R.id.img3));
                        imgs.add(holder.getImageView(R.id.img4));
                        imgs.add(holder.getImageView(R.id.img5));
                        for (int i = 0; i < opImgDataEntities.size(); i++) {
                            imgs.get(i).setVisibility(View.VISIBLE);
                            item.picWidth = MeasureUtil.dip2px(OPRecordListActivity.this, 60);
                            item.picHeight = MeasureUtil.dip2px(OPRecordListActivity.this, 65);
                            ViewGroup.LayoutParams params = imgs.get(i).getLayoutParams();
                            params.width = item.picWidth;
                            params.height = item.picHeight;
                            imgs.get(i).setLayoutParams(params);
                            Glide.with(OPRecordListActivity.this).load(opImgDataEntities.get(i).src)
                                    .asBitmap()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_fail)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgs.get(i));
                        }
                        for (int i = opImgDataEntities.size(); i < imgs.size(); i++) {
                            imgs.get(i).setVisibility(View.GONE);
                        }
                    }
                } else if (itemtype == 4) {
                    // Type 4 binds the same fields as type 1 (title, content, address, reply, date
                    // and up to five images) into the item_appeal layout.
                    holder.getTextView(R.id.tv_title).setText(Html.fromHtml(item.title));
                    holder.getTextView(R.id.tv_content).setText(Html.fromHtml(item.content));
                    holder.getTextView(R.id.tv_address).setText("地址:" + Html.fromHtml(item.location));
                    TextView tvReply = holder.getTextView(R.id.tv_reply);
                    if (item.status.equals("0")) {
                        tvReply.setText("回复: 未回复");
                        TextViewUtil.setPartialColor(tvReply, 3, 7, Color.parseColor("#FE6E4B"));
                    } else {
                        tvReply.setText("回复: " + item.handlemsg);
                    }
                    holder.getTextView(R.id.tv_date).setText(Html.fromHtml(item.createtime));
                    List<OPList.OPImgDataEntity> opImgDataEntities = item.imgdata;
                    if (opImgDataEntities != null) {
                        List<ImageView> imgs = new ArrayList<>();
                        imgs.add(holder.getImageView(R.id.img1));
                        imgs.add(holder.getImageView(R.id.img2));
                        imgs.add(holder.getImageView(R.id.img3));
                        imgs.add(holder.getImageView(R.id.img4));
                        imgs.add(holder.getImageView(R.id.img5));
                        for (int i = 0; i < opImgDataEntities.size(); i++) {
                            imgs.get(i).setVisibility(View.VISIBLE);
                            item.picWidth = MeasureUtil.dip2px(OPRecordListActivity.this, 60);
                            item.picHeight = MeasureUtil.dip2px(OPRecordListActivity.this, 65);
                            ViewGroup.LayoutParams params = imgs.get(i).getLayoutParams();
                            params.width = item.picWidth;
                            params.height = item.picHeight;
                            imgs.get(i).setLayoutParams(params);
                            Glide.with(OPRecordListActivity.this).load(opImgDataEntities.get(i).src)
                                    .asBitmap()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_fail)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgs.get(i));
                        }
                        for (int i = opImgDataEntities.size(); i < imgs.size(); i++) {
                            imgs.get(i).setVisibility(View.GONE);
                        }
                    }
                } else if (itemtype == 8) {
                    // Type 8 has no content line; its type label also comes from the
                    // Constant.FacilityType table.
                    String key = CommonUtil.getKey(Constant.FacilityType, item.classify);
                    holder.getTextView(R.id.tv_type).setText(key);
                    holder.getTextView(R.id.tv_address).setText("地址:" + Html.fromHtml(item.location));
                    TextView tvReply = holder.getTextView(R.id.tv_reply);
                    if (item.status.equals("0")) {
                        tvReply.setText("回复: 未回复");
                        TextViewUtil.setPartialColor(tvReply, 3, 7, Color.parseColor("#FE6E4B"));
                    } else {
                        tvReply.setText("回复: " + item.handlemsg);
                    }
                    holder.getTextView(R.id.tv_date).setText(Html.fromHtml(item.createtime));
                    List<OPList.OPImgDataEntity> opImgDataEntities = item.imgdata;
                    if (opImgDataEntities != null) {
                        List<ImageView> imgs = new ArrayList<>();
                        imgs.add(holder.getImageView(R.id.img1));
                        imgs.add(holder.getImageView(R.id.img2));
                        imgs.add(holder.getImageView(R.id.img3));
                        imgs.add(holder.getImageView(R.id.img4));
                        imgs.add(holder.getImageView(R.id.img5));
                        for (int i = 0; i < opImgDataEntities.size(); i++) {
                            imgs.get(i).setVisibility(View.VISIBLE);
                            item.picWidth = MeasureUtil.dip2px(OPRecordListActivity.this, 60);
                            item.picHeight = MeasureUtil.dip2px(OPRecordListActivity.this, 65);
                            ViewGroup.LayoutParams params = imgs.get(i).getLayoutParams();
                            params.width = item.picWidth;
                            params.height = item.picHeight;
                            imgs.get(i).setLayoutParams(params);
                            Glide.with(OPRecordListActivity.this).load(opImgDataEntities.get(i).src)
                                    .asBitmap()
                                    .placeholder(R.drawable.ic_loading)
                                    .error(R.drawable.ic_fail)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgs.get(i));
                        }
                        for (int i = opImgDataEntities.size(); i < imgs.size(); i++) {
                            imgs.get(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    // This branch serves types 0, 7, 9 and any other value, and treats the row as
                    // a navigation tile with a 30 dp square icon and a border chosen by its title.
                    int picSize = 30;
                    item.picWidth = MeasureUtil.dip2px(OPRecordListActivity.this, picSize);
                    item.picHeight = MeasureUtil.dip2px(OPRecordListActivity.this, picSize);
                    holder.getTextView(R.id.tv_title).setText(Html.fromHtml(item.title));
                    // item.title must be non-null here, since setNavigationLinearLayoutStroke
                    // switches on it.
                    setNavigationLinearLayoutStroke(holder.getView(R.id.ll_navigation), item.title);
                    ImageView ivIcon = holder.getImageView(R.id.iv_icon);
                    // The icon's existing layout params object is changed in place to the 30 dp
                    // size.
                    ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
                    params.width = item.picWidth;
                    params.height = item.picHeight;
                }
            }
        };
        //设置点击事件
        mAdapter.setOnItemClickListener(new OnItemClickAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickUtils.isFastDoubleClick())
                    return;
            }
        });
        // Items are spaced 6 dp apart by BaseSpacesItemDecoration, and add and remove animations
        // run for 250 ms.
        mRecyclerView.setAutoLayoutManager(layoutManager)
                .addAutoItemDecoration(new BaseSpacesItemDecoration(MeasureUtil.dip2px(this, 6)))
                .setAutoItemAnimator(new DefaultItemAnimator()).setAutoItemAnimatorDuration(250)
                .setAutoAdapter(mAdapter);
        //加载更多
        mRecyclerView.setOnLoadMoreListener(new AutoLoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The request is started before the footer is shown. Its result comes back through
                // updateOPRecordList as a load-more success or failure, and either case hides the
                // footer again.
                mPresenter.loadMoreData();
                mAdapter.showFooter();
                // Scrolls to the last adapter position so the footer just shown is in view while
                // the next page loads.
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Sets the tile border from its title text. title must not be null, because a switch on a null
     * String throws NullPointerException. An unknown title leaves resId at 0, which
     * setBackgroundResource treats as removing the background.
     */
    private void setNavigationLinearLayoutStroke(View view, String title) {
        // 0 is kept for any title not listed, and five groups of titles map to five stroke
        // drawables; for example, "违法查询" gets biaozhi_stroke.
        int resId = 0;
        switch (title) {
            case "交通标志、标线说明":
            case "违法查询":
            case "科目一模拟考试":
                resId = R.drawable.biaozhi_stroke;
                break;
            case "红绿灯说明":
            case "红绿灯时间查询":
            case "科目四模拟考试":
                resId = R.drawable.honglvdeng_stroke;
                break;
            case "典型交通事故警示":
            case "违法教育学习考试":
                resId = R.drawable.shigu_stroke;
                break;
            case "路内停车位查询":
                resId = R.drawable.park_search_stroke;
                break;
            case "电动车学习":
                resId = R.drawable.electrombile_study_stroke;
                break;
        }
        view.setBackgroundResource(resId);
    }
}
