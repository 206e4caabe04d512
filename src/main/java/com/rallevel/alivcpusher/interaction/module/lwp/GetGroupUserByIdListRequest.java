/*
 * Carries the list of user ids to look up, null until a caller sets it.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

import java.util.List;

public class GetGroupUserByIdListRequest {
    public List<String> userIdList;
}
