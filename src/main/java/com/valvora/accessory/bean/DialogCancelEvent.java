package com.valvora.accessory.bean;

/**
 * @descrption 返回键监听(如果处于系列选择状态,进行取消)
 */
public class DialogCancelEvent {
    /**
     * True when the back key should cancel an active series selection instead of acting normally.
     */
    public boolean isCancel;

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
