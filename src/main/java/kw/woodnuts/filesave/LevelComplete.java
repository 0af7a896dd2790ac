/*
 * Lazily creates a shared store backed by woodfile/LevelComplete.txt; the protected constructor
 * limits creation to this package and subclasses.
 */
package kw.woodnuts.filesave;

public class LevelComplete extends BaseFileOpetion{

    protected static BaseFileOpetion instance;
    protected LevelComplete(){
        super("woodfile/LevelComplete.txt");
    }
    public static BaseFileOpetion getInstance(){
        if(instance==null){
            instance=new LevelComplete();
        }
        return instance;
    }
}
