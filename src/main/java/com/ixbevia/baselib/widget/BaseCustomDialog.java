/*
 * Builds a modal dialog from the baselib_dialog_custom layout through a fluent chain. builder()
 * must run first, because it inflates the views and creates the Dialog that every setter uses. The
 * setters fill in text, colors and click handlers and record which parts to show in the mShow
 * flags. show() then calls setLayout() to turn those flags into visibility before it displays the
 * dialog. A button's listener can return true to keep the dialog open; otherwise the click
 * dismisses it.
 */
package com.ixbevia.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.baselib.R;
import com.ixbevia.baselib.utils.UIUtil;

/**
 * 自定义弹窗控件
 */
public class BaseCustomDialog {
    public static final String TAG = "BaseCustomDialog";
    private Context mContext;
    /**
     * Only checked for emptiness in builder(): an empty or null type gives the root layout a fixed
     * 630pt width.
     */
    private String mDialogType;
    private Dialog mDialog;
    private TextView mNegButton;
    private TextView mPosButton;
    private TextView mContentTextView;
    private TextView mTitleText;
    /**
     * Holds custom content views; it starts hidden and is only revealed by setLayout() after
     * setContentView has been called.
     */
    private FrameLayout mRootContentView;
    private View mDividerLine;
    private View mVerDividerLine;
    /**
     * The setters write these flags and only setLayout() reads them, so they take effect when
     * show() runs.
     */
    private boolean mShowContent = false;
    private boolean mShowMsg = false;
    private boolean mShowPosBtn = false;
    private boolean mShowNegBtn = false;
    private LinearLayout mLinearLayoutBg;

    /**
     * Stores the context only; builder() must still be called before any setter, or the view
     * fields are null.
     */
    public BaseCustomDialog(Context context) {
        this.mContext = context;
    }

    public BaseCustomDialog(Context context, String dialogType) {
        this.mContext = context;
        this.mDialogType = dialogType;
    }

