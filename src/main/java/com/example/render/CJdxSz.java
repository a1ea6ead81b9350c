package com.example.render;

import java.nio.FloatBuffer;

/**
 * 一个滚动数字：一个四顶点的字形框（x, y, u, v），布局与 CDanYaoXX 的数字格相同。
 */
class CJdxSz {
    byte m_SjXs = 0;    // 1 显示，0 隐藏
    FloatBuffer m_Sj = Tygj.FloatToBuffer(new float[16]);
    int m_SjCd = 1;     // 字形个数
    float m_x;
}
