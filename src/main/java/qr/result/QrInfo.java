package qr.result;

import com.google.zxing.common.b_2;

/**
 * 二维码信息
 */
public final class QrInfo {
    private int width;
    private int height;
    private b_2 matrix;
    private int version;
    private boolean mirror;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setMatrix(b_2 matrix) {
        this.matrix = matrix;
    }

    public b_2 getMatrix() {
        return matrix;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public boolean isMirror() { return mirror; }
}
