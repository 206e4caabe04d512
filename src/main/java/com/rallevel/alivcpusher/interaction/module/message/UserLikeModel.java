/*
 * Carries a likeCount integer, zero by default.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class UserLikeModel {
    public int likeCount;
}
