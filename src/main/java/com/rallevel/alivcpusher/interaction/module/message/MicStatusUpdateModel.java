/*
 * Carries a single micOpened flag, false by default.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class MicStatusUpdateModel {
    public boolean micOpened;
}
