package com.calneno.common.business.aws;

import com.amazonaws.HttpMethod;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.transfer.Download;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;
import com.amazonaws.services.s3.transfer.Upload;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.AWSMetricsUtil;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.values.AWSBucketAccessVO;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.UUID;

/**
 * Static helpers for S3 access; every call builds its own client from the credentials and region
 * carried in the access value object.
 */
public abstract class AmazonS3BO {
    // Creating the logger object
    private static Logger  log = LogManager.getLogger(AmazonS3BO.class.getName());

    /** Marker for timeout on the s3 operation */
    private static final int _TRANSFER_TIMEOUT_SECONDS = 90;

    /** System property or environment variable with an S3-compatible endpoint URL */
    private static final String _S3_ENDPOINT_SETTING = "CALNENO_S3_ENDPOINT";

    /**
     * Returns a GET link for folder name plus file name that stops working at the given
     * expiration; no request is made to check that the object exists.
     */
    public static String getPresignedURL(AWSBucketAccessVO vo, Date expiration) throws Exception {
      AmazonS3 s3 = initS3Client(vo);
      // The key is plain concatenation, so the folder name must carry its own trailing separator,
      // for example "reports/" plus "a.pdf" gives "reports/a.pdf".
      String objectFileName = vo.getAwsFolderName() + vo.getAwsFileName();

      return s3.generatePresignedUrl(new GeneratePresignedUrlRequest(vo.getAwsBucketName(), objectFileName)
                    .withMethod(HttpMethod.GET)
                    .withExpiration(expiration)).toString();

    }
    /**
     * Takes a byte array that it writes to a temporary file in the OS tmp dir and then uploads to S3.
     *
     * @param vo contains the necessary access points for the file
     * @param incomingByteArray of bytes to be uploaded to S3
     * @return an Object array containing the following:
     * index 0 = Complete URL to the uploaded file on S3 in String format;
     * index 1 = Elapsed number of seconds it took to upload the file;
     * @throws Exception
     */
    public static Object[] upload(AWSBucketAccessVO vo, byte[] incomingByteArray) throws Exception {
        // A random UUID name keeps concurrent uploads from writing over each other's temporary
        // files.
        String tmpFileName = UUID.randomUUID().toString();
        String tmpName = System.getProperty("java.io.tmpdir");
        File tempFile = new File(tmpName + File.separator + tmpFileName);
        LDFileIO.setBytesToFile(tempFile, incomingByteArray);
        // The temporary file is always passed with deleteAfter true, so it is removed once the
        // upload completes, and removed here when the upload fails.
        try {
            return upload(vo, tempFile, true);
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Takes a File Object that it uploads to S3.
     *
     * @param vo contains the necessary access points for the file
     * @param incomingFile that needs to be uploaded
     * @param deleteAfter = true (delete the source file after upload)  ||  false (leave the source file)
     * @return an Object array containing the following:
     *  index 0 = Complete URL to the uploaded file on S3 in String format;
     *  index 1 = Elapsed number of seconds it took to upload the file;
     * @throws Exception
     */
    public static Object[] upload(AWSBucketAccessVO vo, File incomingFile, boolean deleteAfter) throws Exception {
        AmazonS3 s3 = initS3Client(vo);
        TransferManager tf = TransferManagerBuilder.standard().withS3Client(s3).build();

        long startTime = System.currentTimeMillis();

        // Build the object key and remove any existing object under it
        String objectFileName = vo.getAwsFolderName() + vo.getAwsFileName();
        // Any object already under the key is removed before the upload starts, so a failed upload
        // leaves nothing under that key.
        s3.deleteObject(vo.getAwsBucketName(), objectFileName);

        // Start the upload through the transfer manager
        Upload upload = tf.upload(vo.getAwsBucketName(), objectFileName, incomingFile);

        // The progress logging helper returns once the transfer is done; the elapsed seconds are
        // then taken from startTime and returned at index 1.
        AWSMetricsUtil.logTransferProgress(upload, startTime);
        long elapsedTimeSeconds = (System.currentTimeMillis() - startTime) / 1000;

        // Blocks until the transfer ends and throws if it failed, so the source file is deleted
        // only after a successful upload.
        try {
            upload.waitForCompletion();
        } finally {
            // shutdownNow also shuts down the client, yet getUrl below still works because it only
            // builds a URL from the bucket, key and region.
            tf.shutdownNow();
        }
        if(deleteAfter) {
            incomingFile.delete();
        }

        // Getting the full URL of the uploaded object
        URL url = s3.getUrl(vo.getAwsBucketName(), objectFileName);
        return new Object[] {url.toString(), elapsedTimeSeconds};
    }

    /**
     * Download a file from AWS use the vo object in addition to some metrics logic.
     *
     * @param vo contains details for the downloading placing bucket and path information
     * @return the downloaded temporary file, or null if the object does not exist or the size does not match
     * @throws Exception
     */
    public static File download(AWSBucketAccessVO vo) throws Exception {
        // Each download gets a fresh client and transfer manager, which are shut down once the
        // transfer completes or the object is found missing.
        AmazonS3 s3 = initS3Client(vo);
        TransferManager tf = TransferManagerBuilder.standard().withS3Client(s3).build();

        // Prepare data and location of the file
        String tmpFileName = UUID.randomUUID().toString();
        String tmpName = System.getProperty("java.io.tmpdir");
        File downloadedFile = new File(tmpName + File.separator + tmpFileName);
        long startTime = System.currentTimeMillis();
        String objectFileName = vo.getAwsFolderName() + vo.getAwsFileName();

        // Check if exist
        if(s3.doesObjectExist(vo.getAwsBucketName(), objectFileName) ) {      // CHECK IF EXISTS
            // Start the download through the transfer manager
            Download txDownload = tf.download(vo.getAwsBucketName(), objectFileName, downloadedFile, _TRANSFER_TIMEOUT_SECONDS * 1000);
            long lengthAccordingToS3 = txDownload.getObjectMetadata().getContentLength();
            log.debug( "Download file from aws [LEN: " + lengthAccordingToS3 + "] - ");
            AWSMetricsUtil.logTransferProgress(txDownload, startTime);

            txDownload.waitForCompletion();
            tf.shutdownNow();

            // A short or partial file is thrown away, so callers see null rather than a truncated
            // file.
            if(downloadedFile.length() != lengthAccordingToS3) {
                log.warn("DOWNLOADED FILE SIZE MIS-MATCH [" + vo.getAwsBucketName() + "/" + vo.getAwsFileName() + "] [" + downloadedFile.length() + "] bytes downloaded - [" + lengthAccordingToS3
                    + "] bytes in AWS S3 Object MetaData");
                downloadedFile.delete();
                downloadedFile = null;
            }
        } else {
            log.warn("TRIED TO DOWNLOAD: [" + vo.getAwsBucketName() + File.separator + objectFileName + "] FROM AWS S3: OBJECT DOES NOT EXIST");
            tf.shutdownNow();
            // When the object is missing nothing has been written yet, so this check normally
            // finds no file.
            if(downloadedFile.exists()) {
                downloadedFile.delete();
            }
            downloadedFile = null;
        }
        return downloadedFile;
    }

    /**
     * Utility method to instantiate the S3 client
     * @param vo inputs for the S3 instantiation
     * @return S3 client object
     * @throws Exception
     */
    private static AmazonS3 initS3Client(AWSBucketAccessVO vo) throws Exception {
        // Instantiating the client
        BasicAWSCredentials awsCreds  = new BasicAWSCredentials(vo.getAwsAccessKeyID_S3(), vo.getAwsAccessClientSecret_S3());
        AmazonS3ClientBuilder builder = AmazonS3ClientBuilder.standard()
                .withCredentials(new AWSStaticCredentialsProvider(awsCreds));
        // An S3-compatible server named by the setting replaces the region's endpoint (path-style
        // addressing); without the setting the client goes to the region's AWS endpoint.
        String endpoint = System.getProperty(_S3_ENDPOINT_SETTING, System.getenv(_S3_ENDPOINT_SETTING));
        if(endpoint != null) {
            builder.withEndpointConfiguration(new EndpointConfiguration(endpoint, vo.getAwsRegion().getName())).withPathStyleAccessEnabled(true);
        } else {
            builder.withRegion(vo.getAwsRegion());
        }
        return builder.build();
    }
}
