/*
 * Carries a single likeCount integer, zero unless the caller sets it.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class SendLikeRequest {
    public int likeCount;
}
