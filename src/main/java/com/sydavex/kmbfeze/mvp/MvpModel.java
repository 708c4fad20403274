/*
 * Base model holding one listener of a caller-chosen type, which stays null until setListener is
 * called.
 */
package com.sydavex.kmbfeze.mvp;

public abstract class MvpModel<L> {

    private L mListener;

    public void setListener(L listener) {
        this.mListener = listener;
    }

    public L getListener() {
        return mListener;
    }

}
