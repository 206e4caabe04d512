/*
 * Holds only the groupId string of the group to join, null until set.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class JoinGroupRequest {
    public String groupId;
}
