package com.iflytek.jzapp.utils;

import androidx.core.content.FileProvider;

/**
 * 自定义的空fileProvider
 */
public class JiZhiFileProvider extends FileProvider {
}
