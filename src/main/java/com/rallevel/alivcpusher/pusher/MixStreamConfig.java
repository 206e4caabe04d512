/*
 * Holds one user's placement, size, stacking order and anchor flag.
 */
package com.rallevel.alivcpusher.pusher;

public class MixStreamConfig {
    public String userId;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;
    public boolean isAnchor;
}
