/*
 * Tests Win32RegistryWrapper against registry contents written as a .reg-style text file, whose
 * path goes in the com.ice.jni.registry.file system property. The static block builds one shared
 * registry and its folders before any test in the class runs. The main-method test instead runs
 * the wrapper in child JVMs over a private file, so the key it deletes never touches the shared
 * data. Each expected result follows from that data: folder names from the Shell Folders paths,
 * drive letters from MountedDevices, the user from Volatile Environment, and JRE names from the
 * JavaSoft keys.
 */
package com.calneno.common.swing.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.TestRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Win32RegistryWrapperTest {

    /**
     * Prefix of the uninstall key headers; each use appends a subkey name and the closing bracket.
     */
    private static final String UNINSTALL = "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";

    private static final Path DIR;

    static {
        // the registry this JVM's wrapper reads (the stand-in loads it once)
        try {
            DIR = Files.createTempDirectory("registry");
            // Tools exists under both the user and the common Programs folders, so the combined
            // listing must show it only once.
            Files.createDirectories(DIR.resolve("user/Tools"));
            Files.createDirectories(DIR.resolve("user/Games"));
            Files.createDirectories(DIR.resolve("common/Tools"));
            Files.createDirectories(DIR.resolve("common/accessories"));
            // MountedDevices lists D before C and includes a volume entry that is not a drive, the
            // 1.8 and 1.10 JRE keys test ordering, and two uninstall keys carry the same value,
            // with only the second also holding an extra entry and the UninstallString the lookup
            // is expected to return.
            Files.writeString(DIR.resolve("machine.reg"), String.join("\n",
                    "[HKEY_CURRENT_USER\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders]",
                    "\"Programs\"=\"" + DIR.resolve("user") + "\"",
                    "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders]",
                    "\"Common Programs\"=\"" + DIR.resolve("common") + "\"",
                    "[HKEY_LOCAL_MACHINE\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0]",
                    "\"~MHz\"=dword:000002b7",
                    "[HKEY_LOCAL_MACHINE\\SYSTEM\\MountedDevices]",
                    "\"\\\\DosDevices\\\\D:\"=\"\"", "\"\\\\DosDevices\\\\C:\"=\"\"", "\"\\\\??\\\\Volume{1}\"=\"\"",
                    "[HKEY_USERS\\S-1-5-21\\Volatile Environment]",
                    "\"LOGONSERVER\"=\"\\\\\\\\HOST\"", "\"HOMEPATH\"=\"\\\\Documents and Settings\\\\ann\"",
                    "[HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.8]",
                    "\"JavaHome\"=\"C:\\\\jre1.8\"", "\"Docs\"=\"C:\\\\docs\"",
                    "[HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.10]",
                    "\"JavaHome\"=\"C:\\\\jre1.10\"",
                    UNINSTALL + "Other]", "\"SGAdvisors\"=\"Acme\"", "\"UninstallString\"=\"no marker\"",
                    UNINSTALL + "Vendor\\Acme]", "\"leewarddigital\"=\"\"", "\"SGAdvisors\"=\"Acme\"", "\"UninstallString\"=\"C:\\\\u.exe\""));
            // Set before any wrapper is built, so wrappers created later in this JVM read the
            // shared file.
            System.setProperty("com.ice.jni.registry.file", DIR.resolve("machine.reg").toString());
        } catch (Exception e) {
            // Turns a setup failure into a class-loading error, so no test runs against a partly
            // written registry.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    void mainDeletesTheUninstallKeyAndExitsOneWhenItIsGone(@TempDir Path dir) throws Exception {
        Path reg = dir.resolve("machine.reg");
        // A private registry holding the RMI_ACTUATE uninstall key and a neighbouring key that
        // must survive the deletion.
        Files.writeString(reg, UNINSTALL + "RMI_ACTUATE]\n\"DisplayName\"=\"RMI\"\n" + UNINSTALL + "Kept]\n");
        String property = "-Dcom.ice.jni.registry.file=" + reg;

        // The first run finds and deletes the key and exits 0; its stdout becomes the failure
        // message if it does not.
        Process first = TestRun.java(dir.toFile(), property, Win32RegistryWrapper.class.getName());
        assertEquals(0, first.waitFor(), new String(first.getInputStream().readAllBytes()));
        assertTrue(!Files.readString(reg).contains("RMI_ACTUATE") && Files.readString(reg).contains("Uninstall\\Kept]"));

        // Run again over the same file, the key is already gone, so the program prints NO SUCH
        // KEY! and exits 1.
        Process second = TestRun.java(dir.toFile(), property, Win32RegistryWrapper.class.getName());
        assertEquals(1, second.waitFor());
        assertTrue(new String(second.getInputStream().readAllBytes()).startsWith("NO SUCH KEY!"));
    }

    @Test
    void publicCallsReadTheRegistryByTheirRules() throws Exception {
        Win32RegistryWrapper registry = new Win32RegistryWrapper();

        // The hexadecimal dword under CentralProcessor\0 comes back in decimal with a Mhz suffix.
        assertEquals("695 Mhz", registry.getCPUSpeed());
        // Drive letters come back sorted, with the volume entry dropped.
        assertArrayEquals(new String[] {"C:", "D:"}, registry.getDriveLetters());
        // A single user string made from LOGONSERVER followed by the last segment of HOMEPATH.
        assertArrayEquals(new String[] {"\\\\HOST\\ann"}, registry.getAllLocalUsers());
        // Names are 'jre' plus each version key, sorted as text, so 1.10 comes before 1.8.
        assertArrayEquals(new String[] {"jre1.10", "jre1.8"}, registry.getInstalledJRE());
        // The home directory is looked up by that same name and gives the key's JavaHome value.
        assertEquals("C:\\jre1.8", registry.getInstalledJREHomeDirectory("jre1.8"));
        // Subfolders of both Programs folders are merged without duplicates and sorted in String
        // order, which puts the lowercase name last.
        assertArrayEquals(new String[] {"Games", "Tools", "accessories"}, registry.getProgramsFolderShortcutsAllCombined());
        // The hidden value is matched regardless of case, here lowercase against the stored value.
        assertEquals("C:\\u.exe", registry.findSubKeyValueByHiddenKeyValue("UninstallString", "acme"));

        // Adds a value under an existing uninstall subkey; the uppercase lookup below then finds
        // it through the same hidden value.
        registry.setUninstallKeyValues("Vendor\\Acme", "DisplayName", "Acme Tools");
        assertEquals("Acme Tools", registry.findSubKeyValueByHiddenKeyValue("DisplayName", "ACME"));
    }

    @Test
    void gettersGiveNullForAMissingKeyOrValue() throws Exception {
        Win32RegistryWrapper registry = new Win32RegistryWrapper();

        // The shared registry has no entries for these getters, so both return null rather than
        // throwing.
        assertNull(registry.getDesktopUser());
        assertNull(registry.getWindowsFixpackVersion());
    }
}
