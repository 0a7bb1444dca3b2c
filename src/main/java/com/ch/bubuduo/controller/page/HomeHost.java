package com.ch.bubuduo.controller.page;

/**
 * 承载首页标签页的页面
 */
public interface HomeHost {
}
