/*
 * Static helpers that fill and apply 4x4 float matrices stored as 16-element arrays, mostly in the
 * column-major order of android.opengl.Matrix, with translation in slots 12-14. Builders such as
 * unit1, SetT, the HcZyPYS family, CjJz and quaternionRotate write a transform into a caller-owned
 * array, and muPos, muPos1 and MatrixVec then map points through it. A second, row-major
 * convention is used by translation, which puts offsets in 3, 7 and 11, and by the three-argument
 * MatrixVecC, which reads them there, so a matrix must be built and read in the same convention.
 * Angles are degrees wherever a degree factor is applied and radians in CjJz, XyzglRotatefZ,
 * XyzglRotatef1 and LuSetMatrix.
 */
package com.example.render;

import android.opengl.Matrix;

/**
 * Each method writes into or reads from arrays the caller owns; the only ones that allocate are
 * RotateY(float), newTranslation, newQuatRotate, newScale, and the temporary copies in
 * XyzglRotatefFd, the four-argument MatrixVecC and MatrixVec.
 */
public class LuMatrix extends Matrix
{
    /**
     * Multiplying a degree value by this gives radians (about pi/180); every degree-taking method
     * here uses it except XyzglRotatef, which has its own literal.
     */
    public static float m_Fd = 0.0174533F;
    /**
     * Reciprocal of m_Fd, turning radians back into degrees.
     */
    public static float m_Jd = 57.29578F;

    /**
     * Gives the zero matrix, not an identity; unit1 adds the diagonal on top of it.
     */
    public static void unit(float[] matrix)
    {
        for (int n = 0; n < 16; n++) matrix[n] = 0.0f;
    }

    /**
     * Most builders start from this so that entries they do not set hold identity values,
     * including the 1 in slot 15.
     */
    public static void unit1(float[] matrix)
    {
        unit(matrix);
        matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1.0f;
    }

    /**
     * Pure translation with the offset read from src[sj..sj+2], placed in the column-major slots
     * 12-14 that muPos and MatrixVec read.
     */
    public static void SetT(float[] mt, float[] src, int sj)
    {
        unit1(mt);
        mt[12] = src[sj + 0];
        mt[13] = src[sj + 1];
        mt[14] = src[sj + 2];
    }

    public static void SetT1(float[] mt, float x, float y, float z)
    {
        unit1(mt);
        mt[12] = x;
        mt[13] = y;
        mt[14] = z;
    }

    /**
     * Maps the point at src[si..si+2] as (x, y, z, 1) and stores x, y, z at dst[sj..sj+2]; the
     * bottom row is ignored, so there is no perspective divide. dst[sj] is written before src is
     * read for the next row, so the two ranges must not overlap.
     */
    public static void muPos(float[] matrix, float[] src, int si, float[] dst, int sj)
    {
        dst[0 + sj] = matrix[0] * src[si + 0] + matrix[4] * src[si + 1] + matrix[8] * src[si + 2] + matrix[12];
        dst[1 + sj] = matrix[1] * src[si + 0] + matrix[5] * src[si + 1] + matrix[9] * src[si + 2] + matrix[13];
        dst[2 + sj] = matrix[2] * src[si + 0] + matrix[6] * src[si + 1] + matrix[10] * src[si + 2] + matrix[14];
    }

    /**
     * Drops the terms for slots 1, 4, 6 and 9, so it agrees with muPos only when those are zero,
     * as in HcZyPYS-built matrices. Example: slots 0=2, 5=3, 10=4 and translation (1,1,1) send
     * (1,1,1) to (3, 4, 5).
     */
    public static void muPos1(float[] matrix, float[] src, int si, float[] dst, int sj)
    {
        dst[0 + sj] = matrix[0] * src[si + 0] + 0.0f + matrix[8] * src[si + 2] + matrix[12];
        dst[1 + sj] = matrix[5] * src[si + 1] + matrix[13];
        dst[2 + sj] = matrix[2] * src[si + 0] + matrix[10] * src[si + 2] + matrix[14];
    }

