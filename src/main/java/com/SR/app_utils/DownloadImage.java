/*
 * Wraps the Universal Image Loader singleton. The constructor sets shared display options (memory
 * and disk caching, RGB_565 bitmaps, exact scaling, EXIF orientation) and configures and
 * initializes the global loader. load, loadAs and getBitmap then fetch images through it. load
 * drives an optional progress bar and an error background from its own listener, loadAs hands
 * events to the caller's listener, and getBitmap loads synchronously.
 */
package com.SR.app_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class DownloadImage {
    private ImageLoader imageLoader;
    ImageLoaderConfiguration.Builder config;
    /**
     * Applied by every load method.
     */
    DisplayImageOptions options;
    private Context mContext;
    /**
     * Holds the last instance getInst built.
     */
    private static DownloadImage inst = null;
    private DownloadImage(Context con){
        StorageUtils.getOwnCacheDirectory(con, "MyFolderCache");
        mContext = con;
        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(0)
                .showImageOnFail(0)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        config = new ImageLoaderConfiguration.Builder(mContext);
        // NORM_PRIORITY - 2 gives 5 - 2 = 3, so loader threads run below normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Disk cache cap is 5 * 1024 * 1024 = 5,242,880 bytes; file names are MD5 hashes of the
        // image URIs.
        config.diskCacheSize(5 * 1024 * 1024);
        // LIFO serves the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        imageLoader.init(config.build());
    }


    /**
     * Builds a new instance on every call instead of reusing inst, so the loader configuration
     * code runs each time.
     */
    public static DownloadImage getInst(Context mContext){
        inst = new DownloadImage(mContext);
        return inst;
    }


    /**
     * cloudError is a drawable resource set as the view's background when loading starts, fails or
     * is cancelled; 0 clears the background. progress may be null. When given, it is hidden at
     * once, shown when loading starts and hidden again however loading ends.
     */
    public void load( final String url, final int cloudError, final ImageView imageView, final ProgressBar progress)
    {

        if(progress != null){
            progress.setVisibility(View.GONE);
        }
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        imageLoader.displayImage(url, imageAware, options,
                new ImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if(progress != null) {
                            progress.setVisibility(View.VISIBLE);
                        }
                        view.setBackgroundResource(cloudError);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if(progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        view.setBackgroundResource(cloudError);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if(progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        view.setBackgroundResource(cloudError);
                    }
                });


    }

    /**
     * Like load, but all loading events go to the caller's listener; this method only hides the
     * progress bar and never shows it.
     */
    public void loadAs( final String url, final int cloudError, final ImageView imageView, final ProgressBar progress, ImageLoadingListener listener)
    {

        if(progress != null){
            progress.setVisibility(View.GONE);
        }
        imageLoader.displayImage(url, imageView, options,
                listener);


    }

    /**
     * Blocks the calling thread until the image is fetched and decoded at targetSize with the
     * shared options, so it must run off the main thread.
     */
    public Bitmap getBitmap(String uri, ImageSize targetSize)
    {
        return ImageLoader.getInstance().loadImageSync(uri, targetSize, options);
    }


}
