/*
 * Draws video frames from an external OES texture in one of two modes: as a flat full-screen quad
 * ("normal"), or mapped onto the inside of a unit sphere for panoramic viewing. init sets up EGL
 * and then the program and geometry for the starting mode. Each drawFrame call first applies any
 * mode switch that switchVideoRenderMode requested, so GL objects are only rebuilt inside
 * drawFrame. It then draws and swaps buffers. In sphere mode the model matrix comes from the head
 * tracker (or identity) plus the accumulated yaw and pitch, and the sphere is drawn once, side by
 * side, or per eye through the distortion helper. The mode flags are read and written under
 * synchronized(this).
 */
package com.youku.player.vr;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import com.draralor.utils.Logger;
import com.google.vrtoolkit.cardboard.Eye;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Extends BaseVideoRender, whose EGL handles, surface size, texture id, head tracker and
 * binocular/distortion flags are all used directly here.
 */
public class MixRenderer extends BaseVideoRender {
    private static final String TAG = "MixRenderer";

    //采样的经度分角度数
    private static final float H_ANGLE_SPAN = 2.5f;
    //采样的纬度分角度数
    private static final float V_ANGLE_SPAN = 2.5f;
    //球体半径
    private static final float RADIUS = 1.0f;
    //经向的角度总数
    private static final int H_SPAN_NUM  = (int)(360 / H_ANGLE_SPAN);
    //纬向的角度总数
    private static final int V_SPAN_NUM  = (int)(180 / V_ANGLE_SPAN);
    //顶点数
    private static final int VERTEX_NUM  = 6 * H_SPAN_NUM * V_SPAN_NUM;

    //由三个数字组成3D顶点向量
    private static final int VERTEX_DIM = 3;
    //顶点坐标数组
    private float[] mVertexes = new float[VERTEX_DIM * VERTEX_NUM];
    //顶点坐标Buffer
    private FloatBuffer mVertexBuffer;
    
    /**
     * Two triangles forming the full-screen quad in normal mode.
     */
    private static final int VERTEX_NUM_NORMAL = 6;
    /**
     * Clip-space positions of the quad, filled by createVertexesNormal.
     */
    private float[] mVertexesNormal;
    private FloatBuffer mVertexBufferNormal;
    
    //由两个数字组成2D纹理向量
    private static final int TEXTURE_COORDINATE_DIM = 2;
    //纹理坐标数组
    private float[] mTextureCoordinates = new float[TEXTURE_COORDINATE_DIM * VERTEX_NUM];
    //纹理坐标Buffer
    private FloatBuffer mTextureCoordinateBuffer;
    
    /**
     * Texture coordinates of the quad, in the same order as mVertexesNormal.
     */
    private float[] mTextureCoordinatesNormal;
    private FloatBuffer mTextureCoordinateBufferNormal;

    //片元着色器
    private static final String FRAGMENT_SHADER_SOURCE =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord; //接收从顶点着色器过来的参数\n" +
            "uniform samplerExternalOES st; //纹理内容数据\n" +
            "void main()\n" +
            "{\n" +
            "gl_FragColor= texture2D(st, vTextureCoord); //给此片元从纹理中采样出颜色值\n" +
            "}\n";
    
    /**
     * The text is identical to the sphere fragment shader; it is compiled into its own program,
     * mProgramNormal.
     */
    private static final String FRAGMENT_SHADER_SOURCE_NORMAL = 
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord; //接收从顶点着色器过来的参数\n" +
            "uniform samplerExternalOES st; //纹理内容数据\n" +
            "void main()\n" +
            "{\n" +
            "gl_FragColor= texture2D(st, vTextureCoord); //给此片元从纹理中采样出颜色值\n" +
            "}\n";

