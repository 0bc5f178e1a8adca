/*
 * Renders video frames from an external OES texture in one of two modes: as a flat full-screen
 * rectangle, or mapped onto the inside of a unit sphere seen from its center, with optional
 * side-by-side stereo and a Cardboard distortion path. attachSurface sets up EGL, builds the
 * program and geometry for the current mode, and creates the texture. Each updateTextureTransform
 * call then draws one frame with the given texture transform and swaps buffers. switchRenderMode
 * only flips flags under the object lock; the next frame rebuilds the matching program. The
 * projection depends on surface size and binocular state, and is recomputed whenever either
 * changes.
 */
package com.youku.player.vr;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.google.vrtoolkit.cardboard.Eye;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The EGL handles, textureId, surface size, headTracker, cardboard and the binocular, distortion
 * and offset fields used below are inherited from BaseVrRenderer.
 */
public class VrRenderer2 extends BaseVrRenderer {

    private static final int NUM_ELEMENT_PER_TEX_COORDS = 2;
    private static final int BYTES_PER_FLOAT = 4;
    /**
     * Stride of one UV pair: 2 floats × 4 bytes = 8 bytes.
     */
    private static final int BYTES_PER_TEX_COORDS = BYTES_PER_FLOAT * NUM_ELEMENT_PER_TEX_COORDS;
    private static final int COORDS_PER_VERTEX = 3;
    private static final float SPHERE_RADIUS = 1.0f;
    private static final float FIELD_OF_VIEW = 60.0f;

    // The full screen double rect
    private float[] quadVertexData;
    // The texture for full screen rect
    private float[] quadTexCoordData;

    private FloatBuffer quadVertices;
    private FloatBuffer quadTexCoords;

    private int quadProgram;
    private int quadPositionLoc;
    private int quadTexCoordLoc;
    private int quadTextureTransformLoc;

    /**
     * Sized for 72 latitude bands × 144 longitude steps × 6 vertices × 3 floats = 186624; the
     * texture array below holds 2 floats per vertex, giving 124416.
     */
    private float[] sphereVertexData = new float[186624];
    private float[] sphereTexCoordData = new float[124416];

    private FloatBuffer sphereVertices;
    private FloatBuffer sphereTexCoords;

    private int sphereProgram;
    private int spherePositionLoc;
    private int sphereTexCoordLoc;
    private int mvpMatrixLoc;
    private int textureTransformLoc;

    /**
     * viewMatrix is a fixed look-at; headViewMatrix is refilled every frame; eyeMatrix = view ×
     * head; mvpMatrix = projection × eye. All five are allocated only in initSphereRenderGL, so
     * they stay null until sphere mode has been initialised once.
     */
    private float[] viewMatrix;
    private float[] headViewMatrix;
    private float[] projectionMatrix;
    private float[] mvpMatrix;
    private float[] eyeMatrix;

    /**
     * These flags are volatile because switchRenderMode and the setters can run on a different
     * thread from the one drawing frames.
     */
    private volatile boolean flatMode = false;
    /**
     * Set by switchRenderMode and cleared by updateTextureTransform once the program for the new
     * mode has been rebuilt; updatePerspective does nothing while it is set.
     */
    private volatile boolean reinitPending = false;
    private volatile boolean projectionDirty = false;
    private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;

    public VrRenderer2(Context context, boolean flat) {
        super(context);
        flatMode = flat;
        reinitPending = false;
        projectionDirty = false;
    }

    /**
     * Builds the flat-mode geometry: two triangles covering normalised device coordinates from -1
     * to 1, so the quad fills the viewport with no matrix applied.
     */
    private void chooseEglConfig() {
        // Create the large rectangle that is going to act as the background.
        quadVertexData = new float[] { -1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f, };

        // Each UV pair matches the vertex at the same index, for example (-1,1) → (0,1) and (1,-1)
        // → (1,0), so texture v grows upward on screen.
        quadTexCoordData = new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, };

