/*
 * A Glide transformation that scales and crops a bitmap to fill the requested size, then rounds
 * its corners by the given radius. Glide identifies cached results by equals, hashCode and
 * updateDiskCacheKey, and here all three depend only on the class name and the radius.
 */
package com.ixbevia.baselib.utils.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：居中裁剪后圆角
 */
public class GlideCenterCropRoundTransform extends BitmapTransformation {
    /**
     * The class name prefixes both the hash and the disk key, so results stay apart from other
     * transformations with the same radius.
     */
    private static final String ID = GlideCenterCropRoundTransform.class.getName();
    private final float mRadius;
    private final CornerType mCornerType;

    public enum CornerType {
        ALL
    }

    public GlideCenterCropRoundTransform(float radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radius is cast to int, so 8.7 rounds corners by 8 px, while the cache keys still use
        // the exact float.
        return TransformationUtils.roundedCorners(pool, bitmap, (int) mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCenterCropRoundTransform
                && ((GlideCenterCropRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Four big-endian bytes of the float radius follow the name, so a different radius gets
        // its own disk cache entry.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mRadius).array());
    }
}