    //顶点着色器
    private static final String VERTEX_SHADER_SOURCE =
            "uniform mat4 uMVPMatrix; //总变换矩阵\n" +
            "attribute vec3 aPosition; //顶点位置\n" +
            "attribute vec2 aTexCoor; //顶点纹理坐标\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 vTextureCoord; //用于传递给片元着色器的变量\n" +
            "void main()\n" +
            "{\n" +
            "gl_Position = uMVPMatrix * vec4(aPosition,1); //根据总变换矩阵计算此次绘制此顶点位置  \n" + 
            "vTextureCoord=(textureTransform* vec4(aTexCoor, 0, 1) ).xy; //将顶点的纹理坐标传给片元着色器\n" +
            "}\n";
    
    /**
     * Has no MVP uniform: positions pass straight to clip space, so the -1..1 quad always fills
     * the viewport whatever the surface size.
     */
    private static final String VERTEX_SHADER_SOURCE_NORMAL =
    		"attribute vec3 aPosition; //顶点位置\n" +
            "attribute vec2 aTexCoor; //顶点纹理坐标\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 vTextureCoord; //用于传递给片元着色器的变量\n" +
            "void main()\n" +
            "{\n" +
            "gl_Position = vec4(aPosition,1);\n" + 
            "vTextureCoord=(textureTransform* vec4(aTexCoor, 0, 1) ).xy; //将顶点的纹理坐标传给片元着色器\n" +
            "}\n";

    //全景程序对象ID
    private int mProgram;
    
    /**
     * Program for normal mode; set by initNormalRenderGL and deleted when switching to sphere
     * mode.
     */
    private int mProgramNormal;
    
    //顶点位置成员句柄
    private int mPositionLocation;

    /**
     * Attribute and uniform handles of mProgramNormal; they are only valid while that program is
     * the one in use.
     */
    private int mPositionLocationNormal;
    
    //顶点着色器纹理坐标成员句柄
    private int mTextureCoordinateLocation;
    
    /**
     * Texture-coordinate attribute handle of mProgramNormal.
     */
    private int mTextureCoordinateLocationNormal;
    //纹理变换矩阵成员句柄
    private int mTextureTransformLocation;
    
    /**
     * Texture-transform uniform handle of mProgramNormal.
     */
    private int mTextureTransformLocationNormal;
    //单个FLOAT数据所占字节数
    private static final int BYTES_PER_FLOAT = 4;

    //视点矩阵
    private float[] mViewMatrix;

    //模型矩阵
    private float[] mModelMatrix;

    //总变换矩阵句柄
    private int mMvpMatrixLocation;
    
    /**
     * Null until initSphereRenderGL runs; updatePerspective checks this so a resize before sphere
     * setup does nothing.
     */
    private float[] mProjectionMatrix;
    
    //整个场景总变换矩阵
    private float[] mMvpMatrix;
    
    /**
     * Scratch matrix holding view * model before the projection is applied.
     */
    private float[] mTempModelMatrix;
    
    /**
     * Near and far planes, shared by this class's own perspective and by the per-eye perspective
     * in drawEye.
     */
    private static final float Z_NEAR = 0.1f;
    private static final float Z_FAR = 100.0f;
    /**
     * Vertical field of view in degrees, as taken by Matrix.perspectiveM.
     */
    private static final float FOV = 60.0f;
    
    /**
     * Volatile because setters and the switch may run on a different thread from drawFrame.
     */
    private volatile boolean isNormal = false;
    /**
     * Set by switchVideoRenderMode and cleared by drawFrame after it rebuilds the program for the
     * new mode.
     */
    private volatile boolean isNeedSwitchRenderMode = false;
    /**
     * Set when the binocular or distortion setting changes.
     */
    private volatile boolean isNeedResetVertexAttrib = false;

    /**
     * The starting mode only decides which program initGL builds; it can be flipped later through
     * switchVideoRenderMode.
     */
    public MixRenderer(Context context, boolean isNormal) {
        super(context);
        this.isNormal = isNormal;
        this.isNeedSwitchRenderMode = false;
        this.isNeedResetVertexAttrib = false;
    }

