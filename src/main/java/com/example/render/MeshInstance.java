package com.example.render;

/**
 * Data holder pairing a MeshData with a CMxxx and per-instance values.
 */
class MeshInstance {
    char materialKey;
    //资源数据
    MeshData mesh;
    CMxxx material;
    int modelIndex;
    float scale;
    short flagsShort;
    int slot;


}
