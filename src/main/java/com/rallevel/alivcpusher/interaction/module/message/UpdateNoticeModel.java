/*
 * Carries a single notice string, null when absent.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class UpdateNoticeModel {
    public String notice;
}
