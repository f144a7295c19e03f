/*
 * Runs AmazonS3BO's upload, download and presigned-link calls, and KeyStoreBO's key list stored in
 * S3, against a local s3proxy server that the JUnit extension starts. Before each test, the
 * endpoint system property is pointed at that server, and the test bucket is created directly with
 * the AWS SDK. The bucket helper builds the access value object each call takes, using the proxy's
 * credentials and the reports/ folder, so object keys come out as reports/ followed by the file
 * name.
 */
package com.calneno.common.business.aws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.http.IdleConnectionReaper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.calneno.common.business.security.KeyStoreBO;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.values.AWSBucketAccessVO;
import com.calneno.common.values.EncryptionKeyVO;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.gaul.s3proxy.junit.S3ProxyExtension;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Runs the library's S3 calls and the S3 key store against s3proxy on this machine, named by the CALNENO_S3_ENDPOINT setting. */
public class AmazonS3BOTest {

    @RegisterExtension
    public static final S3ProxyExtension S3 = S3ProxyExtension.builder().withCredentials("access", "secret").build();

    @BeforeEach
    void pointClientAtServer() {
        System.setProperty("CALNENO_S3_ENDPOINT", S3.getUri().toString());
        // Path-style access makes the SDK address the bucket as a path on the proxy URI rather
        // than as a host name. Creating the bucket before each test means the uploads do not meet
        // a missing bucket.
        AmazonS3ClientBuilder.standard()
                .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials("access", "secret")))
                .withEndpointConfiguration(new EndpointConfiguration(S3.getUri().toString(), "us-east-1"))
                .withPathStyleAccessEnabled(true).build().createBucket("calneno-test");
    }

    public static AWSBucketAccessVO bucket(String fileName) {
        AWSBucketAccessVO vo = new AWSBucketAccessVO();
        vo.setAwsBucketName("calneno-test");
        vo.setAwsFolderName("reports/");
        vo.setAwsFileName(fileName);
        vo.setAwsAccessKeyID_S3("access");
        vo.setAwsAccessClientSecret_S3("secret");
        vo.setAwsRegion(Regions.US_EAST_1);
        return vo;
    }

    @Test
    void uploadsDownloadsAndSignsLinks() throws Exception {
        // Random bytes from the fixed seed 7 give content that is repeatable across runs and is
        // not text.
        byte[] data = new byte[200_000];
        new Random(7).nextBytes(data);

        Object[] uploaded = AmazonS3BO.upload(bucket("a.bin"), data);
        // Index 0 of the result is the object's path-style URL: the proxy URI, then the bucket,
        // then the folder and file name.
        assertEquals(S3.getUri() + "/calneno-test/reports/a.bin", uploaded[0]);
        long seconds = (Long) uploaded[1];
        assertTrue(seconds >= 3 && seconds < 90, "elapsed seconds at index 1: " + seconds);

        File downloaded = AmazonS3BO.download(bucket("a.bin"));
        assertArrayEquals(data, LDFileIO.getBytesFromFile(downloaded));

        // The link expires a minute from now and is fetched through a plain URL stream with no
        // credentials, so the signature in the link is all that grants the read.
        URL link = new URL(AmazonS3BO.getPresignedURL(bucket("a.bin"), new Date(System.currentTimeMillis() + 60_000)));
        try (InputStream in = link.openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }

        File source = Files.createTempFile("report", ".txt").toFile();
        LDFileIO.setBytesToFile(source, "kept".getBytes());
        // With false as the last argument, the local source file must still exist after the
        // upload.
        AmazonS3BO.upload(bucket("kept.txt"), source, false);
        assertTrue(source.exists());
        assertArrayEquals("kept".getBytes(), LDFileIO.getBytesFromFile(AmazonS3BO.download(bucket("kept.txt"))));

        // a missing object gives null, and the call's client is shut down as well
        int clients = IdleConnectionReaper.getRegisteredConnectionManagers().size();
        assertNull(AmazonS3BO.download(bucket("missing.bin")));
        assertEquals(clients, IdleConnectionReaper.getRegisteredConnectionManagers().size());
    }

    @Test
    void keyStoreListIsKeptInS3AndReadOnlyWithItsKey() throws Exception {
        EncryptionKeyVO key = new EncryptionKeyVO();
        key.setId("7");
        key.setKeyMaterial("material");
        // marshal writes the one-entry list to the keys.bin object in the test bucket under the
        // given secret, and unmarshal reads that object back.
        KeyStoreBO.marshal(new ArrayList<>(List.of(key)), bucket("keys.bin"), "store secret");

        List<EncryptionKeyVO> keys = KeyStoreBO.unmarshal(bucket("keys.bin"), "store secret");
        assertEquals("7", keys.get(0).getId());
        assertEquals("material", keys.get(0).getKeyMaterial());
        assertThrows(Exception.class, () -> KeyStoreBO.unmarshal(bucket("keys.bin"), "other secret"));
    }
}
