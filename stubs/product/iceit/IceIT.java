/*
 * Placeholder for the product the installer installs (IceIT.jar, the payload that the content
 * stand-in serves): it only says what it is. stubs/start.sh builds it into stubs/content/IceIT.jar,
 * whose manifest's Implementation-Version is the version the licensing stand-in names.
 */
package iceit;

public class IceIT {

    public static void main(String[] args) {
        System.out.println("IceIT placeholder " + IceIT.class.getPackage().getImplementationVersion() + " " + String.join(" ", args));
    }
}
