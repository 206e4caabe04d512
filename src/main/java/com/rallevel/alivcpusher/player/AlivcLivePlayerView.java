/*
 * Holds one live player and the config it is built from, and serves as the surface the player
 * renders into. setup creates a new player in interactive mode, applies the config and sets this
 * view as the play view. The screen is kept on from construction until the view leaves the window,
 * and each layout request schedules an exact remeasure at the view's current size.
 */
package com.rallevel.alivcpusher.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.alivc.live.annotations.AlivcLiveMode;
import com.alivc.live.player.AlivcLivePlayConfig;
import com.alivc.live.player.AlivcLivePlayer;
import com.alivc.live.player.AlivcLivePlayerImpl;

/**
 * @Description: 主要用于管理拉流实例
 */

public class AlivcLivePlayerView extends FrameLayout {
    /**
     * Null until setup runs; each setup replaces it with a new player.
     */
    public AlivcLivePlayer mAlivcLivePlayer;
    /**
     * Created with the view so props can fill it before any player exists.
     */
    public AlivcLivePlayConfig mAlivcLivePlayConfig = new AlivcLivePlayConfig();

    public AlivcLivePlayerView(Context context) {
        super(context);
        setKeepScreenOn(true);
    }

    public void setup(Context context) {
        mAlivcLivePlayer = new AlivcLivePlayerImpl(context, AlivcLiveMode.AlivcLiveInteractiveMode);
        mAlivcLivePlayer.setupWithConfig(mAlivcLivePlayConfig);
        mAlivcLivePlayer.setPlayView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setKeepScreenOn(false);
    }

    /**
     * 这里作为 ReactViewGroup 添加子 View 是异步进行的,如果这里不重新计算
     * View 的大小是等待不到 yoga 计算的大小,这里 post 一次任务
     * 重新测量并布局
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // Remeasures children at exactly the current size, e.g. a 1080 by 607 view gives both
            // children those exact bounds.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting runs the pass after the current layout request, once yoga has set this view's
        // size.
        post(measureAndLayout);
    }

}