    /**
     * createVertexesNormal 普通渲染顶点数组
     */
    private void createVertexesNormal() {
        // Triangles (-1,1),(-1,-1),(1,-1) and (1,-1),(1,1),(-1,1) cover all of clip space, both
        // wound counter-clockwise so GL_BACK culling keeps them.
        mVertexesNormal = new float[] { 
                -1.0f,  1.0f, 0.0f, 
                -1.0f, -1.0f, 0.0f, 
                 1.0f, -1.0f, 0.0f, 
                 1.0f, -1.0f, 0.0f, 
                 1.0f,  1.0f, 0.0f, 
                -1.0f,  1.0f, 0.0f, 
                };
        
        // Clip-space top-left (-1,1) maps to texture (0,1), so v grows upward like y.
        mTextureCoordinatesNormal = new float[] { 
                0.0f, 1.0f, 
                0.0f, 0.0f, 
                1.0f, 0.0f, 
                1.0f, 0.0f, 
                1.0f, 1.0f, 
                0.0f, 1.0f 
                };

        // Direct native-order buffers are needed so GL can read the data outside the Java heap;
        // resetting position to 0 makes glVertexAttribPointer start at the first vertex.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(BYTES_PER_FLOAT * VERTEX_NUM * VERTEX_DIM);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        mVertexBufferNormal = vertexByteBuffer.asFloatBuffer();
        mVertexBufferNormal.put(mVertexesNormal);
        mVertexBufferNormal.position(0);
        
        ByteBuffer textureCoordinateByteBuffer = ByteBuffer.allocateDirect(BYTES_PER_FLOAT * VERTEX_NUM * TEXTURE_COORDINATE_DIM);
        textureCoordinateByteBuffer.order(ByteOrder.nativeOrder());
        mTextureCoordinateBufferNormal = textureCoordinateByteBuffer.asFloatBuffer();
        mTextureCoordinateBufferNormal.put(mTextureCoordinatesNormal);
        mTextureCoordinateBufferNormal.position(0);
    }

