/*
 * Paging parameters for a message list, page number and page size, both zero when unset.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class ListMessageRequest {
    public int pageNum;
    public int pageSize;
}
