/*
 * Lazily creates one shared BaseFileOpetion backed by woodfile/Abandoned.txt; getInstance builds
 * it on the first call and returns that same object afterward.
 */
package kw.woodnuts.filesave;

public class AbandonedBGFileOpetion extends BaseFileOpetion{

    private static BaseFileOpetion instance;
    public AbandonedBGFileOpetion(){
        super("woodfile/Abandoned.txt");
    }
    public static BaseFileOpetion getInstance(){
        if(instance==null){
            instance=new AbandonedBGFileOpetion();
        }
        return instance;
    }
}