    /**
     * createVertexes 球体顶点数组
     */
    private void createVertexes() {
        // Write cursors into mVertexes (3 floats per vertex) and mTextureCoordinates (2 per
        // vertex).
        int iIndex = 0;
        int jIndex = 0;
        // One texture step per row and per column: 1/72 vertically, 1/144 horizontally.
        float vTextureSpanValue = 1.0f / V_SPAN_NUM;
        float hTextureSpanValue = 1.0f / H_SPAN_NUM;

        int vCounter = 0;
        // 2.5 is exact in binary floating point, so this runs exactly 72 times (90 down to -87.5)
        // without drift.
        for (float vAngle = 90; vAngle > -90; vAngle = vAngle - V_ANGLE_SPAN) //垂直方向angleSpan度一份
        {
            int hCounter = 0;
            // 450 down to 92.5 gives 144 steps; starting at 450° (the same as 90°) puts the first
            // column at +z, because cos is 0 and sin is 1 there.
            for (float hAngle = 450; hAngle > 90; hAngle = hAngle - H_ANGLE_SPAN) //水平方向angleSpan度一份
            {
                // The cell's top-left in texture space; u and v are flipped with 1 - x below, so
                // the first cell samples at (1,1).
                float vTextureStartValue = vCounter * vTextureSpanValue;
                float hTextureStartValue = hCounter * hTextureSpanValue;
                float x0, y0, z0, x1, y1, z1, x2, y2, z2, x3, y3, z3, u1, v1, u2, v2;

                float hRadian = (float) Math.toRadians(hAngle);
                float vRadian = (float) Math.toRadians(vAngle);
                float hRadianNext = (float) Math.toRadians(hAngle - H_ANGLE_SPAN);
                float vRadianNext = (float) Math.toRadians(vAngle - V_ANGLE_SPAN);
                float sinH = (float) Math.sin(hRadian);
                float cosH = (float) Math.cos(hRadian);
                float sinHNext = (float) Math.sin(hRadianNext);
                float cosHNext = (float) Math.cos(hRadianNext);
                float sinV = (float) Math.sin(vRadian);
                float cosV = (float) Math.cos(vRadian);
                float sinVNext = (float) Math.sin(vRadianNext);
                float cosVNext = (float) Math.cos(vRadianNext);
                // Radius of the latitude ring at the top edge (len) and the bottom edge (lenNext)
                // of the cell.
                float len = RADIUS * cosV;
                float lenNext = RADIUS * cosVNext;

                // Vertex 0, the top edge at the current longitude. For the first cell (vAngle 90,
                // hAngle 450), cosV is 0, so it is the north pole (0,1,0) with texture (1,1).
                x0 = len * cosH;
                y0 = RADIUS * sinV;
                z0 = len * sinH;
                mVertexes[iIndex++] = x0;
                mVertexes[iIndex++] = y0;
                mVertexes[iIndex++] = z0;
                mTextureCoordinates[jIndex++] = 1.0f - hTextureStartValue;
                mTextureCoordinates[jIndex++] = 1.0f - vTextureStartValue;
                
                // Vertex 1, the bottom edge at the same longitude.
                x1 = lenNext * cosH;
                y1 = RADIUS * sinVNext;
                z1 = lenNext * sinH;
                u1 = 1.0f - hTextureStartValue;
                v1 = 1.0f - vTextureStartValue - vTextureSpanValue;
                mVertexes[iIndex++] = x1;
                mVertexes[iIndex++] = y1;
                mVertexes[iIndex++] = z1;
                mTextureCoordinates[jIndex++] = u1;
                mTextureCoordinates[jIndex++] = v1;
                
                // Vertex 2, the top edge at the next longitude.
                x2 = len * cosHNext;
                y2 = RADIUS * sinV;
                z2 = len * sinHNext;
                u2 = 1.0f - hTextureStartValue - hTextureSpanValue;
                v2 = 1.0f - vTextureStartValue;
                mVertexes[iIndex++] = x2;
                mVertexes[iIndex++] = y2;
                mVertexes[iIndex++] = z2;
                mTextureCoordinates[jIndex++] = u2;
                mTextureCoordinates[jIndex++] = v2;

                // The second triangle reuses vertices 2 and 1, so the cell becomes (0,1,2) and
                // (2,1,3). Both are counter-clockwise seen from outside the sphere, which is what
                // GL_FRONT culling relies on.
                mVertexes[iIndex++] = x2;
                mVertexes[iIndex++] = y2;
                mVertexes[iIndex++] = z2;
                mTextureCoordinates[jIndex++] = u2;
                mTextureCoordinates[jIndex++] = v2;

                mVertexes[iIndex++] = x1;
                mVertexes[iIndex++] = y1;
                mVertexes[iIndex++] = z1;
                mTextureCoordinates[jIndex++] = u1;
                mTextureCoordinates[jIndex++] = v1;

                // Vertex 3, the bottom edge at the next longitude, diagonally across from vertex
                // 0.
                x3 = lenNext * cosHNext;
                y3 = RADIUS * sinVNext;
                z3 = lenNext * sinHNext;
                mVertexes[iIndex++] = x3;
                mVertexes[iIndex++] = y3;
                mVertexes[iIndex++] = z3;
                mTextureCoordinates[jIndex++] = 1.0f - hTextureStartValue - hTextureSpanValue;
                mTextureCoordinates[jIndex++] = 1.0f - vTextureStartValue - vTextureSpanValue;
                
                ++hCounter;
            }
            ++vCounter;
        }

        // Packs the finished arrays into direct native-order buffers with position 0, ready for
        // setGLVertexAttribEnable.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(BYTES_PER_FLOAT * VERTEX_NUM * VERTEX_DIM);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        mVertexBuffer = vertexByteBuffer.asFloatBuffer();
        mVertexBuffer.put(mVertexes);
        mVertexBuffer.position(0);

        ByteBuffer textureCoordinateByteBuffer = ByteBuffer.allocateDirect(BYTES_PER_FLOAT * VERTEX_NUM * TEXTURE_COORDINATE_DIM);
        textureCoordinateByteBuffer.order(ByteOrder.nativeOrder());
        mTextureCoordinateBuffer = textureCoordinateByteBuffer.asFloatBuffer();
        mTextureCoordinateBuffer.put(mTextureCoordinates);
        mTextureCoordinateBuffer.position(0);
    }

