package com.iflytek.jzapp.utils.test;

/**
 * 测试代码占位符
 */
public final class PlaceholderHelper {
}
