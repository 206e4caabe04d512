/*
 * One page of ImGroupUser entries, with a total count and a hasMore flag.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

import com.alibaba.dingpaas.interaction.ImGroupUser;

import java.util.List;

public class ListGroupUserResponse {
    public List<ImGroupUser> userList;
    public int total;
    public boolean hasMore;
}
