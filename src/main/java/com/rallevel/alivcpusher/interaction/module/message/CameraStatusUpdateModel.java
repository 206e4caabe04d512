/*
 * Carries one cameraOpened flag, false by default.
 */
package com.rallevel.alivcpusher.interaction.module.message;

public class CameraStatusUpdateModel {
    public boolean cameraOpened;
}
