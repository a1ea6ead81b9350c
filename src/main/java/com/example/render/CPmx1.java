/*
 * Five floats set by the constructor, plus a flag m_b that starts false.
 */
package com.example.render;

class CPmx1 {
    float m_fy;
    float m_fs;
    float m_fpx;
    float m_fpy;
    float m_fpz;
         
    boolean m_b = false;
    
    public CPmx1(float hg, float sc, float x, float y, float z) {
    	m_fy=hg;
    	m_fs=sc;
    	m_fpx=x;
    	m_fpy=y;
    	m_fpz=z;
	}
}
