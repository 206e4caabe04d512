// Plain stand-in for the live push SDK: the hooks of a custom video filter run on the preview frames.
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
    void customFilterCreate();

    int customFilterProcess(int textureId, int textureWidth, int textureHeight, long extra);

    void customFilterDestroy();
}
