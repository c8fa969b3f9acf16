/*
 * Holds crop settings: the output size and the aspect ratio, set through setters that return this
 * so they can be chained.
 */
package com.quabetra.wuyi.photo;

public class CropOption {
    /**
     * PhotoUtils.toCrop sends the output size whenever it is at least zero, so the default 0 is
     * still sent.
     */
    public int outputX = 0;
    public int outputY = 0;
    public int aspectX = 1;
    public int aspectY = 1;

    public CropOption setOutputX(int outputX) {
        this.outputX = outputX;
        return this;
    }

    public CropOption setOutputY(int outputY) {
        this.outputY = outputY;
        return this;
    }

    public CropOption setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public CropOption setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }
}
