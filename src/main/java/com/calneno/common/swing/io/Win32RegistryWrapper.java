package com.calneno.common.swing.io;

import com.ice.jni.registry.HexNumberFormat;
import com.ice.jni.registry.NoSuchKeyException;
import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/* 
 * Provides utilities to access Windows MS System Registry via JNI.
 * <p>
 */
public class Win32RegistryWrapper {
    /**
     * The path constants that get concatenated end in a backslash, so SOFTWARE + EXP_SHELL yields
     * "SOFTWARE\Microsoft\Windows\CurrentVersion\Explorer\Shell Folders\". MOUNT_DEV is only
     * opened on its own and has no trailing separator.
     */
    private static final String SOFTWARE = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\";

    private static final String HARDWARE = "HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\\";

    private static final String MOUNT_DEV = "SYSTEM\\MountedDevices";

    private static final String JRE = "SOFTWARE\\JavaSoft\\Java Runtime Environment\\";

    private static final String UNINSTALL = "Uninstall\\";

    private static final String EXP_SHELL = "Explorer\\Shell Folders\\";

    /**
     * These are per-instance references to the library's root keys. Getters read per-user folders
     * through HKCU and all-users folders through HKLM.
     */
    private RegistryKey HKLM = Registry.HKEY_LOCAL_MACHINE;

    private RegistryKey HKCU = Registry.HKEY_CURRENT_USER;

    /**
     * Public constructor.
     */
    public Win32RegistryWrapper() throws Exception {
    }

