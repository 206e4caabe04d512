/*
 * Non-cancelable dialog inflated from dialog_loading, with a tip text that can be changed before
 * or while it is showing.
 */
package com.rallevel.wuknowledge.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rallevel.wuknowledge.R;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends Dialog {
    private final TextView tipView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Back presses and outside taps do not close it; only dismissLoadingView or dismiss does.
        setCancelable(false);
        // Must follow setContentView, since findViewById searches the content set there.
        tipView = findViewById(R.id.tv_loading_tip);
    }

    /**
     * Shows whatever tip was set last, or the layout's own text if none was.
     */
    public void showLoadingView() {
        show();
    }

    public void showLoadingView(String tip) {
        updateTip(tip);
        show();
    }

    public void updateTip(String tip) {
        tipView.setText(tip);
    }

    public void dismissLoadingView() {
        dismiss();
    }
}
