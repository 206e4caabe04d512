/*
 * One page of ImMessage entries plus a hasMore flag for further pages.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

import com.alibaba.dingpaas.interaction.ImMessage;

import java.util.List;

public class ListMessageResponse {
    public List<ImMessage> messageList;
    public boolean hasMore;
}
