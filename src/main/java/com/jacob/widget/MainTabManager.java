/*
 * Binds up to five TabEntity items, by index, to existing child views of a tab bar. Each child
 * must contain iv_tab_icon and tv_tab_title. setTabData hides the previous tabs and redraws every
 * tab unselected. setCurrentTab redraws every tab unselected, then styles the chosen one as
 * selected and records its position. Nothing is drawn when the list is null or either count
 * exceeds five.
 */
package com.jacob.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.baselib.R;
import com.ixbevia.shop.utils.image.ImageLoader;

import java.util.List;

public class MainTabManager {


    private ViewGroup mTabRootView;
    private List<TabEntity> mTabEntities;
    /**
     * Starts at 0 and changes only through setCurrentTab when its guard passes.
     */
    private int mCurPosition = 0;
    private OnTabItemClickListen mOnTabItemClickListen;

    public MainTabManager(ViewGroup tabFl) {

        mTabRootView = tabFl;
    }

    public List<TabEntity> getTabData() {
        return mTabEntities;
    }

    public int getCurPositon() {
        return mCurPosition;
    }

    public void setTabData(List<TabEntity> tabEntitys) {
        // Hides exactly as many children as the old list had. With an old list of 4 and a new one
        // of 3, children 0 to 3 are hidden, then 0 to 2 are shown again and child 3 stays gone.
        if (mTabEntities != null && mTabEntities.size() <= 5 && mTabRootView.getChildCount() <= 5) {
            for (int i = 0; i < mTabEntities.size(); i++) {
                mTabRootView.getChildAt(i).setVisibility(View.GONE);
            }
        }
        mTabEntities = tabEntitys;
        notifyDataSetChanged();
    }


    /**
     * Draws every tab in the unselected style, so the current selection is not reapplied. Call
     * setCurrentTab afterwards to show it.
     */
    public void notifyDataSetChanged() {
        if (mTabEntities != null && mTabEntities.size() <= 5 && mTabRootView.getChildCount() <= 5) {
            for (int i = 0; i < mTabEntities.size(); i++) {
                initTabItem(i);
            }
        }
    }

    private void initTabItem(final int index) {
        final View view = mTabRootView.getChildAt(index);
        final TabEntity bean = mTabEntities.get(index);
        final ImageView ivIcon = view.findViewById(R.id.iv_tab_icon);
        final TextView tvTitle = view.findViewById(R.id.tv_tab_title);
        view.setVisibility(View.VISIBLE);

        // The resource icon is set first, so the tab has an icon when no URL is given or before a
        // remote image arrives.
        ivIcon.setImageResource(bean.mUnCheckedIconRes);
        tvTitle.setText(bean.title);
        if (!TextUtils.isEmpty(bean.mUnCheckedIconUrl)) {
            ImageLoader.Companion.getInstance().load(ivIcon.getContext(), bean.mUnCheckedIconUrl, ivIcon, bean.mUnCheckedIconRes, bean.mUnCheckedIconRes);
        }
        // Falls back to a fixed default color when the color is null or Color.parseColor rejects
        // the string.
        if (bean.mUnCheckedTitleColor == null) {
            tvTitle.setTextColor(Color.parseColor("#969BA5"));
        } else {
            try {
                tvTitle.setTextColor(Color.parseColor(bean.mUnCheckedTitleColor));
            } catch (Exception e) {
                e.printStackTrace();
                tvTitle.setTextColor(Color.parseColor("#969BA5"));

            }
        }

        // The listener is read when a click happens, so one set after the tabs are drawn still
        // gets clicks. It receives the tab index and its icon view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabItemClickListen != null) {
                    mOnTabItemClickListen.onTabItemClick(index, ivIcon);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }


    /**
     * Mirrors initTabItem with the checked icon, URL and color. It leaves visibility and listeners
     * as initTabItem set them.
     */
    private void initSelectTabItem(final int index) {
        final View view = mTabRootView.getChildAt(index);
        final TabEntity bean = mTabEntities.get(index);
        final ImageView ivIcon = view.findViewById(R.id.iv_tab_icon);
        final TextView tvTitle = view.findViewById(R.id.tv_tab_title);
        ivIcon.setImageResource(bean.mCheckedIconRes);
        tvTitle.setText(bean.title);
        if (!TextUtils.isEmpty(bean.mCheckedIconUrl)) {
            ImageLoader.Companion.getInstance().load(ivIcon.getContext(), bean.mCheckedIconUrl, ivIcon, bean.mCheckedIconRes, bean.mCheckedIconRes);
        }
        if (bean.mCheckedTitleColor == null) {
            tvTitle.setTextColor(Color.parseColor("#2364C8"));
        } else {
            try {
                tvTitle.setTextColor(Color.parseColor(bean.mCheckedTitleColor));
            } catch (Exception e) {
                e.printStackTrace();
                tvTitle.setTextColor(Color.parseColor("#2364C8"));

            }
        }

    }

    public void setCurrentTab(int position) {
        if (mTabEntities != null && mTabEntities.size() <= 5 && mTabRootView.getChildCount() <= 5) {
            for (int i = 0; i < mTabEntities.size(); i++) {
                initTabItem(i);
            }
            // Runs after all tabs are reset, so only this position keeps the selected style.
            initSelectTabItem(position);
            mCurPosition = position;
        }

    }


    public void setOnTabItemSelectListener(OnTabItemClickListen onTabItemSelectListener) {
        this.mOnTabItemClickListen = onTabItemSelectListener;
    }

    public interface OnTabItemClickListen {
        void onTabItemClick(int posiotion, ImageView view);
    }
}