    /**
     * Builds translation times Y rotation times a uniform scale: aXZScale multiplies all three
     * axes, slot 5 included. Example: aYAngle 90 and aXZScale 2 give slot 2 = -2, slot 8 = 2,
     * slots 0 and 10 near 0, so muPos sends (1,0,0) to (ox, oy, oz - 2).
     */
    public static void HcZyPYS(float[] matrix, float aYAngle, float aXZScale, float ox, float oy, float oz)
    {
        unit1(matrix);
        float sine = (float) Math.sin(aYAngle * m_Fd);
        float cosine = (float) Math.cos(aYAngle * m_Fd);
        matrix[0] = aXZScale * cosine;
        matrix[2] = -sine * aXZScale;
        matrix[5] = aXZScale;
        matrix[10] = aXZScale * cosine;
        matrix[8] = sine * aXZScale;
        matrix[12] = ox;
        matrix[13] = oy;
        matrix[14] = oz;
    }


    /**
     * yScale lands in the uniform scale argument, so it scales X and Z as well as Y.
     */
    public static void HcZyPYS_cs(float[] outMat, float yAngle, float yScale, float ox, float oy, float oz)
    {
        HcZyPYS(outMat, yAngle, yScale, ox, oy, oz);
    }


    /**
     * Copies the supplied values into slots 0, 2, 5, 8 and 10 as given, with no trigonometry;
     * slots 1, 4, 6 and 9 stay 0 from unit1, so the result suits muPos1.
     */
    public static void HcZyPYS_cswb(float[] outMat, float ox, float oy, float oz, float r00, float r02, float r11, float r20, float r22)
    {
        unit1(outMat);

        outMat[0] = r00;
        outMat[2] = r02;
        outMat[5] = r11;
        outMat[8] = r20;
        outMat[10] = r22;

        // Translation
        outMat[12] = ox;
        outMat[13] = oy;
        outMat[14] = oz;
    }

    /**
     * Axis-aligned scale, with X and Z sharing xzScale, plus translation and no rotation.
     */
    public static void HcZyPYS1(float[] outMat, float ox, float oy, float oz, float xzScale, float yScale)
    {
        unit1(outMat);

        outMat[0] = xzScale;
        outMat[5] = yScale;
        outMat[10] = xzScale;

        // Translation
        outMat[12] = ox;
        outMat[13] = oy;
        outMat[14] = oz;
    }

    /**
     * Equals translation times Y rotation times a scale of xzScaleMax on local X and Y and
     * xzScaleMin on local Z: the rotation's first column and slot 5 take the max, its third column
     * the min.
     */
    public static void HcZyPYS2(float[] matrix, float yAngle, float xzScaleMax, float xzScaleMin, float ox, float oy, float oz)
    {
        unit1(matrix);
        float sine = (float) Math.sin(yAngle * m_Fd);
        float cosine = (float) Math.cos(yAngle * m_Fd);
        matrix[0] = cosine * xzScaleMax;
        matrix[2] = -sine * xzScaleMax;
        matrix[5] = xzScaleMax;
        matrix[10] = cosine * xzScaleMin;
        matrix[8] = sine * xzScaleMin;
        matrix[12] = ox;
        matrix[13] = oy;
        matrix[14] = oz;
    }

    /**
     * Like HcZyPYS but slot 5 takes a separate aYScale, so local Y stretches independently of X
     * and Z.
     */
    public static void HcZyPYS3(float[] matrix, float aYAngle,float aYScale, float aXZScale, float ox, float oy, float oz)
    {
        unit1(matrix);
        float sine = (float) Math.sin(aYAngle * m_Fd);
        float cosine = (float) Math.cos(aYAngle * m_Fd);
        matrix[0]  = cosine * aXZScale;
        matrix[2]  = -sine * aXZScale;
        matrix[5]  = aYScale;
        matrix[10] = cosine * aXZScale;
        matrix[8]  = sine * aXZScale;
        matrix[12] = ox;
        matrix[13] = oy;
        matrix[14] = oz;
    }

    /**
     * Changes only the X and Y translation; slot 14 and every other entry keep their values, so
     * the matrix must already be built.
     */
    public static void HcZyPYSPM(float[] matrix, float ox, float oy)
    {
        matrix[12] = ox;
        matrix[13] = oy;
    }

    /**
     * Scales the upper-left 3x3 in place, scaling about the object's own origin; slots 12-14 and
     * the bottom row are untouched, so the position does not change.
     */
    public static void XyzglScalef(float[] matrix, float scale)
    {
        matrix[0] *= scale;
        matrix[1] *= scale;
        matrix[2] *= scale;
        matrix[4] *= scale;
        matrix[5] *= scale;
        matrix[6] *= scale;
        matrix[8] *= scale;
        matrix[9] *= scale;
        matrix[10] *= scale;
    }

