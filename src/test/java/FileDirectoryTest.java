/*
 * Calls cbfiledirectory and cbtextfile directly on fresh folders from CbProcess.tmp, which are
 * relative paths under target/. That lets expected names be built as d plus a suffix. s wraps any
 * object's toString in a cbstring. vals unwraps an array and sorts it, since the order of a
 * directory listing is not fixed.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class FileDirectoryTest {
    static cbstring s(Object o) {
        return new cbstring(o.toString());
    }

    static String[] vals(cbstring[] t) {
        String[] r = Arrays.stream(t).map(c -> c.val).toArray(String[]::new);
        Arrays.sort(r);
        return r;
    }

    @Test
    void createDirectoriesKeepsARelativePathRelative() throws Exception {
        Path d = CbProcess.tmp();
        // The last element is treated as a file name, so only its parent folders are created. A
        // relative path stays relative to the working folder instead of being rooted.
        cbfiledirectory.createDirectories(s(d + "/rel/a/b.txt"));
        assertTrue(Files.isDirectory(d.resolve("rel/a")));
        assertFalse(Files.exists(d.resolve("rel/a/b.txt")));
        Path abs = d.toAbsolutePath();
        cbfiledirectory.createDirectories(s(abs + "/abs/x.txt"));
        assertTrue(Files.isDirectory(abs.resolve("abs")));
    }

    @Test
    void openTmpOpensAFileUnderTheTemporaryFolder() throws Exception {
        Path d = CbProcess.tmp();
        // setTmp sets a shared folder for openTmp. The file lands under a subfolder named after
        // the user, with a name starting with the given prefix. The returned name is used to read
        // back what was written.
        cbtextfile.setTmp(s(d + "/tmptmp"));
        cbtextfile t = new cbtextfile();
        cbstring name = cbtextfile.openTmp(t, s("rep"), new cbint(3));
        cbtextfile.println(t, s("x"));
        cbtextfile.close(t);
        assertTrue(name.val.startsWith(d + "/tmptmp/" + System.getProperty("user.name") + "/rep"), name.val);
        assertEquals("x\n", Files.readString(Path.of(name.val)));
    }

    @Test
    void superCopyDirectoryKeepsTheLayoutRelativeToTheSource() throws Exception {
        Path d = CbProcess.tmp();
        Files.createDirectories(d.resolve("data/in/x"));
        Files.writeString(d.resolve("data/in/x/f.txt"), "f");
        Files.writeString(d.resolve("data/in/g.txt"), "g");
        // Copies the tree under data/in to out, keeping paths relative to the source, and returns
        // the count of files copied, two here. When the third argument is true, files are copied
        // even when not newer.
        cbint n = cbfiledirectory.superCopyDirectory(s(d + "/data/in"), s(d + "/out"), new cbboolean(false), new cbboolean(false));
        assertEquals(2, n.val);
        assertEquals("f", Files.readString(d.resolve("out/x/f.txt")));
        assertEquals("g", Files.readString(d.resolve("out/g.txt")));
        // Nothing is newer than its copy, so a second run copies nothing unless forced.
        assertEquals(0, cbfiledirectory.superCopyDirectory(s(d + "/data/in"), s(d + "/out"), new cbboolean(false), new cbboolean(false)).val);
        assertEquals(2, cbfiledirectory.superCopyDirectory(s(d + "/data/in"), s(d + "/out"), new cbboolean(true), new cbboolean(false)).val);
    }

    @Test
    void recurseDirectoryWithTrailingSlashHasNoDoubleSlash() throws Exception {
        Path d = CbProcess.tmp();
        Files.createDirectories(d.resolve("tree/x"));
        Files.writeString(d.resolve("tree/x/f.txt"), "");
        Files.writeString(d.resolve("tree/g.log"), "");
        // A trailing slash on the root must not cause a double slash in results. Entries are
        // prefixed D for a folder and F for a file.
        assertArrayEquals(new String[] {"D" + d + "/tree/x", "F" + d + "/tree/g.log", "F" + d + "/tree/x/f.txt"},
                vals(cbfiledirectory.getRecurseDirectory(s(d + "/tree/"), s(""))));
        // With suffixes, only matching files are listed; directories are still walked.
        assertArrayEquals(new String[] {"D" + d + "/tree/x", "F" + d + "/tree/x/f.txt"},
                vals(cbfiledirectory.getRecurseDirectory(s(d + "/tree"), s(".txt;.csv"))));
        // Without subdirs, a directory is filtered like a file and not walked.
        assertArrayEquals(new String[] {"F" + d + "/tree/g.log", "F" + d + "/tree/x"},
                vals(cbfiledirectory.listeProfondeurFichiers(s(d + "/tree"), new cbboolean(false), s(""))));
    }

    @Test
    void fileOperations() throws Exception {
        Path d = CbProcess.tmp();
        cbstring a = s(d + "/a.txt"), b = s(d + "/b.txt"), c = s(d + "/c.txt");
        assertEquals(-1, cbfiledirectory.sizeFile(a).val);
        cbfiledirectory.createFile(a);
        assertEquals(0, cbfiledirectory.sizeFile(a).val);
        Files.writeString(Path.of(a.val), "abc");
        cbfiledirectory.copyFile(a, b);
        assertEquals(3, cbfiledirectory.sizeFile(b).val);
        // Copying a file onto itself must leave its content intact.
        cbfiledirectory.copyFile(a, a);
        assertEquals("abc", Files.readString(Path.of(a.val)));
        cbfiledirectory.renameFile(b, c);
        assertFalse(cbfiledirectory.existsFile(b).val);
        assertTrue(cbfiledirectory.existsFile(c).val);
        cbfiledirectory.deleteFile(c);
        assertFalse(cbfiledirectory.existsFile(c).val);
        // cutCopyFile moves the file: it returns true and the source no longer exists.
        assertTrue(cbfiledirectory.cutCopyFile(a, b).val);
        assertFalse(cbfiledirectory.existsFile(a).val);
        assertTrue(cbfiledirectory.isDirectory(s(d)).val);
        assertFalse(cbfiledirectory.isDirectory(b).val);
    }

    @Test
    void directoryListings() throws Exception {
        Path d = CbProcess.tmp();
        Files.writeString(d.resolve("x.TXT"), "");
        Files.writeString(d.resolve("y.txt"), "");
        Files.writeString(d.resolve("z.csv"), "");
        // The suffix match ignores case, so x.TXT is listed. A missing folder gives an empty array
        // rather than an error.
        assertArrayEquals(new String[] {"x.TXT", "y.txt", "z.csv"}, vals(cbfiledirectory.getDirectory(s(d))));
        assertArrayEquals(new String[] {"x.TXT", "y.txt"}, vals(cbfiledirectory.getSuffixeDirectory(s(d), s(".txt"))));
        assertEquals(0, cbfiledirectory.getDirectory(s(d + "/absent")).length);
    }

    @Test
    void superCopyFileCopiesOnlyWhenTheTargetIsAbsentOrOlder() throws Exception {
        Path d = CbProcess.tmp();
        cbstring a = s(d + "/a.txt"), b = s(d + "/sub/b.txt");
        Files.writeString(Path.of(a.val), "1");
        // The first copy also creates the missing sub folder of the target.
        assertEquals(1, cbfiledirectory.superCopyFile(a, b, new cbboolean(false)).val);
        Files.writeString(Path.of(a.val), "2");
        // Dating the source far in the past leaves the copy newer, so nothing is copied and the
        // old content stays. Dating it in the future makes it newer, and the copy is replaced.
        Path.of(a.val).toFile().setLastModified(1000);
        assertEquals(0, cbfiledirectory.superCopyFile(a, b, new cbboolean(false)).val);
        assertEquals("1", Files.readString(Path.of(b.val)));
        Path.of(a.val).toFile().setLastModified(System.currentTimeMillis() + 10000);
        assertEquals(1, cbfiledirectory.superCopyFile(a, b, new cbboolean(false)).val);
        assertEquals("2", Files.readString(Path.of(b.val)));
    }

    @Test
    void deleteDirectoryRemovesTheWholeTree() throws Exception {
        Path d = CbProcess.tmp();
        Files.createDirectories(d.resolve("t/u"));
        Files.writeString(d.resolve("t/u/f"), "");
        // The folder holds a nested folder and a file, so deletion must remove the whole tree.
        cbfiledirectory.deleteDirectory(s(d + "/t"));
        assertFalse(Files.exists(d.resolve("t")));
    }
}
