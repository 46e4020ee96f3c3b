/*
 * Inflates a title bar layout into itself and turns taps on its left and right image buttons into
 * calls on one OnTitleBarClickListener. setRightBtnStyle loads the given icon into the right
 * button, sizes it in pt and shows it.
 */
package com.ixbevia.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.utils.UIUtil;
import com.ixbevia.shop.utils.image.ImageLoader;

/**
 * 简单标题栏：左侧返回按钮、居中标题、右侧图标按钮
 */
public class SimpleTitleBar extends FrameLayout {
    private ImageView mIvRight;
    private OnTitleBarClickListener mOnTitleBarClickListener;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout's views children of the bar, so findViewById below
        // finds them right away.
        LayoutInflater.from(context).inflate(R.layout.baselib_view_simple_title_bar, this, true);
        mIvRight = findViewById(R.id.iv_right);
        findViewById(R.id.iv_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored. The listener is read at click time,
                // so it can be set or replaced at any point.
                if (mOnTitleBarClickListener != null) {
                    mOnTitleBarClickListener.onLeftClick();
                }
            }
        });
        mIvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleBarClickListener != null) {
                    // There is only one right button, so its position is always 0.
                    mOnTitleBarClickListener.onRightClick(0);
                }
            }
        });
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        mOnTitleBarClickListener = listener;
    }

    /**
     * 设置右侧按钮样式，右侧只有图标按钮，icon 为空时不做修改并返回 false
     */
    public boolean setRightBtnStyle(String icon, String text, String font, String textColor, String width) {
        if (TextUtils.isEmpty(icon)) {
            return false;
        }
        ImageLoader.Companion.getInstance().load(getContext(), icon, mIvRight);
        try {
            // width is a pt count given as text, so "24" becomes UIUtil.pt2Px(24.0f). A null or
            // non-numeric width throws inside the try and the width stays as it was, but the icon
            // still loads and the button is still shown.
            mIvRight.getLayoutParams().width = UIUtil.pt2Px(Float.parseFloat(width));
            mIvRight.requestLayout();
        } catch (Exception e) {
            // 宽度不是数字时保持原宽度
        }
        mIvRight.setVisibility(VISIBLE);
        return true;
    }

    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick(int position);
    }
}
