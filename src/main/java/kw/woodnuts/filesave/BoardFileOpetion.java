/*
 * Lazily creates a shared store backed by woodfile/Board.txt; every getInstance call also passes
 * 201 to updateLevel before returning it.
 */
package kw.woodnuts.filesave;

public class BoardFileOpetion extends BaseFileOpetion{

    private static BaseFileOpetion instance;
    public BoardFileOpetion(){
        super("woodfile/Board.txt");
    }
    public static BaseFileOpetion getInstance(){
        if(instance==null){
            instance=new BoardFileOpetion();
        }
        instance.updateLevel(201);
        return instance;
    }
}
