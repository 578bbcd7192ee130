/*
 * Mutable holder for a QR code's width, height, module BitMatrix, version and a mirror flag.
 * Setters only store values; nothing here checks ranges or keeps width and height in step with the
 * matrix.
 */
package qr.result;

import com.google.zxing.common.BitMatrix;

/**
 * 二维码信息
 */
public final class QrInfo {
    private int width;
    private int height;
    private BitMatrix matrix;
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

    /**
     * Keeps the caller's reference itself, so later changes to that BitMatrix show through
     * getMatrix.
     */
    public void setMatrix(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public BitMatrix getMatrix() {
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