    /**
     * Binds the sphere buffers to mProgram's attributes with tightly packed strides (12 and 8
     * bytes). It must run after initSphereRenderGL has set the handles, and is paired with
     * setGLVertexAttribDisable on every sphere frame.
     */
    private void setGLVertexAttribEnable() {
        Logger.d(TAG, "setGLVertexAttribEnable");
        GLES20.glVertexAttribPointer(mPositionLocation, VERTEX_DIM,
                GLES20.GL_FLOAT, false, VERTEX_DIM * 4, mVertexBuffer);

        GLES20.glVertexAttribPointer(mTextureCoordinateLocation, TEXTURE_COORDINATE_DIM,
                GLES20.GL_FLOAT, false, TEXTURE_COORDINATE_DIM * 4, mTextureCoordinateBuffer);

        GLES20.glEnableVertexAttribArray(mPositionLocation);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateLocation);
    }

    /**
     * Undoes setGLVertexAttribEnable once the sphere frame has been drawn.
     */
    private void setGLVertexAttribDisable() {
        Logger.d(TAG, "setGLVertexAttribDisable");
        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateLocation);
    }

    /**
     * Deletes the sphere program before building the quad program. glCullFace only sets the mode;
     * GL_CULL_FACE and depth test, if enabled earlier in sphere mode, stay on, which the
     * counter-clockwise quad and the depth clear in drawFrameNormal tolerate.
     */
    private void initNormalRenderGL() {
        Logger.d(TAG, "initNormalRenderGL");
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
        }
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        
        // Rebuilds the quad buffers on every call, including after each mode switch.
        createVertexesNormal();
        
        // Create program
        mProgramNormal = createProgram(VERTEX_SHADER_SOURCE_NORMAL, FRAGMENT_SHADER_SOURCE_NORMAL);
        // createProgram reports failure as 0; the renderer cannot draw without it, so this throws
        // instead of continuing.
        if (mProgramNormal == 0) {
            throw new RuntimeException("Could not create program");
        }
        
        // Use program
        GLES20.glUseProgram(mProgramNormal);
        // Get handles
        mPositionLocationNormal = GLES20.glGetAttribLocation(mProgramNormal,"aPosition");
        mTextureCoordinateLocationNormal = GLES20.glGetAttribLocation(mProgramNormal,"aTexCoor");
        mTextureTransformLocationNormal = GLES20.glGetUniformLocation(mProgramNormal, "textureTransform");
    }

    /**
     * Builds the sphere mode: deletes the quad program, enables depth testing, and culls front
     * faces. The outward-facing triangles are therefore dropped, and the camera at the centre sees
     * the inside surface.
     */
    private void initSphereRenderGL() {
        Logger.d(TAG, "initSphereRenderGL");
        if (mProgramNormal != 0) {
            GLES20.glDeleteProgram(mProgramNormal);
        }
        
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_FRONT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        
        // Regenerates all 62208 sphere vertices on each call.
        createVertexes();
        
        // Create program
        mProgram = createProgram(VERTEX_SHADER_SOURCE, FRAGMENT_SHADER_SOURCE);
        if (mProgram == 0) {
            throw new RuntimeException("Could not create program");
        }
        // Use program
        GLES20.glUseProgram(mProgram);
        // Get handles
        mPositionLocation = GLES20.glGetAttribLocation(mProgram,"aPosition");
        mTextureCoordinateLocation = GLES20.glGetAttribLocation(mProgram,"aTexCoor");
        mMvpMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureTransformLocation = GLES20.glGetUniformLocation(mProgram, "textureTransform");

        // Create camera's view matrix
        mViewMatrix = new float[16];
        // Every matrix starts as identity so a draw before updatePerspective still has defined
        // values.
        Matrix.setIdentityM(mViewMatrix, 0);

        mModelMatrix = new float[16];
        Matrix.setIdentityM(mModelMatrix, 0);

        mProjectionMatrix = new float[16];
        Matrix.setIdentityM(mProjectionMatrix, 0);

        mMvpMatrix = new float[16];
        Matrix.setIdentityM(mMvpMatrix, 0);
        
        mTempModelMatrix = new float[16];
        Matrix.setIdentityM(mTempModelMatrix, 0);

        // The eye sits at the sphere centre, looking down -z with +y up, which yields the identity
        // view; head motion is carried by the model matrix instead.
        Matrix.setLookAtM(mViewMatrix, 0,
                0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, -1.0f,
                0.0f, 1.0f, 0.0f);
    }

    /**
     * Runs once from init, after EGL is current, because every GL call needs a current context.
     */
    private void initGL() {
        Logger.d(TAG, "initGL");
        if (isNormal) {
            initNormalRenderGL();
        } else {
            initSphereRenderGL();
        }
        
        // The texture is created after the program, and the projection is computed once the sphere
        // matrices exist; in normal mode updatePerspective returns at once.
        mTextureId = createTexture();
        updatePerspective();
    }

    /**
     * Deletes only the program of the current mode.
     */
    private void deinitGL() {
        Logger.d(TAG, "deinitGL");
        if (isNormal) {
            GLES20.glDeleteProgram(mProgramNormal);
        } else {
            GLES20.glDeleteProgram(mProgram);
        }
    }

    /**
     * EGL has to come first so that initGL's GL calls have a context.
     */
    @Override
    public void init(Surface surface) {
        Logger.d(TAG, "init");
        initEGL(surface);
        initGL();
    }

    /**
     * Tears down in reverse order: GL objects while the context still exists, then EGL, then head
     * tracking.
     */
    @Override
    public void release() {
        Logger.d(TAG, "release");
        deinitGL();
        deinitEGL();
        stopHeadTracking();
    }
    
    /**
     * Synchronized with the mode switch. It skips normal mode, a pending switch, and sphere state
     * that is not yet built; drawFrame calls it again after a switch. Example: a 1920x1080 surface
     * gives an aspect of 1.78 monocular and 0.89 binocular, since each eye gets half the width.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private synchronized void updatePerspective() {
        if (!isNormal && ! isNeedSwitchRenderMode && mProjectionMatrix != null) {
            if (mIsBinocular) {
                Matrix.perspectiveM(mProjectionMatrix, 0, FOV, ((float) mSurfaceWidth / mSurfaceHeight) * 0.5f, Z_NEAR, Z_FAR);
            } else {
                Matrix.perspectiveM(mProjectionMatrix, 0, FOV, ((float) mSurfaceWidth / mSurfaceHeight), Z_NEAR, Z_FAR);
            }
        }
    }

    /**
     * Ignored in normal mode or when the value is unchanged; otherwise the projection is
     * recomputed for the new per-eye aspect.
     */
    @Override
    public void setBinocular(boolean isBinocular) {
        if (!isNormal && isBinocular != mIsBinocular) {
            mIsBinocular = isBinocular;
            isNeedResetVertexAttrib = true;
            updatePerspective();
        }
    }

    /**
     * Stores the size used by the viewports and the projection; the float cast in
     * updatePerspective keeps the aspect from being truncated by integer division.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        updatePerspective();
    }

    /**
     * Only takes effect in sphere mode while binocular, so calling it before setBinocular(true) is
     * dropped.
     */
    @Override
    public void setDistortionEnabled(boolean isDistortionEnabled) {
        if (!isNormal && isDistortionEnabled != mIsDistortionEnabled && mIsBinocular) {
            mIsDistortionEnabled = isDistortionEnabled;
            isNeedResetVertexAttrib = true;
        }
    }

    /**
     * Must run on the thread that owns the EGL context, since it may rebuild programs and always
     * swaps buffers.
     */
    @Override
    public void drawFrame(float[] videoTextureTransform) {
        boolean normal;
        // The mode is copied while holding the lock, so the rest of the frame uses one mode even
        // if a switch is requested meanwhile.
        synchronized (this) {
            normal = isNormal;
            if (isNeedSwitchRenderMode) {
                if (normal) {
                    initNormalRenderGL();
                } else {
                    initSphereRenderGL();
                }
                isNeedSwitchRenderMode = false;
                updatePerspective();
            }
        }
        
        // Normal mode swaps its own buffers inside drawFrameNormal.
        if (normal) {
            drawFrameNormal(videoTextureTransform);
        } else {
            // Without sensors the head rotation starts from identity, so only the accumulated drag
            // offsets turn the view.
            if (mAreSensorsAvailable) {
                mHeadTracker.getLastHeadView(mModelMatrix, 0);
            } else {
                Matrix.setIdentityM(mModelMatrix, 0);
            }
            // Pitch is applied about x and then yaw about y, on top of the head pose, both in
            // degrees from setYawPitchOffset.
            Matrix.rotateM(mModelMatrix, 0, mPitchSum, 1.0f, 0, 0);
            Matrix.rotateM(mModelMatrix, 0, mYawSum, 0, 1.0f, 0);
            
            // The attributes are bound once and shared by every draw call below, in all three
            // branches.
            setGLVertexAttribEnable();

            if (mIsBinocular) {//双目渲染
                if (mIsDistortionEnabled){
                    // The helper receives the model matrix before drawing, then supplies each
                    // eye's viewport and projection to drawEye, then finishes the frame in
                    // afterDrawFrame.
                    mDistortionRendererHelper.beforeDrawFrame(mModelMatrix);
                    drawEye(videoTextureTransform, mDistortionRendererHelper.getLeftEye());
                    drawEye(videoTextureTransform, mDistortionRendererHelper.getRightEye());
                    mDistortionRendererHelper.afterDrawFrame();
                } else {//单球双视角渲染，直接调用gl进行绘制
                    // Side by side without distortion: one MVP (projection * view * model) is used
                    // for both halves, so the two eyes show the same image.
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    Matrix.multiplyMM(mTempModelMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
                    Matrix.multiplyMM(mMvpMatrix, 0, mProjectionMatrix, 0, mTempModelMatrix, 0);

                    GLES20.glUniformMatrix4fv(mMvpMatrixLocation, 1, false, mMvpMatrix, 0);
                    GLES20.glUniformMatrix4fv(mTextureTransformLocation, 1, false, videoTextureTransform, 0);

                    // The scissor limits each draw to its half of the surface; for example, with
                    // width 1920 the left eye covers x 0 to 960 and the right eye covers x 960 to
                    // 1920.
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                    GLES20.glViewport(0, 0, mSurfaceWidth/2, mSurfaceHeight);
                    GLES20.glScissor(0, 0, mSurfaceWidth/2, mSurfaceHeight);

                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_NUM);

                    GLES20.glViewport(mSurfaceWidth/2, 0, mSurfaceWidth/2, mSurfaceHeight);
                    GLES20.glScissor(mSurfaceWidth/2, 0, mSurfaceWidth/2, mSurfaceHeight);

                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_NUM);

                    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                }
            } else {//单球全景渲染，直接调用gl进行绘制
                // Monocular sphere: one draw over the whole surface with mProjectionMatrix.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                Matrix.multiplyMM(mTempModelMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
                Matrix.multiplyMM(mMvpMatrix, 0, mProjectionMatrix, 0, mTempModelMatrix, 0);

                GLES20.glUniformMatrix4fv(mMvpMatrixLocation, 1, false, mMvpMatrix, 0);
                GLES20.glUniformMatrix4fv(mTextureTransformLocation, 1, false, videoTextureTransform, 0);

                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
                GLES20.glScissor(0, 0, mSurfaceWidth, mSurfaceHeight);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_NUM);
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            }
            
            // Attributes are disabled before the swap so the next frame starts with a clean
            // attribute state.
            setGLVertexAttribDisable();

            mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        }
    }
    
    /**
     * Draws the six-vertex quad with the mProgramNormal handles. Unlike the sphere path, it binds
     * and unbinds its attributes itself, and it swaps before disabling them.
     */
    public void drawFrameNormal(float[] videoTextureTransform) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        GLES20.glVertexAttribPointer(mPositionLocationNormal, VERTEX_DIM,
                GLES20.GL_FLOAT, false, VERTEX_DIM * 4, mVertexBufferNormal);

        GLES20.glVertexAttribPointer(mTextureCoordinateLocationNormal, TEXTURE_COORDINATE_DIM,
                GLES20.GL_FLOAT, false, TEXTURE_COORDINATE_DIM * 4, mTextureCoordinateBufferNormal);

        GLES20.glEnableVertexAttribArray(mPositionLocationNormal);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateLocationNormal);
        GLES20.glUniformMatrix4fv(mTextureTransformLocationNormal, 1, false, videoTextureTransform, 0);
        
        // The viewport is reset on every frame because sphere rendering may have left it set to a
        // half or to an eye region.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_NUM_NORMAL);

        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);

        GLES20.glDisableVertexAttribArray(mPositionLocationNormal);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateLocationNormal);
    }
    
    /**
     * Renders one eye. Scissor and viewport come from the eye so the clear touches only that eye's
     * region, and the projection comes from eye.getPerspective rather than mProjectionMatrix.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void drawEye(float[] videoTextureTransform, Eye eye) {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        eye.getViewport().setGLViewport();
        eye.getViewport().setGLScissor();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mProgram);

        // Binds the video texture to unit 0 for the samplerExternalOES uniform.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);

        Matrix.multiplyMM(mTempModelMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMvpMatrix, 0, eye.getPerspective(Z_NEAR, Z_FAR), 0, mTempModelMatrix, 0);
        GLES20.glUniformMatrix4fv(mMvpMatrixLocation, 1, false, mMvpMatrix, 0);

        GLES20.glUniformMatrix4fv(mTextureTransformLocation, 1, false, videoTextureTransform, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_NUM);

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }


    /**
     * Deltas add up with their sign flipped; for example, two calls with pitch 5 leave mPitchSum
     * at -10 degrees, applied on the next sphere frame.
     */
    @Override
    public void setYawPitchOffset(float yaw, float pitch) {
        mPitchSum += -pitch;
        mYawSum += -yaw;
    }

    /**
     * Only flips the flag under the lock; the GL rebuild waits for the next drawFrame. Two calls
     * before a frame restore the original mode, but that mode's program is still rebuilt.
     */
    @Override
    public void switchVideoRenderMode() {
        synchronized (this) {
            isNormal = !isNormal;
            isNeedSwitchRenderMode = true;
        }
    }

    /**
     * Returns 1 for normal and 2 for sphere. It reads the flag directly, so it reports a requested
     * mode before drawFrame has applied it.
     */
    @Override
    public int getCurrentVideoRenderMode() {
        return isNormal ? 1 : 2;
    }


}
