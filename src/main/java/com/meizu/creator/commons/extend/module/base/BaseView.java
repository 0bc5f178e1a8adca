package com.meizu.creator.commons.extend.module.base;

/**
 * The view side of a page's presenter.
 */
public interface BaseView {
}
