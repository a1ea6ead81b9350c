/*
 * Runs a third-person game on a GLSurfaceView. Each frame moves the player unit m_Jz by its yaw
 * and speed and keeps it on walkable terrain, builds the view and projection matrices, runs timed
 * game logic through XtXh, and then draws the sky, terrain, models, water, vegetation, effects and
 * HUD. Most timers are absolute millisecond deadlines in m_jsq and m_jsqBpd. A step runs once its
 * deadline has passed and then moves the deadline forward. Methods such as FSzZl, SelectObject1
 * and FXswz1 only set fields that onDrawFrame reads on a later frame. onSurfaceCreated builds
 * every helper object, and m_Jz must be set before the first onDrawFrame.
 */
package com.example.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {
	MainActivity m_mainActivity;
	CMxk m_CMxk;
	CWlk m_CWlk;

	Triangle m_triangle;

	Tiankong m_Tiankong;
	ShuiMian m_ShuiMian;
	XueTaio m_XueTaio;
	CDtmh m_CDtmh;
	HuaMxW m_HuaMxW;
	HuaCao m_HuaCao;
	CXiaoGuo m_CXiaoGuo;
	YinXiao m_YinXiao;
	CXswz m_CXswz;
	CPick m_CPick;

	/**
	 * Player unit. onDrawFrame reads and writes its position without a null check, so it has to be
	 * assigned before drawing starts.
	 */
	JzSj m_Jz = null;
	/**
	 * m_JzFjgjl is a bonus damage pool filled by Fm_JzFjgjl and drained by Dfwqg. The J-suffixed
	 * copies hold the last value sent to the HUD, so FXswz refreshes the HUD only when a value
	 * changes.
	 */
	int m_JzFjgjl = 0,m_JzFjgjlJ = 0;
	int m_Jinbi = 5000,m_JinbiJ = 0;
	/**
	 * Damage total for the blast. Tzhz adds to it, Dfwqg1 applies it and then resets it to 0.
	 */
	int m_Dhzsh = 0;
	/**
	 * m_pmwsw and m_pmhsw are the activity screen size minus the surface size. SelectObject1
	 * subtracts them to turn touch coordinates into surface pixels.
	 */
	int m_pmw = 1, m_pmh = 1, m_pmwsw = 1, m_pmhsw = 1;

	/**
	 * Deadlines for the XtXhn phases, indexed by case number. m_jsqpd starts at -1 and XtXh
	 * increments it before each XtXhn call.
	 */
	long[] m_jsq = new long[20];
	int m_jsqpd = -1;
	long m_STimeMillis = 0;
	
	/**
	 * Deadlines for checks made every frame. Index 0 is the player melee tick, 1 the throws, 2 the
	 * sounds, 3 the streak HUD, 4 the death check, 6 the pickup combo window, 7 draw1 and 8 ddxj4.
	 */
	long[] m_jsqBpd = new long[10];

	float[] mProjMatrix = new float[16];
	int m_Suiguohz = 0;
	int m_SuiguohzZgjl = 0;
	float ratio = 1.0f;
	float ratiocpf = 1;
	public float[] m_mMVPMatrix = new float[16];
	public float[] m_mVMatrix = new float[16];
	public float[] m_ProjMatrix = new float[16];
    public float[] m_mVMatrixGgp = new float[16];
	int m_pmw1 = 1,m_pmh1 = 1;
	long nextFrameTime = 0L;
	byte bonDrawFrame = 0;
	
	/**
	 * Camera pitch in degrees and camera distance from the player. xAngle is the yaw, kept in
	 * 0..360, and xAngleT is added to it every frame. yAngle is the movement per frame, and
	 * yAngleB is added to the yaw only to get the movement direction.
	 */
	float m_sjxz = 12F;
	float m_sjJl = 160F;
	float xAngle = 90F;
	float xAngleT = 0;
	float yAngle = 0F;
	int yAngleB = 360;
	/**
	 * After each frame these hold sin and cos of -xAngle. Subtracting a multiple of them from the
	 * player position gives a point in front of the player.
	 */
	float m_xAngleX = 0,m_xAngleZ = 0;
	/**
	 * Positions where vegetation was last refreshed. The refresh thresholds are compared with
	 * Tygj.lengthxz results as squared distances, like the 90000 for 300 units in Dfwqg1.
	 */
	float m_Sposx = 0, m_Sposz = 0, m_Sposx1 = 0, m_Sposz1 = 0;
    boolean m_SposB = false;
	/**
	 * Set to request a respawn, which FJzfw performs at the start of the next frame.
	 */
	boolean m_Zjfw = false;
	float m_zksd = -3f, m_zksd1 = -3f;
	
	/**
	 * m_sslj counts melee ticks without a target. m_haojiao limits how many times case 7 of XtXhn
	 * plays its sound.
	 */
	int m_sslj = 0;
	int m_haojiao = 2;
	int m_FDJbss = 0;
	
	/**
	 * m_Jdxdysl is the ammo gained per fruit pickup, m_Jzdsh is the pickup combo counter, and
	 * m_dswpsl counts pickups lying on the ground.
	 */
	int m_Jdxdysl = 35;
	int m_Jzdsh = 0;
	int m_dswpsl = 0;
	
	/**
	 * Ammo queue. Each unit of ammo is one entry that refers to the model it came from, and Dfwqg
	 * takes entries from the front.
	 */
	ArrayList<ZiMoXingW>  m_ZjDanYao = new ArrayList<>();
	/**
	 * UI requests. FXswz1 sets a flag, m_Xswz_Cs holds its argument, and m_XswzB tells FXswz that
	 * at least one flag is set.
	 */
	boolean[] m_Xswz = new boolean[20];
	int[] m_Xswz_Cs = new int[20];
	boolean m_XswzB = false;
	boolean m_SelectObject = false;
	JzSj m_PickJzSj = null;
	/**
	 * Index in the enemy list where the next Dfwqg scan starts, so that successive throws go to
	 * different enemies.
	 */
	int m_Dfwqg = 0;
	
	public OpenGLRenderer(MainActivity activity) {
		this.m_mainActivity = activity;
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		m_STimeMillis = System.currentTimeMillis();
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// The helpers must be created in this order, because m_triangle has to exist before the
		// objects that take it, and CXswz receives this renderer.
		m_CMxk  = new CMxk(m_mainActivity);
		m_CWlk  = new CWlk(m_mainActivity);
		m_triangle = new Triangle(m_mainActivity);
		m_Tiankong = new Tiankong(m_mainActivity);
		m_ShuiMian = new ShuiMian(m_triangle);
		m_XueTaio = new XueTaio(m_mainActivity,m_triangle);
		m_CDtmh = new CDtmh(m_mainActivity);
		m_HuaMxW = new HuaMxW(m_triangle);
		m_HuaCao = new HuaCao(m_triangle);
		m_CXiaoGuo = new CXiaoGuo(m_mainActivity);
		m_YinXiao = new YinXiao(m_mainActivity);
		m_CXswz = new CXswz(this);
		m_CPick = new CPick(m_mainActivity);
		
		m_STimeMillis = System.currentTimeMillis();
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		Matrix.orthoM(mProjMatrix, 0, -1f, 1f, -1f, 1f, -1f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// A zero size keeps the previous dimensions, so the viewport call below reuses them and
		// ratio never divides by zero.
		if (height > 0 && width > 0)
		{
			m_pmw1 = width;
			m_pmh1 = height;
			m_pmw = m_pmw1;
			m_pmh = m_pmh1;
			// For example, 1920 by 1080 gives a ratio of about 1.78. The projection then uses a
			// 35-degree field of view with near and far planes at 10 and 5000.
			ratio = (float) m_pmw / (float) m_pmh;
			ratiocpf = ratio * ratio;
			m_pmwsw = m_mainActivity.screenWidth - m_pmw;
			m_pmhsw = m_mainActivity.screenHeight - m_pmh;
			// 设置透视投影
			Matrix.perspectiveM(m_ProjMatrix, 0, 35, ratio, 10, 5000);
			// The HUD relayout runs only once m_XueTaio has its m_render.
			if(m_XueTaio.m_render != null){
				m_XueTaio.Pmbl();
				m_CDtmh.FdtmhCsh();
			}
		}
		GLES20.glViewport(0, 0, m_pmw, m_pmh);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Guard flag that makes a nested call return at once. It is cleared only after glFinish at
		// the end of the frame.
		if(bonDrawFrame == 1)return;
		bonDrawFrame = 1;
		// Frame pacing: when nextFrameTime is still in the future, the thread sleeps until it
		// arrives.
		if (System.currentTimeMillis() < nextFrameTime)
		{
			try
			{
				Thread.sleep(nextFrameTime - System.currentTimeMillis());
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			nextFrameTime = System.currentTimeMillis() + 5;
		}
		if (m_Zjfw)
		{
			m_Zjfw = false;
			FJzfw();
		}

		// Wraps the yaw back into 0..360. For example, 365 becomes 5 and -10 becomes 350.
		xAngle += xAngleT;
		if (xAngle > 360)
		{
			xAngle -= 360;
		}
		else if (xAngle < 0)
		{
			xAngle += 360;
		}
		
		
		// LuMatrix.m_Fd converts degrees to radians. With the default yAngleB of 360 the movement
		// direction equals the facing. For example, xAngle 90 gives sin(-450°) = -1 and cos = 0.
		float yawRad = -(xAngle + yAngleB) * LuMatrix.m_Fd;
        m_xAngleX = (float) Math.sin(yawRad);
        m_xAngleZ = (float) Math.cos(yawRad);
		m_Jz.m_sjyx += (m_Jz.m_sjmx = m_xAngleX * yAngle);
		m_Jz.m_sjyz += (m_Jz.m_sjmz = m_xAngleZ * yAngle);
		yawRad = -xAngle * LuMatrix.m_Fd;
        m_xAngleX = (float) Math.sin(yawRad);
        m_xAngleZ = (float) Math.cos(yawRad);
		
		// A negative terrain height marks a place the player may not stand. If the player's height
		// is already below zero, the player is reset to the origin and stopped. Otherwise this
		// frame's movement step is undone.
		float terrainHeight = m_triangle.SetHcZj(m_Jz.m_sjyz, m_Jz.m_sjyx);
		if (terrainHeight < 0)
		{
			if (m_Jz.m_sjyy < 0)
			{
				yAngle = 0;
				m_Jz.m_sjyx = 0;
				m_Jz.m_sjyz = 0;
				m_Jz.m_sjyy = m_triangle.SetHcZj(m_Jz.m_sjyz, m_Jz.m_sjyx);
			}
			else
			{
				m_Jz.m_sjyx -= m_Jz.m_sjmx;
				m_Jz.m_sjyz -= m_Jz.m_sjmz;
			}
		}
		else
		{
			m_Jz.m_sjyy = terrainHeight;
		}
		// Vegetation is refreshed lightly every frame. After a move of more than 100 units (10000
		// squared) the position is saved, and after 120 units (14400 squared) from the last full
		// rebuild the grass and tree clusters are rebuilt.
		m_HuaCao.CjSj2_1();
		m_HuaCao.treeLayer.CjSj2_1();
        if (Tygj.lengthxz(m_Jz.m_sjyx, m_Jz.m_sjyz, m_Sposx, m_Sposz) > 10 * 1000)
        {
            m_Sposx = m_Jz.m_sjyx;
            m_Sposz = m_Jz.m_sjyz;
            m_SposB = true;
            if (Tygj.lengthxz(m_Jz.m_sjyx, m_Jz.m_sjyz, m_Sposx1, m_Sposz1) > 120 * 120)
            {
            	m_HuaCao.CjSj2();
            	m_HuaCao.treeLayer.rebuildClusters();
                m_Sposx1 = m_Jz.m_sjyx;
                m_Sposz1 = m_Jz.m_sjyz;
            }
        }
        m_CDtmh.FGetTb();
		m_CDtmh.Sdzg1();
		// The view matrix backs the camera off by m_sjJl, pitches it, yaws it, and centers it 25
		// units above the player. MVP is projection times view.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Matrix.setIdentityM(m_mVMatrix,0);
        Matrix.translateM(m_mVMatrix,0,0.0f,0.0f,-m_sjJl);
        Matrix.rotateM(m_mVMatrix,0,m_sjxz,1.0f,0   ,0);
        Matrix.rotateM(m_mVMatrix,0, xAngle,0,1,0);
        Matrix.scaleM(m_mVMatrix,0,1,1,1);
        Matrix.translateM(m_mVMatrix,0,-m_Jz.m_sjyx,-m_Jz.m_sjyy-25,-m_Jz.m_sjyz);
		Matrix.multiplyMM(m_mMVPMatrix, 0, m_ProjMatrix, 0, m_mVMatrix, 0);
		

        // Applies the camera's two rotations negated and in reverse order, which gives their
        // inverse.
        Matrix.setIdentityM(m_mVMatrixGgp,0);
        Matrix.rotateM(m_mVMatrixGgp,0,-xAngle,0,1,0);
        Matrix.rotateM(m_mVMatrixGgp,0,-m_sjxz,1.0f,0,0);
        
        m_Jz.m_ay = xAngle;
        
        // Rebuilds the player's model matrix from the yaw, its m_sf value and its position.
        LuMatrix.HcZyPYS(m_Jz.m_M,90-m_Jz.m_ay,m_Jz.m_sf,m_Jz.m_sjyx,m_Jz.m_sjyy,m_Jz.m_sjyz);

        // All logic this frame reads this single timestamp, so every timer compares against the
        // same instant.
        m_STimeMillis = System.currentTimeMillis();
		XtXh();
		FXswz();
		if (m_jsqBpd[7] < System.currentTimeMillis())
        {
			m_jsqBpd[7] = System.currentTimeMillis()+70;
			m_HuaMxW.draw1();
        }
		// The pick pass draws and clears before the scene is drawn, so its output never shows in
		// the visible frame.
		SelectObject();
		
		// Draw order: sky first, then terrain and the first model pass, water, the second model
		// pass and vegetation, and finally effects, floating text and HUD.
		m_Tiankong.draw(xAngle,m_sjxz);
		
		m_triangle.drawSelf(m_mMVPMatrix);
		m_HuaMxW.draw(m_mMVPMatrix,0);
		m_ShuiMian.draw(m_mMVPMatrix);
		
		m_HuaMxW.draw(m_mMVPMatrix,1);
		m_HuaCao.draw(m_mMVPMatrix);

		m_CXiaoGuo.draw(m_mMVPMatrix);
		m_CXswz.draw();
		
		m_CDtmh.draw();

		m_XueTaio.Fm_CJdxSzM3();
		m_XueTaio.draw();
		
		GLES20.glFinish();
		bonDrawFrame = 0;
		if(m_jsqBpd[2] < m_STimeMillis) {
			m_jsqBpd[2] = m_STimeMillis+50;
			m_YinXiao.Bfyx();	
		}
	}
	
	/**
	 * Calling it twice with the same direction stops the player. Otherwise the player moves at a
	 * fixed speed of -6 with animation 3.
	 */
	public void FSzZl(int targetYaw,float speed) {
		if(yAngleB == targetYaw){
			yAngleB = 360;
			yAngle = 0;
			m_Jz.FSzDz(0,0);
		}else{
			yAngle = -6;
			yAngleB = targetYaw;
			m_Jz.FSzDz(3,0);
		}
	}
	/**
	 * Sets the given speed and direction, and starts animation 3 only if it is not already
	 * playing.
	 */
	public void FSzZ2(int targetYaw,float speed) {
		yAngle = speed;
		yAngleB = targetYaw;
		if(m_Jz.m_CurrAnim != 3)m_Jz.FSzDz(3,0);
	}

	public void FSzZ3() {
		yAngleB = 360;
		yAngle = 0;
		m_Jz.FSzDz(0,0);
	}

	/**
	 * Toggles auto attack. When it is switched on and the melee deadline has passed, the first
	 * strike is set for 50 ms later.
	 */
	public void FSzZl1() {
		if(m_Jz.m_Gjzt == 1) {
			m_Jz.m_Gjzt = 0;
			m_Jz.m_Gjmb = null;
		}else{
			m_Jz.m_Gjzt = 1;
			if(m_jsqBpd[0] < System.currentTimeMillis())m_jsqBpd[0] = System.currentTimeMillis()+50;
		}
	}

	/**
	 * Adds i+1, capped at 50 per player level. For example, at level 4 the cap is 200.
	 */
	void Fm_JzFjgjl(int i){
		m_JzFjgjl+=i+1;
		if (m_JzFjgjl > m_Jz.m_Jb*50) m_JzFjgjl = m_Jz.m_Jb*50;
	}
	/**
	 * One melee tick, run every 150 ms by XtXh. A strike with a target heals the player by its
	 * level, up to the maximum, and adds level/2+1 to the bonus pool. Because the counter is
	 * post-incremented, the attack state ends on the eighth tick in a row without a target.
	 */
	public void ddxj0() {
		m_CXiaoGuo.effectGroup.FTj(m_Jz);
		if(yAngle == 0 && m_Jz.m_CurrAnim == 0){
			m_Jz.FSzDz(5,300);
		}
		if(m_Jz.m_Gjmb != null){
			m_sslj =0;
			SsYg(0);

			m_Jz.m_zxldq += m_Jz.m_Jb;
			if(m_Jz.m_zxldq > m_Jz.m_zxl)m_Jz.m_zxldq = m_Jz.m_zxl;

			Fm_JzFjgjl(m_Jz.m_Jb/2);
		} else {
			if(m_sslj++ > 6){
				m_sslj = 0;
				 m_Jz.m_Gjzt = 0;
			}
		}
	}

	/**
	 * Per-frame logic. Melee and throw modes each have their own timer, a streak HUD refresh and a
	 * death check run while the player is not throwing, and both teams fight each other every 100
	 * ms.
	 */
	public void XtXh() {
    	if(m_Jz.m_Gjzt == 1){
    		if(m_jsqBpd[0] < m_STimeMillis){
				m_jsqBpd[0] = m_STimeMillis+150;
				ddxj0();
    		}
    	}
		if(m_Jz.m_qgjl){
			if(m_jsqBpd[1] < m_STimeMillis){
				m_jsqBpd[1] = m_STimeMillis+40;
				Dfwqg2();
			}
		}else{
			if(m_jsqBpd[3] < m_STimeMillis){
				m_jsqBpd[3] = m_STimeMillis+100000;
				m_XueTaio.SzSgHz(m_Suiguohz);
			}
			if(m_Jz.m_xs == 0){
				if(m_jsqBpd[4] < m_STimeMillis){
					m_jsqBpd[4] = m_STimeMillis+200;
					ddxj2();
				}
			}
		}
    	if(m_jsqBpd[8] < m_STimeMillis){
    		m_jsqBpd[8] = m_STimeMillis+100;
    		ddxj4(m_HuaMxW.m_CZy[0].m_yeguai,m_HuaMxW.m_CZy[1].m_yeguai);
    		ddxj4(m_HuaMxW.m_CZy[1].m_yeguai,m_HuaMxW.m_CZy[0].m_yeguai);
    	}
		// A combo above 10 switches to Jdx1, which pulls one pickup per frame.
		if(m_Jzdsh>10){
			Jdx1();
		}
		// If no timer fires from the current phase onward, the phase goes back to 0, so the next
		// frame starts over at case 1. After a timer fires, the next frame moves on to the
		// following phase.
		m_jsqpd++;
		if (XtXhn(m_STimeMillis) == 0) {
			if (XtXhn(m_STimeMillis) == 0) {
				m_jsqpd = 0;
			}
		}
    }

    // Each phase falls through to the following timers until one of them fires.
    public char XtXhn(long now){
    	// Cases 4 and 5 only push their deadlines forward. Case 6 waits for the value returned by
    	// the sound player. Case 7 never returns 1 itself.
    	switch (m_jsqpd) {

            case 1:
                if ((m_Jzdsh < 11)) {
                    if (m_jsq[1] < now) {
                        m_jsq[1] = now + 200;
                        Jdx();
                        return 1;
                    }
                }

            case 2:

                if (m_jsq[2] < now) {
                    m_jsq[2] = now + 200;
                    ddxjl();
                    return 1;
                }

            case 3:

                if (m_jsq[3] < now) {
                    m_jsq[3] = now + 210;
                    if (m_CXiaoGuo.spawnCountdown == -1000) {
                        Dfwqg1();
                        m_CXiaoGuo.spawnCountdown = -2000;
                    } else {
                        ddxj3();
                    }
                    return 1;
                }

            case 4:

                if (m_jsq[4] < now) {
                    m_jsq[4] = now + 500;

                    return 1;
                }

            case 5:
                if (m_jsq[5] < now) {
                    m_jsq[5] = now + 100;

                    return 1;
                }

            case 6:
                if (m_jsq[6] < now) {
                    m_jsq[6] = now + m_YinXiao.ZrmMediaPlayer1();
                    return 1;
                }

            case 7:
                if (m_jsq[7] < now) {
                    if ((m_HuaMxW.m_sgsl == 0)) {
                        if (m_haojiao > 0) {
                            m_haojiao -= 1;
                            Fbfsy(R.raw.s88);
                        }
                    }
                    else {
                        m_XueTaio.m_CWzsj[18].m_xs =0;
                        m_XueTaio.m_CWzsj[19].m_xs = 0;
                    	m_jsq[7] = m_YinXiao.ZrmMediaPlayer2() + now;
                    }
                }

            case 8:
                if (m_jsq[8] < now) {
                    m_jsq[8] = now + 20000;
                    m_HuaMxW.Hfxsdmwp();
                    return 1;
                }

            case 9:
                if (m_jsq[9] < now) {
                    m_jsq[9] = now + 2000;
                    ddxj41(m_HuaMxW.m_CZy[0].m_yeguai,m_HuaMxW.m_CZy[1].m_yeguai);
                    ddxj41(m_HuaMxW.m_CZy[1].m_yeguai,m_HuaMxW.m_CZy[0].m_yeguai);
                    return 1;
                }
            case 10:
                if (m_jsq[10] < now) {
                    m_jsq[10] = now + 5000;
                    m_HuaMxW.FCb1();
                    return 1;
                }

        }
        return 0;
    }

    
	/**
	 * Picks the player's melee target. It takes the nearest living enemy that lies within 400
	 * units of the player (160000 squared), within 200 units of the point ahead, and within 20
	 * units of the facing line. With no match the target becomes null.
	 */
	public void ddxjl(){
		// Line through the player and the point 200 units ahead: d*x + d2*z + d3 = 0
        float destZ = m_Jz.m_sjyz-m_xAngleZ*200;
        float destX = m_Jz.m_sjyx-m_xAngleX*200;
        double d = destZ-m_Jz.m_sjyz;
		double d2 = m_Jz.m_sjyx-destX;
		double d3 = (m_Jz.m_sjyz*destX)-(m_Jz.m_sjyx*destZ) ;
		// Because the facing is a unit sine and cosine pair, len is always 200 here.
		double len = Math.sqrt(d*d+d2*d2);
		JzSj target = null;
		ArrayList<JzSj> list = m_HuaMxW.m_CZy[0].m_yeguai;
		JzSj node;
        int count = list.size();
        float r = 20;
        double nearest = 160000;
        double dist;
        double nodeX,nodeZ;
		for (int i = 0; i < count; i++) {
			
			node = list.get(i);
			if(node.m_xs == 2){
				nodeX = node.m_sjyx;
				nodeZ = node.m_sjyz;
				dist = Tygj.lengthxz(m_Jz.m_sjyx, m_Jz.m_sjyz, node.m_sjyx, node.m_sjyz);
				if(dist < nearest && 40000 > Tygj.lengthxz(destX, destZ, node.m_sjyx, node.m_sjyz)){
					// distance of the monster from the line ahead
					if(Math.abs(nodeX*d+nodeZ*d2+d3)/len < r){
						nearest = dist;
						target = node;
					}
				}
			}
		}

		m_Jz.m_Gjmb = target;
	}
	/**
	 * Respawn: the player is put back at the origin facing 90 degrees with animation 6. Setting
	 * the combo to 20 makes XtXh run Jdx1, which pulls in every pickup on the ground.
	 */
	public void FJzfw() {

		yAngle = 0;

		xAngle = 90;
		m_Jz.m_ay = xAngle;
		m_Jz.m_sjyz = m_Jz.m_sjyy = m_Jz.m_sjyx = 0;
		m_Jz.m_Gjzt = 0;
		yAngle = 0;
		m_Jz.FSzDz(6,0);
		m_Jzdsh = 20;

	}
	/**
	 * When the player's state is 0 and Mxfh1 reports true at this time, it asks for a respawn on
	 * the next frame.
	 */
	public void ddxj2() {
		if(m_Jz.m_xs == 0 && m_Jz.Mxfh1(m_STimeMillis,50)){
			m_Zjfw = true;
			Fbfsy(R.raw.s150);
		}
	}

	/**
	 * Snaps units whose m_sjkg is positive back onto the terrain. In the second team, units of
	 * type 3 are skipped.
	 */
	public void ddxj3() {
	
		ArrayList<JzSj> list = m_HuaMxW.m_CZy[0].m_yeguai;
		JzSj node;
        int count = list.size();

		for (int i = 0; i < count; i++) {
			
			node = list.get(i);
			if(node.m_xs == 2 && node.m_sjkg > 0){
				node.m_sjyy =m_triangle.SetHc(node.m_sjyz,node.m_sjyy, node.m_sjyx);
			}
		}
		
		list = m_HuaMxW.m_CZy[1].m_yeguai;
        count = list.size();

		for (int i = 0; i < count; i++) {
			
			node = list.get(i);
			if(node.m_xs == 2 && node.m_sjkg > 0) {
				if(node.m_lx1 != 3) {
					node.m_sjyy =m_triangle.SetHc(node.m_sjyz,node.m_sjyy, node.m_sjyx);
				}
					
			}
		}
	
	}
	
	/**
	 * Called when m's target has died. It clears that target from every member of m's team, and if
	 * the dead target is the player, it also ends the throw streak, stops the player and plays the
	 * death response.
	 */
	public void FDsMb(JzSj m) {
		
		FJssj(m);
		JzSj target = m.m_Gjmb;
		ArrayList<JzSj> list = m.m_CZy.m_yeguai;
		JzSj node;
        int count = list.size();
     
		for (int i = 0; i < count; i++) {
			
			node = list.get(i);
			if(node.m_Gjmb == target){
				node.m_Gjmb = null;
			}
		}
		if(m_Jz == target){
			Tzhz();

			m_Jz.m_Gjzt = 0;
			yAngle = 0;
			Fbfsy(R.raw.s155);
			m_mainActivity.FTcfxp();
			m_Jz.FSzDz(9,0);
		}
	}

	public void Jssh(JzSj attacker,JzSj target,int dmg){

		Jssh1(target,dmg);
		if(attacker != null){
			m_CXiaoGuo.effectGroup.FTj(attacker);
		}
	}

	/**
	 * Adds a bonus that depends on the time: 0, 30 or 60 percent for m_STimeMillis % 3 equal to 0,
	 * 1 or 2. For example, 100 damage at remainder 2 becomes 100 + 2*100*0.3 = 160.
	 */
	public void Jssh1(JzSj target,int dmg) {
	
		dmg = (int) (dmg + (m_STimeMillis%3) * dmg *0.3f);
		m_CXswz.FTj(target, dmg, 2);
		target.Jsxt(dmg);
	}

	/**
	 * Gold is the victim's level times its per-level amount plus its base amount. For example,
	 * level 3 with 10 per level and a base of 5 gives 35.
	 */
	public void FDJb(JzSj victim){
        m_Jinbi +=victim.m_Jb*victim.m_CMxSj3.m_goldPerLevel+victim.m_CMxSj3.m_goldBase;
		m_CXswz.FTj(victim, victim.m_Jb, 3);
    }

	/**
	 * Only ready attackers take part: alive, past the m_gjsd cooldown, of type above 3, and with a
	 * living target within m_gjjl. m_px marks units that already got a hit effect in this call and
	 * is reset at the end, so each unit gets at most one effect per call.
	 */
	public void ddxj4(ArrayList<JzSj> attackers, ArrayList<JzSj> targets) {
		ArrayList<JzSj> hitList = new ArrayList<>();
		// Ready attackers hit their target in range, then splash the enemies around them
		JzSj attacker,mainTarget;
		JzSj node;
		int index = 0;
        int count = attackers.size();
        float dx,dz;
        float cx,cz;
        float dist;
		for (int i = 0; i < count; i++) {
			attacker = attackers.get(i);
			if(attacker.m_xs !=2 || attacker.m_gjsd >= m_STimeMillis)continue;

			if (attacker.m_Gjmb != null && attacker.m_Gjmb.m_xs ==2 && attacker.m_lx1 > 3){
				cx = attacker.m_sjyx;
				cz = attacker.m_sjyz;
				dx = attacker.m_Gjmb.m_sjyx;
				dz = attacker.m_Gjmb.m_sjyz;
				
				dist = Tygj.lengthxz(dx, dz, cx, cz);
				if (dist < attacker.m_gjjl) {
					index = 0;
					attacker.m_Gjzt = 1;
					if (attacker.m_sjkg > 0) {
						attacker.m_sjyy = m_triangle.SetHc(attacker.m_sjyz, attacker.m_sjyy, attacker.m_sjyx);
						attacker.m_sjkg = 0;
					}
					attacker.JsMbfx();
					attacker.FSzDz(5,0);
					Jssh(attacker,attacker.m_Gjmb, attacker.m_gjl);
					 
					if(attacker.m_Gjmb.m_px == 0){
						attacker.m_Gjmb.m_px = 1;
						hitList.add(attacker.m_Gjmb);
						m_CXiaoGuo.FScSj1(attacker.m_Gjmb, 15);
					}
					
					// A killed main target clears the attacker's team. Otherwise attackers with
					// m_fanta 0 heal 10 percent of their maximum and splash living enemies of type
					// above 2 within m_gjjl.
					if (attacker.m_Gjmb != null && attacker.m_Gjmb.m_xs < 2) {
						
						FDsMb(attacker);
						m_YinXiao.Tjbf(0,attacker, attacker.m_Gjmb);
					} else if(attacker.m_fanta == 0){
						attacker.Jssj_T();
						
						attacker.m_zxldq += (0.1f*attacker.m_zxl);
						if(attacker.m_zxldq > attacker.m_zxl)attacker.m_zxldq = attacker.m_zxl;
						
						mainTarget = attacker.m_Gjmb;
						for (int i2 = 0; i2 < targets.size(); i2++) {
							node = targets.get(i2);
							if (node.m_xs != 2 || node.m_lx1 <= 2 || mainTarget == node)continue;
							float splashDist = Tygj.lengthxz(attacker.m_sjyx, attacker.m_sjyz, node.m_sjyx, node.m_sjyz);
							if (splashDist < attacker.m_gjjl) {

								Jssh(attacker,node, attacker.m_gjl);
								if(node.m_px == 0){
									node.m_px = 1;
									hitList.add(node);
									m_CXiaoGuo.FScSj1(node, 15);
								}
								// The target is switched to each splash victim so that FDsMb
								// clears the right one. It is restored to mainTarget afterwards only if mainTarget
								// is still alive.
								attacker.m_Gjmb = node;
								
								if (node.m_xs < 2) {
									FDsMb(attacker);
								}
								// Splash stops after m_splash + 2 extra hits. With m_splash = 1, three
								// enemies are hit besides the main target.
								if(index > attacker.m_CMxSj3.m_splash){
									break;
								}
								index++ ;
							}
						}
						if(mainTarget.m_xs == 2){
							attacker.m_Gjmb = mainTarget;
						}
					}


					// Starts the attack cooldown and rebuilds the model matrix, since JsMbfx may
					// have turned the attacker.
					attacker.m_gjsd = m_STimeMillis + attacker.m_GjJg;
					LuMatrix.HcZyPYS(attacker.m_M,90-attacker.m_ay,attacker.m_sf,attacker.m_sjyx,attacker.m_sjyy,attacker.m_sjyz);
				}
			}
    		
        }
		for (JzSj hit : hitList) {
			hit.m_px = 0;
        }


	}
	/**
	 * Gives an attacker a free place on a ring around its target so that allies spread out. A unit
	 * that already has a slot keeps it, and slot numbers of 36 or more are reset to -1 while
	 * occupancy is counted.
	 */
	void RenderA3_Jszw(ArrayList<JzSj> allies,JzSj attacker){
        float f1,f2;
		int best;
		
		if(attacker.m_zwjd < 0){
			// occupancy of the 36 ten-degree slots around the shared target
			byte[] slot = new byte[36];
			for (JzSj node:allies) {
				if(node.m_xs !=2 || attacker.m_Gjmb != node.m_Gjmb)continue;
				if(node.m_zwjd < 36){
					if(node.m_zwjd > -1)slot[node.m_zwjd]++;
				}else{
					node.m_zwjd = -1;
				}
			}
			f1 = attacker.m_sjyx - attacker.m_Gjmb.m_sjyx;
			f2 = attacker.m_sjyz - attacker.m_Gjmb.m_sjyz;
			// Angle from the target to the attacker, scaled by m_Jd into degrees. For example, a
			// unit at +x and +z of the target gives 45 degrees, which is slot 4.
			f1 = (float) Math.atan2(f2, f1)*LuMatrix.m_Jd;
			if(f1 < 0)f1+=360;
            int lower = (int) (f1/10),upper = lower;
            best = 127;
			for (int n = 0; n < 36; n++) {
				if(slot[n] < best)best = slot[n];
			}
			// search both ways from the current direction for the least occupied slot
			int s = 36,t =lower;
			lower = -1;
	        while (s-- > 0) {
                if (slot[t] == best) {
					lower = t;
					break;
				}
                if (slot[upper] == best) {
					lower = upper;
					break;
				}
                t++;
                if (t > 35) t = 0;
                upper--;
                if (upper < 0) upper = 35;
            }
			if(lower > -1){
				attacker.m_zwjd = lower;
	   			 
				attacker.m_zwjd1 = slot[lower];
			}
		}
		if(attacker.m_zwjd > -1){
			// Units sharing a slot are offset by 2 degrees each. Slot 5 with one occupant gives
			// 5*10 + 1*2 = 52 degrees, turned into radians by the m_Fd factor.
			float angle = (attacker.m_zwjd*10+(attacker.m_zwjd1*2))*LuMatrix.m_Fd;
			f1 = attacker.m_CMxSj3.m_range;
			// The destination is m_range from the target at that angle. cos goes to x and sin to
			// z, matching the atan2(z, x) used above.
			f2 = (float)Math.cos(angle)*f1+attacker.m_Gjmb.m_sjyx;
            f1 = (float)Math.sin(angle)*f1+attacker.m_Gjmb.m_sjyz;

			attacker.m_sjmx = f2;
			attacker.m_sjmz = f1;
			attacker.JswyQd3();
		}
	}
	
    /**
     * Retargets each living unit of type above 3 at most once per 1000 ms. A unit keeps its target
     * while it is within range, and otherwise switches to the nearest living enemy; with no target
     * the first living enemy is taken before distances are compared.
     */
    public void ddxj41(ArrayList<JzSj> attackers, ArrayList<JzSj> targets) {
    	
    	JzSj attacker;
    	JzSj target,other;
        double dist,d;
        float cx,cy;
		for (int i = 0; i < attackers.size(); i++) {
			attacker = attackers.get(i);
			if(attacker.m_xs == 2 && attacker.m_ddxj41T < m_STimeMillis && attacker.m_lx1 > 3){

				if(attacker.m_fanta == 0){
					dist = 0;
					if (attacker.m_Gjmb != null) {
						dist = Tygj.lengthxz(attacker.m_Gjmb.m_sjyx, attacker.m_Gjmb.m_sjyz, attacker.m_sjyx, attacker.m_sjyz);
					}

					if (attacker.m_Gjmb == null || dist > attacker.m_gjjl) {

						for (int i2 = 0; i2 < targets.size(); i2++) {
							other = targets.get(i2);
							if (other.m_xs != 2)continue;
							
							d = Tygj.lengthxz(attacker.m_sjyx, attacker.m_sjyz, other.m_sjyx, other.m_sjyz);
							if (d < dist || attacker.m_Gjmb == null) {
								attacker.m_Gjmb = other;
								dist = d;
							}
						}
					}
					attacker.m_ddxj41T = m_STimeMillis+1000;
					continue;
				}
				
				attacker.m_ddxj41T = m_STimeMillis+1000;
				dist = 0;
				cx = attacker.m_sjyx;
				cy = attacker.m_sjyz;
				target = attacker.m_Gjmb;

				if (attacker.m_Gjmb != null) {
					dist = Tygj.lengthxz(attacker.m_Gjmb.m_sjyx, attacker.m_Gjmb.m_sjyz, cx, cy);
				}
				// The other units search within m_gjjlWg. If the target is unchanged and within
				// attack range, nothing is done. Otherwise the slot is dropped, and the unit
				// either walks toward a target beyond m_gjjlWg or takes a ring slot.
				if (attacker.m_Gjmb == null || dist > attacker.m_gjjlWg) {
					for (int i2 = 0; i2 < targets.size(); i2++) {
						other = targets.get(i2);
						if (other.m_xs != 2)continue;
						
						d = Tygj.lengthxz(cx, cy, other.m_sjyx, other.m_sjyz);
						if (d < dist || attacker.m_Gjmb == null) {
							attacker.m_Gjmb = other;
							dist = d;
						}
					}

				}
				if(attacker.m_Gjmb != null){
					if (dist < attacker.m_gjjl){
						if(target == attacker.m_Gjmb){
							continue;
						}
					}
					
					attacker.m_zwjd = -1;
					if(dist > attacker.m_gjjlWg){
						attacker.m_Gjzt = 0;
						attacker.JswyQd2();
					}else{
						RenderA3_Jszw(attackers, attacker);
					}
				}
    		}
        }
    }
	/**
	 * Collects living, unclaimed pickups of types 1 and 2 within 3000 squared (about 55 units). A
	 * heal pickup heals a hurt player and gives no ammo. Otherwise type 1 gives m_Jdxdysl ammo
	 * entries, for example 35, and type 2 gives one.
	 */
	public void Jdx() {
		if(m_Jz.m_xs < 2)return;
		int collected = 0,totalHeal = 0,amount;
		float dist;
		for (ZiMoXingW z :m_HuaMxW.m_ShuiGuoKu) {
			for (JzSj pickup :z.m_jzsj) {
				if(pickup.m_xs !=2)continue;
				if(pickup.m_lx1 != 1 && pickup.m_lx1 != 2)continue;
				if(pickup.m_Gjzt != 0)continue;
				dist = Tygj.lengthxz(m_Jz.m_sjyx, m_Jz.m_sjyz, pickup.m_sjyx,pickup.m_sjyz);

				if(dist < 3000){
					pickup.m_xs = 0;

					if(pickup.m_JdxBxl > 0){
						if(m_Jz.m_zxldq < m_Jz.m_zxl){

							amount =pickup.m_JdxBxl;
							m_Jz.m_zxldq += amount;
							totalHeal+=amount;
							if(pickup.m_lx1 == 1){
								m_YinXiao.Tjbf(8,null,null);
							}else{
								m_YinXiao.Tjbf(7,null,null);
							}

							FJdxsz(pickup,amount,0);
							amount = 0;
						}else{
							if(pickup.m_lx1 == 1){
								amount = m_Jdxdysl;
								m_YinXiao.Tjbf(8,null,null);
							}else{
								m_YinXiao.Tjbf(5,null,null);
								amount = 1;
							}
						}
					}else{
						amount = m_Jdxdysl;
						m_YinXiao.Tjbf(8,null,null);
					}
					
					m_dswpsl --;

					// The size check happens before amount entries are added, so the list can
					// end up slightly above 10000.
					if(m_ZjDanYao.size() < 10000){
						collected+=amount;
						for (int i2 = 0; i2 < amount; i2++) {
							m_ZjDanYao.add(z);
						}
						FJdxsz(pickup,amount,1);
					}
				}else{
					// Heal pickups that are out of reach and past their expiry time are removed
					// only while more than 150 are lying on the ground.
					if(m_STimeMillis > pickup.m_jdxcs){
						if(pickup.m_JdxBxl > 0){
							if(m_dswpsl > 150 ){
								pickup.m_xs = 0;
								m_dswpsl--;
							}
						}
					}
				}
			}
		}
		// Collecting again within 3000 ms of the last collection raises the combo, otherwise it
		// resets. Health is clamped only after the loop, so it may go past the maximum in between.
		if(collected > 0){
			if(m_jsqBpd[6] > m_STimeMillis){
				m_Jzdsh++;
				if(m_Jzdsh > 10){
					Fbfsy(R.raw.s50);
				}
			}else{
				m_Jzdsh = 0;
			}
			m_jsqBpd[6] = m_STimeMillis + 3000;
			m_XueTaio.m_CDanYaoXX.SzSz(1,m_ZjDanYao.size());
		}
		if(totalHeal > 0){
			if(m_Jz.m_zxldq > m_Jz.m_zxl)m_Jz.m_zxldq = m_Jz.m_zxl;
		}
	}
    /**
     * The pickup's target is the player only for the FTj call and is cleared again right after.
     */
    public void FJdxsz(JzSj pickup,int amount,int type){
		pickup.m_Gjmb = m_Jz;
		m_CXswz.FTj(pickup,amount, type);
		pickup.m_Gjmb = null;
    }
    /**
     * Case 7 of XtXhn waits on this deadline, so it does not start another sound before this value
     * has passed.
     */
    public void Fbfsy(int resId){
		m_jsq[7] = m_STimeMillis + m_YinXiao.ZrmMediaPlayer3(resId);
    }
    /**
     * Claims pickups at any distance, marking them with m_Gjzt 2 so that Jdx skips them, and sends
     * them flying to the player. While the combo is above 10 it returns after one pickup. When
     * nothing is left the combo is reset to 0, which ends the pulling.
     */
    public void Jdx1() {
		if(m_Jz.m_xs < 2)return;
		int totalHeal = 0,amount,collected = 0;

		for (ZiMoXingW z :m_HuaMxW.m_ShuiGuoKu) {
            for (JzSj pickup :z.m_jzsj) {
				if ((pickup.m_xs !=2) || (pickup.m_lx1 != 1 && pickup.m_lx1 != 2)||(pickup.m_Gjzt != 0))continue;
                pickup.m_Gjzt = 2;
                if(pickup.m_JdxBxl > 0){//有血
                    if(m_Jz.m_zxldq < m_Jz.m_zxl){

                        amount =pickup.m_JdxBxl;
                        m_Jz.m_zxldq += amount;
                        totalHeal+=amount;
                        FJdxsz(pickup,amount,0);
                        amount = 0;
                    }else{//满血 金币
                        if(pickup.m_lx1 == 1){
                            amount = m_Jdxdysl;
                        }else{
                            amount = 1;
                        }
                    }
                }else{
                    amount = m_Jdxdysl;
                }

                m_dswpsl --;
                if(m_ZjDanYao.size() < 10000){
                    collected+=amount;
                    for (int i1 = 0; i1 < amount; i1++) {
                        m_ZjDanYao.add(z);
                    }
                    FJdxsz(pickup,amount,1);
                }

                pickup.m_Gjmb = m_Jz;
				pickup.JswyQd(pickup, 1);
                pickup.m_Gjmb = null;


                if(m_Jzdsh > 10){
                    m_YinXiao.Tjbf0(10, 1);

                    if(collected > 0){
                        m_XueTaio.m_CDanYaoXX.SzSz(1,m_ZjDanYao.size());
                    }

                    if(totalHeal > 0){
                        if(m_Jz.m_zxldq > m_Jz.m_zxl)m_Jz.m_zxldq = m_Jz.m_zxl;
                    }
					return;
				}
				
			}
		}
		
		m_Jzdsh = 0;
	}

	/**
	 * A kill, shown by a state below 2, extends the throw streak.
	 */
	public void SsYg(int i) {
		if(SsYg1(m_Jz.m_Gjmb,i) < 2)sghzxx();
	}

    public void FJssj(JzSj m){
        if(m.Jssj()){
        	m_HuaMxW.m_Zmx2.get(1).HqNm_jzsj1((byte)0).FSzXg(m);
        	
        	if(m.m_lx1 == 3){
				m_YinXiao.Tjbf0(6, 3);
        		m_XueTaio.SzZjsmz(m.m_Jb, m.m_zxl);
        	}else{
        		m_YinXiao.Tjbf(6, m, null);
        	}
            
        }
    }
	/**
	 * Returns the target's state after the hit. A value below 2 means it died. A kill records a
	 * ground pickup and sets m_jdxcs to 5000 ms ahead, which is the expiry time Jdx checks.
	 */
	public byte SsYg1(JzSj m ,int addDamage) {
		m_CXiaoGuo.FScSj1(m, 15);
		Jssh1(m, m_Jz.m_gjl + addDamage);
		if(m.m_xs < 2){
			m_HuaMxW.HqDlsg(m_STimeMillis,m_Jz);
			m_dswpsl++;
			m.m_jdxcs =m_STimeMillis + 5000;
			FDsMb(m_Jz);
		}

		return m.m_xs;
	}

	/**
	 * Counts only while throw mode is on. The best streak is compared before the increment, so it
	 * lags one behind until the next kill.
	 */
	void sghzxx() {
		if(!m_Jz.m_qgjl)return;
		if(m_Suiguohz > m_SuiguohzZgjl){
			m_SuiguohzZgjl = m_Suiguohz;
			m_XueTaio.SzSgHz8();
		}
		m_XueTaio.SzSgHz(++m_Suiguohz);
	}

	/**
	 * Applies queued UI requests once per frame in a fixed order: 0 shows the damage text, 1 the
	 * streak, 2 an upgrade, 3 the blast, 4 FSman.
	 */
	void FXswz() {
		if(m_XswzB){
			if(m_Xswz[0] ){
				m_XueTaio.m_CWzsj[16].FSzcs3("伤害:"+String.valueOf(m_Dhzsh),m_pmw/2);
				m_Xswz[0] = false;
			}
			if(m_Xswz[1]){
				m_XueTaio.SzSgHz(m_Suiguohz);
				m_Xswz[1] = false;
			}
			if(m_Xswz[2]){
				FXswz2();
				m_Xswz[2] = false;
			}
			if(m_Xswz[3]){
				FHongZa();
				m_Xswz[3] = false;
			}

			if(m_Xswz[4]){
				m_XueTaio.FSman();
				m_Xswz[4] = false;
			}
			m_XswzB = false;

		}

		if(m_JzFjgjlJ != m_JzFjgjl){
			m_JzFjgjlJ = m_JzFjgjl;
			m_XueTaio.m_CDanYaoXX.SzSz(2,m_JzFjgjl);
		}
		if(m_JinbiJ != m_Jinbi){

			m_JinbiJ = m_Jinbi;
			m_XueTaio.m_CDanYaoXX.SzSz(3,m_Jinbi);
		}
		
		m_XueTaio.FSdm_TFTj_wzxx();
		
	}
	/**
	 * The GL window origin is at the bottom left, so y is flipped. With no offset and a surface
	 * height of 1920, a touch at y 100 picks row 1820.
	 */
	void SelectObject1(float x, float y) {
		m_CPick.m_sbx =(int) (x-m_pmwsw);
		m_CPick.m_sby =m_pmh-(int) (y-m_pmhsw);
		m_SelectObject = true;
	}
	void SelectObject() {
		if(m_SelectObject){
			m_SelectObject = false;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

			m_CPick.RenderDFxM_12();

			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		}
	}
	void FXswz1(int flagIndex, int value) {
		m_Xswz[flagIndex] = m_XswzB = true;
		m_Xswz_Cs[flagIndex] = value;
	}

	void FXswz1(int flagIndex) {
		FXswz1(flagIndex, 0);
	}

	/**
	 * The value 16 opens the upgrade screen. Other values minus 7 give the stat index, so 8
	 * becomes index 1. A negative price means the stat is at its maximum level.
	 */
	void FXswz2() {
		if(m_Xswz_Cs[2] == 16){
			m_YinXiao.Tjbf(13,null,null);
			m_XueTaio.FSjjm();
		}else{
			m_Xswz_Cs[2] -=7 ;
			int gold = m_Jz.m_CZy.HqSjjg(m_Xswz_Cs[2]);
			if(gold < 0){
				FXsxx(12,"已经满级");
			}else{
				if(m_Jinbi >= gold){
					m_Jinbi-=m_Jz.m_CZy.HqSjjg(m_Xswz_Cs[2]);
					m_YinXiao.Tjbf(11,null,null);
					m_Jz.m_CZy.m_Js_Jb1[m_Xswz_Cs[2]]++;
					m_XueTaio.FSjjm1(m_Xswz_Cs[2]);
					
					// Index 3 calls FJwcb. Any other index recomputes every living ally, and index
					// 1 also refreshes the player's HUD entry.
					if(m_Xswz_Cs[2] == 3){
						m_Jz.m_CZy.FJwcb();
					}else{
						for (JzSj node:m_Jz.m_CZy.m_yeguai) {
							if(node.m_xs !=2)continue;
							node.JsQsx();
						}
						if(m_Xswz_Cs[2] == 1){
							m_XueTaio.SzZjsmz(m_Jz.m_Jb, m_Jz.m_zxl);
						}
					}
				}else{
					FXsxx(12,"金币不足");
				}
			}
		}
	}
	void FXsxx(int sound,String msg){
		m_YinXiao.Tjbf(sound,null,null);
		m_XueTaio.FTj_wzxx(msg);
	}
	/**
	 * Ends the throw streak. It adds streak times level to the blast damage, for example 12 times
	 * 3 gives 36, and holds back the streak HUD refresh for 2000 ms.
	 */
	void Tzhz(){

		if(m_Jz.m_qgjl){
			m_Jz.m_qgjl = false;
			m_Dfwqg = 0;
			m_jsqBpd[3] =m_STimeMillis + 2000;

			m_Dhzsh+=m_Suiguohz*m_Jz.m_Jb;
			m_Suiguohz = 0;

			FXswz1(0);
			m_Jz.m_Gjmb= null;
		}
	}

	/**
	 * When Dfwqg finds nothing from m_Dfwqg onward, the scan restarts at index 0 once. If that
	 * also fails, the streak ends.
	 */
	public void Dfwqg2() {
		if(m_Jz.m_xs != 2)return;
		if(m_ZjDanYao.size() == 0){
			Tzhz();
			FXsxx(2,"没有水果可以扔了");
		}else{
			if(Dfwqg()){
				m_Dfwqg = 0;
				if(Dfwqg()){
					Tzhz();
					FXsxx(2,"前面范围内没有敌人");
				}
			}
		}
	}
	
	/**
	 * The search radius is 200 plus the streak, capped at 350. A streak of 40 gives 240, or 57600
	 * squared. The first living enemy from m_Dfwqg whose distance to the aim point is under the
	 * radius takes one ammo entry.
	 */
	public boolean Dfwqg() {
		JzSj previousTarget = m_Jz.m_Gjmb;

		float r = m_Suiguohz+200;
		if(r > 350)r = 350;
		float rSq = r*r;
		// The aim point is r units ahead along the facing.
		float aimZ = (m_Jz.m_sjyz-m_xAngleZ*r);
		float aimX = (m_Jz.m_sjyx-m_xAngleX*r);

		ArrayList<JzSj> ls = m_HuaMxW.m_CZy[0].m_yeguai;

		JzSj node;
		float d2;

		for (int i = m_Dfwqg; i < ls.size(); i++) {
			node = ls.get(i);
			if(node.m_xs == 2){
				d2 = Tygj.lengthxz( aimX,aimZ,node.m_sjyx, node.m_sjyz);
				if(d2 < rSq){
					m_JzFjgjl-=m_Jz.m_Jb;
					if(m_JzFjgjl < 0)m_JzFjgjl = 0;

					m_Jz.m_Gjmb = node;


					m_ZjDanYao.remove(0).HqNm_jzsj1((byte)0).JswyQd(m_Jz, 1);

					m_XueTaio.m_CDanYaoXX.SzSz(1,m_ZjDanYao.size());
					m_YinXiao.Tjbf0(2, 0);

					// The bonus counts at most 500 streak steps. The previous target is then
					// restored, so throwing does not replace the player's melee target.
					if(m_Suiguohz > 500){
						SsYg(m_JzFjgjl+m_Jz.m_Jb*500);
					}else{
						SsYg(m_JzFjgjl+m_Suiguohz*m_Jz.m_Jb);
					}
					if(previousTarget != null && previousTarget.m_xs == 2){
						m_Jz.m_Gjmb = previousTarget;
					}else{
						m_Jz.m_Gjmb= null;
					}
					m_Dfwqg = i+1;
					return false;
				}
			}

		}
		if(previousTarget != null && previousTarget.m_xs == 2){
			m_Jz.m_Gjmb = previousTarget;
		}else{
			m_Jz.m_Gjmb= null;
		}


		return true;
	}

	public void FHongZa() {
		// Only fires when spawnCountdown is -2000, which case 3 of XtXhn sets after applying the previous
		// blast.
		if(m_CXiaoGuo.spawnCountdown == -2000){
			m_XueTaio.m_CWzsj[16].Fm_ys(0.5f,0.5f,0.5f);
			float aimZ = (m_Jz.m_sjyz-m_xAngleZ*300);
			float aimX = (m_Jz.m_sjyx-m_xAngleX*300);
			float y = m_triangle.SetHcZj(m_Jz.m_sjyz,m_Jz.m_sjyx);
			
			m_CXiaoGuo.FScSj(aimX,y,aimZ,300);
			m_YinXiao.Tjbf(9,null,null);
        	// Plays animation 6 only when the movement direction offset is above 180.
        	if(yAngleB > 180){
        		m_Jz.FSzDz(6,0);
        	}
			
		}else{
			FXsxx(12,"冷却中...");
		}
	}

	/**
	 * Damages every living enemy within 300 units of the effect center, adding the blast damage.
	 * Each kill adds level+1 to the bonus pool through Fm_JzFjgjl.
	 */
	public void Dfwqg1() {
		m_XueTaio.m_CWzsj[16].Fm_ys(1,1,1);
		if(m_Jz.m_xs == 2){
			float centerX = m_CXiaoGuo.m_posZx[0];
			float centerZ = m_CXiaoGuo.m_posZx[2];
			int hitCount = 0;
			for (JzSj node :m_HuaMxW.m_CZy[0].m_yeguai) {
				
				if(node.m_xs != 2)continue;
				if(Tygj.lengthxz(centerX,centerZ,node.m_sjyx,node.m_sjyz) < 90000){// within 300 units
					m_Jz.m_Gjmb = node;
					if(SsYg1(node,m_Dhzsh) < 2)hitCount++;
				}
			}

			m_Jz.m_Gjmb = null;
			if(hitCount > 0){
				Fm_JzFjgjl(hitCount*m_Jz.m_Jb);
			}
		}
		m_Dhzsh =0;
		m_XueTaio.m_CWzsj[16].FSzcs3("伤害:"+String.valueOf(m_Dhzsh),m_pmw/2);
	}
	
}
