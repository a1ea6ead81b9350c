/*
 * Turns raw shader resources into a linked GLES 2.0 program. loadFromAssetsFile reads each source,
 * loadShader compiles one stage, createProgram combines both stages, and initShader reads both
 * resources through MainActivity. Any failure yields 0, and every GL call needs a current GL
 * context on the calling thread.
 */
package com.example.render;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShaderUtil {
	//加载指定shader的方法
	public static int loadShader
	(
		 int shaderType, //shader的类型  GLES20.GL_VERTEX_SHADER   GLES20.GL_FRAGMENT_SHADER
		 String source   //shader的脚本字符串
	)	
	{
		//创建一个新shader
		int shader = GLES20.glCreateShader(shaderType);
		//若创建成功则加载shader
        if (shader != 0) 
        {
            //加载shader的源代码
            GLES20.glShaderSource(shader, source);
            //编译shader
            GLES20.glCompileShader(shader);
            //存放编译状态的数组
            int[] compiled = new int[1];
            //获取Shader的编译情况
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // On a failed compile, the shader type and its info log are logged, the shader is
            // deleted, and 0 is returned.
            if (compiled[0] == 0)//若编译失败则显示错误日志并删除此shader
            {
            	String error="Could not compile shader " + shaderType + ":";
                Log.e("ES20_ERROR", error);
                error=GLES20.glGetShaderInfoLog(shader);
            	Log.e("ES20_ERROR",error);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
	}
	
	//创建shader程序的方法
	public static int createProgram
	(
		String vertexSource,	//顶点着色器脚本 
		String fragmentSource  //片元着色器脚本 
	) 
	{
		//加载顶点着色器
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) 
        {
            return 0;
        }
        
        //加载片元着色器
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) 
        {
            // The already compiled vertex shader is deleted, so a fragment failure leaves no
            // shader object behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
       
        //创建渲染程序
        int program = GLES20.glCreateProgram();
        //若渲染程序创建成功则向渲染程序中加入顶点着色器与片元着色器
        if (program != 0) 
        {
        	//向渲染程序中加入顶点着色器
            GLES20.glAttachShader(program, vertexShader);

            //向渲染程序中加入片元着色器
            GLES20.glAttachShader(program, pixelShader);
            //链接程序
            GLES20.glLinkProgram(program);
            //存放链接状态的数组
            int[] linkStatus = new int[1];
            //获取program的链接情况
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus,0);
            //若链接失败则删除程序
            if (linkStatus[0] != GLES20.GL_TRUE)
            {   
                // On a link failure the program is deleted and 0 is returned, so callers must
                // check for 0.
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }
	//错误检查方法（空实现）
	public static void checkGLError(String op) 
    {
    }
	//从raw资源中加载shader内容的方法
	public static String loadFromAssetsFile(Resources r,int id) 
    {
		// Stays null if opening or reading throws; the exception is only printed.
		String result=null;
		try
		{	
			InputStream in=r.openRawResource(id);
			 int ch=0;  
	         ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	         // Copies the stream byte by byte until end of stream, then decodes the whole buffer
	         // as UTF-8.
	         while((ch = in.read())!= -1) {  
	           baos.write(ch);  
	         }          
	         byte[] buff = baos.toByteArray();  
	         baos.close();  
	         in.close();           
	         result=new String(buff,"UTF-8"); 
	         // Carriage-return/newline pairs become plain newlines before the source reaches the
	         // compiler.
	         result=result.replaceAll("\\r\\n","\n");
		}
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }   
        return result;
    }
	
	//初始化shader的方法
	public static int initShader(MainActivity mainActivity,int ssid,int jbid)
	{
		// Arguments are evaluated left to right, so the vertex resource is read before the
		// fragment one.
		return createProgram
    	(
    			loadFromAssetsFile(mainActivity.getResources(),ssid),//顶点着色器  
                loadFromAssetsFile(mainActivity.getResources(),jbid) //片元着色器  
        );		
	}
	
	
}
