/*
 * Wraps java.io.File and Desktop in static methods that take and return the program's box types,
 * for creating, copying, moving, deleting, sizing and dating files and for listing folders.
 * Listing is layered. getDirectory returns bare names, listOneDirectory tags one folder's entries
 * with "F" or "D", and listeProfondeurFichiers drives it over a queue to walk a whole tree.
 * superCopyFile decides for each file whether to copy, from force and modification times.
 * superCopyDirectory joins the tree walk to it, stripping each tag and source prefix to rebuild
 * the relative path under the destination.
 */
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Holds only static methods; its package-private constructor is empty, so instances carry no
 * state.
 */
public class cbfiledirectory {
  cbfiledirectory() {

  }

  public static void mkdir(cbstring a) throws Exception {
    File f;

    f = new File(a.val);
    // File.mkdir makes only the last level and returns false when a parent is missing, which is
    // why createDirectories builds the chain one segment at a time.
    f.mkdir();
  }

  /**
   * Creates every parent directory of the path but not the last segment, treating it as a file
   * name; for "a/b/c.txt" the words are a, b, c.txt and only "a" and "a/b" are made, under the
   * current folder. A path that starts with "/" keeps it.
   */
  public static void createDirectories(cbstring a) throws Exception {
    cbint i = new cbint();
    cbint size = new cbint();
    cbstring tmp = new cbstring();
    cbstring[] tempo;
    // Backslashes become slashes before splitting, so both separator styles give the same words.
    tempo = cbconversions.getWords(cbstring.replace(a, new cbstring("\\"),
        new cbstring("/")), new cbstring("/"));
    cbint.set(size, new cbint(tempo.length));
    // Fewer than two words means there is no parent folder to make, as for a bare "c.txt".
    if (cbboolean.get(cbint.cmplt(size, new cbint(2)))) {
      return;
    }
    cbstring.set(tmp, tempo[cbint.get(new cbint(0))]);
    if (cbboolean.get(cbstring.startsWith(cbstring.replace(a, new cbstring("\\"),
        new cbstring("/")), new cbstring("/")))) {
      cbstring.set(tmp, cbstring.add(new cbstring("/"), tmp));
    }
    mkdir(tmp);
    cbint.set(i, new cbint(1));
    // The loop stops before size - 1, so the last word, the file name, is never made into a
    // folder; with three words only index 1 is appended after index 0.
    while (cbboolean.get(cbint.cmplt(i, cbint.sub(size, new cbint(1))))) {
      cbstring.set(tmp, cbstring.add(cbstring.add(tmp, new cbstring("/")),
          tempo[cbint.get(i)]));
      mkdir(tmp);
      cbint.set(i, cbint.add(i, new cbint(1)));
    }

  }

  public static void systemOpen(cbstring a) throws Exception {

    // Hands the file to the desktop's default application; Desktop.getDesktop throws on a platform
    // without desktop support.
    Desktop.getDesktop().open(new File(a.val));
  }

  public static void renameFile(cbstring a, cbstring b) throws Exception {
    File f1 = new File(a.val);
    File f2 = new File(b.val);
    // renameTo's boolean is dropped here, whereas cutCopyFile makes the same call and returns that
    // result.
    f1.renameTo(f2);

  }

  public static cbboolean existsFile(cbstring a) {
    cbboolean result = new cbboolean();
    File f;

    f = new File(a.val);
    result.val = f.exists();

    return result;
  }

  public static cblong sizeFile(cbstring a) {
    cblong result = new cblong();
    File f;

    // Returns -1 for a missing path, so callers can tell a missing path from an existing file of
    // length 0.
    if (cbboolean.get(existsFile(a))) {
      f = new File(a.val);
      result.val = f.length();
    }
    else {
      cblong.set(result, cbconversions.itol(cbint.neg(new cbint(1))));
    }

    return result;
  }

  public static void deleteFile(cbstring a) throws Exception {
    File f;

    f = new File(a.val);
    f.delete();

  }

  public static void copyFile(cbstring a, cbstring b) throws Exception {
    byte[] buffer = new byte[16384];
    int len;

    // Opening a FileOutputStream on the source would truncate it before any byte is read, so
    // copying a path onto the identical path string returns at once.
    if (cbboolean.get(cbstring.cmpeq(a, b))) {
      return;
    }

    // try-with-resources closes both streams even when a read or write throws; the target is
    // created or truncated, and its folder must already exist.
    try (FileInputStream fi = new FileInputStream(a.val);
        FileOutputStream fo = new FileOutputStream(b.val)) {
      len = fi.read(buffer);

      // read returns up to 16384 bytes, or -1 at end of file; only len bytes are written because
      // the last chunk is usually shorter.
      while (len != -1) {
        fo.write(buffer, 0, len);
        len = fi.read(buffer);
      }
    }

  }

