/*
 * Holds grid coordinates and an array of count CPmx1 slots, all null initially.
 */
package com.example.render;

class CPmx {
    CPmx1[] m_CPmx1 = null;
    int m_x;
    int m_z;

    public CPmx(int x, int z, int count) {
    	m_x=x;
    	m_z=z;
    	m_CPmx1 = new CPmx1[count];
	}
}
