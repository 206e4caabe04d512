/*
 * Comment payload: its text content plus a long time value.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class CommentModel {
    public String content;
    public long time;
}
