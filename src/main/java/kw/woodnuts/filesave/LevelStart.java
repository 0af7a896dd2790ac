/*
 * Lazily creates a shared store backed by woodfile/LevelStart.txt; the protected constructor
 * limits creation to this package and subclasses.
 */
package kw.woodnuts.filesave;

public class LevelStart extends BaseFileOpetion{

    protected static BaseFileOpetion instance;
    protected LevelStart(){
        super("woodfile/LevelStart.txt");
    }
    public static BaseFileOpetion getInstance(){
        if(instance==null){
            instance=new LevelStart();
        }
        return instance;
    }
}
