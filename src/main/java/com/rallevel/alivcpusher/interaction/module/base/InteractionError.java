/*
 * Failure of a call, holding the reason text the IM client reported.
 */
package com.rallevel.alivcpusher.interaction.module.base;

public class InteractionError {
    public String msg;

    public InteractionError(String msg) {
        this.msg = msg;
    }
}
