/*
 * Declares no fields, so an instance holds nothing beyond its type.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class LeaveGroupMessage {
}
