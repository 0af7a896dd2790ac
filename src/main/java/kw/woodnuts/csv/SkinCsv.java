/*
 * Reads theme.csv and indexes its rows by type code: 1 is BG, 2 is BOARD, 3 is NAIL and 4 is
 * SMALLBG. Every row is appended to the list for its ThemeType, and each readSkin call replaces
 * all four maps.
 */
package kw.woodnuts.csv;

import com.badlogic.gdx.utils.Array;
import com.kw.gdx.resource.csvanddata.demo.CsvUtils;

import java.util.HashMap;

import kw.woodnuts.documemt.SkinBean;
import kw.woodnuts.documemt.ThemeType;

public class SkinCsv {
    public static HashMap<Integer,SkinBean> bgThemeMap;
    public static HashMap<Integer,SkinBean> bgThemeIdMap;

    public static HashMap<Integer,Integer> resourceMaterial;

    public static HashMap<ThemeType, Array<SkinBean>> themeTypeArrayHashMap;
    public static void readSkin(){
        resourceMaterial = new HashMap<>();
        bgThemeMap = new HashMap<>();
        bgThemeIdMap = new HashMap<>();
        Array<SkinBean> skinBeans = CsvUtils.common("csv/theme.csv", SkinBean.class);
        themeTypeArrayHashMap = new HashMap<>();
        for(SkinBean skinBean:skinBeans){
            // A type outside 1 to 4 leaves type null, and HashMap accepts null as a key, so such
            // rows are grouped under null.
            ThemeType type = null;
            if(skinBean.getType() == 1){
                type = ThemeType.BG;
                bgThemeMap.put(skinBean.getThemeId(),skinBean);
            }else if(skinBean.getType() == 2){
                type = ThemeType.BOARD;
            }else if(skinBean.getType() == 3){
                type = ThemeType.NAIL;
                resourceMaterial.put(skinBean.getResource(),skinBean.getMaterial());
            }else if(skinBean.getType() == 4){
                // Keyed by resource rather than by theme id, unlike bgThemeMap.
                bgThemeIdMap.put(skinBean.getResource(),skinBean);
                type = ThemeType.SMALLBG;
            }
            Array<SkinBean> arrayList = themeTypeArrayHashMap.get(type);
            if(arrayList == null){
                arrayList = new Array<>();
                themeTypeArrayHashMap.put(type,arrayList);
            }
            arrayList.add(skinBean);
        }
    }
}
