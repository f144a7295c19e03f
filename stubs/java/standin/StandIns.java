/*
 * Starts the content server stand-in and the licensing server stand-in on free ports of this
 * machine and prints the settings that point the installer at them; runs until killed.
 */
package standin;

import java.nio.file.Path;
import java.nio.file.Paths;

public class StandIns {

    /** args[0]: the folder the content stand-in serves (eula.pdf, IceIT.jar). */
    public static void main(String[] args) throws Exception {
        Path contentRoot = Paths.get(args[0]);
        ContentServer content = new ContentServer(contentRoot, 0);
        LicensingServer licensing = new LicensingServer(contentRoot, content.getBaseURI(), 0);
        System.out.println("-Dqki.content.uri=" + content.getBaseURI());
        System.out.println("-Dqki.licensing.uri=" + licensing.getBaseURI());
        System.out.flush();
    }
}
