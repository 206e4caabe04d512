/*
 * Declares no fields, so an instance carries nothing beyond its type.
 */
package com.rallevel.alivcpusher.interaction.module.lwp;

public class JoinGroupResponse {
}
