/*
 * Static helpers that move data between files, byte arrays, strings, Java-serialized objects and
 * zip archives, plus helpers for deleting files and relaxing their permissions. None of the
 * methods share state. zipEntireFolder gathers paths with recursiveFileList and, when storing
 * without compression, fills each entry's size and checksum through setCRC before writing it.
 * Every unzip overload funnels into the four-argument unzip, which checks each entry's path,
 * writes it through extractFile and can call setPermissionDeleteable on the result. Text reads go
 * through getStringFromTextFile, which feeds getLastLines, and moveFileWithConfirmation chains
 * copyfile and isFileIdentical.
 */
package com.calneno.common.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Suite of file I/O utilities, enhancements to built in java library
 */
public class LDFileIO
{
    /**
     * The directory comes straight from the JVM "java.io.tmpdir" property and is neither created
     * nor checked here.
     */
    public static File getTempDir()
    {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static File createTempFile(String fileName)
        throws IOException
    {
        // The name is joined to the temp directory with "/", so it may name a subfolder, but no
        // parent folders are created and createNewFile throws IOException if one is missing. An
        // existing file keeps its contents.
        File temp = new File(LDFileIO.getTempDir().getAbsolutePath() + "/" + fileName);
        if (!temp.exists()) {
            temp.createNewFile();
        }
        return temp;
    }

    /**
     * Unlike createTempFile, an existing file is deleted and created again, so the caller gets an
     * empty file in place of the old contents.
     */
    public static File createTempFileForceOverwrite(String fileName)
        throws IOException
    {
        File temp = new File(LDFileIO.getTempDir().getAbsolutePath() + "/" + fileName);
        if (!temp.exists()) {
            temp.createNewFile();
        } else {
            temp.delete();
            temp.createNewFile();
        }
        return temp;
    }

    /**
     * @param file blocking IO
     * @return byte array (memory usage=filesize)
     * @throws Exception
     */
    public static byte[] getBytesFromFile(File file)
        throws Exception
    {
        byte[] bytes = null;
        if (!file.exists()) {
            throw new Exception("Could not find file " + file.getName());
        }
        try (FileInputStream is = new FileInputStream(file)) {
            // Get the size of the file
            long length = file.length();

            // A Java array is indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot
            // fit in one array.
            if (length > Integer.MAX_VALUE) {
                throw new Exception("File to large to read into memory");
            }

            // Create the byte array to hold the data
            bytes = new byte[(int) length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;

            // A single read may return fewer bytes than requested, so the loop keeps reading until
            // the array is full or read returns -1. If read returns 8192 and then 1808 for a
            // 10000-byte file, offset goes 0, 8192, 10000.
            while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }

            // Ensure all the bytes have been read in
            if (offset < bytes.length) {
                // This is reached when end of stream comes before file.length() bytes have
                // arrived, for example when the file shrank after its length was taken.
                throw new Exception("Could not completely read file " + file.getName());
            }
        }
        return bytes;
    }

    public static void setBytesToFile(File file, byte[] bytes)
        throws Exception
    {
        // Any existing content is replaced. A missing file is created, but its parent folders are
        // not.
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(bytes);
            os.close();
        }
    }

    public static File setBytesToZIPFile(File file, byte[] bytes)
        throws Exception
    {
        File zipFile = null;
        // The file name is split on every "." in it, so only the text before the first dot is
        // kept; for "/data/out.txt" the zip becomes "/data/out.zip", next to the file. A name with
        // no dot makes nextToken throw, which is rethrown as a plain Exception.
        StringTokenizer extension = new StringTokenizer(file.getName(), ".");
        String filename = null;
        String ext = null;

        try {
            filename = extension.nextToken();
            ext = extension.nextToken();
        } catch (Exception e) {
            // A name without a dot makes the second nextToken throw NoSuchElementException, which
            // is rewrapped here with the same message.
            throw new Exception(e.getMessage(), e.fillInStackTrace());
        }

        if (filename == null || ext == null) {
            throw new Exception("Cannot write bytes to file!");
        }
        // The zip is written in the same folder as the source file, and any zip already at that
        // path is overwritten.
        zipFile = new File(file.getAbsoluteFile().getParentFile(), filename + ".zip");

        try (FileOutputStream os = new FileOutputStream(zipFile);
                ZipOutputStream zos = new ZipOutputStream(os)) {
            // The entry keeps the original file name, extension included, while the zip file takes
            // its name from the file name before the first dot.
            ZipEntry ze = new ZipEntry(file.getName());
            zos.putNextEntry(ze);
            zos.write(bytes);
            // Closing the ZipOutputStream finishes the archive, and closing it again at the end of
            // the try block has no further effect.
            zos.close();
        }

        return zipFile;
    }

