package bravadex;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The file names in one folder of the phone's file system, such as the memory card "E:/".
 */
public final class FileList {
    private Vector names = new Vector();

    /**
     * A missing folder throws IOException; a denied access throws SecurityException.
     */
    public FileList(String root) throws IOException {
        // Read-only. A missing folder or a denied access throws here, before anything is listed.
        FileConnection folder = (FileConnection) Connector.open("file:///" + root, Connector.READ);
        try {
            for (Enumeration e = folder.list(); e.hasMoreElements();) {
                names.addElement(e.nextElement());
            }
        } finally {
            // Closed even when listing throws, so a failed list holds no connection.
            folder.close();
        }
    }

    public int getCount() {
        return names.size();
    }

    public String getName(int index) {
        return (String) names.elementAt(index);
    }
}