        // Buffers are allocated with the same size as the sphere buffers.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(186624 * BYTES_PER_FLOAT);
        bbVertices.order(ByteOrder.nativeOrder());
        quadVertices = bbVertices.asFloatBuffer();
        // Only the first 18 floats of the large buffer are written; drawQuad reads just 6
        // vertices.
        quadVertices.put(quadVertexData);
        quadVertices.position(0);

        ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(124416 * BYTES_PER_FLOAT);
        bbTexCoords.order(ByteOrder.nativeOrder());
        quadTexCoords = bbTexCoords.asFloatBuffer();
        quadTexCoords.put(quadTexCoordData);
        quadTexCoords.position(0);

    }

    private void buildConfigAttributes() {
        int n = 0;
        int cg_data_index = 0;
        int tex_data_index = 0;

        // Outer loop: j takes 90, 87.5, … down to -87.5, which gives 72 bands, each reaching 2.5°
        // lower. Inner loop: i runs from 450 down to 92.5, which gives 144 steps. Together they
        // cover one full turn of longitude, and 2.5 is exact in binary, so the float counters give
        // exact counts.
        for (float j = 90; j > -90; j -= 2.5) {
            int n_ = 0;
            for (float i = 360 + 90; i > 90; i -= 2.5) {

                // The column fraction n_/144 and row fraction n/72 are stored as 1 minus the
                // fraction, so the first column (i=450) and the top row map to u=1 and v=1.
                float Xcoordspeactexturecor = n_ * (1f / 144);
                float Ycoordspeactexturecor = (float) n * (1f / 72);

                float Clon1 = (float) Math.toRadians(i);
                float Clat1 = (float) Math.toRadians(j);

                float Clon2 = (float) Math.toRadians(i - 2.5);
                float Clat2 = (float) Math.toRadians(j - 2.5);

                float z1 = (float) Math.sin(Clon1);
                float cosLon1 = (float) Math.cos(Clon1);
                float z2 = (float) Math.sin(Clon2);
                float cosLon2 = (float) Math.cos(Clon2);
                float z3 = (float) Math.sin(Clat1);
                float cosLat1 = (float) Math.cos(Clat1);
                float z4 = (float) Math.sin(Clat2);
                float cosLat2 = (float) Math.cos(Clat2);

                // A point on the unit sphere is (cosLat·cosLon, sinLat, sinLon·cosLat). Example:
                // the first vertex (lat 90°, lon 450°) comes out as roughly (0, 1, 0), the top
                // pole.
                float x1 = cosLat1 * cosLon1 * SPHERE_RADIUS;
                float y1 = z3 * SPHERE_RADIUS;
                float z1_ = z1 * cosLat1 * SPHERE_RADIUS;

                float x2 = cosLat2 * cosLon1 * SPHERE_RADIUS;
                float y2 = z4 * SPHERE_RADIUS;
                float z2_ = cosLat2 * z1 * SPHERE_RADIUS;

                float x3 = cosLat1 * cosLon2 * SPHERE_RADIUS;
                float y3 = z3 * SPHERE_RADIUS;
                float z3_ = z2 * cosLat1 * SPHERE_RADIUS;

                float x4 = cosLat2 * cosLon2 * SPHERE_RADIUS;
                float y4 = z4 * SPHERE_RADIUS;
                float z4_ = z2 * cosLat2 * SPHERE_RADIUS;

                // Each cell is written as two triangles, (1,2,3) and (3,2,4). Vertex 2 is one band
                // lower, vertex 3 is one step further in longitude, and their UVs shift by 1/72
                // and 1/144 to match.
                sphereVertexData[cg_data_index++] = x1;
                sphereVertexData[cg_data_index++] = y1;
                sphereVertexData[cg_data_index++] = z1_;

                sphereTexCoordData[tex_data_index++] = 1 - Xcoordspeactexturecor;
                sphereTexCoordData[tex_data_index++] = 1 - Ycoordspeactexturecor;

                sphereVertexData[cg_data_index++] = x2;
                sphereVertexData[cg_data_index++] = y2;
                sphereVertexData[cg_data_index++] = z2_;

                sphereTexCoordData[tex_data_index++] = 1 - Xcoordspeactexturecor;
                sphereTexCoordData[tex_data_index++] = 1 - Ycoordspeactexturecor - 1f / 72;

                sphereVertexData[cg_data_index++] = x3;
                sphereVertexData[cg_data_index++] = y3;
                sphereVertexData[cg_data_index++] = z3_;

                sphereTexCoordData[tex_data_index++] = 1 - Xcoordspeactexturecor - 1f / 144;
                sphereTexCoordData[tex_data_index++] = 1 - Ycoordspeactexturecor;

                sphereVertexData[cg_data_index++] = x3;
                sphereVertexData[cg_data_index++] = y3;
                sphereVertexData[cg_data_index++] = z3_;

                sphereTexCoordData[tex_data_index++] = 1 - Xcoordspeactexturecor - 1f / 144;
                sphereTexCoordData[tex_data_index++] = 1 - Ycoordspeactexturecor;

                sphereVertexData[cg_data_index++] = x2;
                sphereVertexData[cg_data_index++] = y2;
                sphereVertexData[cg_data_index++] = z2_;

                sphereTexCoordData[tex_data_index++] = 1 - Xcoordspeactexturecor;
                sphereTexCoordData[tex_data_index++] = 1 - Ycoordspeactexturecor - 1f / 72;

                sphereVertexData[cg_data_index++] = x4;
                sphereVertexData[cg_data_index++] = y4;
                sphereVertexData[cg_data_index++] = z4_;

                sphereTexCoordData[tex_data_index++] = 1 - Xcoordspeactexturecor - 1f / 144;
                sphereTexCoordData[tex_data_index++] = 1 - Ycoordspeactexturecor - 1f / 72;
                n_++;
            }
            n++;
        }

        // The arrays are copied into direct, native-order buffers because glVertexAttribPointer
        // reads client memory from them. Each buffer is rewound to position 0 so reading starts at
        // the first vertex.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(186624 * BYTES_PER_FLOAT);
        bbVertices.order(ByteOrder.nativeOrder());
        sphereVertices = bbVertices.asFloatBuffer();
        sphereVertices.put(sphereVertexData);
        sphereVertices.position(0);

        ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(124416 * BYTES_PER_FLOAT);
        bbTexCoords.order(ByteOrder.nativeOrder());
        sphereTexCoords = bbTexCoords.asFloatBuffer();
        sphereTexCoords.put(sphereTexCoordData);
        sphereTexCoords.position(0);
    }

    /**
     * Binds the sphere buffers to the locations looked up from sphereProgram, so it is only valid
     * after initSphereRenderGL; every frame pairs it with disableSphereAttribs.
     */
    private void enableSphereAttribs() {
        SDKLogger.d(logModule, "setGLVertexAttribEnable");
        // 顶点位置数据传入渲染管线
        // 为画笔指定顶点位置数据
        GLES20.glVertexAttribPointer(spherePositionLoc, // 顶点位置数据的引用
                COORDS_PER_VERTEX, // 引用中每个顶点位置数据的个数
                GLES20.GL_FLOAT, // 每个分量的数据类型
                false, // 是否为归一化的点(0~1)
                COORDS_PER_VERTEX * BYTES_PER_FLOAT, // 连续顶点位置之间的间隔，此处为三维点所需12个字节 间隔x 间隔y 间隔z
                sphereVertices); // 顶点位置数据的Buffer

        // 为画笔指定纹理UV坐标数据
        GLES20.glVertexAttribPointer(sphereTexCoordLoc, NUM_ELEMENT_PER_TEX_COORDS, GLES20.GL_FLOAT, false, BYTES_PER_TEX_COORDS,
                sphereTexCoords);
        // 为画笔启用顶点位置数据
        GLES20.glEnableVertexAttribArray(spherePositionLoc);
        // 为画笔启用顶点纹理UV坐标数据
        GLES20.glEnableVertexAttribArray(sphereTexCoordLoc);
    }

    private void disableSphereAttribs() {
        SDKLogger.d(logModule, "setGLVertexAttribDisable");
        // 禁用顶点数组
        GLES20.glDisableVertexAttribArray(spherePositionLoc);
        GLES20.glDisableVertexAttribArray(sphereTexCoordLoc);
    }

    private void initQuadRenderGL() {
        SDKLogger.d(logModule, "initNormalRenderGL");
        // When switching from sphere to flat mode, the sphere program is deleted before the quad
        // program replaces it.
        if (sphereProgram != 0) {
            GLES20.glDeleteProgram(sphereProgram);
        }
        // 剪裁背面。FRONT 剪裁正面 
        GLES20.glCullFace(GLES20.GL_BACK);
        // 指定清空屏幕用的颜色(没有纹理时的背景色)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // 为全屏矩形加载模型数据
        chooseEglConfig();
        // 创建画笔
        String vertexShaderSource = "attribute vec3 aPosition; //顶点位置\n" + "attribute vec2 aTexCoor; //顶点纹理坐标\n"
                + "uniform mat4 textureTransform;\n" + "varying vec2 vTextureCoord; //用于传递给片元着色器的变量\n" + "void main()\n"
                + "{\n" + "gl_Position = vec4(aPosition,1);\n"
                + "vTextureCoord=(textureTransform* vec4(aTexCoor, 0, 1) ).xy; //将顶点的纹理坐标传给片元着色器\n" + "}\n";
        String fragmentShaderSource = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n" + "varying vec2 vTextureCoord; //接收从顶点着色器过来的参数\n"
                + "uniform samplerExternalOES st; //纹理内容数据\n" + "void main()\n" + "{\n"
                + "gl_FragColor= texture2D(st, vTextureCoord); //给此片元从纹理中采样出颜色值\n" + "}\n";
        quadProgram = createProgram(vertexShaderSource, fragmentShaderSource);
        // A zero handle from createProgram means the shaders could not be built; this is thrown as
        // an unchecked exception on the rendering thread.
        if (quadProgram == 0) {
            throw new RuntimeException("Could not create program");
        }

        // 使用画笔
        GLES20.glUseProgram(quadProgram);
        // 获得顶点坐标句柄
        quadPositionLoc = GLES20.glGetAttribLocation(quadProgram, "aPosition");
        // 获得纹理坐标句柄
        quadTexCoordLoc = GLES20.glGetAttribLocation(quadProgram, "aTexCoor");
        // The quad vertex shader passes positions through unchanged, so flat mode uses only the
        // texture transform and no MVP matrix.
        quadTextureTransformLoc = GLES20.glGetUniformLocation(quadProgram, "textureTransform");
    }

    private void initSphereRenderGL() {
        SDKLogger.d(logModule, "initSphereRenderGL");
        if (quadProgram != 0) {
            GLES20.glDeleteProgram(quadProgram);
        }
        // 开启深度检测
        // 剔除正面
        GLES20.glEnable( GLES20.GL_DEPTH_TEST);
        GLES20.glEnable( GLES20.GL_CULL_FACE);
        GLES20.glCullFace( GLES20.GL_FRONT);
        GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f);

        // 为顶点矩阵（球体）加载模型数据
        buildConfigAttributes();// 点坐标，纹理坐标

        String vertexShader = "uniform mat4 uMVPMatrix; //总变换矩阵\n"
                +"attribute vec3 aPosition; //顶点位置\n"
                +"attribute vec2 aTexCoor; //顶点纹理坐标\n"
                + "uniform mat4 textureTransform;\n"
                +"varying vec2 vTextureCoord; //用于传递给片元着色器的变量\n"
                +"void main()\n"
                +"{\n"
                +"gl_Position = uMVPMatrix * vec4(aPosition,1); //根据总变换矩阵计算此次绘制此顶点位置  \n"
                + "vTextureCoord=(textureTransform* vec4(aTexCoor, 0, 1) ).xy; //将顶点的纹理坐标传给片元着色器\n"
                +"}\n";
        String fragmentShader = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
                + "varying vec2 vTextureCoord; //接收从顶点着色器过来的参数\n"
                + "uniform samplerExternalOES st; //纹理内容数据\n"
                + "void main()\n"
                + "{\n"
                + "gl_FragColor= texture2D(st, vTextureCoord); //给此片元从纹理中采样出颜色值\n"
                + "}\n";
        sphereProgram = createProgram(vertexShader, fragmentShader);
        if (sphereProgram == 0) {
            throw new RuntimeException("Could not create program");
        }
        GLES20.glUseProgram(sphereProgram);
        spherePositionLoc = GLES20.glGetAttribLocation(sphereProgram, "aPosition");
        sphereTexCoordLoc = GLES20.glGetAttribLocation(sphereProgram, "aTexCoor");
        mvpMatrixLoc = GLES20.glGetUniformLocation(sphereProgram, "uMVPMatrix");
        textureTransformLoc = GLES20.glGetUniformLocation(sphereProgram, "textureTransform");

        // Fresh identity matrices are created on every sphere init. The view matrix then looks
        // from the origin toward -Z with +Y up, placing the camera at the sphere's center.
        viewMatrix = new float[16];
        Matrix.setIdentityM(viewMatrix, 0);

        headViewMatrix = new float[16];
        Matrix.setIdentityM(headViewMatrix, 0);

        projectionMatrix = new float[16];
        Matrix.setIdentityM(projectionMatrix, 0);

        mvpMatrix = new float[16];
        Matrix.setIdentityM(mvpMatrix, 0);

        eyeMatrix = new float[16];
        Matrix.setIdentityM(eyeMatrix, 0);

        // 为顶点矩阵（球体）初始化观测矩阵
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 0.0f, 0f, 0f, -1.0f, 0f, 1f, 0f);
    }

    /**
     * Builds the mode-specific program, then the texture. updatePerspective runs last because the
     * projection matrix exists only after sphere init.
     */
    private void initRenderGL() {
        SDKLogger.d(logModule, "initGL");
        if (flatMode) {
            initQuadRenderGL();
        } else {
            initSphereRenderGL();
        }

        textureId = createTexture();
        updatePerspective();
    }

    /**
     * Deletes only the program for the mode currently selected.
     */
    private void releaseRenderGL() {
        SDKLogger.d(logModule, "deinitGL");
        if (flatMode) {
            GLES20.glDeleteProgram(quadProgram);
        } else {
            GLES20.glDeleteProgram(sphereProgram);
        }
    }

    @Override
    public void attachSurface(Surface surface) {
        SDKLogger.d(logModule, "init");
        // EGL is set up before any program or texture is created.
        initEgl(surface);
        initRenderGL();
    }

    @Override
    public void releaseResources() {
        SDKLogger.d(logModule, "release");
        releaseRenderGL();
        deinitEgl();

        // Rendering is paused only after the GL program and EGL state have been torn down.
        pauseRendering();

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private synchronized void updatePerspective() {
        if (!flatMode && !reinitPending && projectionMatrix != null) {
            if (binocular) {
                // In side-by-side stereo each eye gets half the width, so the aspect ratio is
                // halved. Example: 1920×1080 gives 1.78 mono and 0.89 per eye. Near 0.1 and far
                // 100 enclose the radius-1 sphere.
                Matrix.perspectiveM(projectionMatrix, 0, FIELD_OF_VIEW, (surfaceWidth / (float) surfaceHeight) * 0.5f, 0.1f, 100);
            } else {
                Matrix.perspectiveM(projectionMatrix, 0, FIELD_OF_VIEW, surfaceWidth / (float) surfaceHeight, 0.1f, 100);
            }
        }
    }

    @Override
    public void setBinocular(boolean binocular) {
        // Ignored in flat mode or when the value is unchanged; otherwise the projection is rebuilt
        // straight away for the new aspect ratio.
        if (flatMode || binocular == this.binocular) {
            return;
        }

        this.binocular = binocular;
        projectionDirty = true;
        updatePerspective();
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        updatePerspective();
    }

    @Override
    public void setDistortionEnabled(boolean enable) {
        // The change is dropped unless the renderer is in sphere mode and already binocular, so
        // setBinocular(true) must come before enabling distortion.
        if (flatMode || enable == this.distortionEnabled || !binocular) {
            return;
        }

        this.distortionEnabled = enable;
        projectionDirty = true;
    }

    /**
     * Draws one frame. First, under the lock, it applies any pending mode switch; then it draws in
     * flat, mono, plain side-by-side or Cardboard-distorted form using mSTMatrix as the texture
     * transform.
     */
    @Override
    public void updateTextureTransform(final float[] mSTMatrix) {
        final boolean flat;
        // The rebuild happens here, on the drawing thread, inside the same lock that
        // switchRenderMode takes, so a switch cannot land halfway through it.
        synchronized (this) {
            if (reinitPending) {
                if (flatMode) {
                    initQuadRenderGL();
                } else {
                    initSphereRenderGL();
                }
                // The pending flag must be cleared before updatePerspective, which returns early
                // while it is set.
                reinitPending = false;
                updatePerspective();
            }
            // The mode is copied while still locked, so one frame draws entirely in a single mode
            // even if a switch arrives during drawing.
            flat = flatMode;
        }

        if (flat) {
            drawQuad(mSTMatrix);
        } else {
            // Without sensors the head pose is reset to identity, so only the touch offsets turn
            // the view.
            if (sensorsAvailable) {
                headTracker.getLastHeadView(headViewMatrix, 0);
            } else {
                Matrix.setIdentityM(headViewMatrix, 0);
            }

            // The accumulated offsets are in degrees: yawOffset rotates about the X axis, then
            // pitchOffset about the Y axis.
            Matrix.rotateM(headViewMatrix, 0, yawOffset, 1, 0, 0);
            Matrix.rotateM(headViewMatrix, 0, pitchOffset, 0, 1, 0);
            enableSphereAttribs();

            if (binocular) {
                if (distortionEnabled) {
                    // The Cardboard path hands it the head pose and then draws the sphere once per
                    // eye, using each eye's own viewport and projection.
                    cardboard.drawFrame(headViewMatrix);

                    drawSphereForEye(mSTMatrix, cardboard.getLeftEye());
                    drawSphereForEye(mSTMatrix, cardboard.getRightEye());

                    cardboard.finishDrawFrame();
                } else {
                    // 清除深度缓冲与颜色缓冲
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                    // 观察矩阵乘以头部姿态矩阵，结果放于eyeMatrix
                    Matrix.multiplyMM(eyeMatrix, 0, viewMatrix, 0, headViewMatrix, 0); // 计算观察矩阵

                    // 投影矩阵乘以上一步的结果，结果放于mvpMatrix
                    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, eyeMatrix, 0);// 计算总矩阵

                    // 将总变换矩阵传入渲染管线
                    GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);// 加载模型视图投影矩阵(观察矩阵乘以投影矩阵)
                    GLES20.glUniformMatrix4fv(textureTransformLoc, 1, false, mSTMatrix, 0);

                    // The scissor keeps each glDrawArrays inside its half, although the glClear
                    // above, done before scissoring is on, clears the whole surface.
                    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

                    // Example: width 1920 gives a left half at x 0–959 and a right half at x
                    // 960–1919. With an odd width such as 1081, integer division gives 540 per
                    // half and the last column is not drawn.
                    GLES20.glViewport(0, 0, surfaceWidth / 2, surfaceHeight);
                    GLES20.glScissor(0, 0, surfaceWidth / 2, surfaceHeight);
                    // 62208 = 72 bands × 144 steps × 6 vertices, the whole sphere array.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 62208);

                    GLES20.glViewport(surfaceWidth / 2, 0, surfaceWidth / 2, surfaceHeight);
                    GLES20.glScissor(surfaceWidth / 2, 0, surfaceWidth / 2, surfaceHeight);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 62208);

                    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                }
            } else {
                // 清除深度缓冲与颜色缓冲
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // 观察矩阵乘以头部姿态矩阵，结果放于eyeMatrix
                Matrix.multiplyMM(eyeMatrix, 0, viewMatrix, 0, headViewMatrix, 0);

                // 投影矩阵乘以上一步的结果，结果放于mvpMatrix
                Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, eyeMatrix, 0);

                // 将总变换矩阵传入渲染管线
                GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);// 加载模型视图投影矩阵(观察矩阵乘以投影矩阵)
                GLES20.glUniformMatrix4fv(textureTransformLoc, 1, false, mSTMatrix, 0);

                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                GLES20.glScissor(0, 0, surfaceWidth, surfaceHeight);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 62208);

                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            }

            // 禁用顶点数组
            disableSphereAttribs();

            // Every sphere path ends with this one swap, including the Cardboard path.
            egl.eglSwapBuffers(eglDisplay, eglSurface);
        }
    }

    /**
     * Does not call glUseProgram or bind the texture, so it relies on initQuadRenderGL having left
     * quadProgram in use.
     */
    public void drawQuad(final float[] mSTMatrix) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // 为画笔指定顶点位置数据
        GLES20.glVertexAttribPointer(quadPositionLoc, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
                COORDS_PER_VERTEX * BYTES_PER_FLOAT, quadVertices);
        // 为画笔指定顶点纹理坐标数据
        GLES20.glVertexAttribPointer(quadTexCoordLoc, NUM_ELEMENT_PER_TEX_COORDS, GLES20.GL_FLOAT, false, BYTES_PER_TEX_COORDS,
                quadTexCoords);
        // 为画笔启用顶点位置数据
        GLES20.glEnableVertexAttribArray(quadPositionLoc);
        // 为画笔启用顶点纹理坐标数据
        GLES20.glEnableVertexAttribArray(quadTexCoordLoc);

        GLES20.glUniformMatrix4fv(quadTextureTransformLoc, 1, false, mSTMatrix, 0);// 加载纹理变换矩阵
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);// 绘制正方形
        // The frame is presented before the attribute arrays are disabled.
        egl.eglSwapBuffers(eglDisplay, eglSurface);
        // 禁用顶点数组
        GLES20.glDisableVertexAttribArray(quadPositionLoc);
        GLES20.glDisableVertexAttribArray(quadTexCoordLoc);
    }

    /**
     * Draws the sphere for one Cardboard eye. Scissoring is enabled before the clear, so only that
     * eye's region is cleared.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void drawSphereForEye(final float[] mSTMatrix, Eye eye) {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

        eye.getViewport().setGLViewport();
        eye.getViewport().setGLScissor();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(sphereProgram);

        // The external texture goes on unit 0; the sampler uniform st is never set, so it keeps
        // GL's default of unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // 观察矩阵乘以头部姿态矩阵，结果放于eyeMatrix
        Matrix.multiplyMM(eyeMatrix, 0, viewMatrix, 0, headViewMatrix, 0);

        // eyePerspective * (viewMatrix * headViewMatrix)
        Matrix.multiplyMM(mvpMatrix, 0, eye.getPerspective(0.1f, 100.0f), 0, eyeMatrix, 0);

        // The eye's own perspective replaces projectionMatrix here, so updatePerspective has no
        // effect on the Cardboard path.
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(textureTransformLoc, 1, false, mSTMatrix, 0);
        // 绘制球
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 62208);

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * The deltas are swapped and negated: a vertical drag dy changes yawOffset by -dy, and a
     * horizontal drag dx changes pitchOffset by -dx. Both add up with no bound.
     */
    @Override
    public void setYawPitchOffset(float dx, float dy) {
        float dxf = -dy;
        float dyf = -dx;
        yawOffset += dxf;
        pitchOffset += dyf;

    }

    @Override
    public void switchRenderMode() {
        // Only the flags change here; the GL rebuild waits for the next updateTextureTransform
        // call.
        synchronized (this) {
            reinitPending = true;
            flatMode = !flatMode;
        }
    }

    @Override
    public int getRenderMode() {
        // Returns 1 for flat mode and 2 for sphere mode.
        return flatMode ? 1 : 2;
    }
}