    public static void zipEntireFolder(String folderPath, String zipFilePath)
        throws Exception
    {
        zipEntireFolder(folderPath, zipFilePath, false);
    }

    public static void zipEntireFolder(String folderPath, String zipFilePath, boolean compress)
        throws Exception
    {
        // Null paths, a missing folder or a path that is not a folder all return without creating
        // any zip file.
        if (folderPath == null || zipFilePath == null) {
            return;
        }
        File root = new File(folderPath);

        if (!root.exists() || !root.isDirectory()) {
            return;
        }

        File zipFolder = new File(folderPath);
        // The list starts with the root folder itself, followed by every file and subfolder
        // beneath it in depth-first order.
        List<File> fileList = recursiveFileList(new File(folderPath), new ArrayList<File>());

        byte[] buffer = new byte[4096];
        int bytesRead;

        try (FileOutputStream os = new FileOutputStream(zipFilePath);
                ZipOutputStream zos = new ZipOutputStream(os)) {

            // With STORED, ZipOutputStream requires each entry's size and CRC before putNextEntry
            // and throws ZipException without them, which is why setCRC runs for uncompressed
            // archives.
            if (compress) {
                zos.setMethod(ZipOutputStream.DEFLATED);
            } else {
                zos.setMethod(ZipOutputStream.STORED);
            }

            for (File file : fileList) {
                // Relativizing against the root's URI gives the entry name, so for root /data/in
                // the file /data/in/a/b.txt becomes "a/b.txt". The root itself relativizes to ""
                // and is skipped.
                String entryPath = zipFolder.toURI().relativize(file.toURI()).getPath();
                if (entryPath.equals("") || entryPath.equals("/")) {
                    continue;
                }

                // A name ending in "/" is what marks a zip entry as a directory.
                if (file.isDirectory() && !entryPath.endsWith("/")) {
                    entryPath += "/";
                }

                ZipEntry entry = new ZipEntry(entryPath);
                if (compress == false) {
                    entry = setCRC(entry, file);
                }
                zos.putNextEntry(entry);

                // Directory entries carry no data, so only regular files are streamed into the
                // archive.
                if (!file.isDirectory()) {
                    try (FileInputStream fis = new FileInputStream(file)) {
                        while ((bytesRead = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, bytesRead);
                        }
                    }
                }
                zos.closeEntry();
            }
        }
    }

    /**
     * Each stored file is read here once in full to compute its CRC32 and is then read a second
     * time when its bytes are copied into the archive. Only the uncompressed size is set; for a
     * STORED entry, ZipOutputStream takes the compressed size from it. Directories get zero size,
     * compressed size and CRC.
     */
    private static ZipEntry setCRC(ZipEntry entry, File file)
        throws Exception
    {
        if (!file.isDirectory()) {
            entry.setSize(file.length());
            CRC32 checksum = new CRC32();
            byte[] bytesBuffer = new byte[1024];
            int bytesRead = -1;
            try (FileInputStream fis = new FileInputStream(file)) {
                while ((bytesRead = fis.read(bytesBuffer)) != -1) {
                    checksum.update(bytesBuffer, 0, bytesRead);
                }
                entry.setCrc(checksum.getValue());
                fis.close();
            }
        } else {
            entry.setSize(0);
            entry.setCompressedSize(0);
            entry.setCrc(0);
        }
        return entry;
    }

    /**
     * Defaults to leaving out folder entries and leaving permissions unchanged.
     */
    public static List<File> unzip(File zipFile, File targetFolder)
        throws Exception
    {
        return unzip(zipFile, targetFolder, false);
    }

    /**
     * Same as unzip, except every extracted file is made writable by everyone through
     * setPermissionDeleteable.
     */
    public static List<File> unzipWithElevate(File zipFile, File targetFolder)
        throws Exception
    {
        return unzip(zipFile, targetFolder, false, true);
    }

    public static List<File> unzip(File zipFile, File targetFolder, boolean includeEmptyFolder)
        throws Exception
    {
        return unzip(zipFile, targetFolder, includeEmptyFolder, false);
    }

    public static List<File> unzipWithElevate(File zipFile, File targetFolder, boolean includeEmptyFolder)
        throws Exception
    {
        return unzip(zipFile, targetFolder, includeEmptyFolder, true);
    }