    /**
     * Retrieve the path to the local <b>Start Menu</b> folder for the current
     * user.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getStartMenuUser() {
        String path = null;

        try {
            path = HKCU.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Start Menu");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getStartMenuUser

    /**
     * Retrieve the path to the local <b>Desktop</b> folder for the current
     * user.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getDesktopUser() {
        String path = null;

        try {
            path = HKCU.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Desktop");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getDesktopUser

    /**
     * Retrieve the path to the local <b>Programs</b> folder for the current
     * user.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getProgramsUser() {
        String path = null;

        try {
            path = HKCU.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Programs");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getProgramsUser

    /**
     * Retrieve an alphabetically sorted, one-dimensional array of strings that
     * represent top-level user Programs folder shortcuts.
     * 
     * @return java.lang.String[]; null if file path could not be determined
     */
    public String[] getProgramsFolderShortcutsUser() {
        String[] shortcutsList = null;

        try {
            ArrayList list = new ArrayList();

            String programsFolderPath = getProgramsUser();
            // new File(null) throws, and listFiles() returns null when the path is not a readable
            // directory. Both lead to a NullPointerException and so to a null result.
            File programsFolder = new File(programsFolderPath);
            File[] shortcutObjects = programsFolder.listFiles();

            // Collect all top-level folders into a list to sort them
            // in natural order
            for (int i = 0; i < shortcutObjects.length; i++)
                if (shortcutObjects[i].isDirectory())
                    list.add(shortcutObjects[i].getName());

            // The sort is natural String order, which is case-sensitive: uppercase names come
            // before lowercase ones.
            Collections.sort(list);

            shortcutsList = new String[list.size()];

            // Assemble a one-dimensional array of all top-level folder
            // shortcuts
            int i = 0;
            for (Iterator itr = list.iterator(); itr.hasNext(); i++)
                shortcutsList[i] = (String) itr.next();
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return shortcutsList;
    } // end getProgramsFolderShortcutsUser

    /**
     * Retrieve the path to the current user's home directory.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getUserHome() {
        String path = null;

        try {
            path = HKCU.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Personal");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getUserHome

    /**
     * Retrieve the path to the <b>Start Menu</b> folder for all users.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getStartMenuCommon() {
        String path = null;

        try {
            path = HKLM.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Common Start Menu");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getStartMenuCommon

    /**
     * Retrieve the path to the local <b>Programs</b> folder for all users.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getProgramsCommon() {
        String path = null;

        try {
            path = HKLM.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Common Programs");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getProgramsCommon

    /**
     * Retrieve the path to the local <b>Desktop</b> folder for all users.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getDesktopCommon() {
        String path = null;

        try {
            path = HKLM.openSubKey(SOFTWARE + EXP_SHELL, 1).getStringValue("Common Desktop");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return path;
    } // end getDesktopCommon

    /**
     * Retrieve an alphabetically sorted, one-dimensional array of strings that
     * represent top-level common (all users) Programs folder shortcuts.
     * 
     * @return java.lang.String[]; null if file path could not be determined
     */
    public String[] getProgramsFolderShortcutsCommon() {
        String[] shortcutsList = null;

        try {
            ArrayList list = new ArrayList();

            String programsFolderPath = getProgramsCommon();
            File programsFolder = new File(programsFolderPath);
            File[] shortcutObjects = programsFolder.listFiles();

            // See above
            for (int i = 0; i < shortcutObjects.length; i++)
                if (shortcutObjects[i].isDirectory())
                    list.add(shortcutObjects[i].getName());

            Collections.sort(list);

            shortcutsList = new String[list.size()];

            // See above
            int i = 0;
            for (Iterator itr = list.iterator(); itr.hasNext(); i++)
                shortcutsList[i] = (String) itr.next();
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return shortcutsList;
    } // end getProgramsFolderShortcutsCommon

    /**
     * Retrieve a combined list of top-level Programs for both Common and User
     * Programs folders. Arrange and collapse in alphabetical order duplicate
     * entries onto a single entry item.
     * 
     * @return java.lang.String[]; existing folder shortcuts
     */
    public String[] getProgramsFolderShortcutsAllCombined() {
        // Nothing here is inside a try. Both per-scope arrays must be non-null, or the loops below
        // throw to the caller.
        String[] shortcutsList = null;

        // Use a HashMap to collapse duplicate items
        HashMap hashMap = new HashMap();

        // Use an ArrayList to store and sort the keys from the above HashMap
        ArrayList list = new ArrayList();

        // Query the Windows MS Registry for folder shortcuts under Programs
        String[] shortcutsUser = getProgramsFolderShortcutsUser();
        String[] shortcutsCommon = getProgramsFolderShortcutsCommon();

        // Eliminate duplicates from both Programs folder shortcuts and
        // arrange them in alphanumeric order
        for (int i = 0; i < shortcutsUser.length; i++)
            hashMap.put(shortcutsUser[i], "");

        for (int i = 0; i < shortcutsCommon.length; i++)
            hashMap.put(shortcutsCommon[i], "");

        // Keys are compared case-sensitively, so "Accessories" and "accessories" stay as two
        // entries.
        Set set = hashMap.keySet();
        for (Iterator itr = set.iterator(); itr.hasNext();)
            list.add(itr.next());

        Collections.sort(list);

        shortcutsList = new String[list.size()];

        int i = 0;
        for (Iterator itr = list.iterator(); itr.hasNext(); i++)
            shortcutsList[i] = (String) itr.next();

        return shortcutsList;
    } // end getProgramsFolderShortcutsAllCombined

    /**
     * Retrieve the path to the default <b>Program Files</b> folder.
     * 
     * @return java.lang.String; null if file path could not be determined
     */
    public String getProgramFiles() {
        String pFilesPath = null;

        try {
            pFilesPath = HKLM.openSubKey(SOFTWARE, 1).getStringValue("ProgramFilesDir");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return pFilesPath;
    } // end getProgramFiles

    /**
     * Retrieve an alphabetically sorted list of existing drive letters in a
     * one-dimensional array of strings.
     * 
     * @return java.lang.String[]
     */
    public String[] getDriveLetters() {
        String[] drives = null;

        try {
            // Use an ArrayList to store the drive letters, then sort them
            ArrayList list = new ArrayList();

            // Only the value names under MountedDevices are read, never their data.
            RegistryKey mountedDevices = HKLM.openSubKey(MOUNT_DEV);

            // Get a flat list of drive letters
            for (Enumeration e = mountedDevices.valueElements(); e.hasMoreElements();) {
                String token = (String) e.nextElement();
                // The last two characters of each "\DosDevices\" value name are kept. For example,
                // "\DosDevices\C:" gives "C:". Other value names are skipped.
                if (token.startsWith("\\DosDevices\\"))
                    list.add(token.substring(token.length() - 2, token.length()));
            }

            Collections.sort(list);

            drives = new String[list.size()];

            int i = 0;
            for (Iterator itr = list.iterator(); itr.hasNext(); i++)
                drives[i] = (String) itr.next();
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return drives;
    } // end getDriveLetters

    /**
     * Retrieve the <b>CPU Name</b> from the registry as a plain English
     * String.<p>
     * <i>Example: Intel Pentium III Model 9 // 815/815E Chipset AGP</i>
     * 
     * @return java.lang.String
     */
    public String getCPUName() {
        String cpuName = null;

        try {
            cpuName = HKLM.openSubKey(HARDWARE, 1).getStringValue("ProcessorNameString");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return cpuName;
    } // end getCPUName

    /**
     * Retrieve the <b>CPU Ident</b> from the registry as a plain English
     * String.<p>
     * <i>Example: x86 Family 6 Model 9 Stepping 5</i>
     * 
     * @return java.lang.String
     */
    public String getCPUIdentity() {
        String cpuIdent = null;

        try {
            cpuIdent = HKLM.openSubKey(HARDWARE, 1).getStringValue("Identifier");
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return cpuIdent;
    } // end getCPUIdentity

    /**
     * Retrieve the <b>CPU Speed</b> from the registry as a plain English
     * String.<p>
     * <i>Example: 695 Mhz</i>
     * 
     * @return java.lang.String
     */
    public String getCPUSpeed() {
        String cpuSpeed = null;

        try {
            RegistryKey HKLM_CPU_SPEED = HKLM.openSubKey(HARDWARE, 1);
            RegistryValue softValue = HKLM_CPU_SPEED.getValue("~MHz");

            // If "~MHz" is not stored as a DWORD, nothing is assigned and null is returned.
            if (softValue instanceof RegDWordValue) {
                RegDWordValue dwordValue = (RegDWordValue) softValue;

                // The DWORD is turned into hex text and parsed back with radix 16. For example,
                // 695 becomes its hex form 2B7 and parses back to 695. A value of 0x80000000 or
                // more does not fit in an int, so parseInt throws and null is returned.
                HexNumberFormat hexFormat = new HexNumberFormat("XXXXXXXX"); // hex
                                                                             // display
                                                                             // format
                int dwValue = Integer.parseInt(hexFormat.format(dwordValue.getData()), 16); // convert
                                                                                            // string
                                                                                            // to
                                                                                            // int
                                                                                            // and
                                                                                            // set
                                                                                            // radix

                cpuSpeed = dwValue + " Mhz";
            }
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return cpuSpeed;
    } // end getCPUSpeed

    /**
     * Retrieve the <b>Windows OS Fixpack Version</b> from the registry as a
     * non-zero padded integer.
     * 
     * @return java.lang.String
     */
    public String getWindowsFixpackVersion() {
        String fixpackVersion = null;

        try {
            RegistryKey winVersion = HKLM.openSubKey("SYSTEM\\CurrentControlSet\\Control\\Windows");

            RegistryValue osValue = winVersion.getValue("CSDVersion");

            // CSDVersion is only used when it is a DWORD. Any other type leaves the result null.
            // The number is returned in decimal, so DWORD 0x00000100 gives "256".
            if (osValue instanceof RegDWordValue) {
                RegDWordValue dwordValue = (RegDWordValue) osValue;
                HexNumberFormat hexFormat = new HexNumberFormat("XXXXXXXX"); // hex
                                                                             // display
                                                                             // format
                int intValue = Integer.parseInt(hexFormat.format(dwordValue.getData()), 16);

                fixpackVersion = String.valueOf(intValue);
            }
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return fixpackVersion;
    } // end getWindowsFixpackVersion

    /**
     * Retrieve a list of all local users, in the order they were found.
     * 
     * @return java.lang.String[]
     */
    public String[] getAllLocalUsers() {
        // Get the root for the Registry
        ArrayList usersList = getAllLocalUsersRecursive(Registry.HKEY_USERS, new ArrayList());

        String[] allLocalUsers = new String[usersList.size()];
        // Create an array of local users
        int i = 0;
        for (Iterator itr = usersList.iterator(); itr.hasNext(); i++)
            allLocalUsers[i] = (String) itr.next();

        return allLocalUsers;
    } // end getAllLocalUsers

    /**
     * A non-static, recursive method that looks for the {key,value} patterns
     * representing a valid account registered with the system. The current
     * implementation looks for <i>Volatile Environment</i> keys. If such a key
     * exists, then the method uses the <i>LOGONSERVER</i> value and the last
     * part of the <i>HOMEPATH</i> value to stitch-together the user entry.
     * 
     * @param workingKey -
     *            The root for the registry tree.
     * @param sourceList
     *            The current set of items.
     * @return The set of items after they are filtered through.
     */
    private ArrayList getAllLocalUsersRecursive(RegistryKey workingKey, ArrayList sourceList) {
        try {
            // Traverse through all the keys
            for (Enumeration e = workingKey.keyElements(); e.hasMoreElements();) {
                String keyName = (String) e.nextElement();

                if (keyName.equalsIgnoreCase("Volatile Environment")) {
                    // Slot 0 holds LOGONSERVER and slot 1 holds the last HOMEPATH segment. A slot
                    // whose value is missing or not a string stays null and is concatenated as the
                    // text "null". For example, LOGONSERVER "\\HOST" and HOMEPATH "\Documents and
                    // Settings\name" give "\\HOST\name".
                    String[] serverUser = new String[2];

                    RegistryKey key = null;

                    // Instantiate an opened RegistryKey object
                    try {
                        key = workingKey.openSubKey(keyName, 1);
                    } catch (Exception exc) {
                        continue;
                    }

                    // Search through the values of the subkey
                    for (Enumeration f = key.valueElements(); f.hasMoreElements();) {
                        String valueName = (String) f.nextElement();

                        // Analyze value for the LOGONSERVER key
                        if (valueName.equalsIgnoreCase("LOGONSERVER")) {
                            RegistryValue val = key.getValue(valueName);

                            if (val instanceof RegStringValue) {
                                RegStringValue strVal = (RegStringValue) val;
                                serverUser[0] = strVal.getData();
                            }
                        }
                        // Analyze value for the HOMEPATH key
                        else if (valueName.equalsIgnoreCase("HOMEPATH")) {
                            RegistryValue val = key.getValue(valueName);

                            if (val instanceof RegStringValue) {
                                RegStringValue strVal = (RegStringValue) val;
                                String directory = strVal.getData();

                                // Only the token whose position equals the total count is kept,
                                // which is the last one. A HOMEPATH of "\" has no tokens and
                                // leaves slot 1 null.
                                StringTokenizer strTok = new StringTokenizer(directory, "\\");
                                int tokenCount = strTok.countTokens();

                                // Prepare to traverse to the last token in
                                // HOMEPATH
                                for (int loop = 1; strTok.hasMoreTokens(); loop++) {
                                    String token = strTok.nextToken();

                                    // Set the userHome with the last token
                                    // in the HOMEPATH
                                    if (loop == tokenCount)
                                        serverUser[1] = token;
                                } // end for
                            }
                        } // end else if
                    } // end for

                    // Stitch up the user home directory string
                    sourceList.add(serverUser[0] + "\\" + serverUser[1]);
                }

                // A matching "Volatile Environment" key is opened again here and its subtree is
                // searched as well. The walk covers the entire tree under the starting key, depth
                // first.
                RegistryKey key = null;

                // Instantiate an opened RegistryKey object
                try {
                    // Keys that cannot be opened are skipped along with their whole subtree rather
                    // than aborting the walk.
                    key = workingKey.openSubKey(keyName, 1);
                } catch (Exception exc) {
                    continue;
                }

                // Recurse through the tree
                if (key != null)
                    sourceList = getAllLocalUsersRecursive(key, sourceList);
            } // end for
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return sourceList;
    } // end getAllLocalUsersRecursive

    /**
     * Convert a JRE <b>version string</b> into a JRE <b>installation
     * directory</b> path string.
     * 
     * @param jreVersion
     *            The JRE version to look up the directory for.
     * @return The JRE directory, or null, string object.
     */
    public String getInstalledJREHomeDirectory(String jreVersion) {
        String directory = null;
        HashMap jreList = new HashMap();

        try {
            RegistryKey javaRuntimeEnvironment = HKLM.openSubKey(JRE);

            for (Enumeration enum1 = javaRuntimeEnvironment.keyElements(); enum1.hasMoreElements();) {
                String javaVersion = (String) enum1.nextElement();
                RegistryKey javaRuntimeKey = null;

                try {
                    // Instantiate an opened RegistryKey object
                    javaRuntimeKey = javaRuntimeEnvironment.openSubKey(javaVersion, 1);
                } catch (Exception exc) {
                    continue;
                }

                // Go into the javaRuntimeKey
                for (Enumeration enum2 = javaRuntimeKey.valueElements(); enum2.hasMoreElements();) {
                    String valueName = (String) enum2.nextElement();
                    // A value counts only when its string data ends with the name of its version
                    // subkey. For example, under subkey "1.4.2" a value ending in "...jre1.4.2" is
                    // kept and values with other data are ignored. The map is keyed by directory,
                    // so the same directory is stored once. The same version under two directories
                    // gives two entries.
                    String runtimeDirectory = javaRuntimeKey.getStringValue(valueName);

                    // Seek JRE version numbers in the Java Runtime keys.
                    if (runtimeDirectory.endsWith(javaVersion))
                        jreList.put(runtimeDirectory, javaVersion);
                } // end for
            } // end for
        } catch (NoSuchKeyException nske) {
            // return a null value if the JRE key does not exist
            return null;
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        // See if the user-input JVM version matches one of the
        // versions found in the JRE search.
        for (Iterator itr = jreList.keySet().iterator(); itr.hasNext();) {
            String directoryName = (String) itr.next();
            if (jreVersion.endsWith((String) jreList.get(directoryName))) {
                directory = directoryName;
                break;
            }
        }

        return directory;
    } // end getInstalledJREHomeDirectory

    /**
     * Iterate through the registry for the currently installed JREs on the
     * current client.
     * 
     * @return The names of the installed clients, or null.
     */
    public String[] getInstalledJRE() {
        HashMap jreList = new HashMap();

        try {
            RegistryKey javaRuntimeEnvironment = HKLM.openSubKey(JRE);

            for (Enumeration enum1 = javaRuntimeEnvironment.keyElements(); enum1.hasMoreElements();) {
                String javaVersion = (String) enum1.nextElement();
                RegistryKey javaRuntimeKey = null;

                try {
                    // Instantiate an opened RegistryKey object
                    javaRuntimeKey = javaRuntimeEnvironment.openSubKey(javaVersion, 1);
                } catch (Exception exc) {
                    continue;
                }

                // Go into the javaRuntimeKey
                for (Enumeration enum2 = javaRuntimeKey.valueElements(); enum2.hasMoreElements();) {
                    String valueName = (String) enum2.nextElement();
                    String runtimeDirectory = javaRuntimeKey.getStringValue(valueName);

                    // Seek JRE version numbers in the Java Runtime keys
                    // and accumulate entries in a HashMap keyed by
                    // directory, so that each directory is entered
                    // only once.
                    if (runtimeDirectory.endsWith(javaVersion))
                        jreList.put(runtimeDirectory, javaVersion);
                } // end for
            } // end for
        } catch (NoSuchKeyException nske) {
            // return a null value if the JRE key does not exist
            return null;
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        // Bring the version numbers together onto an ArrayList for
        // alphabetical sorting prior to building the one-dimensional
        // array of possible client JRE names. Sorting should allow
        // for a deterministic ordering of JRE versions, allowing the
        // user to choose the highest JRE version number.
        ArrayList jreVersionList = new ArrayList();
        for (Iterator itr = jreList.keySet().iterator(); itr.hasNext();) {
            String key = (String) itr.next();
            jreVersionList.add(jreList.get(key));
        } // end for

        // This sorts plain strings, not version numbers, so "1.10" sorts before "1.9".
        Collections.sort(jreVersionList);

        String[] jreVersions = null;

        // If size is greater than 0, convert the ArrayList into a
        // one-dimensional array of "jre"-prefixed version names.
        if (jreVersionList.size() > 0) {
            jreVersions = new String[jreVersionList.size()]; // Return the
                                                             // one-dim array
            int i = 0;
            for (Iterator itr = jreVersionList.iterator(); itr.hasNext();) {
                // The "jre" prefix is still accepted by getInstalledJREHomeDirectory, because that
                // method matches the version as a suffix.
                String version = "jre" + itr.next();
                jreVersions[i] = version;
                i++;
            } // end for
        } // end if

        return jreVersions;
    } // end getInstalledJRE

    /**
     * Retrieve a list of the display names of all system services, in the
     * order they were found.
     * 
     * @return java.lang.String[]
     */
    public String[] getAllNTServiceNames() {
        String[] ntServices = null;

        try {
            // Get the root for the Registry
            ArrayList workingList = getNTServiceNamesRecursive(HKLM
                    .openSubKey("SYSTEM\\CurrentControlSet\\Services"), new ArrayList());

            ntServices = new String[workingList.size()];

            int i = 0;
            for (Iterator itr = workingList.iterator(); itr.hasNext(); i++)
                ntServices[i] = (String) itr.next();
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return ntServices;
    } // end getAllNTServiceNames

    /**
     * A non-static, recursive method that looks for the {key,value} patterns
     * representing a valid NT Service/Driver registered under Windows NT. The
     * current implementation is check for <i>DisplayName</i>. If the
     * <i>DisplayName<i> key exists, then the method uses the value to append to
     * a list of values.
     * 
     * @param workingKey -
     *            The root for the registry tree.
     * @param sourceList
     *            The current set of items.
     * @return The set of items after they are filtered through.
     */
    private ArrayList getNTServiceNamesRecursive(RegistryKey workingKey, ArrayList sourceList) {
        try {
            // Traverse through all the keys
            for (Enumeration e = workingKey.keyElements(); e.hasMoreElements();) {
                String keyName = (String) e.nextElement();
                RegistryKey key = null;

                // Instantiate an opened RegistryKey object
                try {
                    // Each subkey is opened twice: once here to read its values and again below to
                    // recurse.
                    key = workingKey.openSubKey(keyName, 1);
                } catch (Exception exc) {
                    continue;
                }

                // Go into the subkey
                for (Enumeration f = key.valueElements(); f.hasMoreElements();) {
                    String valueName = (String) f.nextElement();

                    // Analyze value for the DisplayName key
                    if (valueName.equalsIgnoreCase("DisplayName")) {
                        RegistryValue val = key.getValue(valueName);

                        // A DisplayName that is not a string value is ignored.
                        if (val instanceof RegStringValue) {
                            RegStringValue strVal = (RegStringValue) val;
                            sourceList.add(strVal.getData());
                        } // end if
                    } // end if
                } // end for

                RegistryKey recurseKey = null;

                // Instantiate an opened RegistryKey object
                try {
                    recurseKey = workingKey.openSubKey(keyName, 1);
                } catch (Exception exc) {
                    continue;
                }

                // Recurse through the tree
                if (recurseKey != null)
                    sourceList = getNTServiceNamesRecursive(recurseKey, sourceList);
            } // end for
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return sourceList;
    } // end getNTServiceNamesRecursive

    /**
     * Open the <i>Uninstall</i> key with full access. The sub key name is not
     * used.
     */
    public void createUninstallKey(String subKeyName) {
        try {
            // The key is only opened and the returned handle is discarded. subKeyName has no
            // effect.
            HKLM.openSubKey(SOFTWARE + UNINSTALL, 4);
        } catch (Throwable t) {
            evaluateExceptions(t);
        }
    } // end createUninstallKey

    /**
     * Add additional Uninstall values to the Registry under the
     * UninstallLocation.
     * 
     * @param subKeyName -
     *            The Uninstall sub key to write into.
     * @param valueName -
     *            The value name
     * @param valueData -
     *            The value to assign to valueName.
     */
    public void setUninstallKeyValues(String subKeyName, String valueName, String valueData) {
        try {
            RegistryKey uninstallLocation = HKLM.openSubKey(SOFTWARE + UNINSTALL, 4);
            // The target subkey is opened, not created, under the Uninstall key. The value is
            // always written as a string value.
            RegistryKey uninstallKey = uninstallLocation.openSubKey(subKeyName, 4);

            uninstallKey.setValue(valueName, new RegStringValue(uninstallKey, valueName, valueData));
        } catch (Throwable t) {
            evaluateExceptions(t);
        }
    } // end setUninstallKeyValues

    /**
     * Search through the Uninstall-key part of the MS Windows System Registry
     * and return a String containing the value of the <i>valueName</i> passed
     * in as a parameter to the search method. Only keys whose
     * <i>SGAdvisors</i> value matches the <i>advisorName</i> are considered.
     * 
     * @param valueName
     *            The value to retrieve from the Registry.
     * @param advisorName
     *            The advisor to filter for.
     * @return The value name of the Uninstall string.
     */
    public String findSubKeyValueByHiddenKeyValue(String valueName, String advisorName) {
        String retVal = null;

        try {
            // Only the Uninstall root is opened with access 4. The keys collected below it are
            // opened with access 1.
            ArrayList list = findSubKeyValueByHiddenKeyValueRecursive(HKLM.openSubKey(SOFTWARE+UNINSTALL, 4), 
                    new ArrayList());

            // Loop through the found keys to find the first one matching the
            // advisorName.
            for (Iterator itr = list.iterator(); itr.hasNext();) {
                RegistryKey key = (RegistryKey)itr.next();

                RegistryValue value = key.getValue("SGAdvisors");

                if (value instanceof RegStringValue) {
                    RegStringValue rStringValue = (RegStringValue) value;

                    if (rStringValue.getData().equalsIgnoreCase(advisorName)) {
                        value = key.getValue(valueName);
                        if (value instanceof RegStringValue) {
                            rStringValue = (RegStringValue) value;
                            retVal = rStringValue.getData();
                            break;
                        } // end if
                    } // end if
                } // end if
            } // end for
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return retVal;
    }

    /**
     * A non-static, recursive method that collects every key holding a
     * <i>LeewardDigital</i> value.
     * 
     * @param workingKey -
     *            The root for the registry tree.
     * @param sourceList
     *            The current set of items.
     * @return The set of keys found.
     */
    private ArrayList findSubKeyValueByHiddenKeyValueRecursive(RegistryKey workingKey, ArrayList sourceList) {
        try {
            // Traverse through all the keys
            for (Enumeration e = workingKey.keyElements(); e.hasMoreElements();) {
                String keyName = (String) e.nextElement();
                RegistryKey key = null;

                // Instantiate an opened RegistryKey object
                try {
                    key = workingKey.openSubKey(keyName, 1);
                } catch (Exception exc) {
                    continue;
                }

                // Go into the subkey and collect it if it holds the
                // marker value
                for (Enumeration f = key.valueElements(); f.hasMoreElements();) {
                    String valueName = (String) f.nextElement();
                            
                    // A key is collected when any of its value names equals "LeewardDigital",
                    // ignoring case. The value's data is not checked. The search covers every
                    // depth below the starting key.
                    if( valueName.equalsIgnoreCase("LeewardDigital")) {
                        sourceList.add(key);                                
                    } // end if
                } // end for

                RegistryKey recurseKey = null;

                // Instantiate an opened RegistryKey object
                try {
                    // The same subkey is reopened for the recursive descent.
                    recurseKey = workingKey.openSubKey(keyName, 1);
                } catch (Exception exc) {
                    continue;
                } // end try/catch

                // Recurse through the tree
                if (recurseKey != null)
                    sourceList = findSubKeyValueByHiddenKeyValueRecursive(recurseKey, sourceList);
            } // end for
        } catch (Throwable t) {
            evaluateExceptions(t);
        }

        return sourceList;
    }

    /**
     * Remove the Uninstall key from the Registry for the said <i>keyName</i>
     * passed as a parameter.
     * 
     * @param keyName
     *            java.lang.String
     */
    public void deleteUninstallKey(String keyName) {
        try {
            RegistryKey installKey = HKLM.openSubKey(SOFTWARE + UNINSTALL, 4);
            // Only the subkey directly under Uninstall is named here. Whether a key with children
            // can be removed depends on the library call.
            installKey.deleteSubKey(keyName);
        } catch (Throwable t) {
            evaluateExceptions(t);
            // A key that could not be removed ends the program with status 1, which main reports.
            if (t instanceof Exception)
                System.exit(1);
        }
    } // end deleteUninstallKey

    /**
     * Evaluate exception types and perform appropriate error reporting
     * functions, dependent upon the type of error encountered.
     * 
     * @param t -
     *            The Throwable to evaluate.
     */
    private void evaluateExceptions(Throwable t) {
        // Every Exception subclass ends here: it is wrapped and its stack trace is printed, and the
        // caller then returns its default, such as null. A Throwable that is not an Exception, such
        // as an Error, is not printed.
        try {
            if (t instanceof NoSuchKeyException) {
                System.err.println("NO SUCH KEY!");

                // Feed-up and/or write to console
                throw new Exception(t);
            } else if (t instanceof RegistryException) {
                System.err.println("REGISTRY EXCEPTION!");

                // Feed-up and/or write to console
                throw new Exception(t);
            } else if (t instanceof Exception) {
                System.err.println("GENERAL FAULT!");

                // Feed-up and/or write to console
                throw new Exception(t);
            } // end if
        } catch (Exception exc) {
            exc.printStackTrace();
        } // end try
    } // end evaluateExceptions

    /**
     * Main method.
     * 
     * @param args -
     *            Unused.
     */
    public static void main(String[] args) {
        try {
            // This deletes one fixed Uninstall subkey and exits with 0. Any registry failure has
            // already exited with 1 inside deleteUninstallKey. The catch below only sees a failing
            // constructor.
            new Win32RegistryWrapper().deleteUninstallKey("RMI_ACTUATE");
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        } // end try/catch
        System.exit(0);
    } // end main
}
