// Small working replacement for the live-room IM SDK: the room's total like count.
package com.aliyun.aliinteraction.model;

public class LikeModel {
    public int likeCount;
}