    /**
     * Writes only the 3x3 for X, Y, Z angles in radians from xyz[0..2], in the form Rz·Ry·Rx, so a
     * column vector turns about X first, then Y, then Z; translation and bottom row stay as they
     * were. Being an instance method, it needs a LuMatrix object.
     */
    void XyzglRotatefZ(float[] matrix, float[] xyz)
    {
        float zCos, zSin;
        float yCos, ySin;
        float xCos, xSin;

        zSin = (float) Math.sin(xyz[2]);
        zCos = (float) Math.cos(xyz[2]);
        ySin = (float) Math.sin(xyz[1]);
        yCos = (float) Math.cos(xyz[1]);
        xSin = (float) Math.sin(xyz[0]);
        xCos = (float) Math.cos(xyz[0]);

        matrix[0] = yCos*zCos;
        matrix[1] = yCos*zSin;
        matrix[2] = -ySin;

        matrix[4] = xSin*ySin*zCos - xCos*zSin;
        matrix[5] = xCos*zCos + xSin*ySin*zSin;
        matrix[6] = xSin*yCos;

        matrix[8] = xCos*ySin*zCos + xSin*zSin;
        matrix[9] = xCos*ySin*zSin - xSin*zCos;
        matrix[10] = xCos*yCos;
    }

    /**
     * Reads nine values: angles in radians at 0-2, per-axis scales at 3-5 multiplying the
     * rotation's columns, translation at 6-8, giving translation times Rz·Ry·Rx times scale.
     * Example: {0,0,0, 2,3,4, 5,6,7} gives diagonal 2, 3, 4 with translation (5, 6, 7).
     */
    public static void CjJz(float[] matrix, float jZ[])
    {
        float zCos, zSin;
        float yCos, ySin;
        float xCos, xSin;

        unit1(matrix);

        zSin = (float) Math.sin(jZ[2]);
        zCos = (float) Math.cos(jZ[2]);
        ySin = (float) Math.sin(jZ[1]);
        yCos = (float) Math.cos(jZ[1]);
        xSin = (float) Math.sin(jZ[0]);
        xCos = (float) Math.cos(jZ[0]);

        matrix[0] = yCos*zCos*jZ[3];
        matrix[1] = yCos*zSin*jZ[3];
        matrix[2] = -ySin*jZ[3];

        matrix[4] = (xSin*ySin*zCos - xCos*zSin)*jZ[4];
        matrix[5] = (xCos*zCos + xSin*ySin*zSin)*jZ[4];
        matrix[6] = xSin*yCos*jZ[4];

        matrix[8] = (xCos*ySin*zCos + xSin*zSin)*jZ[5];
        matrix[9] = (xCos*ySin*zSin - xSin*zCos)*jZ[5];
        matrix[10] = xCos*yCos*jZ[5];

        matrix[12] = jZ[6];
        matrix[13] = jZ[7];
        matrix[14] = jZ[8];

    }

    /**
     * Overwrites only slots 0, 2, 8 and 10; any scale held there is lost while slot 5 and the
     * translation remain.
     */
    public static void RotateY(float[] matrix, float yAngle)
    {
        float sine = (float) Math.sin(yAngle * m_Fd);
        float cosine = (float) Math.cos(yAngle * m_Fd);
        matrix[0] = cosine;
        matrix[2] = -sine;
        matrix[8] = sine;
        matrix[10] = cosine;
    }

    /**
     * Starts from identity, so the result is a pure Y rotation.
     */
    public static float[] RotateY(float yAngle)
    {
        float[] tmpMatrix = new float[16];
        unit1(tmpMatrix);
        float sine = (float) Math.sin(yAngle * m_Fd);
        float cosine = (float) Math.cos(yAngle * m_Fd);
        tmpMatrix[0] = cosine;
        tmpMatrix[2] = -sine;
        tmpMatrix[8] = sine;
        tmpMatrix[10] = cosine;
        return tmpMatrix;
    }

    // cos(a)  sin(a)
    //-sin(a)  cos(a)
    public static void MatrixVec2d_1(float[] dst, float[] src, float angle)
    {
        // With the signs below, 90 degrees takes (1, 0) to (0, -1), a clockwise turn in a Y-up
        // plane.
        angle *= m_Fd;
        float sine = (float) Math.sin(angle);
        float cosine = (float) Math.cos(angle);
        // dst[0] is stored before src[0] is read again, so dst must be a different array from src.
        dst[0] = src[0]*cosine + src[1]*sine;
        dst[1] = -src[0]*sine + src[1]*cosine;
    }

