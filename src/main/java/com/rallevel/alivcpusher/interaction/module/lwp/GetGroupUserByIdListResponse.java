/*
 * Holds the returned list of ImGroupUserDetail entries, null until a response fills it.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

import com.alibaba.dingpaas.interaction.ImGroupUserDetail;

import java.util.List;

public class GetGroupUserByIdListResponse {
    public List<ImGroupUserDetail> userList;
}
