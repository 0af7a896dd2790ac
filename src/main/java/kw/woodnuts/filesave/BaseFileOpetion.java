/*
 * Keeps a set of int ids in a text file under Gdx.files.local, one id per line. Every change
 * rereads the whole file into an ArrayMap whose key and value are both the id, so duplicates
 * collapse, and then rewrites the file whole. Nothing is cached between calls.
 */
package kw.woodnuts.filesave;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;

public class BaseFileOpetion {
    private final String localFileName;

    public BaseFileOpetion(String localFileName) {
        this.localFileName = localFileName;
    }

    public ArrayMap<Integer, Integer> readFile() {
        ArrayMap<Integer, Integer> ids = new ArrayMap<>();
        FileHandle file = Gdx.files.local(localFileName);
        if (file.exists()) {
            // Lines are trimmed, so \r\n endings and blank lines are tolerated. Any other line
            // that is not an integer throws NumberFormatException.
            for (String line : file.readString("UTF-8").split("\n")) {
                if (!line.trim().isEmpty()) {
                    int id = Integer.parseInt(line.trim());
                    ids.put(id, id);
                }
            }
        }
        return ids;
    }

    private void save(ArrayMap<Integer, Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids.keys()) {
            text.append(id).append('\n');
        }
        Gdx.files.local(localFileName).writeString(text.toString(), false, "UTF-8");
    }

    public void updateLevel(int id) {
        updateLevel1(id);
    }

    /**
     * Returns true and writes nothing if the id was already stored, and returns false after adding
     * it. For example, two calls with 7 give false, then true.
     */
    public boolean updateLevel1(int id) {
        ArrayMap<Integer, Integer> ids = readFile();
        if (ids.containsKey(id)) {
            return true;
        }
        ids.put(id, id);
        save(ids);
        return false;
    }

    public void delete(int id) {
        ArrayMap<Integer, Integer> ids = readFile();
        // The file is rewritten only when the id was present.
        if (ids.removeKey(id) != null) {
            save(ids);
        }
    }
}