    /**
     * Rotates four 2D points stored four floats apart, reading X and Y at points[4i] and
     * points[4i+1] and writing the same positions in matrix; the other two floats of each group
     * are left alone, so both arrays need at least 14 entries.
     */
    public static void MatrixVec2d_2(float[] matrix, float[] points, float angle)
    {
        int index = 0;
        angle *= m_Fd;
        float sine = (float) Math.sin(angle);
        float cosine = (float) Math.cos(angle);
        for (int i=0; i<4; i++)
        {
            index = i*4;
            matrix[index + 0] = points[index + 0]*cosine + points[index + 1]*sine;
            // matrix[index] is already overwritten here, so matrix and points must be different
            // arrays.
            matrix[index + 1] = -points[index + 0]*sine + points[index + 1]*cosine;
        }
    }

    // Rotation part for a turn of angle degrees about the Y axis; the X and Z angles are fixed at zero.
    public static void XyzglRotatef(float[] matrix, float angle)
    {
        // With both axis angles zero, x and z end up 0 and y and sinX end up 1, reducing the
        // general terms to slots 0=cos, 2=-sin, 8=sin, 10=cos, 5=1 and 0 elsewhere in the 3x3;
        // translation and bottom row are not written.
        float axisX = 0.0f;
        float axisY = 0.0f;
        float x = (float) Math.sin(axisX);
        float y = (float) Math.cos(axisX);
        // Example: angle 90 gives slot 2 = -1, slot 8 = 1 and slots 0 and 10 near 0.
        float z = angle * 0.017453292f;
        float sine = (float) Math.sin(z);
        float cosine = (float) Math.cos(z);
        // z is reused for the sine of axisY, and sinX holds its cosine.
        z = (float) Math.sin(axisY);
        float sinX = (float) Math.cos(axisY);
        matrix[0] = cosine * y;
        matrix[1] = cosine * x;
        matrix[2] = -sine;
        matrix[4] = z * sine * y - sinX * x;
        matrix[5] = sinX * y + z * sine * x;
        matrix[6] = z * cosine;
        matrix[8] = sinX * sine * y + z * x;
        matrix[9] = sinX * sine * x - z * y;
        matrix[10] = sinX * cosine;
    }

    /**
     * Puts the offset in slots 3, 7 and 11, the bottom row in column-major terms; this is the
     * layout the three-argument MatrixVecC reads, not the 12-14 read by muPos.
     */
    public static void translation(float[] outMat, float[] offsetInMat)
    {
        unit1(outMat);
        outMat[3]  = offsetInMat[0];
        outMat[7]  = offsetInMat[1];
        outMat[11] = offsetInMat[2];
    }

    public static float[] newTranslation(float[] offsetMat)
    {
        float[] result = new float[16];
        LuMatrix.translation(result, offsetMat);
        return result;
    }

    /**
     * Takes x, y, z, w and overwrites all 16 entries with a column-major rotation; the formula
     * holds for unit quaternions. Example: (0, 0, 0.7071, 0.7071) gives zz = wz = 1, so slots 0
     * and 5 are 0, slot 1 is 1 and slot 4 is -1, a 90-degree turn about Z taking X to Y.
     */
    public static void quaternionRotate(float[] outMat, float[] quat)
    {
        // Precalc values
        float x2 = quat[0] * 2.0f;
        float y2 = quat[1] * 2.0f;
        float z2 = quat[2] * 2.0f;
        float w2 = quat[3] * 2.0f;
        float xx = x2 * quat[0];
        float yy = y2 * quat[1];
        float zz = z2 * quat[2];
        float xy = x2 * quat[1];
        float xz = x2 * quat[2];
        float yz = y2 * quat[2];
        float wx = w2 * quat[0];
        float wy = w2 * quat[1];
        float wz = w2 * quat[2];

        outMat[0 + 0] = 1.0f - yy - zz;
        outMat[0 + 4] = xy - wz;
        outMat[0 + 8] = xz + wy;

        outMat[1 + 0] = xy + wz;
        outMat[1 + 4] = 1.0f - xx - zz;
        outMat[1 + 8] = yz - wx;

        outMat[2 + 0] = xz - wy;
        outMat[2 + 4] = yz + wx;
        outMat[2 + 8] = 1.0f - xx - yy;

        // Fill rest of values
        outMat[14] = outMat[13] = outMat[12] = 0.0f;
        outMat[3 + 0] = outMat[3 + 4] = outMat[3 + 8] = 0.0f;
        outMat[15] = 1.0f;
    }

