/*
 * Covers several small helpers, each checked against a JDK reference where one exists: MD5Util and
 * SHA512HashUtil against MessageDigest with hex or Base64 output, NONCEUtil, StringXOR and Base45,
 * ByteBufferChannel, ValueObjectHelper's reflection-based setters and cloning, LDFileIO's zip,
 * text and serialization helpers, and ProcessUtil's shell runs. Child and Bean are JavaBeans that
 * give ValueObjectHelper typed getter and setter pairs to work on.
 */
package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmallUtilitiesTest {

    /**
     * Reference Base64 encoder for the digest and XOR checks.
     */
    private static final java.util.Base64.Encoder JDK = java.util.Base64.getEncoder();

    @Test
    void digestsAreTheNamedAlgorithmsInTheirEncodings(@TempDir Path dir) throws Exception {
        File file = Files.writeString(dir.resolve("f.txt"), "file body").toFile();
        byte[] body = "file body".getBytes();

        // MD5Util's file checksum is SHA-512 in hex, as its comment says
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(body)), MD5Util.getMD5Checksum(file));
        // The byte-array form is MD5 in Base64 and gives null for null input.
        assertEquals(JDK.encodeToString(MessageDigest.getInstance("MD5").digest(body)), MD5Util.getMD5Checksum64(body));
        assertNull(MD5Util.getMD5Checksum64(null));

        // SHA512HashUtil returns the digest in Base64; the String overload hashes the same bytes
        // as the file, and an empty file gives null.
        assertEquals(JDK.encodeToString(MessageDigest.getInstance("SHA-512").digest(body)), SHA512HashUtil.getSHA512(file));
        assertEquals(SHA512HashUtil.getSHA512(file), SHA512HashUtil.getSHA512("file body"));
        assertNull(SHA512HashUtil.getSHA512(Files.createFile(dir.resolve("empty")).toFile()));
    }

    @Test
    void noncesXorAndBase45() throws Exception {
        // generateNonce returns exactly the requested number of bytes, and two 16-byte nonces
        // differing shows the output is not fixed.
        assertEquals(12, NONCEUtil.generateNonce(12).length);
        assertNotEquals(HexFormat.of().formatHex(NONCEUtil.generateNonce(16)), HexFormat.of().formatHex(NONCEUtil.generateNonce(16)));
        // A negative size fails when the array is allocated.
        assertThrows(NegativeArraySizeException.class, () -> NONCEUtil.generateNonce(-1));

        // A text longer than the key checks that the key repeats; the result must differ from
        // plain Base64 of the text, and decoding with the same key restores it.
        String xored = StringXOR.encode("longer than the key", "key");
        assertNotEquals(JDK.encodeToString("longer than the key".getBytes()), xored);
        assertEquals("longer than the key", StringXOR.decode(xored, "key"));

        // RFC 9285 examples
        assertEquals("BB8", Base45.encode("AB"));
        assertEquals("%69 VD92EX0", Base45.encode("Hello!!"));
        assertEquals("ietf!", Base45.decode("QED8WEX0"));
        assertEquals("Hello!!", Base45.decode("%69 VD92EX0"));
    }

    @Test
    void byteBufferChannelReadsWritesAndSeeksWithinItsLimit() {
        // The 8-byte buffer bounds the channel: a 10-byte write stores and reports only 8, and
        // once the buffer is full a further write returns 0.
        ByteBufferChannel channel = new ByteBufferChannel(ByteBuffer.allocate(8));
        assertEquals(8, channel.write(ByteBuffer.wrap("0123456789".getBytes())));
        assertEquals(0, channel.write(ByteBuffer.wrap("x".getBytes())));

        ByteBuffer dst = ByteBuffer.allocate(3);
        // position returns the channel, so the chained read fills 3 bytes starting at offset 2.
        assertEquals(3, channel.position(2).read(dst));
        assertEquals("234", new String(dst.array()));
        // The read left the position at 5, so after truncating to 6 one byte remains to read, and
        // the next read returns -1 for end of stream.
        channel.truncate(6);
        assertEquals(6, channel.size());
        assertEquals(1, channel.read(ByteBuffer.allocate(4)));
        assertEquals(-1, channel.read(ByteBuffer.allocate(4)));
        // A negative position is rejected.
        assertThrows(IllegalArgumentException.class, () -> channel.position(-1));
    }

    /**
     * Nested bean that ValueObjectHelper builds from a single number: the text 7 becomes a Child
     * whose id is 7.
     */
    public static class Child {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Bean with one property for each type ValueObjectHelper is tried on; the BigDecimal price is
     * a type for which the setter call fails.
     */
    public static class Bean {
        private String firstName;
        private Integer count;
        private boolean active;
        private java.sql.Timestamp when;
        private Child child;
        private Long total;
        private Float rate;
        private Boolean verified;
        private java.util.Date born;
        private java.math.BigDecimal price;

        public String getFirstName() { return firstName; }
        public void setFirstName(String firstName) { this.firstName = firstName; }
        public Integer getCount() { return count; }
        public void setCount(Integer count) { this.count = count; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public java.sql.Timestamp getWhen() { return when; }
        public void setWhen(java.sql.Timestamp when) { this.when = when; }
        public Child getChild() { return child; }
        public void setChild(Child child) { this.child = child; }
        public Long getTotal() { return total; }
        public void setTotal(Long total) { this.total = total; }
        public Float getRate() { return rate; }
        public void setRate(Float rate) { this.rate = rate; }
        public Boolean getVerified() { return verified; }
        public void setVerified(Boolean verified) { this.verified = verified; }
        public java.util.Date getBorn() { return born; }
        public void setBorn(java.util.Date born) { this.born = born; }
        public java.math.BigDecimal getPrice() { return price; }
        public void setPrice(java.math.BigDecimal price) { this.price = price; }
    }

    @Test
    void valueObjectsAreFilledFromTextAndCloned() throws Exception {
        Bean bean = new Bean();
        // Property names match regardless of case, and each value arrives as text converted to the
        // setter's parameter type.
        ValueObjectHelper.invokeSetterWithDynamicValue("firstname", Bean.class, bean, "Ann");
        ValueObjectHelper.invokeSetterWithDynamicValue("COUNT", Bean.class, bean, "42");
        ValueObjectHelper.invokeSetterWithDynamicValue("active", Bean.class, bean, "TRUE");
        // Dates are read as month-day-year, giving midnight on that day.
        ValueObjectHelper.invokeSetterWithDynamicValue("when", Bean.class, bean, "03-15-2024");
        ValueObjectHelper.invokeSetterWithDynamicValue("child", Bean.class, bean, "7");
        assertEquals("Ann", ValueObjectHelper.invokeGetter(Bean.class, bean, "getFirstName"));
        assertEquals(42, bean.getCount());
        assertTrue(bean.isActive());
        assertEquals(java.sql.Timestamp.valueOf("2024-03-15 00:00:00"), bean.getWhen());
        assertEquals(7, bean.getChild().getId());

        // 9000000000 is beyond int range, so it only fits through the Long setter.
        ValueObjectHelper.invokeSetterWithDynamicValue("total", Bean.class, bean, "9000000000");
        ValueObjectHelper.invokeSetterWithDynamicValue("rate", Bean.class, bean, "0.5");
        ValueObjectHelper.invokeSetterWithDynamicValue("verified", Bean.class, bean, "true");
        // A java.util.Date gets the same instant as the Timestamp form of the date.
        ValueObjectHelper.invokeSetterWithDynamicValue("born", Bean.class, bean, "03-15-2024");
        assertEquals(9000000000L, bean.getTotal());
        assertEquals(0.5f, bean.getRate());
        assertTrue(bean.getVerified());
        assertEquals(new java.util.Date(java.sql.Timestamp.valueOf("2024-03-15 00:00:00").getTime()), bean.getBorn());
        bean.setPrice(java.math.BigDecimal.ONE);
        // With no conversion for BigDecimal the call throws NoSuchMethodException and the existing
        // value stays.
        assertThrows(NoSuchMethodException.class, () -> ValueObjectHelper.invokeSetterWithDynamicValue("price", Bean.class, bean, "2.50"));
        assertEquals(java.math.BigDecimal.ONE, bean.getPrice());

        // The clone is a new Bean with its own Timestamp equal to the original, while the Child is
        // the same object, as the == check shows.
        List<Bean> clones = ValueObjectHelper.deepCloneArrayListVO(List.of(bean), new ArrayList<>());
        Bean clone = clones.get(0);
        assertTrue(clone != bean && clone.getWhen() != bean.getWhen());
        assertEquals("Ann", clone.getFirstName());
        assertEquals(42, clone.getCount());
        assertTrue(clone.isActive());
        assertEquals(bean.getWhen(), clone.getWhen());
        assertTrue(clone.getChild() == bean.getChild());
    }

    @Test
    void filesZipUnzipAndObjectsSerialize(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectories(dir.resolve("in/sub"));
        Files.writeString(folder.resolve("a.txt"), "one\ntwo\nthree\n");
        // Entries are stored relative to the zipped folder, so unzipping into out gives
        // out/sub/a.txt as the only file.
        LDFileIO.zipEntireFolder(dir.resolve("in").toString(), dir.resolve("in.zip").toString());
        List<File> files = LDFileIO.unzip(dir.resolve("in.zip").toFile(), dir.resolve("out").toFile());
        assertEquals(List.of(dir.resolve("out/sub/a.txt").toFile()), files);
        // getLastLines returns the final 2 lines in file order, and the trailing newline adds no
        // empty line.
        assertArrayEquals(new String[] {"two", "three"}, LDFileIO.getLastLines(files.get(0), 2));
        // the zip of a file is written next to it, whatever dots its folders hold
        File data = Files.createDirectories(dir.resolve("v1.2")).resolve("data.txt").toFile();
        // Only the extension changes, so the dot in v1.2 is kept, and the method returns the zip
        // file it wrote.
        assertEquals(dir.resolve("v1.2/data.zip").toFile(), LDFileIO.setBytesToZIPFile(data, "bytes".getBytes()));
        assertTrue(Files.exists(dir.resolve("v1.2/data.zip")));

        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dir.resolve("slip.zip")))) {
            // An entry whose name climbs above the target folder; unzip must throw with the
            // message below and write nothing outside it.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
        }
        Exception outside = assertThrows(Exception.class, () -> LDFileIO.unzip(dir.resolve("slip.zip").toFile(), dir.resolve("out").toFile()));
        assertTrue(outside.getMessage().startsWith("Zip entry is outside of the target folder"));
        assertTrue(!Files.exists(dir.resolve("escaped.txt")));

        ArrayList<Serializable> object = new ArrayList<>(List.of("text", 3));
        // An ArrayList holding a String and an Integer comes back equal after a serialize and
        // deserialize round trip.
        assertEquals(object, LDFileIO.deserialize(LDFileIO.serialize(object)));
        // The move returns the new file with its content unchanged and removes the source.
        File moved = LDFileIO.moveFileWithConfirmation(files.get(0), dir.resolve("moved.txt").toFile());
        assertEquals("one\ntwo\nthree\n", LDFileIO.getStringFromTextFile(moved));
        assertTrue(!files.get(0).exists());
    }

    @Test
    void processesReportExitCodesAndOutput() throws Exception {
        // executeWithShell returns 0 when the command succeeds and -1 for a non-zero exit, not the
        // exit code itself.
        assertEquals(0, ProcessUtil.executeWithShell("test -d /"));
        assertEquals(-1, ProcessUtil.executeWithShell("exit 3"));
        // With a StringResult the call returns the command's stdout instead of a code.
        assertEquals("a b\n", ProcessUtil.executeWithShell("echo a b", new ProcessUtil.StringResult()));
        // more output than a pipe holds, on stderr and then on stdout
        String lines = assertTimeoutPreemptively(Duration.ofMinutes(1), () -> ProcessUtil.executeWithShell("seq 20000 >&2; seq 20000", new ProcessUtil.StringResult()));
        assertEquals(20000, lines.split("\n").length);
        // executeCommands is true only when every command succeeds; one failing command in the
        // middle makes it false.
        assertTrue(ProcessUtil.executeCommands("true", "true"));
        assertTrue(!ProcessUtil.executeCommands("true", "false", "true"));
    }
}