    public BaseCustomDialog builder() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.baselib_dialog_custom, null);
        mLinearLayoutBg = view.findViewById(R.id.ly_root_base_dialog);
        mRootContentView = view.findViewById(R.id.fly_content_base_dialog);
        // The content frame and both buttons start GONE, so setLayout() only has to reveal the
        // parts the flags select.
        mRootContentView.setVisibility(View.GONE);
        mTitleText = view.findViewById(R.id.tv_title_base_dialog);
        mContentTextView = view.findViewById(R.id.tv_content_base_dialog);
        mNegButton = view.findViewById(R.id.btn_neg);
        mNegButton.setVisibility(View.GONE);
        mPosButton = view.findViewById(R.id.btn_pos);
        mPosButton.setVisibility(View.GONE);
        mDividerLine = view.findViewById(R.id.divider_line);
        mVerDividerLine = view.findViewById(R.id.divider_line_vertical);

        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);

        // Only an untyped dialog gets the fixed width; a typed one keeps its inflated layout
        // params.
        if (TextUtils.isEmpty(mDialogType)) {
            mLinearLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(UIUtil.pt2Px(630.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public BaseCustomDialog setBackground(int backgroundRes) {
        mLinearLayoutBg.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseCustomDialog setContentView(int layoutId) {
        return setContentView(View.inflate(mContext, layoutId, null));
    }

    /**
     * A view that still has a parent is detached first, because addView rejects a child with a
     * parent; removeAllViewsInLayout also clears that parent's other children.
     */
    public BaseCustomDialog setContentView(View content) {
        ViewGroup viewParent = (ViewGroup) content.getParent();
        if (viewParent != null) {
            viewParent.removeAllViewsInLayout();
        }
        // Content and message exclude each other: each setter clears the other's flag, so the
        // later call wins. Repeated calls add more children to the frame, and earlier ones stay.
        mShowContent = true;
        mShowMsg = false;
        mRootContentView.addView(content);
        return this;
    }

    /**
     * An empty or null title hides the title view; otherwise the text is parsed as HTML.
     */
    public BaseCustomDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(Html.fromHtml(title));
        }
        return this;
    }

    public BaseCustomDialog setMsg(String msg) {
        mShowContent = false;
        // Null becomes an empty string so that Html.fromHtml gets a value; the message is parsed
        // as HTML too.
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        mShowMsg = true;
        mContentTextView.setText(Html.fromHtml(msg));
        return this;
    }

    /**
     * setMsgCenter(false) and setMsgLeft(true) both give left gravity; the two methods mirror each
     * other.
     */
    public BaseCustomDialog setMsgCenter(boolean centerMsg) {
        mContentTextView.setGravity(centerMsg ? Gravity.CENTER : Gravity.LEFT);
        return this;
    }

    public BaseCustomDialog setMsgLeft(boolean leftMsg) {
        mContentTextView.setGravity(leftMsg ? Gravity.LEFT : Gravity.CENTER);
        return this;
    }

    /**
     * Sets back-key cancelling and outside-touch cancelling together; call
     * setCanceledOnTouchOutside afterwards to give them different values.
     */
    public BaseCustomDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseCustomDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseCustomDialog setPosTextColor(int textColorRes) {
        mPosButton.setTextColor(UIUtil.getColor(textColorRes));
        return this;
    }

    public BaseCustomDialog setNegTextColor(int textColorRes) {
        mNegButton.setTextColor(UIUtil.getColor(textColorRes));
        return this;
    }

    /**
     * An empty text keeps the label set in the layout. If the listener returns true the dialog
     * stays open; a false return or a null listener dismisses it.
     */
    public BaseCustomDialog setPositiveButton(String text, final IBaseCustomDialogOnClickListener listener) {
        mShowPosBtn = true;
        if (!TextUtils.isEmpty(text)) {
            mPosButton.setText(text);
        }
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty branch means a true return skips dismissal entirely.
                if (null != listener && listener.onClick(BaseCustomDialog.this, v)) {
                } else {
                    // An IllegalStateException from dismiss is printed instead of propagating out
                    // of the click.
                    try {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * Same contract as setPositiveButton, applied to the negative button.
     */
    public BaseCustomDialog setNegativeButton(String text, final IBaseCustomDialogOnClickListener listener) {
        mShowNegBtn = true;
        if (!TextUtils.isEmpty(text)) {
            mNegButton.setText(text);
        }
        mNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && listener.onClick(BaseCustomDialog.this, v)) {
                } else {
                    try {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * Configures the positive button exactly as setPositiveButton does; if no negative button is
     * set, setLayout shows it alone.
     */
    public BaseCustomDialog setSingleButton(String text, final IBaseCustomDialogOnClickListener listener) {
        mShowPosBtn = true;
        if (!TextUtils.isEmpty(text)) {
            mPosButton.setText(text);
        }
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && listener.onClick(BaseCustomDialog.this, v)) {
                } else {
                    try {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * Runs on every show(), so changes made between shows take effect; it only ever makes views
     * VISIBLE and never hides one again.
     */
    private void setLayout() {
        if (mShowContent) {
            mRootContentView.setVisibility(View.VISIBLE);
        }
        if (mShowMsg) {
            mContentTextView.setVisibility(View.VISIBLE);
        }

        // With no button configured, a fallback positive button is shown that only dismisses. For
        // example, setTitle then setMsg then show() gives one button with the layout's default
        // text.
        if (!mShowPosBtn && !mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
            mPosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The divider line appears only when both buttons are shown.
        if (mShowPosBtn && mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
            mNegButton.setVisibility(View.VISIBLE);
            mDividerLine.setVisibility(View.VISIBLE);
        }
        // Only one of these three branches can match, because each tests a different combination
        // of the two flags.
        if (mShowPosBtn && !mShowNegBtn) {
            mPosButton.setVisibility(View.VISIBLE);
        }

        if (!mShowPosBtn && mShowNegBtn) {
            mNegButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception from Dialog.show is logged rather than thrown, so the caller keeps running and
     * the dialog may simply not appear.
     */
    public void show() {
        setLayout();
        try {
            mDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "show: ", e);
        }
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog.
        return null != mDialog && mDialog.isShowing();
    }

    /**
     * Does nothing before builder(); any failure during dismiss is logged.
     */
    public void dismiss() {
        if (null != mDialog) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss: ", e);
            }
        }
    }

    /**
     * Return true from onClick to keep the dialog open after a button press; return false to let
     * the button dismiss it.
     */
    public interface IBaseCustomDialogOnClickListener {
        public boolean onClick(BaseCustomDialog dialog, View view);
    }
}
