/*
 * Hosts the live push camera preview. The constructor builds an AlivcLivePushConfig in interactive
 * mode at 720P with a pause image, takes the shared pusher from AlivcPusherFactory and initialises
 * it, and startPreview then draws into this view. A posted measure and layout pass re-measures
 * children that were added outside the normal layout pass.
 */
package com.rallevel.alivcpusher.pusher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alivc.live.annotations.AlivcLiveMode;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.rallevel.alivcpusher.util.AssetUtil;

import java.io.File;

public class AlivcPusherView extends FrameLayout {

    public AlivcLivePusher mAlivcLivePusher;
    public AlivcLivePushConfig mAlivcLivePushConfig;

    public AlivcPusherView(Context context) {
        super(context);
        setKeepScreenOn(true);
        //推流初始化配置
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setLivePushMode(AlivcLiveMode.AlivcLiveInteractiveMode);
        mAlivcLivePushConfig.setH5CompatibleMode(true);
        mAlivcLivePushConfig.setPausePushImage(getPushPauseImagePath());

//        高清-720P
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);
        mAlivcLivePusher = AlivcPusherFactory.getLivePusher();
        try {
            // A failed init is only printed, and the view is still built.
            mAlivcLivePusher.init(context, mAlivcLivePushConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPushPauseImagePath() {
        // The image lives in the app's internal files directory, and the asset is copied only when
        // the file is missing, so later views reuse the first copy.
        File file = new File(getContext().getFilesDir(), "background_push.png");
        String path = file.getAbsolutePath();
        if (!file.exists()) {
            AssetUtil.copyAssetFileToSdCard(getContext(), "background_push.png", path);
        }
        return path;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the screen flag is reset here; the shared pusher is not released.
        setKeepScreenOn(false);
    }

    public void startPreview(boolean isAnchor) {
        if (null != mAlivcLivePusher) {
            mAlivcLivePusher.startPreview(getContext(), this, isAnchor);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The extra pass is posted, so it runs on a later turn of the UI loop after this request
        // returns.
        post(measureAndLayout);
    }

    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // Exact specs at the current width and height leave the view's own size unchanged
            // while its children are measured and placed again.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
