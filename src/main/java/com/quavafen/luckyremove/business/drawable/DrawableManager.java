/*
 * Static wrappers over Glide. Each call starts a request tied to the given context's lifecycle,
 * and the overloads that take DrawableParameters also set the disk cache strategy.
 */
package com.quavafen.luckyremove.business.drawable;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import pl.droidsonroids.gif.GifImageView;

/**
 * Loads images by URL with Glide.
 */
public class DrawableManager {

    public static void updateImg(Context context, ImageView view, String url) {
        // Without parameters, Glide's default disk caching applies.
        Glide.with(context).load(url).into(view);
    }

    public static void updateImg(Context context, ImageView view, String url, DrawableParameters parameters) {
        Glide.with(context).load(url).diskCacheStrategy(parameters.getDiskCacheStrategy()).into(view);
    }

    public static void updateGifImg(Context context, GifImageView view, String url, DrawableParameters parameters) {
        // asGif decodes the URL as an animated GIF before it goes into the GifImageView.
        Glide.with(context).asGif().load(url).diskCacheStrategy(parameters.getDiskCacheStrategy()).into(view);
    }

    public static void preloadImg(Context context, String url, DrawableParameters parameters) {
        // preload fetches into Glide's caches with no target, so a later load of the same URL with
        // the same strategy can come from the cache.
        Glide.with(context).load(url).diskCacheStrategy(parameters.getDiskCacheStrategy()).preload();
    }
}
