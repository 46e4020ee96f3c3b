/*
 * Wraps Glide in a single shared loader that puts a URL or a drawable resource into an ImageView
 * or into a caller's callback. Every method first returns without doing anything when the Activity
 * context is finishing or destroyed. It then builds a request on Glide.with(context), adds any
 * transform, options, placeholder and error image, and sets the DiskCacheStrategy.RESOURCE disk
 * cache. That strategy stores the decoded and transformed result rather than the source data.
 * clear cancels what an earlier load started on the same view.
 */
package com.ixbevia.shop.utils.image

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixbevia.baselib.R
import com.ixbevia.baselib.utils.image.GlideCenterCropRoundTransform
import com.ixbevia.baselib.utils.image.GlideCircleTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageLoader private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so all callers share one instance.
         */
        val Instance: ImageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageLoader() }
    }

    /**
     * 加载图片
     *
     * @param context     上下文activity或者fragment
     * @param url         图片链接
     * @param view        要显示的imageview
     * @param placeholder 占位图
     * @param error       加载错误图
     * @param radius      圆角半径,如果需要的话
     */
    @JvmOverloads
    fun load(context: Context, url: String, view: ImageView, placeholder: Int = R.drawable.ic_default_place, error: Int = R.drawable.ic_default_place, radius: Float = 0f) {
        // Glide refuses to start a load for a destroyed activity, so the method returns quietly
        // instead.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        if (context is Fragment) {
            if (context.isDetached || context.isRemoving) {
                return
            }
        }
        // A non-zero radius, negative values included, rounds all four corners after a centre
        // crop; 0 loads the image unchanged.
        val drawableTypeRequest = if (radius != 0f) {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions().transform(GlideCenterCropRoundTransform(radius, GlideCenterCropRoundTransform.CornerType.ALL)))
        } else {
            Glide.with(context).load(url)
        }
        // The placeholder and error images apply to both branches; the defaults are
        // ic_default_place.
        drawableTypeRequest.placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
    }

    /**
     * Prefers the URL to the resource. A null or empty url with resourceId 0 returns without
     * loading, which leaves whatever the view already shows. This method sets no placeholder or
     * error image itself, so those come only from options.
     */
    @JvmOverloads
    fun load(context: Context, url: String?, resourceId: Int = 0, options: BaseRequestOptions<RequestOptions?>?, view: ImageView) {
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        if (context is Fragment) {
            if (context.isDetached || context.isRemoving) {
                return
            }
        }
        var requestBuilder = if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url)
        } else if (resourceId != 0) {
            Glide.with(context).load(resourceId)
        } else {
            return
        }
        if (options != null) {
            // The options are applied after the source is chosen, so they cannot change which
            // image is loaded.
            requestBuilder = requestBuilder.apply(options)
        }
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view)
    }

    /**
     * 加载圆形图片
     *
     * @param context     上下文activity或者fragment
     * @param url         图片链接
     * @param view        要显示的imageview
     * @param placeholder 占位图
     * @param error       加载错误图
     */
    @JvmOverloads
    fun loadCircle(context: Context, url: String, view: ImageView, placeholder: Int = R.drawable.ic_default_place, error: Int = R.drawable.ic_default_place) {
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        if (context is Fragment) {
            if (context.isDetached || context.isRemoving) {
                return
            }
        }
        // The circle transform runs before caching, so the RESOURCE cache holds the
        // already-cropped circle.
        Glide.with(context).load(url)
                .apply(RequestOptions().transform(GlideCircleTransform()))
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
    }

    /**
     * 加载图片
     *
     * @param context      上下文activity或者fragment
     * @param url          图片链接
     * @param resourceId   图片资源
     * @param target       加载回调
     * @param targetWidth  加载的图片宽度
     * @param targetHeight 加载的图片高度
     * @param placeholder  占位图
     * @param error        加载错误图
     */
    @JvmOverloads
    fun loadTarget(context: Context, url: String?, resourceId: Int = 0, target: ICustomTarget, targetWidth: Int = 0, targetHeight: Int = 0, placeholder: Int = R.drawable.ic_default_place, error: Int = R.drawable.ic_default_place, options: BaseRequestOptions<RequestOptions?>?) {
        // Uses the same source choice as the view-based load: the URL first, then resourceId, else
        // no request at all.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        if (context is Fragment) {
            if (context.isDetached || context.isRemoving) {
                return
            }
        }
        var requestBuilder = if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url)
        } else if (resourceId != 0) {
            Glide.with(context).load(resourceId)
        } else {
            return
        }
        if (options != null) {
            requestBuilder = requestBuilder.apply(options)
        }
        // With both sizes 0, the no-argument CustomTarget asks for the original image size.
        // Otherwise Glide decodes to the given width and height, for example 200 by 100.
        val customTarget: CustomTarget<Drawable> = if (targetWidth == 0 && targetHeight == 0) {
            object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Forwarded even without a placeholder, so the caller stops drawing the image.
                    target.onLoadCleared(placeholder)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    target.onResourceReady(resource, transition)
                }
            }
        } else {
            object : CustomTarget<Drawable>(targetWidth, targetHeight) {
                override fun onLoadCleared(placeholder: Drawable?) {
                    target.onLoadCleared(placeholder)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    target.onResourceReady(resource, transition)
                }
            }
        }
        // These are set after options are applied, so they replace any placeholder or error image
        // that options carried.
        requestBuilder.placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(customTarget)
    }

    fun clear(context: Context, view: ImageView) {
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        if (context is Fragment) {
            if (context.isDetached || context.isRemoving) {
                return
            }
        }
        // Cancels a pending request for the view and releases the resource Glide loaded into it.
        Glide.with(context).clear(view)
    }

    // 外部加载回调
    interface ICustomTarget {
        /**
         * Receives the finished drawable together with Glide's transition, which is null when no
         * animation applies.
         */
        fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?)
        /**
         * After this call the drawable from onResourceReady may be reused by Glide, so the caller
         * must drop its reference.
         */
        fun onLoadCleared(placeholder: Drawable?)
    }
}
