package kw.woodnuts.data;

/*
 * A point: pixels of the GameView board frame in level data, box2d metres in KongGroup
 * */
public class PosBean {
    /**
     * The bean stores no unit. Callers must know which frame the numbers belong to.
     */
    private float pox;
    private float poy;

    public float getPox() {
        return pox;
    }

    public void setPox(float pox) {
        this.pox = pox;
    }

    public float getPoy() {
        return poy;
    }

    public void setPoy(float poy) {
        this.poy = poy;
    }

    @Override
    public String toString() {
        // Debug text only, such as PosBean{pox=1.5, poy=2.0}.
        return "PosBean{" +
                "pox=" + pox +
                ", poy=" + poy +
                '}';
    }
}