    public static float[] newQuatRotate(float[] quat)
    {
        float[] result = new float[16];
        LuMatrix.unit1(result);
        LuMatrix.quaternionRotate(result, quat);
        return result;
    }

    /**
     * Degree front end for XyzglRotatef1 that allocates a three-float array per call.
     */
    public static void XyzglRotatefFd(float[] matrix, float[] dvalie)
    {
        float[] rvalie = new float[3];
        rvalie[0] = dvalie[0]*m_Fd;
        rvalie[1] = dvalie[1]*m_Fd;
        rvalie[2] = dvalie[2]*m_Fd;
        XyzglRotatef1(matrix, rvalie);
    }

    /**
     * Static radian version of the Rz·Ry·Rx 3x3 from XyzglRotatefZ, again leaving translation and
     * bottom row alone.
     */
    public static void XyzglRotatef1(float[] matrix, float[] rotate)
    {
        float zCos, zSin;
        float yCos, ySin;
        float xCos, xSin;

        zSin = (float) Math.sin(rotate[2]);
        zCos = (float) Math.cos(rotate[2]);
        ySin = (float) Math.sin(rotate[1]);
        yCos = (float) Math.cos(rotate[1]);
        xSin = (float) Math.sin(rotate[0]);
        xCos = (float) Math.cos(rotate[0]);

        // Values under 1e-5 in size snap to 0 so quarter turns give exact zeros: 90 degrees
        // through m_Fd is about 1.570797 rad, whose cosine of roughly -7e-7 becomes 0.
        if (Math.abs(zSin) < 0.00001f) zSin = 0.0f;
        if (Math.abs(zCos) < 0.00001f) zCos = 0.0f;
        if (Math.abs(ySin) < 0.00001f) ySin = 0.0f;
        if (Math.abs(yCos) < 0.00001f) yCos = 0.0f;
        if (Math.abs(xSin) < 0.00001f) xSin = 0.0f;
        if (Math.abs(xCos) < 0.00001f) xCos = 0.0f;

        matrix[0] = yCos*zCos;
        matrix[1] = yCos*zSin;
        matrix[2] = -ySin;

        matrix[4] = xSin*ySin*zCos - xCos*zSin;
        matrix[5] = xCos*zCos + xSin*ySin*zSin;
        matrix[6] = xSin*yCos;

        matrix[8] = xCos*ySin*zCos + xSin*zSin;
        matrix[9] = xCos*ySin*zSin - xSin*zCos;
        matrix[10] = xCos*yCos;
    }

    public static void scale(float[] matrix, float[] scale)
    {
        unit1(matrix);
        matrix[0] = scale[0];
        matrix[5] = scale[1];
        matrix[10] = scale[2];
        matrix[15] = 1.0f;
    }

    public static float[] newScale(float[] scale)
    {
        float[] tempf = new float[16];
        LuMatrix.scale(tempf, scale);
        return tempf;
    }

    /**
     * The point is copied first, so dst may be the same array as src; vec serves as the matrix.
     */
    public static void MatrixVecC(float[] dst, float[] vec, float[] src, int s)
    {
        float[] temp = {src[0 + s], src[1 + s], src[2 + s]};
        LuMatrix.MatrixVecC(dst, vec, temp);
    }

    /**
     * Reads rsc row-major: each output is a row dotted with (x, y, z, 1), translation coming from
     * slots 3, 7 and 11. drc[0] is stored before sr is read again, so drc must not be sr.
     */
    public static void MatrixVecC(float[] drc, float[] rsc, float[] sr)
    {
        drc[0] = rsc[0]*sr[0] + rsc[1]*sr[1] + rsc[2]*sr[2] + rsc[3];
        drc[1] = rsc[4]*sr[0] + rsc[5]*sr[1] + rsc[6]*sr[2] + rsc[7];
        drc[2] = rsc[8]*sr[0] + rsc[9]*sr[1] + rsc[10]*sr[2] + rsc[11];
    }

