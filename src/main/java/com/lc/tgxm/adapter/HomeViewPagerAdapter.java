package com.lc.tgxm.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.tgxm.R;
import com.lc.tgxm.bean.BannerData;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.List;

/**
 * 首页轮播图: one page per BannerData, showing its picture. The list is the fragment's own, so
 * notifyDataSetChanged after refilling it is enough.
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerData> bannerDataList;
    /** The pager this adapter is set on. */
    private ViewPager viewPager;

    public HomeViewPagerAdapter(Context context, List<BannerData> bannerDataList, ViewPager viewPager) {
        this.context = context;
        this.bannerDataList = bannerDataList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return bannerDataList == null ? 0 : bannerDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerData bannerData = bannerDataList.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setContentDescription(bannerData.getTitle());
        GlideLoader.getInstance().get(context, bannerData.getPicurl(), imageView, R.mipmap.zwt);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are plain images rebuilt from the list, so after notifyDataSetChanged every page is
     * recreated; otherwise a refilled list would keep showing the old pictures.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
