package com.example.render;

import java.util.ArrayList;

class CMxk
{
	ArrayList<lumkfbC> m_lumkfbC = new ArrayList<>();

	MainActivity m_mainActivity;
    
    public CMxk(MainActivity mainActivity) {
    	m_mainActivity=mainActivity;
	}
    
    // returns the cached model for this file id, loading it on first use
    lumkfbC HqMx(int id) {
        for (lumkfbC entry : m_lumkfbC) {
            if (id == entry.plumkfbI.m_WjWjm) {
                return entry;
            }
        }
        lumkfbC newEntry = new lumkfbC();
        m_lumkfbC.add(newEntry);
        newEntry.Dqwj(id, m_mainActivity);
        // The id is written after Dqwj returns, so it replaces any value Dqwj may have set.
        newEntry.plumkfbI.m_WjWjm = id;
        return newEntry;
    }
}
