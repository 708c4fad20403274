package com.sydavex.kmbfeze.entity;

/**
 * A start-up picture; a tap on it goes where a banner would.
 */
public class BootstrapEntity extends BannerEntity {

    private static final long serialVersionUID = -6624625754411290495L;

    // 1 为启用
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
