package com.example.render;

class CMxSj3
{
    int m_sj1;
    int m_sj2;
    int m_sj4;
    int m_sj5;
    int m_sj6;
    int m_sj7;
    int m_sj8;
    int m_sj9;
    int m_sj10;
    int m_sj11;
    int m_sj13;
    int m_sj14;
    int m_sj15;
    int m_sj16;
    int m_sj17;
    int m_sj18;
    int m_sj19;

    long m_Cbsj = 0L;
    boolean m_sj17b = false;
    
    /**
     * tp2 needs at least 19 entries. Indices 2 and 11 are not read, and m_Cbsj and m_sj17b keep
     * their defaults.
     */
    public CMxSj3(String[] tp2)
    {
       	m_sj1=Integer.valueOf(tp2[0]);
       	m_sj2=Integer.valueOf(tp2[1]);
    	m_sj4 = Integer.valueOf(tp2[3]);
    	m_sj5 = Integer.valueOf(tp2[4]);
    	m_sj6 = Integer.valueOf(tp2[5]);
    	m_sj7 = Integer.valueOf(tp2[6]);
    	m_sj8 = Integer.valueOf(tp2[7]);
    	m_sj9 = Integer.valueOf(tp2[8]);
    	m_sj10 = Integer.valueOf(tp2[9]);
    	m_sj11 = Integer.valueOf(tp2[10]);
    	m_sj13 = Integer.valueOf(tp2[12]);
    	// The field value is scaled by 2000, so 3 becomes 6000.
    	m_sj14 = 2000 * Integer.valueOf(tp2[13]);
    	m_sj15 = Integer.valueOf(tp2[14]);
    	m_sj16 = Integer.valueOf(tp2[15]);
    	m_sj17 = Integer.valueOf(tp2[16]);
    	m_sj18 = Integer.valueOf(tp2[17]);
    	m_sj19 = Integer.valueOf(tp2[18]);
	}
    
}
