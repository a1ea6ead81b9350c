/*
 * Draws the game's 2D overlay on top of the 3D scene: health bars for the player, the attack
 * target and the picked object, then textured buttons, text labels, stacked pop-up messages, digit
 * rows and animated digit groups, in that order in draw. The constructor compiles the three shader
 * programs, then builds the digit font, then the helper objects and the 25 fixed labels. Several
 * labels are placed from other labels' offsets or from button vertex data, so Pmbl must lay things
 * out in its set order after the screen size is known. The message list is a queue, trimmed by
 * FTj_wzxx and FSdm_TFTj_wzxx and re-stacked by FTj_wzxx1.
 */
package com.example.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class XueTaio {
    int mProgram;             // 自定义渲染管线程序id
    int maPositionHandle;     // 顶点位置属性引用id
    int muMVPMatrixHandle;    // 总变换矩阵引用id
    int anmProgram;           // 自定义渲染管线程序id
    int anmaPositionHandle;   // 顶点位置属性引用id
    int anuniformTexture;
    int anmuMVPMatrixHandle;
    int anCol;
    int wzmProgram;           // 自定义渲染管线程序id
    int wzmaPositionHandle;   // 顶点位置属性引用id
    int wzuniformTexture;
    int wzmuMVPMatrixHandle;
    int wzCol;
    // 数字字体
    int m_Szwl = 0; // 数字字体贴图ID
    float[] m_SzZbWlKd = null; // 数字字体的字符数据
    int m_Wzsl = 25;  // 文字对象个数
    /**
     * Fixed label slots: draw shows each one only while its m_xs is above zero. Slots 17 and 20 to
     * 24 start hidden.
     */
    CWzsj[] m_CWzsj = new CWzsj[m_Wzsl];
    /**
     * Read as the size argument of glVertexAttribPointer for the health-bar buffer in draw. The
     * fill offsets 28, 44 and 60 given to Fm_DdSjput are float indices, so with two floats per
     * vertex they are vertices 14, 22 and 30, which lie in the fill quads drawn from vertices 12,
     * 20 and 28.
     */
    public int m_DdSjWs = 2;// 每个顶点2个坐标 x 和 y
    /**
     * Slot 0 follows m_Jz.m_Gjmb and slot 1 follows m_PickJzSj. Each supplies the matrix and the
     * text quad for its bar in draw.
     */
    CMuBiaoXX[] m_CMuBiaoXX = new CMuBiaoXX[2];
    CDanYaoXX m_CDanYaoXX = null;
    CXietiao1 m_CXietiao1 = null;

    OpenGLRenderer m_render = null;

    CAnNiu m_CAnNiu = null;
	
	boolean m_ks1 = true;
	
	/**
	 * One row per upgrade type 0 to 3, matching labels 21 to 24. The columns are the stat name,
	 * the cost prefix and the formula line that FSjjm1 shows.
	 */
	String[][] m_sjxxbt = {
	
		{"攻击力:", "升级需要：", "(攻击力等级+单位级别)*兵种的攻击力系数"},//0
		{"最大生命值:", "升级需要：", "(最大生命值等级+单位级别)*兵种的生命系数"},//1
		{"攻击速度:", "升级需要：", "1150毫秒-1000*(攻击速度等级+单位级别)/(攻击速度等级+单位级别+50)"},//2
		{"兵力:", "升级需要：", "增加出兵数量和种类"} //3
		
	};
	
	
    private FloatBuffer m_SzzbTb = null; // 数字框顶点缓冲
    /**
     * Starts at -1 so that the first SzSgHz call always refreshes, even for a streak of 0.
     */
    int m_Jhz = -1; // 上次显示的连斩数

    // 游戏说明文字
    int m_Yxsm1 = 0; // 当前说明页
    /**
     * Help pages: m_Yxsm1 indexes the outer array, and each inner string becomes one line of label
     * 20.
     */
    String[][] m_Yxsm = new String[][]{
        {
            "《步兵大战》游戏说明","你是一只草原上的小鸡，渴了喝露水，饿了吃蚂蚱,守护家园小鸡有责，请消灭胆敢来犯的敌人.","本游戏是一款全3d角色扮演塔防类守卫击杀手游，将并向所有火爆游戏方向研发升级，你所有的","游戏梦都可以在后续版本中实现。","玩法简介：","通过杀敌得到金币，升级出兵的各项属性，派出大群军队消灭敌人。","王者荣耀那样控制方向盘，和开车那样摇动手机来控制方向，如果瞄准中间敌人就看到血条，点扫射进行攻击。","原地扫射增加水果轰炸威力，然后用水果轰炸范围内敌人，靠近者死。可以边退边射-魔兽风筝技术。"
        },
        {
            "一.技能和操作:","等级：所有攻击力和上限跟等级有关，等级越高越厉害,","开关：所有功能全自动，点一次开启，再点一次关闭。","回血：所有防塔每次攻击回复百分之1的血量."
        },
        {
            "1.扫射： 每次击中敌人增加水果轰炸技能攻击力，5次没击中停止自动攻击，(特别提示：你的等级越高，积累的","水果轰炸攻击力上限就越高，就越能杀死boss)",
            "2水果轰炸：每20毫秒发射一个水果，轰击前方大范围内所有敌人，如果只有一个目标就是每秒攻击敌人50次,每","次消耗攻击力和水果数量，","前方范围内没有目标或者没有水果炮弹时停止攻击，连续杀敌增加连斩点数，并越连杀越厉害，杀敌结束时连斩数",
            "量转化为空中轰炸攻击力。",
            "3空中轰炸：轰炸前面大范围敌人，消耗所有的大轰炸攻击力。杀敌数量又转化为水果轰炸攻击力，所以敌人越集",
            "中越好，相反水果轰炸技能敌人太多就不厉害了，当然你可以积累大量攻击力，一样秒杀群敌人。"
        },
        {
            "4.捡东西：靠近自动拾取，补满血就用来砸敌人，你不需要当心满地水果捡不完。连续捡10次，间隔不超3秒，触",
            "发全图拾取。出生地点定时出现大水果， 所以弹尽粮绝时可以回家补充粮草.超过150个时自动删除最久的。",
            "5.方向控制：摇动手机开车那样控制.瞄准中间目标时就显示血条，就一定能击中目标，王者荣耀那样控制方向盘，",
            "点击方向盘4个箭头可以自动走路，再次点击同一个方向或者点击方向盘停止走路。",
            "6.视角控制：上下滑动摇动镜头，左右控制距离。",
            "7.音量调节：背景音乐请调整媒体音量，音效是铃声音量.",
            "8.亮度调节：请调节手机亮度，"

        },
        {
            "二.研发说明：",
            "已经完成魔兽世界那样的大型游戏研发，所有技术都研究过，所以不会做不了，研发速度会很快。",
            "现在从是最简单最丑的单机版本开始，一步一步来，每次都更会好玩，更多功能，更漂亮，一定能超越最强的游戏。",
            "下次大改进预告：加入网络功能：可以王者荣耀那样跟敌对玩家群殴。也可以有联机塔防那样百问不厌。完成网络",
            "功能后的设计-就是吃饱饭买包的事情了.",
            "研发目标：逐步向王者荣耀，魔兽世界，吃鸡，塔防等火爆游戏方向进发，步步为营，从简单到丰富。",
            "在有资金支持的情况下：半年月内做到非常好玩，一年内做到非常火爆，一年半达到王者荣耀那样的净收入。"
        },
        {
            "三.后续版本可能的制作：",
            "1.增加各种宝物：从而玩家能够：攻击吸血、自动捡东西、派出亡灵大军、快速走路等功能。各种宝物通过击杀boss，",
            "或者做特色的位置，特色的建筑等中获得。",
            "2.也可能制作：王者归来那样的电影情节，召唤亡灵大军为你杀敌，但你必须付出代价。电影木乃伊那样，必须击杀",
            "蝎子王，才能打败一望无际的牛头人大军等。",
            "3.可能优先制作一款《魔兽偷菜》的塔防类绿色循环圈小游戏。"
        },
        {
            "四.可修改内容：",
            "所有东西都可以按照你的想法来制作，模型可换为任何3ds支持的模型，所有贴图可改，所以音乐音效可改，地图可用",
            "卫星地图或者任意ps，所有文字，游戏名称等一切都可以修改。",
            "欢迎各种合作：",
            "投资、技术合作、发行、代理等。",
            "请加: 微信:12345678900 qq:123456789",
            "开发者 张三 2019.3.12"
        }
    };

    // 滚动数字组
    ArrayList<CJdxSz1> m_CJdxSz1 = new ArrayList<>();

    // 下次检查旧消息的时间（毫秒）
    // 用于控制多久清除一次旧消息
    long m_TFTj_wzxx = 0;
    // 屏幕上显示的消息，最早加入的在列表最前面，最新加入的在列表最后面
    ArrayList<CWzsj> m_CXswz_xx = new ArrayList<>();
    // 最新一条消息的显示位置
    // 更早的消息从此位置逐步向上方偏移排列
    float m_FTj_wzxx1Y = -0.75f;

    /**
     * CjSj must run before CDanYaoXX is built, because it fills m_SzZbWlKd, which that constructor
     * receives. CAnNiu must exist before labels 11 to 17, whose positions are read from its vertex
     * data m_DdSjan.
     */
    public XueTaio(MainActivity mainActivity, Triangle mTriangle) {
        m_render = mainActivity.render;
        initShader(mainActivity);
        initShaderAn(mainActivity);
        initShaderwz(mainActivity);
        CjSj();

        m_CMuBiaoXX[0] = new CMuBiaoXX(mainActivity.render);
        m_CMuBiaoXX[1] = new CMuBiaoXX(mainActivity.render);
        m_CDanYaoXX = new CDanYaoXX(m_SzZbWlKd);
        m_CXietiao1 = new CXietiao1();
        m_CAnNiu = new CAnNiu(mainActivity.render);
        // ox, oy, setscale, red, green, blue
        m_CWzsj[0] = new CWzsj(0, 0.62f, 0.04f, 0.9372549f, 0.54509807f, 0.1254902f);
        m_CWzsj[1] = new CWzsj(0, 0.56f, 0.04f, 0.9372549f, 0.54509807f, 0.1254902f);
        m_CWzsj[2] = new CWzsj(-1f, 0.62f, 0.04f, 0.9372549f, 0.54509807f, 0.1254902f);
        m_CWzsj[3] = new CWzsj(-1f, 0.56f, 0.04f, 0.9372549f, 0.54509807f, 0.1254902f);
        m_CWzsj[4] = new CWzsj(-1f, 0.682f, 0.04f, 0.9372549f, 0.54509807f, 0.1254902f);
        m_CWzsj[5] = new CWzsj(-1f, 0.95f, 0.04f, 0.9372549f, 0.54509807f, 0.1254902f);

        // 等级
        m_CWzsj[6] = new CWzsj(-1f, 1.003f, 0.03f, 1f, 1f, 1f);

        // 水果轰炸-连斩数-连斩
        m_CWzsj[7] = new CWzsj(-1f, 0.8f, 0.08f, 1f, 0.488f, 0.0549f);
        m_CWzsj[8] = new CWzsj(0, 0.88f, 0.16f, 0.972549f, 0.9019608f, 0.20392157f);
        m_CWzsj[9] = new CWzsj(0, 0.8f, 0.08f, 1f, 0.588f, 0.2549f);
        // 金币
        m_CWzsj[10] = new CWzsj(0.7f, 0.99f, 0.05f, 1f, 0.6666667f, 0.1254902f);

        // m_DdSjan holds four floats per vertex and four vertices per button, so each button takes
        // 16 floats. Index 16 is the first float of button 1, 32 of button 2, 48 of button 3 and
        // 64 of button 4.
        m_CWzsj[11] = new CWzsj(m_CAnNiu.m_DdSjan.get(16), -0.54f, 0.05f, 1f, 1f, 1f);
        m_CWzsj[12] = new CWzsj(m_CAnNiu.m_DdSjan.get(32), -0.89f, 0.05f, 1f, 1f, 1f);
        m_CWzsj[13] = new CWzsj(m_CAnNiu.m_DdSjan.get(48), -0.89f, 0.05f, 1f, 1f, 1f);

        // Index 40 is the first float of button 2's third vertex, and 33 is the second float of
        // button 2's first vertex. Labels 14 and 15 sit one and two 0.055 steps below that value.
        m_CWzsj[14] = new CWzsj(m_CAnNiu.m_DdSjan.get(40), m_CAnNiu.m_DdSjan.get(33) - 0.055f, 0.05f, 1f, 1f, 1f);
        m_CWzsj[15] = new CWzsj(m_CAnNiu.m_DdSjan.get(40), m_CAnNiu.m_DdSjan.get(33) - 2 * 0.055f, 0.05f, 1f, 1f, 1f);
        m_CWzsj[16] = new CWzsj(m_CAnNiu.m_DdSjan.get(48), 0.13500002f, 0.05f, 1f, 1f, 1f);

        m_CWzsj[17] = new CWzsj(m_CAnNiu.m_DdSjan.get(64), -0.89f, 0.05f, 1f, 1f, 1f);
        m_CWzsj[17].m_xs = 0;
        m_CWzsj[18] = new CWzsj(-1.0f, 0.4f, 0.1f, 1f, 1f, 1f);
        m_CWzsj[19] = new CWzsj(-1.0f, 0.3f, 0.1f, 1f, 1f, 1f);
        m_CWzsj[20] = new CWzsj(-0.6f, 0.6f, 0.1f, 1f, 1f, 1f);
        m_CWzsj[20].m_xs = 0;
        m_CWzsj[21] = new CWzsj(0.0f, 0.0f, 0.15f, 1f, 1f, 1f);
        m_CWzsj[21].m_xs = 0;
        m_CWzsj[22] = new CWzsj(0.0f, 0.0f, 0.15f, 1f, 1f, 1f);
        m_CWzsj[22].m_xs = 0;
        m_CWzsj[23] = new CWzsj(0.0f, 0.0f, 0.15f, 1f, 1f, 1f);
        m_CWzsj[23].m_xs = 0;
        m_CWzsj[24] = new CWzsj(0.0f, 0.0f, 0.15f, 1f, 1f, 1f);
        m_CWzsj[24].m_xs = 0;
    }

    /**
     * Looks up the attribute and uniform handles after linking, because draw uses only these
     * cached ids.
     */
    public void initShader(MainActivity mainActivity) {
        mProgram = ShaderUtil.initShader(mainActivity, R.raw.shvxt, R.raw.shfxt);

        //获取程序中顶点位置属性引用id
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");

        //获取程序中总变换矩阵引用id
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        
        GLES20.glUseProgram(mProgram);
    }

    /**
     * The program must be in use before glUniform1i, because uniforms are set on the current
     * program. The sampler is fixed to unit 0, which matches glActiveTexture(GL_TEXTURE0) in draw
     * and FHqTpdraw.
     */
    public void initShaderAn(MainActivity mainActivity) {
        anmProgram = ShaderUtil.initShader(mainActivity, R.raw.shvxt1, R.raw.shfxt1);

        //获取程序中顶点位置属性引用id
        anmaPositionHandle = GLES20.glGetAttribLocation(anmProgram, "aPosition");
        anuniformTexture = GLES20.glGetUniformLocation(anmProgram, "u_samplerTexture");
        anmuMVPMatrixHandle = GLES20.glGetUniformLocation(anmProgram, "uMVPMatrix");
        anCol = GLES20.glGetUniformLocation(anmProgram, "u_Col");
        // ask GL to use this program for rendering
        GLES20.glUseProgram(anmProgram);

        // bind the texture sampler to texture unit 0
        GLES20.glUniform1i(anuniformTexture, 0);
    }

    /**
     * Same setup as initShaderAn, for the text program that also draws the digit strips.
     */
    public void initShaderwz(MainActivity mainActivity) {
        wzmProgram = ShaderUtil.initShader(mainActivity, R.raw.shvwz, R.raw.shfwz);

        //获取程序中顶点位置属性引用id
        wzmaPositionHandle = GLES20.glGetAttribLocation(wzmProgram, "aPosition");
        wzuniformTexture = GLES20.glGetUniformLocation(wzmProgram, "u_samplerTexture");
        wzmuMVPMatrixHandle = GLES20.glGetUniformLocation(wzmProgram, "uMVPMatrix");
        wzCol = GLES20.glGetUniformLocation(wzmProgram, "u_Col");
        // ask GL to use this program for rendering
        GLES20.glUseProgram(wzmProgram);

        // bind the texture sampler to texture unit 0
        GLES20.glUniform1i(wzuniformTexture, 0);
    }

    /**
     * Each frame runs three passes with different programs: untextured bars, textured buttons,
     * then tinted text and digits. Each pass must bind its program before setting its uniforms and
     * pointers.
     */
    public void draw() {
        GLES20.glUseProgram(mProgram);
        //-- 画血条

        // 设置剪裁背面
        GLES20.glCullFace(GLES20.GL_BACK);
        // The bar vertices come from the client-side buffer in m_CXietiao1, two floats each. Depth
        // testing is turned off so the overlay is never hidden by the scene.
        GLES20.glDisable(GLES20.GL_TEXTURE_2D);

        // 传送顶点位置数据
        GLES20.glVertexAttribPointer(maPositionHandle, m_DdSjWs, GLES20.GL_FLOAT, false, 0, m_CXietiao1.vertexBuffer);

        // 启用顶点位置数据数组
        GLES20.glEnableVertexAttribArray(maPositionHandle);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The target's value is written into the fill quad before its draw call, so the bar
        // reflects the current frame. The frame is a line loop and the fill is a fan over the next
        // four vertices.
        if (m_render.m_Jz.m_Gjmb != null) {
            m_render.m_XueTaio.m_CMuBiaoXX[0].SzZjsmz7(m_render.m_Jz.m_Gjmb);
            m_CXietiao1.Fm_DdSjput(44, m_render.m_Jz.m_Gjmb.Szlx11());
            GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, m_CMuBiaoXX[0].m_WlXtB7M, 0);
            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 4 * 4, 4); // 血条边框
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 4 * 5, 4);  // 实际血量

        }

        if (m_render.m_PickJzSj != null) {
            m_render.m_XueTaio.m_CMuBiaoXX[1].SzZjsmz7(m_render.m_PickJzSj);
            m_CXietiao1.Fm_DdSjput(60, m_render.m_PickJzSj.Szlx11());
            GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, m_CMuBiaoXX[1].m_WlXtB7M, 0);
            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 4 * 6, 4); // 血条边框
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 4 * 7, 4);  // 实际血量

        }
        // The player's own bar is drawn in screen space with the projection matrix, using vertices
        // 8 to 11 for the frame and 12 to 15 for the fill.
        m_CXietiao1.Fm_DdSjput(28, m_render.m_Jz.Szlx1());
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, m_render.mProjMatrix, 0);

		GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 2 * 4, 4); // 血条边框
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 4 * 3, 4);  // 实际血量

        GLES20.glDisableVertexAttribArray(maPositionHandle);
        //-- 画升级按钮和控制按钮
        GLES20.glEnable(GLES20.GL_BLEND);//启用混合功能
        GLES20.glUseProgram(anmProgram);
        // 启用纹理
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glUniformMatrix4fv(anmuMVPMatrixHandle, 1, false, m_render.mProjMatrix, 0);
        GLES20.glUniform3f(anCol, 1, 1, 1);
        GLES20.glEnableVertexAttribArray(anmaPositionHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // All buttons share one vertex array with four floats per vertex. Button i is drawn from
        // vertex i*4, with its own texture, only while m_xs[i] is positive.
        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, m_CAnNiu.m_DdSjan);

        for (int i = 0; i < m_CAnNiu.m_WlXtBh.length; i++) {
            if (m_CAnNiu.m_xs[i] > 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_CAnNiu.m_WlXtBh[i]);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, i * 4, 4);
            }
        }

        //-- 画文字
        // 切换使用wz着色
        GLES20.glUseProgram(wzmProgram);
        GLES20.glUniformMatrix4fv(wzmuMVPMatrixHandle, 1, false, m_render.mProjMatrix, 0);

        // Each label has its own quad and texture and is tinted by its colour m_ys through u_Col.
        for (int i = 0; i < m_CWzsj.length; i++) {
            if (m_CWzsj[i].m_xs > 0) {
                GLES20.glUniform3fv(wzCol, 1, m_CWzsj[i].m_ys, 0);
                GLES20.glVertexAttribPointer(wzmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, m_CWzsj[i].m_WzZb);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_CWzsj[i].m_Wzwl);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            }
        }
        // Pop-up messages are drawn after the fixed labels. Hidden entries stay in the list until
        // FTj_wzxx recycles them.
        for (CWzsj wzsj : m_CXswz_xx) {
            if (wzsj.m_xs > 0) {
                GLES20.glUniform3fv(wzCol, 1, wzsj.m_ys, 0);
                GLES20.glVertexAttribPointer(wzmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, wzsj.m_WzZb);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, wzsj.m_Wzwl);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            }
        }

        // The colour is reset to white so the target-bar text is not tinted by the last label
        // drawn.
        GLES20.glUniform3f(wzCol, 1, 1, 1);
        // 目标血条上的文字
        if (m_render.m_Jz.m_Gjmb != null) {
            GLES20.glUniformMatrix4fv(wzmuMVPMatrixHandle, 1, false, m_CMuBiaoXX[0].m_WlXtB7M, 0);
            GLES20.glVertexAttribPointer(wzmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, m_CMuBiaoXX[0].m_CWzsj.m_WzZb);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_CMuBiaoXX[0].m_CWzsj.m_Wzwl);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        }
        if (m_render.m_PickJzSj != null) {
            GLES20.glUniformMatrix4fv(wzmuMVPMatrixHandle, 1, false, m_CMuBiaoXX[1].m_WlXtB7M, 0);
            GLES20.glVertexAttribPointer(wzmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, m_CMuBiaoXX[1].m_CWzsj.m_WzZb);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_CMuBiaoXX[1].m_CWzsj.m_Wzwl);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            
        }

        // 画数字
        GLES20.glUniformMatrix4fv(wzmuMVPMatrixHandle, 1, false, m_render.mProjMatrix, 0);
        
        // All digit strips share the single font texture, so it is bound once before both loops.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_Szwl);
        
        // Row 0 of m_CDanYaoXX is skipped. Each row draws m_SzZbWlCd[i] characters at four strip
        // vertices each, so a 3-character row uses 12 vertices.
        for (int i = 1; i < m_CDanYaoXX.m_SzZbWlCd.length; ++i) {
            GLES20.glUniform3fv(wzCol, 1, m_CDanYaoXX.m_ys[i], 0);
            GLES20.glVertexAttribPointer(wzmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, m_CDanYaoXX.m_SzZbWl[i]);
            // 绘制所有字符
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, m_CDanYaoXX.m_SzZbWlCd[i] * 4);
        }

        // Each group is tinted as a whole, and only elements with m_SjXs equal to 1 are drawn.
        for (CJdxSz1 sz : m_CJdxSz1) {
            GLES20.glUniform3fv(wzCol, 1, sz.m_CJdxSzys, 0);
            for (CJdxSz sz1 : sz.m_CJdxSz) {
                if (sz1.m_SjXs == 1) {
                    GLES20.glVertexAttribPointer(wzmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, sz1.m_Sj);
                    // 绘制所有字符
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, sz1.m_SjCd * 4);
                }
            }
        }
        GLES20.glUniform3f(wzCol, 1, 1, 1);

        // 还原 OpenGL 状态，以免影响其他绘图操作
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glDisableVertexAttribArray(0);
        GLES20.glUseProgram(0);

        GLES20.glDisable(GLES20.GL_TEXTURE_2D); // 禁用纹理
        GLES20.glDisable(GLES20.GL_BLEND);

    }


    /**
     * Draws texture1 and texture2 as two rectangles whose calls differ only in the first argument,
     * -1 versus 0, so the second is shifted one unit along x. Each vertex buffer is created for
     * one draw and then deleted.
     */
    public void FHqTpdraw(int texture1, int texture2) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glUseProgram(anmProgram);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);  // 启用纹理

        GLES20.glUniformMatrix4fv(anmuMVPMatrixHandle, 1, false, m_render.mProjMatrix, 0);
        GLES20.glUniform3f(anCol, 1, 1, 1);

        GLES20.glEnableVertexAttribArray(anmaPositionHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // 使用 VBO 方式绘制左矩形
        int leftVBO = Tygj.FHqRectGetTp1(-1f, -1f, 1f, 2f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, leftVBO);
        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        Tygj.FglDeleteBuffers(leftVBO);


        // 使用 VBO 方式绘制右矩形
        int rightVBO = Tygj.FHqRectGetTp1(0f, -1f, 1f, 2f);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, rightVBO);
        GLES20.glVertexAttribPointer(anmaPositionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        Tygj.FglDeleteBuffers(rightVBO);

        // Unbinding the array buffer makes later glVertexAttribPointer calls that pass client-side
        // buffers, such as those in draw, read from memory and not from a buffer object.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(anmaPositionHandle);
        GLES20.glDisableVertexAttribArray(0);
        GLES20.glUseProgram(0);
        GLES20.glDisable(GLES20.GL_TEXTURE_2D);

    }

    // 屏幕尺寸变化后重新布置文字和按钮
    public void Pmbl() {
        // The order matters: labels 0 and 1 are placed at the m_WlPy of labels 2 and 3, label 8
        // uses label 7's value, and label 9 uses label 8's value. Each source label must therefore
        // have its text set first.
        SzZjsmz(m_render.m_Jz.m_Jb, m_render.m_Jz.m_zxl);

        m_CWzsj[2].FSzcs("轰炸范围：", m_render.m_pmw / 2);
        m_CWzsj[3].FSzcs("轰炸攻击力：", m_render.m_pmw / 2);
        m_CWzsj[4].FSzcs("-连斩附加-", m_render.m_pmw / 2);
        SzSgHz9(m_render.m_Suiguohz); // 设置文本为当前连斩数
        SzSgHz10(m_render.m_Suiguohz); // 设置连斩附加攻击力
        m_CWzsj[7].FSzcs("水果轰炸", m_render.m_pmw / 2);
        m_CWzsj[8].FSzcs(" " + String.valueOf(m_render.m_Suiguohz) + " ", m_render.m_pmw / 8, m_CWzsj[7].m_WlPy);
        m_CWzsj[9].FSzcs("连斩 ", m_render.m_pmw / 2, m_CWzsj[8].m_WlPy);

        // 更新最高连杀记录
        SzSgHz8();
        m_CWzsj[0].FSzX(m_CWzsj[2].m_WlPy);
        m_CWzsj[1].FSzX(m_CWzsj[3].m_WlPy);

        // 布置所有按钮的位置
        m_CAnNiu.Pmbl1();

        m_CWzsj[11].FSzcs("扫射", m_render.m_pmw / 2);
        m_CWzsj[12].FSzcs("水果轰炸", m_render.m_pmw / 2);
        m_CWzsj[13].FSzcs("空中轰炸", m_render.m_pmw / 2);

        m_CWzsj[11].FSzX(m_CAnNiu.m_DdSjan.get(16));
        m_CWzsj[12].FSzX(m_CAnNiu.m_DdSjan.get(32));
        m_CWzsj[13].FSzX(m_CAnNiu.m_DdSjan.get(48));

        m_CWzsj[11].FSzY(m_CAnNiu.m_DdSjan.get(16 + 5));
        m_CWzsj[12].FSzY(m_CAnNiu.m_DdSjan.get(32 + 5));
        m_CWzsj[13].FSzY(m_CAnNiu.m_DdSjan.get(48 + 5));

        m_CWzsj[10].FSzcs("金币:", m_render.m_pmw / 2);
        // Digit row 3 shows gold in label 10's colour, and row 2 shows m_JzFjgjl. Rows 3, 2 and 1
        // are later placed beside labels 10, 15 and 14, 0.005 below them.
        m_CDanYaoXX.SzSz(3, m_render.m_Jinbi);
        m_CDanYaoXX.FSzys(3, m_CWzsj[10].m_ys);

        m_CDanYaoXX.SzSz(2, m_render.m_JzFjgjl);
        m_CWzsj[14].FSzX(m_CAnNiu.m_DdSjan.get(40));
        m_CWzsj[15].FSzX(m_CAnNiu.m_DdSjan.get(40));
        // Label 16 is centred between the first floats of button 3's first and third vertices.
        m_CWzsj[16].FSzX((m_CAnNiu.m_DdSjan.get(48 + 0) + m_CAnNiu.m_DdSjan.get(48 + 8)) / 2.0f);
        m_CWzsj[14].FSzY(m_CAnNiu.m_DdSjan.get(33) - 0.055f);
        m_CWzsj[15].FSzY(m_CAnNiu.m_DdSjan.get(33) - 0.110f);
        m_CWzsj[16].FSzY(m_CAnNiu.m_DdSjan.get(49));

        m_CWzsj[14].FSzcs("弹药:", m_render.m_pmw / 2);
        m_CWzsj[15].FSzcs("伤害:", m_render.m_pmw / 2);
        m_CWzsj[16].FSzcs3("伤害:" + String.valueOf(m_render.m_Dhzsh), m_render.m_pmw / 2);
        m_CDanYaoXX.FXgxy(3, m_CWzsj[10].m_WlPy, m_CWzsj[10].m_y - 0.005f);

        m_CDanYaoXX.FXgxy(2, m_CWzsj[15].m_WlPy, m_CWzsj[15].m_y - 0.005f);

        m_CDanYaoXX.FXgxy(1, m_CWzsj[14].m_WlPy, m_CWzsj[14].m_y - 0.005f);

        // Labels 21 to 24 sit 0.03 below the positions returned for buttons 7 to 10.
        m_CWzsj[21].FSzX(m_CAnNiu.FHqXW(7));
        m_CWzsj[21].FSzY(m_CAnNiu.FHqYH(7) - 0.03f);

        m_CWzsj[22].FSzX(m_CAnNiu.FHqXW(8));
        m_CWzsj[22].FSzY(m_CAnNiu.FHqYH(8) - 0.03f);

        m_CWzsj[23].FSzX(m_CAnNiu.FHqXW(9));
        m_CWzsj[23].FSzY(m_CAnNiu.FHqYH(9) - 0.03f);

        m_CWzsj[24].FSzX(m_CAnNiu.FHqXW(10));
        m_CWzsj[24].FSzY(m_CAnNiu.FHqYH(10) - 0.03f);
        
        // 一开始就显示第一条消息
        if (m_ks1) {
            m_ks1 = false;
            FTj_wzxx("保卫家园小鸡有责");
        }
        FTj_wzxx1();
        
    }

    /**
     * Toggles the upgrade panel, using label 21's visibility as the panel state. Opening uses mode
     * 2 and fills all four rows, and closing uses mode 0.
     */
    public void FSjjm() {
        if (m_CWzsj[21].m_xs == 0) {
            FSjjm((byte) 2);
            for (int i = 0; i < 4; ++i) {
                FSjjm1(i);
            }
        } else {
            FSjjm((byte) 0);
        }
    }

    /**
     * Any mode below 1 hides the panel and releases the four text textures. Each label keeps
     * whatever FglDeleteTextures returns, so the next FSzcs call starts from that id.
     */
    public void FSjjm(byte mode) {
        m_CAnNiu.FSjJm(mode); // 设置按钮7、8、9、10的模式
        m_CWzsj[21].m_xs = mode;
        m_CWzsj[22].m_xs = mode;
        m_CWzsj[23].m_xs = mode;
        m_CWzsj[24].m_xs = mode;
        if (mode < 1) { // 隐藏时释放文字纹理
            m_CWzsj[21].m_Wzwl = Tygj.FglDeleteTextures(m_CWzsj[21].m_Wzwl);
            m_CWzsj[22].m_Wzwl = Tygj.FglDeleteTextures(m_CWzsj[22].m_Wzwl);
            m_CWzsj[23].m_Wzwl = Tygj.FglDeleteTextures(m_CWzsj[23].m_Wzwl);
            m_CWzsj[24].m_Wzwl = Tygj.FglDeleteTextures(m_CWzsj[24].m_Wzwl);
        }
    }
    /**
     * i must be 0 to 3. It selects the m_sjxxbt row, the level entry and label 21+i. A negative
     * HqSjjg result means no further upgrade. For example, a cost of 300 gives the cost prefix
     * followed by "300金".
     */
    public void FSjjm1(int i) {
        final String[] labelText = new String[3];

        labelText[0] = m_sjxxbt[i][0] + String.valueOf(m_render.m_Jz.m_CZy.m_Js_Jb1[i]) + "级";
        labelText[1] = "";
        labelText[2] = m_sjxxbt[i][2];

        final int jinbixy = m_render.m_Jz.m_CZy.HqSjjg(i);
        if (jinbixy < 0) {
            labelText[1] = "已经满级";
        } else {
            labelText[1] = m_sjxxbt[i][1] + String.valueOf(jinbixy) + "金";
        }
        m_CWzsj[i + 21].FSzcs(labelText, m_render.m_pmw / 2);
    }
        
    /**
     * m_SzZbWlKd gets 13 floats for the 12 glyphs passed to initFontBitmap. The three 16-float
     * boxes start at offsets 0, 16 and 32, and their y values step down by 0.03.
     */
    public void CjSj() {

        m_SzZbWlKd = new float[13];

        // 初始化数字字体纹理（只需加载一次）
        m_Szwl = Tygj.initFontBitmap(m_Szwl, "0123456789+-", m_SzZbWlKd, null);

        // 三个数字框的顶点数据，每个16个浮点数
        final float[] vbomap1 = new float[12 * 4];
        
        Tygj.CjSj2(vbomap1, 0 * 16, -1.000f, 0.970f, 0.020f, 0.030f);
        Tygj.CjSj2(vbomap1, 1 * 16, -1.000f, 0.940f, 0.020f, 0.030f);
        Tygj.CjSj2(vbomap1, 2 * 16, -1.000f, 0.90999997f, 0.020f, 0.030f);

        // 将顶点位置数据转换为 FloatBuffer
        m_SzzbTb = Tygj.FloatToBuffer(vbomap1);

        Fm_CJdxSz1();
    }

    /**
     * 设置等级显示
     */
    public void SzZjsmz(int level, int maxHp) {
        
        // For example, level 5 with 1200 maximum health gives "5级 1200".
        String levelLabel = String.valueOf(level) + "级 " + String.valueOf(maxHp);

        m_CWzsj[6].FSzcs(levelLabel, m_render.m_pmw / 2);
    }

    /**
     * The labels are re-rendered only when the streak changes, so repeated calls with the same
     * value cost nothing.
     */
    public void SzSgHz(int newKillStreak) {
        if (newKillStreak != m_Jhz) {
            m_Jhz = newKillStreak; // 更新连斩数
            SzSgHz9(m_Jhz); // 设置文本为当前连斩数
            SzSgHz10(m_Jhz); // 设置连斩附加攻击力
            m_CWzsj[8].FSzcs(" " + String.valueOf(m_Jhz) + " ", m_render.m_pmw / 8, m_CWzsj[7].m_WlPy);
            // 设置文字的X坐标位置
            m_CWzsj[9].FSzX(m_CWzsj[8].m_WlPy);
        }
    }

    public void SzSgHz8() {
        String newText = "最高连杀记录:" + String.valueOf(m_render.m_SuiguohzZgjl);
        m_CWzsj[5].FSzcs(newText, m_render.m_pmw / 2);
    }

    /**
     * m_Xswz_Cs[4] selects the action. 13 toggles the help panel and re-renders the current page
     * when opening, 14 moves to the next page, and 15 to the previous one. Any other value does
     * nothing.
     */
    public void FSman() {
        switch (m_render.m_Xswz_Cs[4]) {
            case 13:
                if (m_CAnNiu.m_xs[14] == 0) {
                    FGuogan1(0);
                    FSman1((byte) 2);
                } else {
                    m_render.m_YinXiao.Tjbf(13, null, null);
                    FSman1((byte) 0);
                }
                break;
            case 14:
                FGuogan1(1);
                break;
            case 15:
                FGuogan1(-1);
                break;
        }
    }
    /**
     * Sets button 13's mode and label 20's visibility together. Below 1, the page texture is
     * released.
     */
    public void FSman1(byte state) {
        m_CAnNiu.FSjJm13(state);
        m_CWzsj[20].m_xs = state;
        if (m_CWzsj[20].m_xs < 1) {
            m_CWzsj[20].m_Wzwl = Tygj.FglDeleteTextures(m_CWzsj[20].m_Wzwl);
        }
    }

    // 翻动游戏说明页
    public void FGuogan1(int direction) {
        // Out-of-range moves are clamped and only show a notice, with no re-render. For example,
        // on the last page (index 6 of 7), +1 gives 7, which is set back to 6 with "到底了".
        // Direction 0 re-renders the current page.
        m_Yxsm1 += direction;
        if (m_Yxsm1 >= m_Yxsm.length) {
            m_Yxsm1 = m_Yxsm.length - 1;
            m_render.FXsxx(12, "到底了");
        } else if (m_Yxsm1 < 0) {
            m_Yxsm1 = 0;
            m_render.FXsxx(12, "到顶了");
        } else {
            m_render.m_YinXiao.Tjbf(13, null, null);
            // The label's height scales with the line count. The first page has 8 lines, which
            // gives 0.8.
            m_CWzsj[20].m_h = 0.1f * m_Yxsm[m_Yxsm1].length;
            m_CWzsj[20].FSzcs(m_Yxsm[m_Yxsm1], m_render.m_pmw / 2);
        }
    }

    public void SzSgHz9(int streakCount) {
        // For example, a streak of 200 is shown as "150".
        final int limitedCount = Math.min(streakCount, 150); // 限制最大值为150

        String newText = String.valueOf(limitedCount);

        m_CWzsj[0].FSzcs(newText, m_render.m_pmw / 2);
    }
    /**
     * The bonus is streak*2*level, capped at 500 streaks. With a streak of 30 at level 4, the
     * bonus is 240. Above 500, 1000*level equals 500*2*level, so both branches give the same
     * capped value.
     */
    public void SzSgHz10(int streakCount) {
        final int cappedStreak = Math.min(streakCount, 500);

        String newText;

        if (streakCount > 500) {
            newText = String.valueOf(1000 * m_render.m_Jz.m_Jb);
        } else {
            newText = String.valueOf(cappedStreak * 2 * m_render.m_Jz.m_Jb);
        }

        // 显示连斩附加攻击力
        m_CWzsj[1].FSzcs(newText, m_render.m_pmw / 2);
    }

    /**
     * The list order fixes the group indices used by Fm_CJdxSz3: 0 is the lower group and 1 the
     * upper one.
     */
    public void Fm_CJdxSz1() {
        // 第一组在Y=-0.92位置，红色；第二组在Y=-0.85位置，绿色
        m_CJdxSz1.add( new CJdxSz1(-0.92f, new float[]{0.99607843f, 0.34901962f, 0.23921569f}));
        m_CJdxSz1.add( new CJdxSz1(-0.85f, new float[]{0.25882354f, 0.76862746f, 0.23529412f}));

    }

    // 更新指定组中显示的数字
    public void Fm_CJdxSz3(int group, int glyph) {
        // group must be 0 or 1, or ArrayList.get throws.
        m_CJdxSz1.get(group).Fm_CJdxSz3(glyph, m_SzZbWlKd);
    }

    // 执行所有数字组的一帧动画
    public void Fm_CJdxSzM3() {
        for (CJdxSz1 sz : m_CJdxSz1) {
            sz.Fm_CJdxSzM3();
        }
    }

    /**
     * Each message gets an expiry time when added and is appended, so expiries rise along the
     * list. The scan can therefore stop at the first unexpired one. With 5 messages, only indices
     * 0 and 1 are checked, and with 3 or fewer nothing is hidden. Hidden messages are not
     * re-stacked, because FTj_wzxx1 stops at them.
     */
    void FSdm_TFTj_wzxx() {
        // 每5秒检查一次，隐藏已过期的旧消息，最新的3条始终保留
        if (m_TFTj_wzxx < m_render.m_STimeMillis) {
            m_TFTj_wzxx = m_render.m_STimeMillis + 5000;
            long currentTime = m_render.m_STimeMillis;
            
            for (int j = 0; j < m_CXswz_xx.size() - 3; ++j) {
                CWzsj curLabel = m_CXswz_xx.get(j);
                if (curLabel.m_T >= currentTime) {
                    break;
                } else {
                    curLabel.m_xs = 0;
                }
            }
        }
    }

    /**
     * Recycles the oldest entry when the list holds more than 10 entries or when that entry is
     * hidden. Otherwise it allocates a new one, so the list settles at 11 entries at most.
     */
    void FTj_wzxx(String text) {
        CWzsj wzsj;
        if (m_CXswz_xx.size() > 0) {
            if (m_CXswz_xx.size() > 10) {
                wzsj = m_CXswz_xx.remove(0);
            } else if (m_CXswz_xx.get(0).m_xs == 0) {
                wzsj = m_CXswz_xx.remove(0);
            } else {
                wzsj = new CWzsj(-0.95f, 0f, 0.065f, 1f, 1f, 1f);
            }
        } else {
             wzsj = new CWzsj(-0.95f, 0f, 0.065f, 1f, 1f, 1f);
        }

        // Messages expire 10000 ms after they are posted, and FSdm_TFTj_wzxx hides them on its
        // next check after that.
        wzsj.m_T = m_render.m_STimeMillis + 10000;
        wzsj.FSzcs(text, m_render.m_pmw / 2);
        wzsj.m_xs = 1;
        m_CXswz_xx.add(wzsj);
        
        FTj_wzxx1();
    }

    // 从最新一条开始重新排列所有显示中的消息，遇到已隐藏的消息即停止
    void FTj_wzxx1() {
        // The newest message sits at m_FTj_wzxx1Y. With three visible messages, the y values from
        // newest to oldest are -0.75, -0.685 and -0.62.
        int y = m_CXswz_xx.size() - 1;
        int x = 0;
        
        for (; y > -1; y--) {
            CWzsj wzsj = m_CXswz_xx.get(y);
            if (wzsj.m_xs == 0) break;
            
            wzsj.FSzY(m_FTj_wzxx1Y + 0.065f * x++);//每条向上偏移0.065
        }
    }

    public void FGuogan() {}
}