  public static void createFile(cbstring a) throws Exception {
    File f;

    f = new File(a.val);
    f.createNewFile();

  }

  public static void createTmpFile(cbstring a) throws Exception {
    File f;

    // Makes the parent folders and schedules the path for deletion when the JVM exits, but does
    // not create the file itself.
    createDirectories(a);
    f = new File(a.val);
    f.deleteOnExit();
  }

  public static cblong lastModified(cbstring a) {
    cblong result = new cblong();
    File f;

    f = new File(a.val);
    // Milliseconds since the epoch, or 0 when the file is missing or cannot be read.
    result.val = f.lastModified();

    return result;
  }

  public static cbstring lastModifiedDateFile(cbstring a) {
    // The seven slots hold year, month, day, hour, minute, second and millisecond, in that order.
    cbint[] dates = new cbint[cbint.get(new cbint(7))];
    int o = 0;

    while (o < dates.length) {
      dates[o] = new cbint();
      o++;
    }
    File f = new File(a.val);
    Calendar cal = new GregorianCalendar();
    cal.setTime(new Date(f.lastModified()));
    dates[0].val = cal.get(Calendar.YEAR);
    // Calendar counts months from 0, so 1 is added and January becomes 1.
    dates[1].val = cal.get(Calendar.MONTH) + 1;
    dates[2].val = cal.get(Calendar.DAY_OF_MONTH);
    dates[3].val = cal.get(Calendar.HOUR_OF_DAY);
    dates[4].val = cal.get(Calendar.MINUTE);
    dates[5].val = cal.get(Calendar.SECOND);
    dates[6].val = cal.get(Calendar.MILLISECOND);

    // Joins day/month/year, a space, hour:minute:second, a space and milliseconds, in the default
    // time zone, with padIntZeroLeft widths of 2, 2, 4, 2, 2, 2 and 3.
    return (cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
        cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
            cbstring.add(cbstring.add(
                cbconversions.padIntZeroLeft(dates[cbint.get(new cbint(2))],
                    new cbint(2)), new cbstring("/")),
                cbconversions.padIntZeroLeft(dates[cbint.get(new cbint(1))],
                    new cbint(2))), new cbstring("/")), cbconversions
                .padIntZeroLeft(dates[cbint.get(new cbint(0))], new cbint(4))),
            new cbstring(" ")), cbconversions.padIntZeroLeft(dates[cbint
            .get(new cbint(3))], new cbint(2))), new cbstring(":")),
        cbconversions.padIntZeroLeft(dates[cbint.get(new cbint(4))],
            new cbint(2))), new cbstring(":")), cbconversions.padIntZeroLeft(
        dates[cbint.get(new cbint(5))], new cbint(2))), new cbstring(" ")),
        cbconversions.padIntZeroLeft(dates[cbint.get(new cbint(6))],
            new cbint(3))));

  }

  public static cbint superCopyFile(cbstring a, cbstring b, cbboolean force)
      throws Exception {
    cbint result = new cbint();
    cbboolean oui = new cbboolean();

    // force copies without checks; otherwise a copy happens only when b is missing or a's time is
    // strictly later, so equal times skip the file.
    if (cbboolean.get(force)) {
      cbboolean.set(oui, new cbboolean(true));
    }
    else {
      if (cbboolean.get(existsFile(b))) {
        cbboolean.set(oui, cblong.cmpgt(lastModified(a), lastModified(b)));
      }
      else {
        cbboolean.set(oui, new cbboolean(true));
      }
    }

    if (cbboolean.get(oui)) {
      // The folders of b are made first because FileOutputStream cannot open a file in a missing
      // folder.
      createDirectories(b);
      copyFile(a, b);
      // Returns 1 for a copy and 0 for a skip, so superCopyDirectory can add the results to count
      // copies.
      result.val = 1;
    }
    else {
      result.val = 0;
    }

    return result;
  }

  public static cbstring getCurrentDirectory() {
    cbstring result = new cbstring();

    // Appends the platform separator so that a file name can be joined directly.
    result.val = System.getProperty("user.dir") + File.separator;

    return result;
  }

  public static cbstring[] getDirectory(cbstring a) throws Exception {
    cbint i = new cbint();
    cbint nbFichiers = new cbint();
    cbstring[] names;

    cbint.set(nbFichiers, new cbint(0));
    File f = new File(a.val);
    String[] tmp = f.list();

    // list gives null when a is not a folder or cannot be read; the count then stays 0 and an
    // empty array is returned.
    if (tmp != null) {
      nbFichiers.val = tmp.length;
    }

    names = new cbstring[cbint.get(nbFichiers)];

    int o = 0;

    // A new array holds nulls, so each slot gets its own box before a name is written into it.
    while (o < names.length) {
      names[o] = new cbstring();
      o++;
    }

    cbint.set(i, new cbint(0));
    while (cbboolean.get(cbint.cmplt(i, nbFichiers))) {
      names[i.val].val = tmp[i.val];
      cbint.inc(i);
    }
    return names;
  }

  public static cbstring[] getSuffixeDirectory(cbstring a, cbstring suffixe)
      throws Exception {
    cbint i = new cbint();
    cbint nbFichiers = new cbint();
    cbstringvector v = new cbstringvector();
    cbstring tmp = new cbstring();

    // Both the suffix and each name are lowercased, so ".TXT" matches "a.txt"; subfolder names are
    // tested too.
    cbstring.set(tmp, cbstring.toLowerCase(suffixe));

    cbstring[] names = getDirectory(a);

    cbint.set(nbFichiers, new cbint(names.length));

    cbint.set(i, new cbint(0));
    while (cbboolean.get(cbint.cmplt(i, nbFichiers))) {
      if (cbboolean.get(cbstring.endsWith(
          cbstring.toLowerCase(names[cbint.get(i)]), tmp))) {
        cbstringvector.add(v, names[cbint.get(i)]);
      }
      cbint.inc(i);
    }
    return cbconversions.vtos(v);
  }

  /**
   * Scans one folder a. With subdirs set, each subfolder is appended to dirs for a later visit and
   * recorded in fichiers as "D" + a + "/" + name. Other entries are added as "F" + a + "/" + name
   * when suffixes is empty or the name ends with one of them. With subdirs false, folders take the
   * suffix test and are tagged "F". If a cannot be listed, nothing is added.
   */
  public static void listOneDirectory(cbstring a, cbstringvector dirs,
      cbstringvector fichiers, cbboolean subdirs, cbstring[] suffixes) {
    cbint i = new cbint();
    cbint j = new cbint();
    cbint nbSuffixes = new cbint();
    cbstring f = new cbstring();
    cbint nbfichiers = new cbint();
    cbboolean ok = new cbboolean();
    cbboolean isdir = new cbboolean();

    java.io.File[] fic = (new java.io.File(a.val)).listFiles();

    if (fic == null) {
      return;
    }

    nbfichiers.val = fic.length;

    cbint.set(i, new cbint(0));
    while (cbboolean.get(cbint.cmplt(i, nbfichiers))) {
      f.val = fic[i.val].getName();
      isdir.val = fic[i.val].isDirectory();
      if (cbboolean.get(cbboolean.and(subdirs, isdir))) {
        cbstringvector.add(dirs, cbstring.add(cbstring.add(a, new cbstring("/")),
            f));
        cbstringvector.add(fichiers, cbstring.add(cbstring.add(
            cbstring.add(new cbstring("D"), a), new cbstring("/")), f));
      }
      else {
        cbint.set(nbSuffixes, new cbint(suffixes.length));
        if (cbboolean.get(cbint.cmpeq(nbSuffixes, new cbint(0)))) {
          cbboolean.set(ok, new cbboolean(true));
        }
        else {
          cbboolean.set(ok, new cbboolean(false));
          cbint.set(j, new cbint(0));

          // Stops at the first matching suffix; this test is case-sensitive, unlike
          // getSuffixeDirectory.
          while (cbboolean.get(cbboolean.and(cbboolean.cmpeq(ok,
              new cbboolean(false)), cbint.cmplt(j, nbSuffixes)))) {
            if (cbboolean.get(cbstring.endsWith(f, suffixes[cbint.get(j)]))) {
              cbboolean.set(ok, new cbboolean(true));
            }
            cbint.inc(j);
          }
        }

        if (cbboolean.get(ok)) {
          cbstringvector.add(
              fichiers,
              cbstring.add(cbstring.add(
                  cbstring.add(new cbstring("F"), a), new cbstring("/")), f));

        }
      }
      cbint.inc(i);
    }

  }

  public static cbstring[] listeProfondeurFichiers(cbstring a,
      cbboolean subdirs, cbstring suffixes) {
    cbstringvector pile = new cbstringvector();
    cbstringvector fichiers = new cbstringvector();
    cbstring[] suffs;

    // Suffixes arrive as one string split on ";", such as ".java;.txt".
    suffs = cbconversions.getWords(suffixes, new cbstring(";"));

    if (cbboolean.get(cbboolean.or(cbstring.endsWith(a, new cbstring("/")),
        cbstring.endsWith(a, new cbstring("\\"))))) {
      // Drops one trailing separator so that joined paths get a single "/"; set writes into the
      // caller's box, so the caller's a changes too.
      cbstring.set(a, cbstring.left(a, cbint.sub(cbstring.size(a), new cbint(1))));
    }

    cbstringvector.add(pile, a);

    // pile is a FIFO queue: listOneDirectory appends subfolders at the end, and the head is
    // removed after it is listed, so the tree is walked level by level.
    while (cbboolean.get(cbint.cmpgt(cbstringvector.size(pile), new cbint(0)))) {
      listOneDirectory(cbstringvector.elementAt(pile, new cbint(0)), pile,
          fichiers, subdirs, suffs);
      cbstringvector.removeElementAt(pile, new cbint(0));
    }

    return (cbconversions.vtos(fichiers));

  }

  public static cbstring[] getRecurseDirectory(cbstring a, cbstring suffixe) {
    // Always descends into subfolders; suffixe is the ";"-separated list.
    return (listeProfondeurFichiers(a,new cbboolean(true), suffixe));
  }

  public static cbboolean cutCopyFile(cbstring a, cbstring b) throws Exception {
    cbboolean result = new cbboolean();
    File file1 = new File(a.val);
    File file2 = new File(b.val);

    // Returns renameTo's result, which is false when the move fails, for example across file
    // systems.
    result.val = file1.renameTo(file2);

    return result;
  }

  public static cbboolean isDirectory(cbstring a) {
    cbboolean result = new cbboolean();
    File f = new File(a.val);

    result.val = f.isDirectory();

    return result;
  }

  public static void deleteDirectory(cbstring folder) throws Exception {
    File f = new File(folder.val);

    // Contents go first because File.delete will not remove a folder that still has entries.
    if (f.isDirectory()) {
      String[] g = f.list();

      int i = 0;
      // list gives null for a directory that cannot be read.
      while (g != null && i < g.length) {
        deleteDirectory(new cbstring(f + "/" + g[i]));
        i++;
      }
    }

    f.delete();
  }

  /**
   * Copies every file under a into b, preserving relative layout, and returns the count actually
   * copied; force is passed to superCopyFile for each file.
   */
  public static cbint superCopyDirectory(cbstring a, cbstring b,
      cbboolean force, cbboolean lazyTrace) throws Exception {
    cbint result = new cbint();
    cbstring dest = new cbstring();
    cbstring buffer = new cbstring();
    cbstring buff = new cbstring();
    cbint i = new cbint();
    cbint nbFiles = new cbint();
    cbint posPremier = new cbint();
    cbint ok = new cbint();

    cbint.set(result, new cbint(0));
    cbstring.set(dest, b);
    // Makes dest end with "/" so that relative paths can be appended to it.
    if (cbboolean.get(cbboolean.cmpeq(cbstring.endsWith(dest, new cbstring("/")),
        new cbboolean(false)))) {
      cbstring.set(dest, cbstring.add(dest, new cbstring("/")));
    }
    cbstring.set(buff, new cbstring(""));

    cbstring tfile[] = getRecurseDirectory(a, buff);

    cbint.set(nbFiles, new cbint(tfile.length));

    cbint.set(i, new cbint(0));
    while (cbboolean.get(cbint.cmplt(i, nbFiles))) {
      cbstring.set(buffer, tfile[cbint.get(i)]);
      // Entries tagged "D" are skipped, so folders are created only by createDirectories for the
      // files inside them, and empty folders are not recreated.
      if (cbboolean.get(cbstring.cmpeq(cbstring.charAt(buffer, new cbint(0)),
          new cbstring("F")))) {
        // Skips the "F" tag, the source path and the slash after it, getRecurseDirectory having
        // dropped a trailing separator from a; for a "data/in", "Fdata/in/x/y.txt" gives "x/y.txt".
        cbint.set(posPremier, cbint.add(cbstring.size(a), new cbint(2)));
        cbstring.set(buffer, cbstring.right(buffer, posPremier));
        // The source path is the entry without its one-character tag, and the target is dest plus
        // the relative part.
        cbint.set(ok, superCopyFile(cbstring.right(tfile[cbint.get(i)],
            new cbint(1)), cbstring.add(dest, buffer), force));
        if (cbboolean.get(cbboolean.and(lazyTrace,
            cbint.cmpne(ok, new cbint(0))))) {
          cbconsole.println(cbstring.add(new cbstring("copie "),
              cbstring.right(tfile[cbint.get(i)], new cbint(1))));
        }
        // ok is 1 or 0, so a skipped file adds nothing to the total.
        cbint.set(result, cbint.add(result, ok));
      }
      cbint.inc(i);
    }
    return result;
  }

}
