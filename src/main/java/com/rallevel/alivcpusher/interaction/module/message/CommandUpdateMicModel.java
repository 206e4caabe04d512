/*
 * Carries one micOpened flag, false unless the sender set it.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class CommandUpdateMicModel {
    public boolean micOpened;
}
