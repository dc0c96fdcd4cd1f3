/*
 * Builds small archives in a temporary folder and checks two things. First, ZipUtils.unzipFile
 * recreates the archive's directories and files under a destination and overwrites what is already
 * there. Second, EncodeUtil.getEncode reports GBK or UTF-8 for a zip's entry names or for a text
 * file's bytes. The reported charset is then used to open each archive with ZipFile, to show that
 * the names decode as written.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Unpacking downloaded archives: ZipUtils (the IM emoji pack) and EncodeUtil's choice of the
 * entry-name charset that ResUpgradeManager opens resource archives with.
 */
public class ZipUtilsTest {

    /**
     * A fresh folder for each test, deleted afterwards, so archives and output never collide
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Arguments come in name and text pairs, and a null text writes an entry with no data, as for
     * a directory name ending in /. The charset only encodes entry names; contents are always
     * UTF-8. An odd number of arguments fails at namesAndTexts[i + 1].
     */
    private File zip(String name, Charset charset, String... namesAndTexts) throws Exception {
        File file = new File(folder.getRoot(), name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), charset);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            if (namesAndTexts[i + 1] != null) {
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
            out.closeEntry();
        }
        out.close();
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void anArchiveUnpacksIntoTheFolderReplacingExistingFiles() throws Exception {
        // Holds an explicit directory entry, a nested folder with a Chinese file name, and a
        // config.json that clashes with a file already in the destination.
        File archive = zip("emoji.zip", StandardCharsets.UTF_8,
                "emoji/", null,
                "emoji/smile.png", "smile",
                "emoji/faces/笑.png", "laugh",
                "config.json", "{\"v\":2}");
        File dest = new File(folder.getRoot(), "files/out");
        File config = new File(dest, "config.json");
        // The parent folders must exist before Files.write, which does not create them.
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "{\"v\":1}".getBytes(StandardCharsets.UTF_8));

        ZipUtils.unzipFile(archive, dest);

        // The directory entry becomes a real folder, and nested folders are created for deeper
        // entries.
        assertTrue(new File(dest, "emoji").isDirectory());
        assertEquals("smile", read(new File(dest, "emoji/smile.png")));
        assertEquals("laugh", read(new File(dest, "emoji/faces/笑.png")));
        assertEquals("an existing file is replaced", "{\"v\":2}", read(config));
    }

    @Test
    public void entryNamesPackedInGbkAreReadWithGbk() throws Exception {
        // The same entries are packed once with GBK names and once with UTF-8 names, plus an
        // archive whose names are plain ASCII.
        File gbk = zip("res_gbk.zip", Charset.forName("GBK"), "资源/图片.txt", "x", "res.json", "{}");
        File utf8 = zip("res_utf8.zip", StandardCharsets.UTF_8, "资源/图片.txt", "x", "res.json", "{}");
        File ascii = zip("res_ascii.zip", StandardCharsets.UTF_8, "res/a.txt", "x");
        assertEquals(EncodeUtil.GBK, EncodeUtil.getEncode(gbk.getAbsolutePath(), true));
        assertEquals(EncodeUtil.UTF_8, EncodeUtil.getEncode(utf8.getAbsolutePath(), true));
        // ASCII names are the same bytes in both charsets, and for them the answer is UTF_8.
        assertEquals(EncodeUtil.UTF_8, EncodeUtil.getEncode(ascii.getAbsolutePath(), true));

        // as ResUpgradeManager opens the archive: with the charset found, the names come out right
        for (File archive : new File[]{gbk, utf8}) {
            // Opening the archive with the detected charset is what makes the Chinese entry name
            // read back as written; another charset would decode its bytes differently.
            ZipFile zipFile = new ZipFile(archive, Charset.forName(EncodeUtil.getEncode(archive.getAbsolutePath(), true)));
            List<String> names = new ArrayList<>();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                names.add(entries.nextElement().getName());
            }
            zipFile.close();
            assertTrue(names.contains("资源/图片.txt"));
        }

        // plain text files
        File gbkText = new File(folder.getRoot(), "gbk.txt");
        // The same Chinese text is written once as GBK bytes and once as UTF-8 bytes.
        Files.write(gbkText.toPath(), "中文说明".getBytes("GBK"));
        File utf8Text = new File(folder.getRoot(), "utf8.txt");
        Files.write(utf8Text.toPath(), "中文说明".getBytes(StandardCharsets.UTF_8));
        // false asks about the file's contents rather than zip entry names.
        assertEquals(EncodeUtil.GBK, EncodeUtil.getEncode(gbkText.getAbsolutePath(), false));
        assertEquals(EncodeUtil.UTF_8, EncodeUtil.getEncode(utf8Text.getAbsolutePath(), false));
    }
}
