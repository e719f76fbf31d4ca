/*
 * Checks FileUtils and RsaUtil by round trips: a folder tree is zipped and then unpacked with the
 * JDK's ZipInputStream, gzip output is inflated with GZIPInputStream, and 300 bytes are
 * RSA-encrypted with a fresh key pair and decrypted back. Each result is compared with its input
 * rather than with stored bytes, so only format compatibility and contents are pinned down.
 */
package app.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.taldelor.assistant.xsbasemodule.common.RsaUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** J24: zip of a folder tree, gzip and readBytes, RSA round trip. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndCryptoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipOfFolderTreeUnzipsToSameTree() throws IOException {
        File root = tmp.newFolder("root");
        write(new File(root, "a.txt"), "alpha");
        write(new File(root, "sub/b.txt"), "beta");
        write(new File(root, "sub/deeper/c.txt"), "gamma");
        // An empty folder has no file to imply it, so the tree comparison below passes only if
        // directories get their own entries.
        new File(root, "empty").mkdirs();
        File zip = new File(tmp.getRoot(), "out.zip");

        // The destination archive comes first and the source folder second.
        FileUtils.zipFile(zip, root);

        File dest = tmp.newFolder("dest");
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
                // The "/" entry resolves to dest itself, so mkdirs does nothing for it.
                File f = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else {
                    // A file entry may come before its folder's entry, so the parent folders are
                    // created here.
                    f.getParentFile().mkdirs();
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // copy takes only this entry's bytes.
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        assertEquals(tree(root, ""), tree(dest, ""));
        // each file and folder once, under its plain relative name
        Collections.sort(names);
        // Directory names end in a slash and the root itself appears as "/". Sorting makes the
        // comparison independent of the order in which entries were written.
        assertEquals(Arrays.asList("/", "a.txt", "empty/", "sub/", "sub/b.txt", "sub/deeper/", "sub/deeper/c.txt"), names);

        // a caller's filter holds in the sub-folders too
        ByteArrayOutputStream filtered = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(filtered)) {
            // The third argument is null and the predicate tests only the file name, so it would
            // drop a c.txt at any depth.
            FileUtils.addToZip(out, root, null, f -> !f.getName().equals("c.txt"));
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(filtered.toByteArray()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                assertNotEquals("sub/deeper/c.txt", entry.getName());
            }
        }
    }

    @Test
    public void gzipCompressesAndFailureReturnsInput() throws IOException {
        byte[] src = "员工助手 gzip gzip gzip gzip".getBytes(StandardCharsets.UTF_8);
        byte[] packed = FileUtils.gzipCompress(src);
        assertArrayEquals(src, FileUtils.readBytes(new GZIPInputStream(new ByteArrayInputStream(packed))));
        assertNull(FileUtils.gzipCompress(null));
    }

    @Test
    public void rsaRoundTripOverSeveralBlocks() throws Exception {
        Map<String, Object> keys = RsaUtil.generateKeyPair();
        // Values run from 0 to 255 and then wrap, since (byte) 256 is 0. At 300 bytes the input is
        // larger than any single 256-byte RSA block can carry.
        byte[] plain = new byte[300];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }
        byte[] sealed = RsaUtil.encryptByPublicKey(plain, RsaUtil.getPublicKeyBytes(keys));
        // three 2048-bit blocks
        assertEquals(3 * 256, sealed.length);
        assertArrayEquals(plain, RsaUtil.decryptByPrivateKey(sealed, RsaUtil.getPrivateKeyBytes(keys)));
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Relative path -> content ("/" for folders). */
    private static Map<String, String> tree(File dir, String prefix) throws IOException {
        // Map equality ignores order; the TreeMap only sorts the keys so that a failing assertion
        // prints readably.
        Map<String, String> map = new TreeMap<>();
        for (File f : dir.listFiles()) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                map.put(name, "/");
                // Children get the folder's path as their prefix, which gives keys like
                // "sub/deeper/c.txt".
                map.putAll(tree(f, name + "/"));
            } else {
                map.put(name, new String(FileUtils.readBytes(new FileInputStream(f)), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
