/*
 * Holds one material-like record read from a comma-separated line. Dqwj_T consumes exactly one
 * line from the reader and assigns twelve fields in order. If the stream is already at its end,
 * readLine returns null and the split throws.
 */
package com.example.render;

import java.io.BufferedReader;
import java.io.IOException;

class CMxxx {
    int m_Mx;
    int m_Mxwl;
    int m_id;
    int m_slot;
    float m_scale2;
    short blendmode;
    byte useEnvMap;
    byte noZWrite;    
    byte unlit = 0;
    
    int texanim = -1;
    int color = -1;
    int opacity = -1;
    
    float[] m_vs;
    float[] m_vr;
    int m_gt;
    int m_cycs;
    int m_tex;

    public void Dqwj_T(BufferedReader reader) throws IOException {
        String line = reader.readLine();
       	String[] groups = line.split(",");
       	m_Mx=Integer.valueOf(groups[0]);
       	m_Mxwl=Integer.valueOf(groups[1]);
       	m_id=Integer.valueOf(groups[2]);
       	m_slot=Integer.valueOf(groups[3]);
       	// groups[4] has to be an integer string; its value is widened and stored as a float.
       	m_scale2=Integer.valueOf(groups[4]);
       	blendmode=Short.valueOf(groups[5]);
       	useEnvMap=Byte.valueOf(groups[6]);
       	noZWrite=Byte.valueOf(groups[7]);
       	unlit=Byte.valueOf(groups[8]);        
       	texanim=Integer.valueOf(groups[9]);
       	color=Integer.valueOf(groups[10]);
       	opacity=Integer.valueOf(groups[11]);
    }

    /**
     * texanim, color and opacity start at -1 until Dqwj_T overwrites them.
     */
    CMxxx() {
    	opacity = -1;
        color = -1;
        texanim = -1;
	}
}
