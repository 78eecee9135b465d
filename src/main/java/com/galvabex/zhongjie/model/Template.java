package com.galvabex.zhongjie.model;

import java.io.Serializable;

/**
 * 海报模板
 */
public class Template implements Serializable {
    public int width; //宽
    public int height; //高

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
