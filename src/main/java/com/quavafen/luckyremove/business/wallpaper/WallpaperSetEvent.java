/*
 * Event posted on EventBus when the wallpaper preview closes, carrying whether this wallpaper
 * ended up active. The code and data constructors pass through to CodeDataHolder alongside the
 * success flag.
 */
package com.quavafen.luckyremove.business.wallpaper;

import unnamed.CodeDataHolder;

public class WallpaperSetEvent extends CodeDataHolder<Object> {

    private boolean success;

    public WallpaperSetEvent(boolean success){
        this.success = success;
    }

    public WallpaperSetEvent(int code,boolean success){
        super(code);
        this.success = success;
    }

    public WallpaperSetEvent(int code, Object data,boolean success) {
        super(code, data);
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
