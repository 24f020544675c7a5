/*
 * A banner built in code: a ViewPager fills a FrameLayout, and a title strip sits over its bottom
 * edge. A page-change listener keeps the strip in step with the titles list. setImages replaces
 * both the pages and the titles. startScroll and stopScroll add and remove the turn Runnable on a
 * Handler. The Runnable re-posts itself every TURN_MS, so it keeps running until stopScroll
 * removes it.
 */
package com.eltevio.dgc.widget.pager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.adapter.PageViewAdapter;
import com.eltevio.dgc.entity.MainImgsInfo;
import com.waychel.tools.image.ImageLoader;

import selnotia.fjrl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of images with the current page's title over their bottom edge. While started
 * it turns to the next page every 4 seconds, from the last back to the first.
 */
public class ImgScrollLayout extends FrameLayout {
    /**
     * Milliseconds between turns, also waited before the first turn after startScroll.
     */
    private static final long TURN_MS = 4000;

    private final ViewPager pager;
    private final TextView titleView;
    private final ImageLoader imageLoader;
    /**
     * Handler() binds to the looper of the thread that creates it, so turn runs on the thread that
     * built the view.
     */
    private final Handler handler = new Handler();
    private final List<String> titles = new ArrayList<String>();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Turning needs two or more titles; with one or none the Runnable only re-posts. E.g.
            // three pages go 0, 1, 2, 0.
            if (titles.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % titles.size());
            }
            handler.postDelayed(this, TURN_MS);
        }
    };

    public ImgScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new ImageLoader(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.home_banner_title_text));
        titleView.setBackgroundColor(getResources().getColor(R.color.home_banner_title_bg));
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on titles matching the adapter's pages one for one, which setImages
                // keeps.
                titleView.setText(titles.get(position));
            }
        });
    }

    /**
     * Shows one page per slide: titles.get(i) over the image imgIds.get(i), from the first page.
     */
    public void setImages(List<MainImgsInfo> slides, List<String> titles, List<String> imgIds) {
        List<View> pages = new ArrayList<View>();
        this.titles.clear();
        for (int i = 0; i < slides.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.display(image, ImageUrls.getUrl(getContext(), R.string.comm_cut_img_url, imgIds.get(i)));
            pages.add(image);
            // Only the first slides.size() entries of titles and imgIds are read; a shorter list
            // throws IndexOutOfBoundsException.
            this.titles.add(titles.get(i));
        }
        pager.setAdapter(new PageViewAdapter(pages));
        // Sets the first title directly, or clears it when there are no slides.
        titleView.setText(this.titles.isEmpty() ? "" : this.titles.get(0));
    }

    public void startScroll() {
        // Removing first means repeated startScroll calls never queue two turns at once.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MS);
    }

    public void stopScroll() {
        handler.removeCallbacks(turn);
    }
}
