package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** Stand-in for the Cocos2d-x engine's GL view (the engine renders here; no renderer in this stand-in). */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private boolean xid;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setXid(boolean xid) {
        this.xid = xid;
    }
}
