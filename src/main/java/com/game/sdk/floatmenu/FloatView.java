package com.game.sdk.floatmenu;

/**
 * 悬浮球菜单接口
 */
public interface FloatView {


    /**
     * 显示悬浮
     */
    void show();

    /**
     * 隐藏悬浮
     */
    void hide();

    /**
     * 释放悬浮
     */
    void release();

    /**
     * 显示悬浮球，带位置
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    void showAt(int x, int y);
}
