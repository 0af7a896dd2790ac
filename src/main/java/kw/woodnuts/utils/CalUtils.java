/*
 * Plane geometry helpers. calculateTargetPoint rotates the direction from one point to another and
 * steps a given distance along it. placeBoardOnNails finds the rotation and translation that bring
 * a board's pivot hole onto a target point and align its pivot-to-orbit line with a second point.
 * calAngle gives the unsigned angle at a vertex between two points.
 */
package kw.woodnuts.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import kw.woodnuts.bean.Bean;

public class CalUtils {
	public static Vector2 calculateTargetPoint(float x1, float y1, float x2, float y2, float a, double alpha) {
	    double dx = x1 - x2;
	    double dy = y1 - y2;
	    double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
	    // The direction from (x2, y2) towards (x1, y1) is turned clockwise by alpha degrees. For
	    // example, (1, 0), (0, 0), a = 2 and alpha = 90 give -90 degrees and the point (0, -2).
	    double angle = Math.toDegrees((float) Math.atan2(dy, dx)) - alpha;
	    
	    double newX1 = x2 + a * Math.cos(Math.toRadians(angle));
	    double newY1 = y2 + a * Math.sin(Math.toRadians(angle));
	    
	    return new Vector2((float) newX1, (float) newY1);
	   
	}
 
	public static Bean placeBoardOnNails(float xposition, float yposition, float xholderObj, float yholderObj, float pivotObjx,
			float pivotObjy, float nex, float ney, float spriteW, float spriteH) {
		
		float[] position = {xposition,yposition};
        float[] holderObj = {xholderObj, yholderObj};
        float[] pivotObj = {pivotObjx, pivotObjy};
        float[] orbit = {nex, ney};
        float[] spriteSize = {spriteW, spriteH};
        // 精灵宽高的一半
        float[] halfSize = {spriteSize[0] / 2, spriteSize[1] / 2};
        // 计算枢轴点和轨道点的左下角坐标
        float[] b1 = {pivotObj[0] - halfSize[0], pivotObj[1] - halfSize[1]};
        // The holes are measured from the sprite's centre. With size 100x50, a pivot at (50, 25)
        // maps to (0, 0).
        float[] b2 = {orbit[0] - halfSize[0], orbit[1] - halfSize[1]};
        
        // 计算旋转的角度
        float c1 = (float) Math.atan2(holderObj[1] - position[1], holderObj[0] - position[0]);
        float c2 = (float) Math.atan2(b2[1] - b1[1], b2[0] - b1[0]);
        // D turns the board's pivot-to-orbit direction onto the position-to-holder direction. For
        // example, a horizontal board (c2 = 0) and a vertical target (c1 = 90 degrees) give D = 90
        // degrees.
        float D = c1 - c2;
        
        // 旋转矩阵
        float[][] matrix = {{(float) Math.cos(D), (float) -Math.sin(D)}, {(float) Math.sin(D), (float) Math.cos(D)}};
        
        // 旋转枢轴点和轨道点
        float[] e1 = rotatePoint(b1, matrix);
        float[] e2 = rotatePoint(b2, matrix);
        
        // 计算平移的偏移量
        float[] f = {position[0] - e1[0], position[1] - e1[1]};
        Bean bean = new Bean();
        bean.x = f[0];
        bean.y = f[1];
        bean.angle = (float) Math.toDegrees(D);
        return bean;
    }
 
    private static float[] rotatePoint(float[] point, float[][] rotationMatrix) {
        float x = rotationMatrix[0][0] * point[0] + rotationMatrix[0][1] * point[1];
        float y = rotationMatrix[1][0] * point[0] + rotationMatrix[1][1] * point[1];
        return new float[] {x, y};
    }
    
    public static float calAngle(float a1,float a2,float b1,float b2,float c1,float c2) {

        Vector2 a= new Vector2(b1-a1,b2-a2);
        Vector2 b = new Vector2(c1-a1,c2-a2);

        // 计算向量的长度
        float lena = a.len();
        float lenb = b.len();

        // 计算夹角的余弦值
        float dotProduct = a.x * b.x + a.y * b.y;
        // If either point coincides with the vertex, the lengths multiply to zero and the result
        // is NaN, which clamp does not catch. Clamping only absorbs rounding just past plus or
        // minus 1.
        float cosineOfAngle = dotProduct / (lena * lenb);

        // 计算夹角的角度
        float angle = (float) Math.acos(MathUtils.clamp(cosineOfAngle, -1f, 1f));
        // The result lies from 0 to 180 degrees and does not say which side. It is also printed to
        // standard output on every call.
        angle = (float) Math.toDegrees(angle);

        // 输出结果
        System.out.printf("夹角: %.2f 度\n", angle);
        return angle;

    }
}
