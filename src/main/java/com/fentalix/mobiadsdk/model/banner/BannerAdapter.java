package com.fentalix.mobiadsdk.model.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

import mimetro.mimetro.mimetro.neo_new.listener.AdListener;

/**
 * Endless carousel of the inner ads: page p shows ads[p % ads.size()] as an ImageView. The
 * listener's onLoadImage(context, ads, index, imageView) loads a page's image and onItemClick(index)
 * reports a click on it; index is always a real index into the list.
 */
public class BannerAdapter extends PagerAdapter {

    /** How many rounds of the list the pages cover at first, and how many more when the end is near. */
    public static final int ROUNDS = 200;

    public List<Ad> ads;
    public AdListener listener;
    public int pageCount;

    /**
     * ads must not be null. With 3 ads the pager starts at 600 pages; an empty list gives 0 pages.
     */
    public BannerAdapter(List<Ad> ads, AdListener listener) {
        this.ads = ads;
        this.listener = listener;
        // A single ad does not scroll.
        this.pageCount = ads.size() > 1 ? ads.size() * ROUNDS : ads.size();
    }

    public int getAdCount() {
        return ads.size();
    }

    /**
     * The first page: the first ad, in the middle, so the carousel can go either way.
     */
    public int getStartPosition() {
        // With 3 ads this is 3 * 100 = 300, and 300 % 3 = 0, so the first ad is shown. Any
        // multiple of the size maps to the first ad.
        return ads.size() > 1 ? ads.size() * (ROUNDS / 2) : 0;
    }

    /**
     * Called when a page is selected: adds more rounds before the carousel reaches its last page.
     */
    public void checkPosition(int position) {
        // With 3 ads and 600 pages, selecting page 597 or later grows the count to 1200. Only the
        // end grows; the start position leaves 300 pages of room going back.
        if (ads.size() > 1 && position >= pageCount - ads.size()) {
            pageCount += ads.size() * ROUNDS;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key of each page is its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Any page maps to a real index. This is never reached for an empty list, because the
        // count is then 0.
        final int index = position % ads.size();
        // A new view is made for each page, and destroyItem removes it again, so the pager keeps
        // only the pages near the current one.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(index);
            }
        });
        listener.onLoadImage(container.getContext(), ads, index, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
