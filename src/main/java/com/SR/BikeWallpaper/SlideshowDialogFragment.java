/*
 * Pages through the wallpaper URIs from the wallpapers array resource in a ViewPager, one inflated
 * full-screen page per index, starting at the position argument given to newInstance. The save and
 * set buttons both fetch the current page's bitmap at display size through shownBitmap and hand it
 * to util. util reports back by posting message 100 or 101 to the static mHandler, which turns
 * them into toasts. mHandler is created in onCreateView and cleared in onDestroy, so it is null
 * before the first view and after destroy.
 */
package com.SR.BikeWallpaper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.SR.app_utils.DownloadImage;
import com.SR.app_utils.util;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Pages through the wallpapers, with buttons that save the shown one or set it as the wallpaper.
 * util reports the result on mHandler: 100 saved, 101 set.
 */
public class SlideshowDialogFragment extends DialogFragment {
    /**
     * Static so util can post to it without a reference to the fragment; it runs on the main
     * looper, so handleMessage and its toasts run on the UI thread.
     */
    public static Handler mHandler;

    private ViewPager _viewPager;
    private String[] _images;
    private DownloadImage downloadImage;

    /**
     * The start position goes in the arguments bundle, which survives the fragment being
     * recreated.
     */
    public static SlideshowDialogFragment newInstance(int position) {
        SlideshowDialogFragment fragment = new SlideshowDialogFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        // Read here so the adapter and shownBitmap share one array: page index i always shows
        // _images[i].
        _images = getResources().getStringArray(R.array.wallpapers);
        downloadImage = DownloadImage.getInst(getActivity());

        _viewPager = v.findViewById(R.id.viewpager);
        _viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without attaching and added by hand, so the page sits in the container
                // once and is returned as the key that isViewFromObject compares.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.image_fullscreen_preview, container, false);
                // Starts an asynchronous load; the full-screen image it leaves in the memory cache
                // is what shownBitmap later finds.
                downloadImage.load(_images[position], 0, page.findViewById(R.id.image_preview),
                        page.findViewById(R.id.progress));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem for a page the pager no longer keeps.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return _images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Set after the adapter is attached, since ViewPager ignores setCurrentItem while it has
        // no adapter; false jumps straight there with no scroll animation.
        _viewPager.setCurrentItem(getArguments().getInt("position"), false);

        v.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shownBitmap is read at click time, so it is the page on screen then, not the one
                // first shown.
                util.saveImageToSDCard(shownBitmap(), getActivity());
            }
        });
        v.findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util.setAsWallpaper(shownBitmap(), getActivity());
            }
        });

        // Replaced each time a view is created, so the latest fragment's handler receives util's
        // messages.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code is ignored.
                if (msg.what == 100) {
                    Toast.makeText(getActivity(), "Wallpaper saved", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 101) {
                    Toast.makeText(getActivity(), "Wallpaper set", Toast.LENGTH_SHORT).show();
                }
            }
        };
        return v;
    }

    /**
     * The shown wallpaper at the screen's size: from the memory cache, where a page's full-screen
     * view leaves it, or else loaded now.
     */
    private Bitmap shownBitmap() {
        // The target size is the screen in pixels; a 1080 by 1920 screen asks for 1080x1920, the
        // size the full-screen page loads at.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return downloadImage.getBitmap(_images[_viewPager.getCurrentItem()],
                new ImageSize(metrics.widthPixels, metrics.heightPixels));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so util has no handler whose toasts would call getActivity on a destroyed
        // fragment.
        mHandler = null;
    }
}
