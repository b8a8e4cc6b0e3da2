/*
 * Migrates a source that is either a project file or directory or a new-format record into a saved
 * project at a target location, and reports the outcome as an int code. migrate classifies the
 * source, picks a default target when none is given, picks an optional backup directory and
 * creates it, then calls runMigration, and for new-format sources finishes with isParentMatching.
 * The sourceFile, targetFile and projectLocator fields carry state between these steps, so
 * resolveBackupPath and isParentMatching depend on what migrate has already assigned.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

public class FileMigrator
{

  public static final String NAME;
  /**
   * Values returned by migrate: zero on success, and a distinct negative code for each stage that
   * can stop it.
   */
  private static final int   RESULT_OK              = 0;
  private static final int   RESULT_COPY_FAILED     = -1;
  private static final int   RESULT_VERIFY_FAILED   = -2;
  private static final int   RESULT_INVALID_SOURCE  = -3;
  private static final int   RESULT_INVALID_TARGET  = -4;
  /**
   * Assigned only by the new-format branch of runMigration and read by isParentMatching.
   */
  private Project projectLocator;
  private File               sourceFile;
  private File               targetFile;
  private static final String[] STRINGS;

  /**
   * Needs at least two arguments, source then target, and a non-blank source; the code returned by
   * migrate is discarded.
   */
  @Deprecated
  public static void main(String... args) {
    if (args.length < 2) {
      throw new IllegalArgumentException( STRINGS[2] );
    }
    String source = args[0];
    String target = args[1];

    if (CollectionUtil.isBlank(source)) {
      throw new IllegalArgumentException( STRINGS[1] );
    }
    FileMigrator migrator = new FileMigrator();
    migrator.migrate(new File(source), target == null ? null : new File(target));
  }

  public int migrate(File source, File target) {

    this.sourceFile = source;
    this.targetFile = target;

    Path backupPath = null;

    boolean newFormatSrc = Record.FORMAT.accepts(this.sourceFile);
    boolean projectSrc = Project.isProjectFile(this.sourceFile);

    // A source must pass at least one of the two checks; if both hold, newFormatSrc decides the
    // branches below.
    if (!projectSrc && !newFormatSrc) {
      (Log.LOGGER).error( (new StringBuilder(STRINGS[3])).append(source)
          .toString());
      return RESULT_INVALID_SOURCE;
    }

    if (CollectionUtil.isNull(this.targetFile)) {
      if (!newFormatSrc) {
        // With no target, a project directory gets a target file inside itself named after the
        // directory plus the record extension, so /work/demo becomes /work/demo/demo followed by
        // that extension.
        if (this.sourceFile.isDirectory()) {
          this.targetFile = this.sourceFile.toPath()
              .resolve(
                  (new StringBuilder((this.sourceFile.getName())))
                      .append(Record.FORMAT.getExtension()).toString()).toFile();
        }
        else {
          // targetFile is pointed at the source first because resolveBackupPath reads targetFile;
          // the backup path is then a sibling of the source and also becomes the target.
          this.targetFile = this.sourceFile;
          backupPath = resolveBackupPath();
          this.targetFile = backupPath.toFile();
        }
      }
      else {
        // A new-format source with no target is migrated into the directory that contains it.
        this.targetFile = this.sourceFile.toPath().getParent()
            .toFile();
      }
    }
    else if (newFormatSrc) {
      AppPaths.prepare(this.sourceFile, true);
    }
    else if (projectSrc) {
      // With an explicit target, a directory target is itself the backup location; any other
      // target uses the fixed-name sibling from resolveBackupPath.
      if (FileEntry.DIRECTORY.matches(this.targetFile)) backupPath = this.targetFile.toPath();
      else backupPath = resolveBackupPath();
    }

    // backupPath stays null on the new-format branches, so only project sources reach this
    // directory check.
    if (backupPath != null && !AppPaths.ensureDirectory(
        backupPath,
        false)) { return RESULT_INVALID_TARGET; }
    (Log.LOGGER).debug( (new StringBuilder(STRINGS[0]))
        .append(this.sourceFile).append( STRINGS[5])
        .append(this.targetFile).toString());
    if (!runMigration(newFormatSrc)) return RESULT_COPY_FAILED;
    if (newFormatSrc) {
      if (!isParentMatching()) {
        return RESULT_VERIFY_FAILED;
      }
    }
    return RESULT_OK;
  }

  /**
   * Resolves a fixed name from the string table next to the current targetFile; targetFile needs a
   * parent path, since getParent returns null for a bare name.
   */
  public Path resolveBackupPath() {
    return this.targetFile.toPath().getParent()
        .resolve( STRINGS[6]);
  }

  protected boolean isParentMatching() {
    // Relies on runMigration having taken its new-format path first, because only that path
    // assigns projectLocator; a missing node or location yields false.
    DataNode parent = NodeTree.find(
        projectLocator.getContent().getRoot(),
        TraversalMode.CHILD_DIRECT
    );
    return parent != null && parent.getLocation() != null && Project.isSameLocation(
        parent.getLocation(),
        this.targetFile.toPath().getParent()
    );
  }

  private boolean runMigration(boolean newFormatSrc) {
    if (newFormatSrc) {
      this.projectLocator = Project.relocate(
          new Project(
              this.targetFile.toPath(),
              this.sourceFile.toPath(),
              null,
              true,
              FileSettings.LOCATOR_LEGACY
          ),
          targetFile.toPath()
      );
      return this.projectLocator.save( (List) null );
    }
    // Computed before loading, from targetFile as migrate left it, so every item below is placed
    // under the same directory.
    Path backupBaseDir = resolveBackupPath();
    // This local shadows the field, which keeps its earlier value on this path.
    Project projectLocator = new Project(
        this.targetFile.toPath(),
        this.sourceFile.toPath(),
        null,
        true,
        FileSettings.LOCATOR_V1
    );
    if (!projectLocator.load()) return false;

    NodeTree tree = projectLocator.getTree();
    (Log.LOGGER).debug(tree.describe());

    tree.visit(placeholder -> {
      if (placeholder.getValue() instanceof FileItem) {
        FileItem item = (FileItem) placeholder.getValue();
        if (item.isExcluded()) return;
        // Each non-excluded item points to backupBaseDir plus its trimmed name and its format's
        // suffix; a name " notes " with suffix ".txt" gives backupBaseDir/notes.txt.
        item.setFile(
            backupBaseDir.resolve(
                    (new StringBuilder((item.getName()).toString().trim()))
                        .append(item.getFormat().getSuffix())
                        .toString())
                .toFile());
      }
    });
    return projectLocator.save( (List) null );
  }

  // decodes the string table; the first part uses key 104, the second key 52
  static  {
    String[] sArr = new String[7];
    int count = 0;
    String s = "";
    int length = s.length();
    char chunkLength = '\f';
    int pos = -1;
    outer:
    while (true) {
      int key = 104;
      pos++;
      String chunk = s.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int k = 0;
        do {
          int mask;
          // The mask repeats every seven characters and is combined with the current key before
          // each character is XORed.
          switch (k % 7) {
            case 0: mask = 8; break;
            case 1: mask = 76; break;
            case 2: mask = 57; break;
            case 3: mask = 110; break;
            case 4: mask = 7; break;
            case 5: mask = 65; break;
            default: mask = 99; break;
          }
          chars[k] = (char) (chars[k] ^ (key ^ mask));
          k++;
        }
        while (k < chars.length);
        // Entries are stored in decode order, which fixes the indices STRINGS[0] to STRINGS[6]
        // used by the messages above.
        sArr[count++] = new String(chars).intern();
        if (stage == 0) {
          if ((pos += chunkLength) >= length) {
            STRINGS = sArr;
            NAME = STRINGS[4];
            break outer;
          }
          chunkLength = s.charAt(pos);
        }
        else {
          if ((pos += chunkLength) < length) {
            chunkLength = s.charAt(pos);
            continue outer;
          }
          s = ""; length = s.length(); chunkLength = '\f'; pos = -1;
        }
        key = 52;
        pos++;
        chunk = s.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }
}
