/*
 * Loads an animated, skinned model from asset files and evaluates it each frame. FDqWmwj first
 * reads a text config giving scale, a binary asset number, a tree resource number, animation
 * ranges and an animation index table. FDqWmwj1 then reads the binary header, nodes,
 * texture-animation, color and transparency tracks, and buildDrawItems turns tree entries into
 * mesh instances. Each frame, JsJzDg picks a range and sample time, evaluates tracks, tests
 * visibility and rebuilds node matrices, which JsJzDrawJs then uses to skin vertices. m_Dqdhsy and
 * m_DqdhsyT carry the chosen range and time from JsJzDg into updateNodeMatrix.
 */
package com.example.render;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CWm {
    /**
     * Set to the config resource id once its text asset opens; FDqWmwj skips the binary stage
     * while it is zero or below.
     */
    int m_wjm0;
    int m_wjm1;
    int m_wjm2;
    String m_Mz;
    float m_sf;
    MainActivity m_mainActivity;
    int m_ggwjlx;
    float[] m_Py;
    float[] m_Xz;
    float[] m_Sf;
    /**
     * Empty until the binary loads; each node names its parent by index in pzbhP, -1 for none.
     */
    luNode[] m_luNode;

    lumkfbA[] m_texanims;
    lumkfbAf[] m_transparency;
    CWowZbt m_pMrzb;
    int m_zdbh;
    /**
     * Animation ranges; after loadConfig succeeds there is always at least one.
     */
    CDhxx[] m_pDhxx;
    /**
     * Current range index and sample time, written by JsJzDg and read by updateNodeMatrix.
     */
    int m_Dqdhsy;
    int m_DqdhsyT;
    /**
     * Maps an animation index 0..19 to a range index; stays null unless the config has a matching
     * line.
     */
    int[] m_dzb;
    /**
     * Filled by buildDrawItems, which appends without clearing.
     */
    ArrayList<lumkfbCWk> m_lumkfbCWk;
    public CWm(MainActivity activity) {
        m_wjm0 = 0;
        m_wjm1 = 0;
        m_wjm2 = 0;
        m_sf = 1.0f;
        m_pDhxx = null;
        m_dzb = null;
        m_Py = new float[3];
        m_Xz = new float[3];
        m_Sf = new float[3];
        m_luNode = new luNode[0];
        m_Dqdhsy = 0;
        m_DqdhsyT = 0;
        m_lumkfbCWk = new ArrayList<>();
        m_colors = null;
        m_colorsO = null;
        this.m_mainActivity = activity;

    }
    // 更新骨骼动画，重建矩阵
    public boolean JsJzDg(lumkfbCWk meshInstance, int animationIndex, int queryIndex) {
         // animationIndex must be within 0..19 with m_dzb loaded, and the stored value must index
         // m_pDhxx.
         m_Dqdhsy = m_dzb[animationIndex];
        if(m_pDhxx[m_Dqdhsy].m_frameCount > 1) {
            // Frame time steps evenly from m_Qsz to m_Tzz over m_frameCount samples with integer division.
            // With Qsz=0, Tzz=100 and i1=5 the step is 25, so queryIndex 2 gives 50. With Tzz=10
            // and i1=4 the step is 3, so the last sample is 9, not 10.
            m_DqdhsyT = m_pDhxx[m_Dqdhsy].m_Qsz + queryIndex * ((m_pDhxx[m_Dqdhsy].m_Tzz - m_pDhxx[m_Dqdhsy].m_Qsz) / (m_pDhxx[m_Dqdhsy].m_frameCount - 1));
        } else {
            // A single-sample range always plays at its start value.
            m_DqdhsyT = m_pDhxx[m_Dqdhsy].m_Qsz;
        }
        // Tracks are evaluated first because the visibility test reads their current values.
        GetPoseMatrixT(m_Dqdhsy, m_DqdhsyT);
        // When the mesh is hidden, node matrices keep their values from the previous call and
        // false is returned.
        if(GlDrawMeshcontinue(meshInstance)){
            // Clearing every flag first lets updateNodeMatrix compute each node once, even when a
            // parent is reached through recursion before its own turn.
            for (int i = 0; i < m_luNode.length; i++) {
                m_luNode[i].m_dqjzF = false;
            }
            // 重新计算每个骨骼的当前矩阵
            for (int i = 0; i < m_luNode.length; i++) {
                updateNodeMatrix(m_luNode[i]);
            }
            return true;
        }
        return false;
    }
    // 变换矩阵
    void GetPoseMatrixT(int currentRange, int currentTime) {
        if(m_texanims != null){
            for ( int i = 0; i < m_texanims.length; i++ ) {
                m_texanims[i].GetPoseMatrixT(currentRange, currentTime);
            }
        }
        // m_colorsO has the same length as m_colors, since Dqm_colors allocates both from one
        // count.
        if(m_colors != null){
            for ( int i = 0; i < m_colors.length; i++ ) {
                m_colors[i].GetPoseMatrix(currentRange, currentTime); // 位姿矩阵
                m_colorsO[i].GetPoseMatrix(currentRange, currentTime);
            }
        }
        if(m_transparency != null){
            for ( int i = 0; i < m_transparency.length; i++ ) {
                m_transparency[i].GetPoseMatrix(currentRange, currentTime);
            }
        }
    }
    lumkfbA1[] m_colors;
    lumkfbAf[] m_colorsO;
    // 根据颜色和透明度判断是否需要绘制
    boolean GlDrawMeshcontinue(lumkfbCWk meshInstance) {
        // Visibility multiplies the color track alpha by the transparency value. Alpha 0.5 with
        // transparency 0.4 gives 0.2, so the mesh is drawn; either one at 0 hides it.
        CMxxx materialParams = meshInstance.m_pCMxxx;
        float[] material = {1.0f, 1.0f, 1.0f, 1.0f};
        float[] colorRgba = {0, 0, 0, 0};
        // A color index of -1 means no color track, and the block is also skipped when no colors
        // were loaded.
        if(materialParams.color != -1 && m_colors != null) {
            float[] color = m_colors[materialParams.color].m_v;
            float colorAlpha = m_colorsO[materialParams.color].currentValue;
            material[3] *= colorAlpha;
            if (materialParams.unlit != 0) {
                material[0] = color[0];
                material[1] = color[1];
                material[2] = color[2];
            } else {
                material[0] = material[1] = material[2] = 0.0f;
            }
            colorRgba[0] = color[0];
            colorRgba[1] = color[1];
            colorRgba[2] = color[2];
            // colorRgba[3] holds color alpha before the transparency factor, so the color track alone can
            // also hide the mesh.
            colorRgba[3] = material[3];
        }else {
            colorRgba[3] = 1.0f;
        }
        // An opacity index other than -1 must index a loaded m_transparency entry.
        if (materialParams.opacity != -1) {
            material[3] *= m_transparency[materialParams.opacity].currentValue;
        }
        return material[3] > 0 && (materialParams.color == -1 || colorRgba[3] > 0);
    }

    // 蒙皮：按骨骼矩阵变换顶点并按权重累加到 out
    void JsJzDrawJs( float[] out, lumkfbC mesh)
    {
        // out holds three floats per vertex and is added to, so it starts from whatever the caller
        // put there.
        SkinCluster[] clusters = mesh.m_lumkfbB;
        int clusterCount = mesh.m_lumkfbB.length;
        int nodeCount = m_luNode.length;
        float[] vertexArray = mesh.pVertexArrayO;
        float[] result = new float[4];
        // This outer loop runs exactly once.
        for ( int j = 0; j < 1; j++)
        {
            for ( int i = 0; i < clusterCount; i++)
            {
                // Clusters naming a node past the end of the node array are skipped.
                if ( clusters[i].nodeIndex >= nodeCount )
                    continue;
                luNode keyNode = m_luNode[clusters[i].nodeIndex];
                SkinCluster skinCluster = clusters[i];
                float[] matrix = keyNode.m_dqjz;

                int count = skinCluster.indexCount;
                for ( int k = 0; k < count; k++)
                {
                    // Each vertex takes three floats, so vertex 4 starts at offset 12.
                    int vertexOffset = skinCluster.vertexIndices[k] * 3;
                    // The untransformed vertex from pVertexArrayO is moved by the node's current
                    // matrix.
                    LuMatrix.MatrixVecC( result, matrix, vertexArray, vertexOffset);
                    // Contributions from several clusters sum, so weights 0.7 and 0.3 on one
                    // vertex blend two node matrices.
                    out[vertexOffset+0] += result[0] * skinCluster.plWeight[k];
                    out[vertexOffset+1] += result[1] * skinCluster.plWeight[k];
                    out[vertexOffset+2] += result[2] * skinCluster.plWeight[k];
                }
            }
        }
    }
    // 计算骨骼矩阵（先递归计算父骨骼）
    void updateNodeMatrix( luNode node) {
        // The flag set at the end makes repeated calls within one frame return at once.
        if (node.m_dqjzF) {
            return;
        }
        float[] modelMatrix = new float[16];
        float[] localMatrix;
        // An animated node combines a translation to the pivot, the pose matrix for the current
        // range and time, and a translation by the negated pivot, in that order, so the pose acts
        // about the pivot.
        if ( node.m_lumkfbA != null ) {
            localMatrix = new float[16];
            LuMatrix.unit1(localMatrix);
            float[] pivot0 = LuMatrix.newTranslation( node.pivot);
            LuMatrix.MatrixC( localMatrix, pivot0, node.m_lumkfbA.GetPoseMatrix( m_Dqdhsy, m_DqdhsyT ));
            float[] pivot1 = LuMatrix.newTranslation( new float[]{-node.pivot[0], -node.pivot[1], -node.pivot[2]});
            LuMatrix.MatrixC( modelMatrix, localMatrix, pivot1);
        } else {
            LuMatrix.unit1(modelMatrix);
        }
        // The parent is brought up to date first, then its matrix is combined with this node's.
        if ( node.pzbhP > -1 ) {
            updateNodeMatrix(m_luNode[node.pzbhP]);
            LuMatrix.MatrixC(node.m_dqjz, m_luNode[node.pzbhP].m_dqjz, modelMatrix);
        } else {
            for (int i = 0; i < 16; i++) {
                node.m_dqjz[i] = modelMatrix[i];
            }
        }

        // The pivot moved by the final matrix is kept in transPivot.
        LuMatrix.MatrixVecC( node.transPivot, node.m_dqjz, node.pivot);//  变换后的枢轴点
        node.m_dqjzF = true;
    }
    // 构建显示数据
    void buildDrawItems() {
        // Needs m_pMrzb loaded by loadSubConfig and m_luNode loaded for the index check below.
        for (CMxxx material : m_pMrzb.m_mxb)
        {
            lumkfbC meshData;
            meshData = m_mainActivity.render.m_CMxk.HqMx(material.m_Mx);
            // Entries whose mesh is not found or whose m_gt is not a valid node index are skipped.
            if (meshData == null || material.m_gt >= m_luNode.length )
                continue;
            // The texture is set on the mesh data object returned by HqMx, which every instance of
            // that mesh refers to.
            meshData.plumkfbI.m_tex = m_mainActivity.render.m_CWlk.HqMxTex(material.m_Mxwl, false, 2);
            lumkfbCWk meshInstance = TjZmxb(meshData, material.m_scale2, material.m_id, material.m_slot, material);
            m_lumkfbCWk.add(meshInstance);
        }
    }

    public lumkfbCWk TjZmxb( lumkfbC mesh, float scale, int modelIndex,
                                        int slot, CMxxx material)
    {
        // The instance refers to the given mesh and material objects rather than copies.
        lumkfbCWk meshInstance = new lumkfbCWk();
        meshInstance.m_lumkfbC = mesh;
        meshInstance.m_id1 = modelIndex;
        meshInstance.m_scale3 = scale;
        meshInstance.m_slot2 = slot;
        meshInstance.m_pCMxxx = material;
        return meshInstance;
    }

    /**
     * For each animated node, JsDhfd is called with this model on each of its m_pt, m_pr, m_pQ and
     * m_ps tracks that is present.
     */
    void applyAnimations() {
        for (int i= 0, count = m_luNode.length; i < count; i++) {
            if (m_luNode[i].m_lumkfbA != null) {
                if (m_luNode[i].m_lumkfbA.m_pt != null){
                    m_luNode[i].m_lumkfbA.m_pt.JsDhfd(this);
                }
                if (m_luNode[i].m_lumkfbA.m_pr != null){
                    m_luNode[i].m_lumkfbA.m_pr.JsDhfd(this);
                }
                if (m_luNode[i].m_lumkfbA.m_pQ != null){
                    m_luNode[i].m_lumkfbA.m_pQ.JsDhfd(this);
                }
                if (m_luNode[i].m_lumkfbA.m_ps != null){
                    m_luNode[i].m_lumkfbA.m_ps.JsDhfd(this);
                }
            }
        }
    }

    public void FDqWmwj(int id) {

        // The config has to load first because it sets m_wjm0, m_wjm1 and m_wjm2. If its asset
        // fails to open, m_wjm0 keeps its earlier value.
        this.loadConfig(id);
        if (m_wjm0 > 0) {
            this.FDqWmwj1(m_wjm1);
            this.applyAnimations();
            this.updateFbxTransforms();
        }
        if (m_wjm2 > 0) {
            // Runs after the binary stage so buildDrawItems can check tree entries against the
            // loaded nodes.
            this.loadSubConfig(m_wjm2);
            this.buildDrawItems();
        }
    }
    void loadSubConfig(int resource){
        m_pMrzb = new CWowZbt();
        m_pMrzb.loadTree(resource, m_mainActivity);
    }

    // 更新fbx数据节点
    void updateFbxTransforms() {
        for ( int i = 0, count = m_luNode.length; i < count; i++) {
            // Each node with m_lumkfbAFbx gets GetTRSXYZ called for all nine pairs with y and x in
            // 1..3.
            if (m_luNode[i].m_lumkfbAFbx != null)
                for ( byte y = 1; y < 4; ++y )
                    for ( byte x = 1; x < 4; ++x )
                        m_luNode[i].m_lumkfbAFbx.GetTRSXYZ( y, x );
        }
    }

    public void Dqm_luNode(InputStream in) throws IOException {
        // Each section starts with a 2-byte count read through Tygj.B2ToInt, followed by that many
        // records read from the same stream. A count of zero leaves the earlier array in place.
        byte[] buffer = new byte[2];
        new DataInputStream(in).readFully(buffer);
        int nodesCount = Tygj.B2ToInt(buffer[0],buffer[1]);
        if (nodesCount > 0){
            m_luNode = new luNode[nodesCount];
            for (int i = 0; i < m_luNode.length; i++){
                m_luNode[i] = new luNode();
                m_luNode[i].Dqwj(in);
            }
        }
    }
    public void Dqm_texanims(InputStream in) throws IOException {
        byte[] buffer = new byte[2];
        new DataInputStream(in).readFully(buffer);
        // The count is decoded twice from the same two bytes, once for the test and once for the
        // size.
        if (Tygj.B2ToInt(buffer[0],buffer[1]) > 0){
            m_texanims = new lumkfbA[Tygj.B2ToInt(buffer[0],buffer[1])];
            for (int i = 0; i < m_texanims.length; i++){
                m_texanims[i] = new lumkfbA();
                m_texanims[i].Dqwj(in);
            }
        }
    }
    public void Dqm_colors(InputStream in) throws IOException {
        byte[] buffer = new byte[2];
        new DataInputStream(in).readFully(buffer);
        // One count covers both arrays: all color tracks come first, then the same number of alpha
        // tracks.
        int colorsCount = Tygj.B2ToInt(buffer[0],buffer[1]);
        if (colorsCount > 0){
            m_colors = new lumkfbA1[colorsCount];
            for (int i = 0; i < m_colors.length; i++){
                m_colors[i] = new lumkfbA1();
                m_colors[i].Dqwj(in);
            }
            m_colorsO = new lumkfbAf[colorsCount];
            for (int i = 0; i < m_colorsO.length; i++){
                m_colorsO[i] = new lumkfbAf();
                m_colorsO[i].Dqwj(in);
            }
        }
    }
    public void Dqm_transparency(InputStream in) throws IOException {
        byte[] buffer = new byte[2];
        new DataInputStream(in).readFully(buffer);
        // The count is followed by the transparency tracks that GlDrawMeshcontinue reads through a
        // material's opacity index.
        int count = Tygj.B2ToInt(buffer[0],buffer[1]);
        if (count > 0){
            m_transparency = new lumkfbAf[count];
            for (int i = 0; i < m_transparency.length; i++){
                m_transparency[i] = new lumkfbAf();
                m_transparency[i].Dqwj(in);
            }
        }
    }
    // 读取二进制文件
    public void FDqWmwj1(int resource){
        Resources resources = m_mainActivity.getResources();
        try {
            // The asset name is the number plus ".gj1", so 12 opens "12.gj1".
            InputStream inputStream = resources.getAssets().open(resource+".gj1");
            byte[] buffer = new byte[4];
            // Layout after this skip: a 4-byte type, 4 more bytes, three float vectors, a 2-byte
            // m_zdbh, then the node, texture, color and transparency sections in that order.
            inputStream.skip(7);
            new DataInputStream(inputStream).readFully(buffer);
            m_ggwjlx = Tygj.B4ToInt(buffer);
            new DataInputStream(inputStream).readFully(buffer);
            m_Py = Tygj.FrVec3DF(inputStream);
            m_Xz = Tygj.FrVec3DF(inputStream);
            m_Sf = Tygj.FrVec3DF(inputStream);
            // Only the first two bytes of the buffer are filled here.
            new DataInputStream(inputStream).readFully(buffer, 0, 2);
            m_zdbh = Tygj.B2ToInt(buffer[0],buffer[1]);

            Dqm_luNode(inputStream);
            Dqm_texanims(inputStream);
            Dqm_colors(inputStream);
            Dqm_transparency(inputStream);

            inputStream.close();
        } catch (IOException e) {
            // A missing or truncated file leaves no nodes, so the model has no draw items.
            m_luNode = new luNode[0];
            e.printStackTrace();
        }
    }
    // 加载配置
    void loadConfig(int resource){
        Resources resources = m_mainActivity.getResources();
        try (InputStream inputStream = resources.getAssets().open(resource+".txt")) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);

            m_wjm0 = resource;
            reader.readLine();
            String[] split = reader.readLine().split(",");
            m_sf = Float.valueOf(split[0]);
            m_Mz = split[1];
            split = reader.readLine().split(",");
            // Number parse errors are not IOException, so they propagate out of this method.
            m_wjm1 = Integer.valueOf(split[0]);
            m_wjm2 = Integer.valueOf(split[1]);
            // 动画数量
            int animationsCount = Integer.valueOf(reader.readLine());
            if (animationsCount > 0){
                m_pDhxx = new CDhxx[animationsCount];
                for (int i = 0; i< m_pDhxx.length; i++){
                    split = reader.readLine().split(",");
                    m_pDhxx[i] = new CDhxx();
                    CDhxx range = m_pDhxx[i];
                    range.m_Qsz = Integer.valueOf(split[1]);
                    range.m_Tzz = Integer.valueOf(split[2]);
                    range.m_frameCount = Integer.valueOf(split[3]);
                    range.m_frameMs = Integer.valueOf(split[4]);
                    // Sample counts are kept to 1..50, but a value below 1 becomes 10, not 1. m_frameMs
                    // is kept to 25..5000.
                    if (range.m_frameCount < 1){
                        range.m_frameCount = 10;
                    }else if (range.m_frameCount > 50){
                        range.m_frameCount = 50;
                    }
                    if (range.m_frameMs < 25){
                        range.m_frameMs = 25;
                    }else if (range.m_frameMs > 5000){
                        range.m_frameMs = 5000;
                    }
                }
            }else{
                // With no animations, a single range from 0 to 10000 with one sample makes JsJzDg
                // always use time 0.
                m_pDhxx = new CDhxx[1];
                for (int i = 0; i< m_pDhxx.length; i++){
                    m_pDhxx[i] = new CDhxx();
                    CDhxx range = m_pDhxx[i];
                    range.m_Qsz = 0;
                    range.m_Tzz = 10000;
                    range.m_frameCount = 1;
                    range.m_frameMs = 5000;
                }
            }

            while (true){
                String line = reader.readLine();
                if (line == null){
                    break;
                }if (line.length() > 10){
                    switch (line.charAt(2)){
                        case '3': // 动画索引
                            split = line.split(",");
                            m_dzb = new int[20];
                            for (int i = 0; i < 20; i++){
                                m_dzb[i] = Integer.valueOf(split[i+3]);
                            }
                            break;
                    }

                }
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
