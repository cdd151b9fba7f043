/*
 * Feeds an endless ViewPager for the home slides: getCount reports Integer.MAX_VALUE whenever
 * there are views, and each page position maps to view and slide index position % number of views.
 * instantiateItem moves the shared view into the container and loads that slide's image into it
 * with Glide, while destroyItem leaves views in place. mSlides needs at least as many entries as
 * mViews, since both are read with the same index.
 */
package com.telnebex.trafficpolice.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.bean.HomeSlide;

import java.util.List;

/**
 * 首页轮播: one item_viewpager view per slide, repeated without end, so page n shows slide
 * n % size.
 */
public class TastePagerAdapter extends PagerAdapter {
    private List<View> mViews;
    private Context mContext;
    private List<HomeSlide.SlideShowEntity> mSlides;

    public TastePagerAdapter(List<View> views, Context context, List<HomeSlide.SlideShowEntity> slides) {
        mViews = views;
        mContext = context;
        mSlides = slides;
    }

    @Override
    public int getCount() {
        return mViews.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, hence the identity check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 views, page 7 uses view and slide 1.
        int index = position % mViews.size();
        View view = mViews.get(index);
        // 页数少时同一个 view 会被相邻页复用, 先从原位置移除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        Glide.with(mContext)
                .load(mSlides.get(index).img)
                .asBitmap()
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) view.findViewById(R.id.iv_viewpager));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除: view 可能正被另一页使用, 下次 instantiateItem 时再移动
    }
}
