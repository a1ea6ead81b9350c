/*
 * Lays out a fixed set of on-screen buttons, one per entry of m_wlmc, and keeps for each one a
 * textured quad in a shared vertex buffer plus separate hit data for touch tests. The constructor
 * loads a texture for each button and fills every slot with a default quad. Pmbl1 must then place
 * every button through cjan, which rewrites both the quad corners and the hit data. Pmbl2 maps a
 * touch point to the first active button that contains it. Buttons 11 and 12 form a floating
 * joystick: FSz11_XD anchors both at the touch, FSz11_XJs drags the knob, and FSz11_fU puts them
 * back.
 */
package com.example.render;

import java.nio.FloatBuffer;

public class CAnNiu {
	OpenGLRenderer m_render=null;
	/**
	 * Four floats per button: left, right, bottom and top for rectangles, or center x, center y
	 * and width squared for circles.
	 */
	float[] m_zxzb= null;
	int[] m_WlXtBh = null;
	/**
	 * Per-button state; Pmbl2 only hit-tests buttons whose state is 2.
	 */
	byte[] m_xs = null;
	/**
	 * Per-button shape: 1 is a circle and 2 is a rectangle.
	 */
	byte[] m_Anms = null;
	/**
	 * Sixteen floats per button: four vertices of x, y, u, v, ordered top-left, bottom-left,
	 * bottom-right, top-right.
	 */
	FloatBuffer m_DdSjan;
	/**
	 * Texture ids, one per button; the length of this array sets the button count.
	 */
	int[] m_wlmc={
		1007,
		1000,
		1001,
		285,
		1008,
		1009,
		1010,
		1004,1004,1004,1004,
		1006,1006,
		1012,
		1013,1014,1004};
	
	//center x, center y, width, height for resetting/recentering buttons to layout
	float[][] m_FWyZb;
	
	float m_FSz11_XDx,m_FSz11_XDy;
	
	public void cjan(int id,float l,float b,float w,float h,byte shape){
		int indVert=id*16;
		m_zxzb[id*4+0]=l;
		float r=m_zxzb[id*4+1]=(l+w);
		float t=	m_zxzb[id*4+3]=(b+h);
		m_zxzb[id*4+2]=b;
		
		// The quad corners are written from the edge values before the circle branch below
		// overwrites those same slots.
		m_DdSjan.put(indVert+0,m_zxzb[id*4+0]);
		m_DdSjan.put(indVert+1,m_zxzb[id*4+3]);
		m_DdSjan.put(indVert+4,m_zxzb[id*4+0]);
		m_DdSjan.put(indVert+5,m_zxzb[id*4+2]);
		m_DdSjan.put(indVert+8,m_zxzb[id*4+1]);
		m_DdSjan.put(indVert+9,m_zxzb[id*4+2]);
		m_DdSjan.put(indVert+12,m_zxzb[id*4+1]);
		m_DdSjan.put(indVert+13,m_zxzb[id*4+3]);
			
		m_Anms[id]=shape;
		if(shape==2){//rect mode
			// Rectangle hit boxes grow by 0.01 on the right, bottom and top but not on the left;
			// e.g. b=-0.98 and h=0.1 give -0.99 to -0.87.
			m_zxzb[id*4+0]=l;
			m_zxzb[id*4+1]=r+0.01f;
			m_zxzb[id*4+2]=b-0.01f;
			m_zxzb[id*4+3]=t+0.01f;
		}else{//circle mode for touch handling
			m_zxzb[id*4+0]=(w*0.5f)+l;
			m_zxzb[id*4+1]=(h*0.5f)+b;
			m_zxzb[id*4+2]=w;
			m_zxzb[id*4+2]*=m_zxzb[id*4+2];
		}
	}
	
	/**
	 * Returns the left edge; FHqY gives the bottom, FHqXW the right and FHqYH the top, all read
	 * back from the quad vertices.
	 */
	public float FHqX(int id){
		return	m_DdSjan.get((id*16)+0);
	}
	public float FHqY(int id){
		return 	m_DdSjan.get((id*16)+5);
	}
	public float FHqXW(int id){
		return 	m_DdSjan.get((id*16)+8);
	}
	public float FHqYH(int id){
		return 	m_DdSjan.get((id*16)+1);
	}
	
