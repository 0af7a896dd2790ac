package kw.woodnuts.bziercure;

import com.badlogic.gdx.math.MathUtils;

public class CurveTimeline {
    private float[] curves; // x, y, ...

    public CurveTimeline () {
        curves=new float[18];
    }

    /**
     * Samples the cubic from (0,0) via (cx1,cy1) and (cx2,cy2) to (1,1) at t=0.1..0.9 into nine
     * x,y pairs. For h=0.1, 0.3, 0.03 and 0.006 are 3h, 3h² and 6h³.
     */
    public void setCurve (float cx1, float cy1, float cx2, float cy2) {
        // forward differencing of the curve with a step of 0.1
        float tmp1x = (-cx1 * 2 + cx2) * 0.03f;
        float tmp1y = (-cy1 * 2 + cy2) * 0.03f;
        float dddfx = ((cx1 - cx2) * 3 + 1) * 0.006f;
        float dddfy = ((cy1 - cy2) * 3 + 1) * 0.006f;
        float dfx = cx1 * 0.3f + tmp1x + dddfx * 0.16666667f;
        float[] curves = this.curves;
        float ddfy = 2 * tmp1y + dddfy;
        float ddfx = tmp1x * 2 + dddfx;
        float dfy = cy1 * 0.3f + tmp1y + 0.16666667f * dddfy;
        float x = dfx, y = dfy;
        for (int i = 0,n = 18; i < n; i += 2) {
            curves[i] = x;
            curves[i + 1] = y;
            dfx += ddfx;
            dfy += ddfy;
            ddfx += dddfx;
            ddfy += dddfy;
            x += dfx;
            y += dfy;
        }
    }

    /** Returns the percentage (0-1) that the curve has elapsed when a percentage of the time elapsed is specified.
     * @param percent percentage (0-1) of time elapsed */
    public float getCurvePercent (float percent) {
        // Until setCurve runs every sample is 0, so any percent above 0 comes back unchanged.
        percent = MathUtils.clamp(percent, 0, 1);
        float[] curves = this.curves;
        float x = 0,y = 0;
        // Stops at the first sample at or past percent, so the x samples must ascend. Between
        // samples it interpolates, so (0.1,0.05) and (0.2,0.15) at 0.15 give 0.1.
        for (int i = 0; i < 18; i += 2) {
            x = curves[i];
            if (x >= percent) {
                if (i == 0) return curves[i + 1] * percent / x; // First point is 0,0.
                float prevX = curves[i - 2], prevY = curves[i - 1];
                return prevY + (curves[i + 1] - prevY) * (percent - prevX) / (x - prevX);
            }
        }
        y = curves[17];
        return y + (1 - y) * (percent - x) / (1 - x); // Last point is 1,1.
    }
}
