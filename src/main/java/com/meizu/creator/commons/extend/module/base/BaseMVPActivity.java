/*
 * Type-driven presenter wiring for MVP screens.
 */
package com.meizu.creator.commons.extend.module.base;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A BaseActivity with a presenter of the class its subclass names (BaseMVPActivity<P>), made and
 * attached before requestFeature and detached when the screen goes.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is made before super.onCreate because BaseActivity.onCreate calls
        // requestFeature, which may already use mPresenter.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // For A extends BaseMVPActivity<X>, this is already parameterized and yields X. For B
        // extends A, the loop climbs from A to its parameterized superclass.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<P> cls = (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // Needs an accessible no-argument constructor; any failure becomes an
            // IllegalStateException.
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make presenter " + cls, e);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before super.onDestroy, so the presenter stops holding the screen.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
