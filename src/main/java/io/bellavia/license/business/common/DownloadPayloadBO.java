/*
 * Downloads the IceIT JAR from the URL held by a CurrentVersionVO into a local download directory
 * and returns the resulting File. The directory is read from a system property and created if it
 * does not exist. Any earlier copy of the JAR is removed first, then the network stream is copied
 * to disk in fixed-size chunks.
 */
package io.bellavia.license.business.common;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.LDFileIO;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.files.FileConstants;
import io.bellavia.license.network.NetworkIO;
import io.bellavia.license.values.client.CurrentVersionVO;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class DownloadPayloadBO {

    private static Logger log = LogManager.getLogger(DownloadPayloadBO.class.getName());

    /**
     * Returns null only when currentVersionVO is null; network or file errors are not caught here
     * and propagate to the caller.
     */
    public static File downloadIceIT(CurrentVersionVO currentVersionVO) throws Exception {
        File newDownload = null;
        if (currentVersionVO != null) {

            // _iceITJAR
            String downloadURL = currentVersionVO.getIceITJARDownloadURL();
            String downloadDir = getDownloadDirectory(currentVersionVO);
            // The file name is fixed, so each download replaces the previous one in the same
            // directory.
            newDownload = new File(downloadDir + File.separator + FileConstants._ICE_IT_JAR_FILE);
            // Removes any earlier copy before writing, so the result never holds stale content
            // from a previous run.
            if (newDownload.exists()) {
                LDFileIO.deleteFile(newDownload, true);
            }

            // Download File
            try (DataInputStream dis = new DataInputStream(NetworkIO.getPublicDownload(downloadURL))) {

                try (FileOutputStream fos = new FileOutputStream(newDownload)) {

                    // Each read fills at most 8192 bytes; writing only "read" bytes handles the
                    // short last chunk, e.g. a 10000-byte payload is written as 8192 then 1808
                    // bytes.
                    byte[] data = new byte[8192];
                    int read;
                    while ((read = dis.read(data)) != -1) {
                        fos.write(data, 0, read);
                    }
                }

            }

        } else {
            // The error is logged only when thread debugging is on; the caller still sees the null
            // return.
            if (QKIIceInstallerConstants._DEBUG_THREADS) {
                log.error("Critical - Cannot fetch IceIT Payload - Current Version Detail Unavailable");
            }
        }
        return newDownload;
    }

    /**
     * Expects the temp-directory property to be set, and returns the absolute path of that
     * directory after making sure it exists.
     */
    private static String getDownloadDirectory(CurrentVersionVO currentVersionVO) {

        String downloadDir = null;

        String systemTemp = System.getProperty(FileConstants._JAVA_TEMP_DIR_KEY);
        File dataDir = new File(systemTemp);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        downloadDir = dataDir.getAbsolutePath();

        if (QKIIceInstallerConstants._DEBUG_THREADS) {
            log.info("IceIT Payload Download:  >> Please see local download directory: " + dataDir.getAbsolutePath());
        }

        return downloadDir;
    }

}