	public void Pmbl1()
	{
		float width;
		// Widths are divided by the screen ratio so buttons keep their shape; e.g. a ratio of 1.5
		// gives 0.2/1.5 ≈ 0.133.
		width=0.2f/m_render.ratio;
		cjan(1,0.83f-width,-0.55f,width,0.2f,(byte)2);
		cjan(2,0.85f-(0.05f+(width*2)),-0.85f,width,0.2f,(byte)2);
		cjan(3,0.75f-(0.05f+(width*3)),-0.85f,width,0.2f,(byte)2);
		
		cjan(7,-0.5f,0.6f-1*0.23f,width,0.2f,(byte)2);
			cjan(8,-0.5f,0.6f-2*0.23f,width,0.2f,(byte)2);
			cjan(9,-0.5f,0.6f-3*0.23f,width,0.2f,(byte)2);
			cjan(10,-0.5f,0.6f-4*0.23f,width,0.2f,(byte)2);
		//joystick
		width=0.6f/m_render.ratio;
		m_FWyZb[11][2]=width;
		m_FWyZb[11][3]=0.6f;
		m_FWyZb[11][0]=-0.85f+(width/2);
		m_FWyZb[11][1]=-0.7f+(0.6f/2.0f);
		// The ring spans -0.85 to -0.85+width and -0.7 to -0.1, so its center is (-0.85+width/2,
		// -0.4).
		cjan(11,m_FWyZb[11][0]-(width/2),-0.7f,width,0.6f,(byte)1);
		width=0.4f/m_render.ratio;
		m_FWyZb[12][2]=width;
		m_FWyZb[12][3]=0.4f;

		float jX=-0.85f+(m_FWyZb[11][2]/2.0f);
			float jY=-0.7f+(m_FWyZb[11][3]/2.0f);
		m_FWyZb[12][0]=jX;
		m_FWyZb[12][1]=jY;
			// The knob is centered on the same point as the ring.
			cjan(12,jX-width/2,jY-0.2f,width,0.4f,(byte)1);
		
		width=0.3f/m_render.ratio;
		float halfheight;
		// Buttons 0, 4, 5 and 6 touch the top, bottom, left and right edges of the ring.
		cjan(0,-0.85f+(m_FWyZb[11][2]/2.0f)-width/2,-0.7f+m_FWyZb[11][3]+0.05f-0.05f,width,0.1f,(byte)2);
		
		width=0.3f/m_render.ratio;
		cjan(4,-0.85f+(m_FWyZb[11][2]/2.0f)-width/2,-0.8f,width,0.1f,(byte)2);
		
		width=0.1f/m_render.ratio;
		halfheight=0.3f/2.0f;
		cjan(5,-0.85f-width/2-width/2,-0.7f+m_FWyZb[11][3]/2-halfheight,width,0.3f,(byte)2);
		width=0.1f/m_render.ratio;
		cjan(6,-0.85f+m_FWyZb[11][2]+width/2-width/2,-0.7f+m_FWyZb[11][3]/2-halfheight,width,0.3f,(byte)2);
		
		width=0.2f/m_render.ratio;
		cjan(13,-0.95f,-0.98f,width,0.1f,(byte)2);
		
		width=0.2f/m_render.ratio;
		cjan(15,-0.75f,0.4f,width,0.2f,(byte)2);
		cjan(14,-0.75f,0.10000001f,width,0.2f,(byte)2);
		
	
		width=0.2f/m_render.ratio;
		cjan(16,0.95f-width,-0.95f,width,0.2f,(byte)2);
		
	}
	
	public void FSjJm13(byte state){
		m_xs[14]=state;
		m_xs[15]=state;
	}
	
	public void FSjJm(byte state){
		m_xs[7]=state;
		m_xs[8]=state;
		m_xs[9]=state;
		m_xs[10]=state;
	}
	
	/**
	 * Restores the joystick to its home position and makes buttons 0, 4, 5 and 6 hit-testable
	 * again.
	 */
	public void FSz11_fU(){
		m_xs[0]=2;
		m_xs[4]=2;
		m_xs[5]=2;
		m_xs[6]=2;
		
		FSz11_X(11,m_FWyZb[11][0],m_FWyZb[11][1]);
			FSz11_X(12,m_FWyZb[12][0],m_FWyZb[12][1]);
	}
	
