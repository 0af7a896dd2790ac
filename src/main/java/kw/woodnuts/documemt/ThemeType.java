/*
 * Enumerates four theme kinds: BG, BOARD, NAIL and SMALLBG.
 */
package kw.woodnuts.documemt;

public enum  ThemeType {

    BG, BOARD,NAIL,SMALLBG
    
    ;
}
