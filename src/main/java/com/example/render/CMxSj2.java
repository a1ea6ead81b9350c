/*
 * Parses one record from six string fields: integers at 0, 2, 4 and 5, a float at 3, and index 1
 * kept as text.
 */
package com.example.render;

class CMxSj2
{
	int m_sj1;
	String m_sj2;
	int m_file;
    float m_scale;
    int m_sj5;
    int m_group;
    
	public CMxSj2( String[] tp)
    {       	
       	m_sj1=Integer.valueOf(tp[0]);
       	m_sj2=tp[1];
       	m_file=Integer.valueOf(tp[2]);
       	m_scale=Float.valueOf(tp[3]);
       	m_sj5=Integer.valueOf(tp[4]);
       	m_group=Integer.valueOf(tp[5]);
	}
}