    /**
     * Same mapping as muPos, with the point from vec at offset i and the result always in
     * dst[0..2]; the copy lets dst be vec.
     */
    public static void MatrixVec(float[] dst, float[] mat, float[] vec, int i)
    {
        float src[] = new float[]{vec[0+i], vec[1+i], vec[2+i]};
        dst[0] = mat[0]*src[0] + mat[4]*src[1] + mat[8]*src[2] + mat[12];
        dst[1] = mat[1]*src[0] + mat[5]*src[1] + mat[9]*src[2] + mat[13];
        dst[2] = mat[2]*src[0] + mat[6]*src[1] + mat[10]*src[2] + mat[14];
    }

    /**
     * Sets drc[4r + c] to the sum over k of rsc[4r + k] times matrix2[4k + c]: rsc times matrix2
     * read row-major, matrix2 times rsc in column-major terms. Inputs are still read while drc
     * fills, so it must be a third array.
     */
    public static void MatrixC(float[] drc, float[] rsc, float[] matrix2)
    {
        drc[0] = rsc[0]*matrix2[0] + rsc[1]*matrix2[4] + rsc[2]*matrix2[8] + rsc[3]*matrix2[12];
        drc[1] = rsc[0]*matrix2[1] + rsc[1]*matrix2[5] + rsc[2]*matrix2[9] + rsc[3]*matrix2[13];
        drc[2] = rsc[0]*matrix2[2] + rsc[1]*matrix2[6] + rsc[2]*matrix2[10] + rsc[3]*matrix2[14];
        drc[3] = rsc[0]*matrix2[3] + rsc[1]*matrix2[7] + rsc[2]*matrix2[11] + rsc[3]*matrix2[15];
        drc[4] = rsc[4]*matrix2[0] + rsc[5]*matrix2[4] + rsc[6]*matrix2[8] + rsc[7]*matrix2[12];
        drc[5] = rsc[4]*matrix2[1] + rsc[5]*matrix2[5] + rsc[6]*matrix2[9] + rsc[7]*matrix2[13];
        drc[6] = rsc[4]*matrix2[2] + rsc[5]*matrix2[6] + rsc[6]*matrix2[10] + rsc[7]*matrix2[14];
        drc[7] = rsc[4]*matrix2[3] + rsc[5]*matrix2[7] + rsc[6]*matrix2[11] + rsc[7]*matrix2[15];
        drc[8] = rsc[8]*matrix2[0] + rsc[9]*matrix2[4] + rsc[10]*matrix2[8] + rsc[11]*matrix2[12];
        drc[9] = rsc[8]*matrix2[1] + rsc[9]*matrix2[5] + rsc[10]*matrix2[9] + rsc[11]*matrix2[13];
        drc[10] = rsc[8]*matrix2[2] + rsc[9]*matrix2[6] + rsc[10]*matrix2[10] + rsc[11]*matrix2[14];
        drc[11] = rsc[8]*matrix2[3] + rsc[9]*matrix2[7] + rsc[10]*matrix2[11] + rsc[11]*matrix2[15];
        drc[12] = rsc[12]*matrix2[0] + rsc[13]*matrix2[4] + rsc[14]*matrix2[8] + rsc[15]*matrix2[12];
        drc[13] = rsc[12]*matrix2[1] + rsc[13]*matrix2[5] + rsc[14]*matrix2[9] + rsc[15]*matrix2[13];
        drc[14] = rsc[12]*matrix2[2] + rsc[13]*matrix2[6] + rsc[14]*matrix2[10] + rsc[15]*matrix2[14];
        drc[15] = rsc[12]*matrix2[3] + rsc[13]*matrix2[7] + rsc[14]*matrix2[11] + rsc[15]*matrix2[15];
    }

    /**
     * Same shape as HcZyPYS with zero translation, but yAngle is radians as m_Fd is not applied.
     * Example: yAngle pi/2 and ZXScale 1 give slot 2 = -1 and slot 8 = 1.
     */
    public static void LuSetMatrix(float[] drc, float yAngle, float ZXScale)
    {
        unit(drc);
        drc[15] = 1.0f;
        drc[0] = 1.0f*ZXScale*(float) Math.cos(yAngle);
        drc[10] = 1.0f*ZXScale*(float) Math.cos(yAngle);
        drc[2] = -1.0f*ZXScale*(float) Math.sin(yAngle);
        drc[8] = -drc[2];
        drc[5] = ZXScale;
    }
}
