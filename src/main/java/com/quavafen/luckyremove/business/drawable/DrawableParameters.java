/*
 * Turns an integer code into a fixed Glide DiskCacheStrategy; the builder holds the code, and
 * build converts it once.
 */
package com.quavafen.luckyremove.business.drawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How DrawableManager caches an image. diskCacheStrategy: 1 all, 2 none, 3 data, 4 resource,
 * 5 automatic.
 */
public class DrawableParameters {

    private final DiskCacheStrategy mDiskCacheStrategy;

    private DrawableParameters(Builder builder) {
        // Any code outside 1 to 4 falls to AUTOMATIC, including the builder's unset 0. For
        // example, build() with no diskCacheStrategy call gives AUTOMATIC, and so does code 7.
        switch (builder.diskCacheStrategy) {
            case 1:
                mDiskCacheStrategy = DiskCacheStrategy.ALL;
                break;
            case 2:
                mDiskCacheStrategy = DiskCacheStrategy.NONE;
                break;
            case 3:
                mDiskCacheStrategy = DiskCacheStrategy.DATA;
                break;
            case 4:
                mDiskCacheStrategy = DiskCacheStrategy.RESOURCE;
                break;
            default:
                mDiskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
                break;
        }
    }

    /**
     * Package-private, so only classes in this package, such as DrawableManager, read it.
     */
    DiskCacheStrategy getDiskCacheStrategy() {
        return mDiskCacheStrategy;
    }

    public static class Builder {
        private int diskCacheStrategy;

        /**
         * Returns the builder for chaining; a later call overwrites an earlier code.
         */
        public Builder diskCacheStrategy(int diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public DrawableParameters build() {
            return new DrawableParameters(this);
        }
    }
}