    /**
     * A null zip returns an empty list. The target folder is created before the extension is
     * checked, so a name that is not ".zip" still leaves the folder behind and returns an empty
     * list without opening the file.
     */
    public static List<File> unzip(File zipFile, File targetFolder, boolean includeEmptyFolder, boolean elevatePermission)
        throws Exception
    {
        List<File> fileList = new ArrayList<File>();
        if (zipFile == null) {
            return fileList;
        }

        // Ensure target folder is created
        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        }

        String ext = FileExtensionUtil.getFileExtension(zipFile.getName());
        if (!ext.equalsIgnoreCase("zip")) {
            return fileList;
        }

        // The canonical form resolves "." and ".." and links, so each entry's canonical path can
        // be compared with it by prefix.
        String targetCanonicalPath = targetFolder.getCanonicalPath();

        try (FileInputStream fis = new FileInputStream(zipFile.getAbsolutePath());
                ZipInputStream zis = new ZipInputStream(fis);) {

            ZipEntry ze = zis.getNextEntry();
            while (ze != null) {
                String filename = ze.getName();
                String fullFilePath = targetFolder.getAbsolutePath() + File.separator + filename;
                // Reject entries that would resolve outside the target folder
                String entryCanonicalPath = new File(fullFilePath).getCanonicalPath();
                // For target /tmp/out, the entry "../x.txt" resolves to /tmp/x.txt and is
                // rejected. Appending the separator stops a sibling such as /tmp/outside from
                // passing the prefix test. Files already extracted before a rejected entry stay on
                // disk.
                if (!entryCanonicalPath.equals(targetCanonicalPath)
                    && !entryCanonicalPath.startsWith(targetCanonicalPath + File.separator)) {
                    throw new Exception("Zip entry is outside of the target folder: " + filename);
                }
                // If file, process as File
                if (!ze.isDirectory()) {
                    File parent = new File(fullFilePath).getParentFile();
                    // A zip may list a file before its folder, or without a folder entry at all,
                    // so parent folders are created as needed.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // extractFile reads only the current entry, because ZipInputStream reports end
                    // of stream at the end of each entry.
                    extractFile(zis, fullFilePath);
                    File newFile = new File(fullFilePath);
                    fileList.add(newFile);
                    if (elevatePermission) {
                        setPermissionDeleteable(newFile.toPath());
                    }
                } else // If Directory, Process as Directory
                {
                    // Directories are always created on disk. They appear in the returned list
                    // only when includeEmptyFolder is true, and then even if they are not empty.
                    new File(fullFilePath).mkdirs();
                    if (includeEmptyFolder) {
                        File newFolder = new File(fullFilePath);
                        fileList.add(newFolder);
                        if (elevatePermission) {
                            setPermissionDeleteable(newFolder.toPath());
                        }
                    }
                }
                // The current entry must be closed before getNextEntry moves the stream to the
                // next one.
                zis.closeEntry();
                ze = zis.getNextEntry();
            }
            zis.close();
        }
        return fileList;
    }

    /**
     * On macOS this runs "ditto -x -k" to extract the archive and waits for it to finish,
     * returning true only when the exit code is 0. On other systems it does nothing and returns
     * false.
     */
    public static boolean unditto(String zipSourceFilePath, String unzipDestinationFilePath)
        throws Exception
    {
        boolean isMacExecuted = false;
        if (OS.isMacOS()) {
            String[] command = {"ditto", "-x", "-k", zipSourceFilePath, unzipDestinationFilePath};
            Process proc = new ProcessBuilder(command).start();
            int state = proc.waitFor();
            isMacExecuted = state == 0;
        }
        return isMacExecuted;
    }

    private static void extractFile(ZipInputStream in, String outFileName)
        throws IOException
    {
        // An existing file is deleted and the thread then pauses 500 ms before the file is written
        // again. An interrupt during the pause is swallowed and extraction carries on.
        File file = new File(outFileName);
        if (file.exists()) {
            file.delete();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFileName))) {
            byte[] buffer = new byte[4096];
            int offset = 0;
            // The copy stops when read returns -1, which ZipInputStream signals at the end of the
            // current entry, not at the end of the archive.
            while ((offset = in.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            out.close();
        }
    }

    /**
     * Appends the node and then its children, depth-first, into the list the caller passes in and
     * returns that same list. listFiles returns null when a folder cannot be listed, and that
     * folder's children are then skipped.
     */
    private static List<File> recursiveFileList(File node, List<File> fileList)
    {
        fileList.add(node);
        if (node.isDirectory()) {
            File[] subNode = node.listFiles();
            if (subNode != null) {
                for (File filename : subNode) {
                    recursiveFileList(filename, fileList);
                }
            }
        }
        return fileList;
    }

    /**
     * true routes to deleteFileWithPermission, which makes the file writable first; false routes
     * to a plain File.delete.
     */
    public static void deleteFile(File file, boolean usePrivilege)
        throws Exception
    {
        if (usePrivilege) {
            deleteFileWithPermission(file);
        } else {
            deleteFile(file);
        }
    }

    public static void deleteFile(File file)
        throws Exception
    {
        // A null or missing file counts as already deleted. The method throws only when delete
        // returns false.
        if (file != null && file.exists() && !file.delete()) {
            throw new Exception("Could not delete file!: " + file.getCanonicalPath());
        }
    }

    private static void deleteFileWithPermission(File file)
        throws Exception
    {
        if (file != null && file.exists()) {
            Path path = Paths.get(file.getAbsolutePath());
            setPermissionDeleteable(path);
            try {
                // Files.delete, unlike File.delete, throws on failure. The original exception is
                // replaced by one that names the canonical path.
                Files.delete(path);
            } catch (Exception e) {
                throw new Exception("Could not delete file!: " + file.getCanonicalPath());
            }
        }
    }

    /**
     * The branch is chosen by a substring of the lowercased "os.name" property. On Windows only
     * the read-only flag is cleared and the result stays false. On macOS, Linux and Unix,
     * permissions become rwx for owner, group and others. Any other system throws.
     */
    public static boolean setPermissionDeleteable(Path path)
        throws Exception
    {
        boolean isSuccess = false;
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("win")) {
            DosFileAttributeView dos = Files.getFileAttributeView(path, DosFileAttributeView.class);
            if (dos != null) {
                dos.setReadOnly(false);
            }
        } else if (osName.contains("mac") || osName.contains("nix") || osName.contains("nux")) {
            try {
                Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
                //add owners permission
                perms.add(PosixFilePermission.OWNER_READ);
                perms.add(PosixFilePermission.OWNER_WRITE);
                perms.add(PosixFilePermission.OWNER_EXECUTE);
                //add group permissions
                perms.add(PosixFilePermission.GROUP_READ);
                perms.add(PosixFilePermission.GROUP_WRITE);
                perms.add(PosixFilePermission.GROUP_EXECUTE);
                //add others permissions
                perms.add(PosixFilePermission.OTHERS_READ);
                perms.add(PosixFilePermission.OTHERS_WRITE);
                perms.add(PosixFilePermission.OTHERS_EXECUTE);
                PosixFileAttributeView os = Files.getFileAttributeView(path, PosixFileAttributeView.class);
                // The view is null when the file system has no POSIX support; the method then
                // returns false and does not fall back to chmod.
                if (os != null) {
                    Files.setPosixFilePermissions(path, perms);
                    isSuccess = true;
                }
            } catch (Exception err) {
                //if PosixFilePermissions class does not work, assume chmod is available on standard *nix systems
                String LINUX_ALL_PERMISSION_COMMAND = "chmod 777";
                // single-quote the path so the shell does not interpret it
                String quotedPath = "'" + path.toString().replace("'", "'\\''") + "'";
                // The chmod fallback runs through a shell, and the result is true only when the
                // command returns 0. A path a'b is passed as 'a'\''b'.
                isSuccess = (ProcessUtil.executeWithShell(LINUX_ALL_PERMISSION_COMMAND + " " + quotedPath) == 0);
            }
        } else {
            throw new Exception("Unsupported Operating System!");
        }
        return isSuccess;
    }

    /**
     * The file is overwritten with the Java serialization of obj, so obj and the objects it refers
     * to must be Serializable.
     */
    public static void setObjectToFile(File file, Object obj)
        throws Exception
    {
        try (FileOutputStream fos = new FileOutputStream(file);
                ObjectOutputStream oos = new ObjectOutputStream(fos);) {
            oos.writeObject(obj);
            fos.flush();
            fos.close();
        }
    }

    public static void setStringToTextFile(File file, String text)
        throws Exception
    {
        // FileWriter truncates the file and uses the platform's default charset.
        try (BufferedWriter br = new BufferedWriter(new FileWriter(file))) {
            br.write(text);
            br.close();
        }
    }

    public static void setStringToTextFileUTF8(File file, String text)
        throws Exception
    {
        // Unlike setStringToTextFile, this keeps the existing content and always encodes the text
        // as UTF-8.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"))) //don't do overwrite so we add "true"
        {
            writer.write(text);
            writer.close();
        }
    }

    public static Object getObjectFromFile(File file)
        throws Exception
    {
        Object obj = null;
        if (!file.exists()) {
            throw new Exception("Could not find file " + file.getName());
        }
        try (FileInputStream fis = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fis);) {
            // Returns one serialized object for the caller to cast. readObject throws
            // ClassNotFoundException if the object's class is not on the classpath.
            obj = ois.readObject();
            ois.close();
            fis.close();
        }
        return obj;
    }

    public static String[] getLastLines(File file, int lines)
        throws Exception
    {
        return getLastLines(getStringFromTextFile(file), lines);
    }

    public static String[] getLastLines(String text, int lines)
    {

        String[] _lastLines = null;

        // Null or empty text returns null, not an empty array.
        if (text == null || text.isEmpty()) {
            return _lastLines;
        }

        String regex = "\n";
        // On Windows lines may end in "\r\n" or, as getStringFromTextFile writes them, in "\n";
        // both split.
        if (OS.isWindowsOS()) {
            regex = "\r?\n";
        }

        // split drops trailing empty strings, so "a\nb\n" gives ["a","b"] and the final newline
        // adds no empty line.
        String[] allLines = text.split(regex);

        int totalLines = allLines.length;

        if (totalLines <= lines) {
            return allLines;
        }

        _lastLines = new String[lines];

        // With 5 lines and lines=2, copying starts at index 3 and keeps the last two. lines=0
        // gives an empty array, and a negative value throws NegativeArraySizeException here.
        System.arraycopy(allLines, totalLines - lines, _lastLines, 0, lines);

        return _lastLines;

    }

    public static String getStringFromTextFile(File file)
        throws Exception
    {
        return getStringFromTextFile(file, null);
    }

    /**
     * format is a charset name, and null means the platform default. An unknown name makes
     * InputStreamReader throw UnsupportedEncodingException.
     */
    public static String getStringFromTextFile(File file, String format)
        throws Exception
    {
        String text = null;

        if (!file.exists()) {
            throw new Exception("Could not find file " + file.getName());
        }

        try (FileInputStream fis = new FileInputStream(file);) {

            String line = null;
            StringBuilder builder;

            if (format != null) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(fis, format));) {
                    line = br.readLine();
                    builder = new StringBuilder();
                    while (line != null) {
                        // readLine strips "\n", "\r\n" or "\r", and each line is given back a
                        // single "\n". "a\r\nb" therefore becomes "a\nb\n", and an empty file
                        // gives "".
                        builder.append(line).append("\n");
                        line = br.readLine();
                    }
                    text = builder.toString();
                }
            } else {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(fis));) {
                    line = br.readLine();
                    builder = new StringBuilder();
                    while (line != null) {
                        builder.append(line).append("\n");
                        line = br.readLine();
                    }
                    text = builder.toString();
                }
            }
        }
        return text;
    }

    public static void copyfile(File srFile, File dtFile)
        throws Exception
    {
        if (!srFile.exists()) {
            throw new Exception("Cannot copy file - source file not found!");
        }
        // An existing target is deleted with permission elevation, which throws on a system
        // setPermissionDeleteable does not support. A missing target is created first, so a
        // failure to create it is reported before any copying starts.
        if (dtFile.exists()) {
            deleteFile(dtFile, true);
        } else if (!dtFile.createNewFile()) {
            throw new Exception("Failed to create a copy of file in the target destination: " + dtFile.getAbsolutePath());
        }

        try (FileInputStream fis = new FileInputStream(srFile);
                FileOutputStream fos = new FileOutputStream(dtFile);) {
            byte[] buf = new byte[1024 * 4];

            int len;
            // The copy ends when read returns 0 or -1.
            while ((len = fis.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
        }
    }

    public static File moveFileWithConfirmation(File source, File target)
        throws Exception
    {
        // Paths are compared as absolute paths ignoring case, not as canonical paths.
        if (source.getAbsolutePath().equalsIgnoreCase(target.getAbsolutePath())) {
            throw new Exception("CANNOT MOVE FILE ONTO ITSELF");
        }
        copyfile(source, target);
        boolean isIdentical = isFileIdentical(source, target);
        // The source is deleted only after the copy matches on CRC32 and length. On a mismatch the
        // copy is deleted and the source is kept.
        if (isIdentical) {
            source.delete();
            return target;
        } else {
            target.delete();
            throw new Exception("CHECKSUM FAILED ON FILE MOVE");
        }
    }

    public static boolean isFileIdentical(File source, File target)
        throws Exception
    {
        boolean isIdentical = false;
        long srcChecksum = FileUtils.checksumCRC32(source);
        long dstChecksum = FileUtils.checksumCRC32(target);
        long srcLength = source.length();
        long dstLength = target.length();

        // Two files count as identical when both their CRC32 checksums and their lengths are
        // equal.
        isIdentical = (srcChecksum == dstChecksum) && (srcLength == dstLength);

        return isIdentical;
    }

    public static void writeStringToFileWithOverwrite(File target, String content)
        throws Exception
    {
        if (target.exists()) {
            target.delete();
        }

        target.createNewFile();
        // Because only CREATE is passed, Files.write does not truncate the file. The
        // delete-and-create above is what leaves it empty before the UTF-8 bytes are written.
        Files.write(Paths.get(target.getAbsolutePath()), content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE);
    }

    public static String readTextConvertDelimiterToCSV(File file, String delimiter)
        throws Exception
    {
        String result = null;
        if (!file.exists()) {
            // A missing file returns null rather than throwing.
            return result;
        }

        FileReader fReader = null;
        BufferedReader bReader = null;
        try {
            fReader = new FileReader(file);
            bReader = new BufferedReader(fReader);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bReader.readLine()) != null) {
                // The delimiter is replaced as literal text, not as a regex, and each line ends
                // with an added "," before the newline, so "a|b" with "|" becomes "a,b,\n".
                sb.append(line.replace(delimiter, ","));
                sb.append(",\n");
            }
            result = sb.toString();
        } finally {
            fReader.close();
            bReader.close();
        }
        return result;
    }

    public static String[][] readTextConvertDelimiterToStringArray(File file, String delimiter)
        throws Exception
    {
        String[][] result = null;
        if (!file.exists()) {
            return result;
        }

        FileReader fReader = null;
        BufferedReader bReader = null;
        try {
            fReader = new FileReader(file);
            bReader = new BufferedReader(fReader);

            List<String[]> buffer = new ArrayList<String[]>();

            String line = null;
            while ((line = bReader.readLine()) != null) {
                // Here the delimiter is a regular expression, so "|" or "." must be escaped.
                // Trailing empty fields are dropped ("a,b,," gives ["a","b"]), so rows can differ
                // in length.
                buffer.add(line.split(delimiter));
            }
            result = new String[buffer.size()][];

            int i = 0;
            for (String[] values : buffer) {
                result[i++] = values;
            }
        } finally {
            fReader.close();
            bReader.close();
        }
        return result;
    }

    public static byte[] serialize(Object obj)
        throws IOException
    {
        byte[] result = null;

        // The returned array is the complete Java serialization stream, header included, for the
        // single object, which deserialize turns back into an object.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try (ObjectOutputStream outputStream = new ObjectOutputStream(baos);) {
                outputStream.writeObject(obj);
                result = baos.toByteArray();
                outputStream.close();
                baos.close();
            }
        }
        return result;
    }

    public static Object deserialize(byte[] byteArray)
        throws IOException, ClassNotFoundException
    {
        Object result = null;

        try (ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);) {
            try (ObjectInputStream inputStream = new ObjectInputStream(bais);) {
                // Reads one object back from bytes produced by serialize, and the object's class
                // must be loadable.
                result = inputStream.readObject();
                inputStream.close();
                bais.close();
            }
        }

        return result;
    }

    public static String getStringFromBinaryFile(Object obj)
        throws Exception
    {
        String str = null;

        if (obj != null) {
            // The serialized bytes are decoded as UTF-8 text, and a null object gives null.
            str = getStringFromBinaryFile(serialize(obj));
        }

        return str;
    }

    public static String getStringFromBinaryFile(byte[] content)
        throws Exception
    {
        String str = null;
        try (ByteArrayInputStream contentStream = new ByteArrayInputStream(content);) {
            // For a ByteArrayInputStream, available() is the number of bytes remaining, so one
            // read copies the whole array.
            byte[] contentBytes = new byte[contentStream.available()];
            contentStream.read(contentBytes, 0, contentBytes.length);
            // Bytes that are not valid UTF-8 become replacement characters, so the string cannot
            // always be turned back into the same bytes.
            str = new String(contentBytes, StandardCharsets.UTF_8);
            contentStream.close();
        }

        return str;
    }

}
