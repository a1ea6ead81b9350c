/*
 * Builds a tree of model descriptions from numbered text assets. loadTree reads one file in a
 * fixed order: material records, attachment records, an integer list and then the ids of child
 * files. Each child id is loaded recursively into a new node. The material and attachment records
 * parse their own lines from the same reader.
 */
package com.example.render;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class CWowZbt {
    ArrayList<CMxxx> m_mxb;
    ArrayList<CHhWl> m_pHhwl;
    /**
     * Null until a file lists at least one value.
     */
    int[] m_bxsMxb;
    ArrayList<CWowZbt> m_pQsbj;
    int m_lx1;
    CWowZbt(){
        this.m_mxb = new ArrayList<CMxxx>();
        this.m_pHhwl = new ArrayList<CHhWl>();
        this.m_pQsbj = new ArrayList<CWowZbt>();
    }
    // 读取配置，并递归加载子树
    void loadTree(int resource, MainActivity activity){
        Resources resources = activity.getResources();
        try {
            InputStream inputStream = resources.getAssets().open(resource + ".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // The first line is skipped unread.
            reader.readLine();
            String[] split = reader.readLine().split(",");
            m_lx1 = Integer.valueOf(split[0]);
            int count = Integer.valueOf(reader.readLine());
            for (int i= 0; i< count; i++){
                CMxxx material = new CMxxx();
                m_mxb.add(material);
                // Each record consumes its own lines from the shared reader, so records must be
                // read in file order.
                material.Dqwj_T(reader);
            }
            count = Integer.valueOf(reader.readLine());
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    CHhWl attachment = new CHhWl();
                    m_pHhwl.add(attachment);
                    attachment.Dqwj_T(reader);
                }
            }
            // The line holds a count followed by that many values, so "3,5,6,7" gives {5,6,7} and
            // a shorter line throws.
            split = reader.readLine().split(",");
            int totalVertexCount = Integer.valueOf(split[0]);
            if (totalVertexCount > 0) {
                // When n is 0, m_bxsMxb stays null.
                m_bxsMxb = new int[totalVertexCount];
            }
            for (int i= 0; i< totalVertexCount; i++){
                m_bxsMxb[i] = Integer.valueOf(split[i+1]);
            }

            count = Integer.valueOf(reader.readLine());
            if (count > 0) {
                CWowZbt child;
                for (int i = 0; i < count; i++) {
                    // A child's I/O failure is caught inside its own loadTree, so this file keeps
                    // reading the remaining child ids.
                    child = new CWowZbt();
                    m_pQsbj.add(child);
                    // Each child opens and finishes its own file before the next id is read from
                    // this one.
                    child.loadTree(Integer.valueOf(reader.readLine()), activity);
                }
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            // Records added before the failure stay in the lists, including one whose own read
            // failed partway.
            e.printStackTrace();
        }
    }
}
