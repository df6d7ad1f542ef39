/*
 * Implements ILoader on Universal Image Loader. Each load method builds display options from the
 * placeholder resource and the corner radius, gets the shared loader through getImageLoader, and
 * asks it to display the URI in the view. getImageLoader initializes the singleton the first time
 * this object needs it and reapplies the deny-network flag on every call. List and grid loads
 * share one listener that fades an image in only the first time its URI is shown. Pager loads can
 * also show and hide an optional progress bar.
 */
package com.belvitra.assistant.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 使用第三方框架universal-imageLoader实现
 * 
 */
public class UniversalImageLoader implements ILoader {
    /**
     * Cached after the first getImageLoader call and null before it, which is why setIsDenyNetwork
     * checks it.
     */
    private ImageLoader imageLoader;
    private ImageLoadingListener loadingListener;
    /**
     * Remembered so that a loader obtained later still gets the setting, because getImageLoader
     * applies it on each call.
     */
    private boolean isDenyNetwork = false;

    @Override
    public void normalLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId) {
        // One resource serves as the loading, empty-URI and failure image.
        DisplayImageOptions options = getOptions(loadingPicId, loadingPicId, roundAngle);
        // Goes through getImageLoader rather than the field, so the first call initializes the
        // singleton and every call reapplies the deny-network flag.
        imageLoader = getImageLoader(context);
        imageLoader.displayImage(imgUri, targetImageView, options);

    }

    @Override
    public void listLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId) {
        DisplayImageOptions options = getOptions(loadingPicId, loadingPicId, roundAngle);
        imageLoader = getImageLoader(context);
        // Reuses one listener across calls, so its record of shown URIs covers all list and grid
        // loads on this object.
        loadingListener = getImageLoadingListener();
        imageLoader.displayImage(imgUri, targetImageView, options, loadingListener);
    }

    @Override
    public void viewpageLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId, final ProgressBar progressBar) {
        // With no progress bar there is nothing to toggle, so the plain path is used.
        if (progressBar == null) {
            normalLoad(context, targetImageView, imgUri, roundAngle, loadingPicId);
        } else {
            DisplayImageOptions options = getOptions(loadingPicId, loadingPicId, roundAngle);
            imageLoader = getImageLoader(context);
            // The anonymous listener captures progressBar, which is why the parameter is final.
            // The bar becomes visible when loading starts and is hidden on both success and
            // failure.
            imageLoader.displayImage(imgUri, targetImageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    progressBar.setVisibility(android.view.View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    progressBar.setVisibility(android.view.View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    progressBar.setVisibility(android.view.View.GONE);

                }

            });
        }
    }

    @Override
    public void gridviewLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId) {
        // Grid cells get the same treatment as list rows, including the shared fade-in listener.
        listLoad(context, targetImageView, imgUri, roundAngle, loadingPicId);
    }

    @Override
    public void setIsDenyNetwork(boolean iDenyNetwork) {
        // Takes effect at once if a loader already exists; otherwise only the field is set, and
        // getImageLoader applies it later.
        if (imageLoader != null) {
            imageLoader.denyNetworkDownloads(iDenyNetwork);

        }
        isDenyNetwork = iDenyNetwork;
    }

    public ImageLoader getImageLoader(Context context) {
        // ImageLoader.getInstance returns a process-wide singleton, and init is called only while
        // this object holds no reference to it. The configuration uses five worker threads at
        // priority NORM_PRIORITY - 1, which is 4, and keeps only one decoded size per URI in the
        // memory cache.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context.getApplicationContext()).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 1)
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            imageLoader.init(config);
        }
        // Runs on every call, so a value changed through setIsDenyNetwork is in force before each
        // display.
        imageLoader.denyNetworkDownloads(isDenyNetwork);
        return imageLoader;
    }

    /**
     * resetViewBeforeLoading clears the previous bitmap, so a reused view doesn't show a stale
     * image. Images are cached on disk but not in memory, scaled down to the target size, and
     * decoded as RGB_565, two bytes per pixel: a 1000x1000 image takes 2,000,000 bytes instead of
     * 4,000,000 with ARGB_8888.
     */
    private DisplayImageOptions getOptions(int loadingPicId, int failPicId, int roundAngle) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingPicId).showImageForEmptyUri(loadingPicId)
                .showImageOnFail(failPicId).resetViewBeforeLoading(true).cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565);

        BitmapDisplayer displayer;
        // A positive roundAngle gives corners of that radius in pixels and no fade, while zero or
        // a negative value gives a 200 ms fade-in. For example, 8 rounds the corners and 0 fades
        // the image in.
        if (roundAngle > 0) {
            displayer = new RoundedBitmapDisplayer(roundAngle);
        } else {
            displayer = new FadeInBitmapDisplayer(200);
        }
        DisplayImageOptions options = builder.displayer(displayer).build();
        return options;
    }

    /**
     * Created lazily and then kept, so every listLoad shares one set of displayed URIs.
     */
    private ImageLoadingListener getImageLoadingListener() {
        if (loadingListener == null) {
            loadingListener = new AnimateFirstDisplayListener();
        }
        return loadingListener;
    }


    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Grows by one entry per distinct URI and is never cleared; contains scans the whole
         * LinkedList.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap gets no animation. The first completion for a URI fades the view in
            // over 500 ms, on top of whichever displayer getOptions chose. Later completions for
            // the same URI, such as when a row scrolls back into view, show without this extra
            // fade.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }



}
