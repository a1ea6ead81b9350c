package com.example.render;

/**
 * Data holder pairing a lumkfbC with a CMxxx and per-instance values.
 */
class lumkfbCWk {
    char materialKey;
    //资源数据
    lumkfbC m_lumkfbC;
    CMxxx m_pCMxxx;
    int m_id1;
    float m_scale3;
    short flagsShort;
    int m_slot2;


}
