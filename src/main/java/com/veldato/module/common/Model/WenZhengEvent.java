package com.veldato.module.common.Model;

/**
 * A request from the page to its host: operateType 0 closes the page, 1 hides the title bar,
 * 2 shows it.
 */
public class WenZhengEvent {
    private final int operateType;

    public WenZhengEvent(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateType() {
        return operateType;
    }
}
