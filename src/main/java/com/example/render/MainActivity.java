/*
 * Hosts a continuously rendering GLSurfaceView driven by an OpenGLRenderer, and turns
 * accelerometer and multi-touch input into changes to that renderer's public state. While the
 * activity is resumed, the accelerometer's y reading goes into render.xAngleT, with a 0.3 dead
 * zone. Each press is hit-tested against the renderer's button layer in normalized coordinates.
 * Button 11 starts an anchor gesture, other buttons call renderer actions, and a press where no
 * button applies selects an object and starts a drag. Both gestures follow their pointer by id
 * across ACTION_MOVE and end on lift, cancel, or when the id disappears.
 */
package com.example.render;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class MainActivity extends AppCompatActivity {
    OpenGLRenderer render=new OpenGLRenderer(this);
    GLSurfaceView glView = null;

    /**
     * Screen position where the anchor pointer went down; ACTION_MOVE measures the direction angle
     * from here.
     */
    float anchorDownX=0.0f,anchorDownY=0.0f;
    float touchX = 0f;
    float touchY = 0f;
    int screenWidth = 0;
    int screenHeight = 0;
    static {
        System.loadLibrary("native-lib");
    }

    /*加速度传感器*/
    private SensorManager mManager = null;
    private Sensor mSensor = null;
    private SensorEventListener mListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float y = event.values[1];
                // Readings within ±0.3 are zeroed, so a nearly flat device leaves xAngleT at 0;
                // for example 0.2 gives 0 and -1.5 gives -1.5.
                if(Math.abs(y)>0.3f)render.xAngleT =y*1f; else render.xAngleT =0;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        glView = new GLSurfaceView(this);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(render);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        glView.requestFocus();                //获取焦点
        glView.setFocusableInTouchMode(true);    //设置为可触控
        setContentView(glView);
    }

    /* 注册传感器监听器*/
    @Override
    public void onResume() {
        // Registered here and removed in onPause, so the listener only writes to the renderer
        // while the activity is in the foreground.
        mManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    /*暂停时取消注册监听器*/
    @Override
    public void onPause() {
        mManager.unregisterListener(mListener);
        super.onPause();
    }


    /**
     * The pointer ids (-1 means no gesture) identify the anchor and drag pointers for their whole
     * life. The cached indices are reset to -1 whenever pointers may be renumbered, and the next
     * move looks them up again from the ids.
     */
    int pressedIndex = -2;
    int anchorPointerIndex = -1;
    int anchorPointerId = -1;
    int dragPointerId=-1;
    int dragPointerIndex = -1;
    float dragY=0.0f;
    float dragX=0.0f;

    /**
     * Ends the anchor gesture only if one is active; clearing the id makes any later call do
     * nothing.
     */
    public void FTcfxp(){
        if (anchorPointerId > -1) {
            render.FSzZ3();
            render.m_XueTaio.m_CAnNiu.FSz11_fU();
            anchorPointerId = -1;
        }
    }

    public void Fansj(MotionEvent me){
        anchorPointerIndex=-1;
        dragPointerIndex=-1;
        touchX = me.getX(me.getActionIndex());
        touchY = me.getY(me.getActionIndex());
        // Maps pixels to -1..1 using the renderer's offset and size, with y flipped; with offset 0
        // and width 1920, x 960 gives 0 and x 0 gives -1, and touchY equal to m_pmhsw gives gly 1.
        float glx = 2.0f * (touchX -render.m_pmwsw)/render.m_pmw - 1;
        float gly = -(2.0f * (touchY -render.m_pmhsw)/render.m_pmh - 1);
        pressedIndex=render.m_XueTaio.m_CAnNiu.Pmbl2(glx, gly);
        // Buttons are handled only when one is hit and render.m_Jz.m_xs is 2; otherwise the press
        // falls through to object selection.
        if (pressedIndex > -1&&render.m_Jz.m_xs==2) {
            switch (pressedIndex) {
                case 9: case 10:case 7:case 8:case 16:
                    render.FXswz1(2,pressedIndex);break;
                case 13: case 14: case 15:
                    render.FXswz1(4,pressedIndex);break;
                case 11://锚定按钮
                    // Only one anchor pointer is kept, so a second finger pressing button 11
                    // during an anchor gesture is ignored.
                    if(anchorPointerId<0){
                        anchorPointerIndex=me.getActionIndex();
                        anchorPointerId=me.getPointerId(anchorPointerIndex);
                        render.FSzZ3();
                        render.m_XueTaio.m_CAnNiu.FSz11_XD(glx, gly);
                        anchorDownX=touchX;anchorDownY=touchY;
                    }
                    break;
                case 0://前进
                    // Cases 0, 4, 5 and 6 differ only in the angle (0, 180, -90, 90) and the
                    // second value passed to FSzZl.
                    render.FSzZl(0,-3.5f); break;
                case 4://后退
                    render.FSzZl(180,-3.5f); break;
                case 5://向左走
                    render.FSzZl(-90,-2.0f); break;
                case 6://向右走
                    render.FSzZl(90,-2.0f); break;
                case 1://隐藏箭头
                    render.FSzZl1();break;
                case 2://强光
                    // Case 2 toggles: the first press sets m_qgjl and calls FXswz1(1), and a press
                    // while it is set calls Tzhz instead.
                    if(render.m_Jz.m_qgjl){render.Tzhz();}
                    else {render.m_Jz.m_qgjl=true;render.FXswz1(1);}
                    break;
                case 3://取消箭头
                    render.FXswz1(3);
                    break;
            }
        }else{
            //不在按钮上时选择物体并记录拖动起点
            render.SelectObject1(touchX,touchY);
            render.FXswz1(5);
            // Every off-button press still selects, but only the first such pointer becomes the
            // drag pointer until it lifts.
            if(dragPointerId<0){
                dragPointerIndex=me.getActionIndex();
                dragPointerId= me.getPointerId(dragPointerIndex);
                dragX=touchX;dragY=touchY;
            }
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent me) {
        // Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP are recognised for
        // any finger.
        switch (me.getAction()& MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_POINTER_DOWN://按下
                Fansj(me);
                break;
            // The last pointer lifted, or the gesture was cancelled, so both anchor and drag are
            // released.
            case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
                FTcfxp();
                dragPointerId = -1;
                break;
            // When a non-last finger lifts, the gesture it owns ends; otherwise the cached index
            // is cleared because the remaining pointers may be renumbered.
            case MotionEvent.ACTION_POINTER_UP:
                if(anchorPointerId>-1) {
                    int pid1 = me.getPointerId(me.getActionIndex());
                    if (anchorPointerId == pid1) FTcfxp();
                    else anchorPointerIndex = -1;
                }
                if(dragPointerId>-1) {
                    int pid1 = me.getPointerId(me.getActionIndex());
                    if (dragPointerId == pid1) dragPointerId = -1;
                    else dragPointerIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE: //移动事件，含按下有效。
                if(anchorPointerId>-1) {
                    // Resolves the index lazily from the id; if the anchor pointer is no longer in
                    // the event, the anchor ends exactly as in FTcfxp.
                    if (anchorPointerIndex < 0 && (anchorPointerIndex = me.findPointerIndex(anchorPointerId)) < 0) {
                        render.FSzZ3();
                        render.m_XueTaio.m_CAnNiu.FSz11_fU();
                        anchorPointerId = -1;
                    } else {
                        //上下左右移动取为方向。
                        float dy = touchY - me.getY(anchorPointerIndex);
                        float dx = touchX - me.getX(anchorPointerIndex);
                        // Acts only once the pointer is more than 40 pixels (40² = 1600) from
                        // touchX/touchY, which then becomes the new reference; a press by another
                        // finger also moves that reference.
                        if(dx*dx+dy*dy>1600) {
                            touchY = me.getY(anchorPointerIndex);
                            touchX = me.getX(anchorPointerIndex);
                            // atan2(dx, -dy) measures from straight up and grows clockwise: moving
                            // straight up from the down point gives 0 rad and straight right gives
                            // π/2, before division by LuMatrix.m_Fd and truncation to int.
                            int angle = (int) (Math.atan2(touchX - anchorDownX, anchorDownY - touchY) / LuMatrix.m_Fd);
                            render.FSzZ2(angle,-6.0f);
                            float glx = 2.0f * (touchX - render.m_pmwsw) / render.m_pmw - 1;
                            float gly = -(2.0f * (touchY - render.m_pmhsw) / render.m_pmh - 1);
                            // FSz11_X is used while the pointer stays over button 11 and FSz11_XJs
                            // once it leaves, both with 12 and the current normalized position.
                            if(11==render.m_XueTaio.m_CAnNiu.Pmbl2(glx, gly))
                                render.m_XueTaio.m_CAnNiu.FSz11_X(12, glx, gly);
                            else render.m_XueTaio.m_CAnNiu.FSz11_XJs(12, glx, gly);
                        }
                    }
                }
                if(dragPointerId>-1) {
                    if(dragPointerIndex<0){
                        dragPointerIndex=me.findPointerIndex(dragPointerId);
                        // The drag pointer vanished without an up event, so the drag ends and the
                        // rest of the move handling is skipped.
                        if (dragPointerIndex < 0) {
                            dragPointerId = -1;
                            break;
                        }
                    }
                    float py=me.getY(dragPointerIndex);
                    float px=me.getX(dragPointerIndex);
                    float dy = Math.abs(dragY - py);
                    float dx = Math.abs(dragX - px);
                    // Needs more than 10 pixels on either axis, and the larger axis then changes
                    // one value by a fixed step; for example dx 15 and dy 4 moving left adds 3 to
                    // m_sjJl. The reference only moves after a step, so slow motion accumulates
                    // until it crosses the threshold.
                    if(dx>10.0f||dy>10.0f) {
                        if (dx > dy) {//水平移动
                            if (dragX > px)
                                render.m_sjJl += 3.0f;
                            else render.m_sjJl -= 3.0f;
                            // m_sjJl is held within 50..300; for example 299 plus 3 is clamped to
                            // 300.
                            if (render.m_sjJl > 300.0f) {
                                render.m_sjJl = 300.0f;
                            } else if (render.m_sjJl < 50.0f) {
                                render.m_sjJl = 50.0f;
                            }
                        } else {//竖直移动
                            if (dragY > py)
                                render.m_sjxz -= 0.5f;
                            else render.m_sjxz += 0.5f;
                            // m_sjxz is held within 0..90, changing in steps of 0.5.
                            if (render.m_sjxz > 90.0f) {
                                render.m_sjxz = 90.0f;
                            } else if (render.m_sjxz < 0.0f) {
                                render.m_sjxz = 0.0f;//上下限
                            }
                        }
                        dragX = px;
                        dragY = py;
                    }
                }
                break;
        }
        return super.onTouchEvent(me);
    }
}