	public void FSz11_X(int id,float px,float py){
		// Rebuilds a circle button centered at (px, py) from the size stored in m_FWyZb; only rows
		// 11 and 12 are filled, by Pmbl1.
		cjan(id,px-m_FWyZb[id][2]/2,py-m_FWyZb[id][3]/2,m_FWyZb[id][2],m_FWyZb[id][3],(byte)1);
	}
	
	/**
	 * Starts a drag: removes buttons 0, 4, 5 and 6 from hit tests and anchors both the ring and
	 * the knob at the touch. FSz11_XJs measures from this anchor.
	 */
	public void FSz11_XD(float x,float y){
		m_xs[0]=0;
		m_xs[4]=0;
		m_xs[5]=0;
		m_xs[6]=0;
		m_FSz11_XDx=x;
		m_FSz11_XDy=y;
		
		FSz11_X(11,m_FSz11_XDx,m_FSz11_XDy);
		FSz11_X(12,m_FSz11_XDx,m_FSz11_XDy);
	}
	
	public void FSz11_XJs(int id,float x,float y){
		float scaleup=(m_FWyZb[id][3]/2.0f);
		// Scales the offset from the anchor to the touch by half the stored height over
		// Tygj.lengthxzq, so the knob sits along that direction.
		scaleup/=Tygj.lengthxzq(m_render.ratiocpf,x, y, m_FSz11_XDx, m_FSz11_XDy);
		float x_move=(m_FSz11_XDx+((x-m_FSz11_XDx)*scaleup)-(m_FWyZb[id][2]/2));
		float y_move=(m_FSz11_XDy+((y-m_FSz11_XDy)*scaleup)-(m_FWyZb[id][3]/2));
		cjan(id,x_move,y_move,m_FWyZb[id][2],m_FWyZb[id][3],(byte)1);
	}
	
	public CAnNiu(OpenGLRenderer renderer){
		m_render=renderer;
		//x,y,u,v per vertex
		float[] quad={
				-1.00f,-0.80f,
				0.0f,1.0f,
				-1.00f,-1.00f,
				0.0f,0.0f,
				-1.00f+0.2f*m_render.ratio,-1.00f,
				1.0f,0.0f,
				-1.00f+0.2f*m_render.ratio,-0.80f,
				1.0f,1.0f,
		};
		
		// The quad is copied into each 16-float slot and stays as the default position until Pmbl1
		// runs.
		m_FWyZb=new float[m_wlmc.length][4];
		
		m_xs=new byte[m_wlmc.length];
		m_zxzb=new float[m_wlmc.length*4];
		float[] ve=new float[m_wlmc.length*quad.length];
		m_WlXtBh=new int[m_wlmc.length];
		m_Anms=new byte[m_wlmc.length];
		for(int i=0;i<m_wlmc.length;i++){
			for(int n=0;n<quad.length;n++){
				ve[(quad.length*i)+n]=quad[n];
			}
			m_WlXtBh[i]=renderer.m_CWlk.HqMxTex(m_wlmc[i],true,1);
			m_xs[i]=2;
			m_Anms[i]=2;
		}
		
		// Buttons 7 to 10, 14 and 15 start at state 0 and the knob at state 1, so none of them is
		// hit-tested.
		FSjJm((byte)0);
		FSjJm13((byte)0);
		m_xs[12]=1;
		
		m_DdSjan = Tygj.FloatToBuffer(ve);
	}
	
	public int Pmbl2(float x,float y){
		// Scans in index order, so the first match wins; -1 means no hit. Before Pmbl1, all hit
		// data are zero and every shape is 2, so nothing matches.
		for(int i=0;i<m_wlmc.length;i++){
			if(m_xs[i]==2)
			if(m_Anms[i]==1){
				// The distance is compared with the stored width squared.
				if(Tygj.lengthxz(m_render.ratiocpf,m_zxzb[i*4+0],m_zxzb[i*4+1], x, y)<m_zxzb[i*4+2])
					return i;
			}else if(m_Anms[i]==2){
				if(m_zxzb[i*4+0]<x){
					if(m_zxzb[i*4+1]>x){
						if(m_zxzb[i*4+2]<y){
							if(m_zxzb[i*4+3]>y){
								return i;
							}
						}
					}
				}
			}
		}
		
		
		return -1;
		
	}
}
