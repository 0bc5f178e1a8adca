/*
 * Holds its view only between attachView and detachView. Afterwards mView is null, so presenter
 * code that runs late must check it.
 */
package com.meizu.creator.commons.extend.module.base;

/**
 * A page's presenter; mView is the page while it is attached.
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
