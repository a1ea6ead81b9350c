/*
 * Parses one unit-stat record from split text fields into integer members.
 */
package com.example.render;

class CMxSj3
{
    int m_sj1;
    int m_model;
    int m_angle;
    int m_distance;
    int m_effect;
    int m_splash;
    int m_range;
    int m_side;
    int m_hp;
    int m_attack;
    int m_type;
    int m_interval;
    int m_count;
    int m_special;
    int m_troop;
    int m_goldPerLevel;
    int m_goldBase;

    long m_Cbsj = 0L;
    boolean m_unlocked = false;
    
    /**
     * tp2 needs at least 19 entries. Indices 2 and 11 are not read, and m_Cbsj and m_unlocked keep
     * their defaults.
     */
    public CMxSj3(String[] tp2)
    {
       	m_sj1=Integer.valueOf(tp2[0]);
       	m_model=Integer.valueOf(tp2[1]);
    	m_angle = Integer.valueOf(tp2[3]);
    	m_distance = Integer.valueOf(tp2[4]);
    	m_effect = Integer.valueOf(tp2[5]);
    	m_splash = Integer.valueOf(tp2[6]);
    	m_range = Integer.valueOf(tp2[7]);
    	m_side = Integer.valueOf(tp2[8]);
    	m_hp = Integer.valueOf(tp2[9]);
    	m_attack = Integer.valueOf(tp2[10]);
    	m_type = Integer.valueOf(tp2[12]);
    	// The stored interval is 2000 times the field value, so "3" gives 6000; a field above
    	// 1073741 overflows int.
    	m_interval = 2000 * Integer.valueOf(tp2[13]);
    	m_count = Integer.valueOf(tp2[14]);
    	m_special = Integer.valueOf(tp2[15]);
    	m_troop = Integer.valueOf(tp2[16]);
    	m_goldPerLevel = Integer.valueOf(tp2[17]);
    	m_goldBase = Integer.valueOf(tp2[18]);
	}
    
}
