/*
 * States a view shows while its data loads: loading, empty, error and complete.
 */
package com.sydavex.kmbfeze.mvp;

public interface IMvpView {

    void onLoading();

    void onEmpty();

    void onError();

    void onComplete();

}
