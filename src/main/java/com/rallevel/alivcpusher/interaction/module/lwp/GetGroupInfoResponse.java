/*
 * Plain data holder for a group's id, creation time, status, counters and mute-all flag; numbers
 * default to zero.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class GetGroupInfoResponse {
    public String groupId;
    public long createTime;
    public int status;
    public int likeCount;
    public int pv;
    public int uv;
    public int onlineCount;
    public boolean isMuteAll;
}
