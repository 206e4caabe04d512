/*
 * Receives a call's outcome: either the parsed reply or a wrapped failure reason.
 */
package com.rallevel.alivcpusher.interaction.listener;

import com.rallevel.alivcpusher.interaction.module.base.InteractionError;

public interface InteractionCallback<T> {
    void onSuccess(T data);

    void onError(InteractionError error);
}
