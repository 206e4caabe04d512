/*
 * Carries one cameraOpened flag, false unless the sender set it.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class CommandUpdateCameraModel {
    public boolean cameraOpened;
}
