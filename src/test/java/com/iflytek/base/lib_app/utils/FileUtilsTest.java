package com.iflytek.base.lib_app.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The library's file helpers, on files of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void folderCopiedIntoAnExistingFolderHasItsFilesThere() throws Exception {
        File src = folder.newFolder("notes");
        Files.write(new File(src, "a.txt").toPath(), "会议".getBytes(StandardCharsets.UTF_8));
        File dst = folder.newFolder("backup");

        FileUtils.copyFile(src, dst);

        assertArrayEquals("会议".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dst, "a.txt").toPath()));
    }
}
