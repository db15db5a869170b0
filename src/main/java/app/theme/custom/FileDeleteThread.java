/*
 * Deletes one file on its own thread; a false result from delete is ignored and any exception is
 * only logged.
 */
package app.theme.custom;

import java.io.File;

public class FileDeleteThread extends Thread{
    public final String path;

    public FileDeleteThread(CustomThemeAdapter.CustomThemeViewHolder owner, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        try {
            new File(this.path).delete();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }


}
