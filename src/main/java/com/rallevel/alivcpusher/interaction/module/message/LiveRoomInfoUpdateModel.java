/*
 * Room statistics update: pv as a long, uv and onlineCount as ints, and a list of
 * ImGroupUserDetail entries.
 */
package com.rallevel.alivcpusher.interaction.module.message;

import com.alibaba.dingpaas.interaction.ImGroupUserDetail;

import java.util.List;

public class LiveRoomInfoUpdateModel {
    public long pv;
    public int uv;
    public int onlineCount;
    public List<ImGroupUserDetail> userList;
}
