/*
 * Paging parameters for listing group users: page number and page size, both zero by default.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class ListGroupUserRequest {
    public int pageNum;
    public int pageSize;
}
