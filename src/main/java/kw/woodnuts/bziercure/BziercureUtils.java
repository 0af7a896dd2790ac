/*
 * Smooths a polyline into a curve by walking each run of three neighbouring points, building a
 * start, control and end point from them, and handing those to RBBezierUtil to sample. Sampled
 * coordinates from every run are collected and then replace the contents of the output array.
 */
package kw.woodnuts.bziercure;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class BziercureUtils {

    /**
     * Needs at least three points to produce anything; with fewer the loop never runs and
     * arrayTemp ends up empty.
     */
    public void cal(Array<Vector2> array,Array<Vector2> arrayTemp) {
        int count =array.size;
        Vector2[] temp=new Vector2[count];
        for (int i = 0,n= array.size; i <n ; i++) {
            temp[i]=array.get(i);
        }
        Vector2 p0 = new Vector2(0, 0);;	//控制点
        Vector2 d = new Vector2(0, 0);;			//控制点
        Vector2 g = new Vector2(0, 0);			//控制点
        Vector2 point =null;
        Array <Vector2> vector2Array=new Array<Vector2>();
        // With four points, run 0 goes from temp[0] via temp[1] to mid(temp[1],temp[2]), and run 1
        // goes from that same midpoint via temp[2] to temp[3], so runs join at midpoints.
        for (int i = 0; i < count-2; i++) {
            if (i == 0) {
                p0.x = temp[0].x;
                p0.y = temp[0].y;
            } else {
                p0.x=(temp[i].x+temp[i+1].x)/2;
                p0.y=(temp[i].y + temp[i+1].y) / 2;
            }
            d.x=temp[i+1].x;
            d.y=temp[i+1].y;
            if(i <= count - 4) {
                g.x=(temp[i+1].x + temp[i+2].x) / 2;
                g.y=(temp[i+1].y + temp[i+2].y) / 2;
            }else {
                g.x=temp[i+2].x;
                g.y=temp[i+2].y;
            }
            //第一种处理方法：当三点共线时，重新设置第二点，使其不共线

            float s = (g.x-p0.x)*(d.y-p0.y)-(g.y - p0.y)*(d.x - p0.x);
            // s is the cross product of g-p0 and d-p0; zero means the three points are collinear,
            // so the control point is nudged by (1,1).
            if(s == 0) {
                d.x++;d.y++;
            }
            //初始化贝塞尔算法，传入步长参数
            int pointCount = RBBezierUtil.init(p0,d,g,1);
            for(int k=1;k<=pointCount;k++) {
                float v[] = RBBezierUtil.getAnchorPointRB(k,false);
                if (v ==null ){
                    continue;
                }
                point=new Vector2(v[0],v[1]);
                vector2Array.add(point);
            }
        }
        // Results are gathered separately and inputs were copied into temp, so arrayTemp may be
        // the same Array as array.
        arrayTemp.clear();
        arrayTemp.addAll(vector2Array);
    }
}
