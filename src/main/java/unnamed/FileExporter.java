package unnamed;

import annotation.Marked;
import annotation.Tracked;
import geom.RotationProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;

public class FileExporter {
  
  private static final String[] strings;
  public PathResolver context;
  @Tracked
  public File sourceFile;
  @Marked
  public File outputDir;
  public Constraint document;
  public ProjectInfo project;
  @Deprecated
  public BiConsumer<Float, String> progressListener;
  public boolean secure;
  @Marked
  public String note;
  public String clientId;
  public String title;
  public String author;
  public Date date;
  public String label;
  public boolean fullRecord;
  private boolean finished;
  @Marked
  public RotationProvider rotation;
  private String metadata;
  public boolean replace = false;
  @Tracked
  public ProgressReporter status;
  private byte[] data;
  public boolean verify = true;
  
  
  
  public FileExporter() {
    clientId = ConfigStore.getFooter();
    status = ServiceRegistry.lookup(strings[32], strings[21], -1.0f);
    this.verify = true;
  }
  
  
  public FileExporter(Constraint document, PathResolver context, File file, File outputDir, ProjectInfo settings, BiConsumer<Float, String> progress, boolean verify, String note, String clientId, String title, String author, Date date, String label, boolean fullRecord, RotationProvider rotation) {
    this();
    this.document = document;
    this.context = context;
    this.sourceFile = Objects.requireNonNull(file);
    this.outputDir = outputDir;
    this.project = settings;
    this.progressListener = progress;
    this.secure = verify;
    this.note = note;
    this.clientId = clientId;
    this.title = title;
    this.author = author;
    this.date = date;
    this.label = label;
    this.fullRecord = fullRecord;
    this.rotation = rotation;
  }
  
  
  public FileExporter(Constraint document, byte[] data, PathResolver context, File file, File outputDir, ProjectInfo settings, BiConsumer<Float, String> progress, boolean verify, String note, String clientId, String author, Date date, String label, RotationProvider rotation) {
    this();
    this.document = document;
    this.data = data;
    this.context = context;
    this.sourceFile = Objects.requireNonNull(file);
    this.outputDir = outputDir;
    this.project = settings;
    this.progressListener = progress;
    this.secure = verify;
    this.note = note;
    this.clientId = clientId;
    this.author = author;
    this.date = date;
    this.label = label;
    this.rotation = rotation;
  }
  
  
  public boolean runExport() {
    if (document instanceof Item item) {
      item.begin(new AtomicLong(0L), 1);
    }
    
    appendEntries();
    CompletableFuture<Boolean> future = runAsync();
    boolean success = false;
    try {
      success = future.get().booleanValue();
      if (!success) {
        status.fail(strings[5]);
      }
    } catch (InterruptedException e) {
      status.report(Arrays.toString(e.getStackTrace()));
      Thread.currentThread().interrupt();
    } catch (ExecutionException e) {
      status.report(Log.describe(e));
    } 
    
    return success;
  }
  
  
  private void appendEntries() {
    this.metadata = buildMetadata();
    
    
    RotationProvider primaryRotation = (this.project != null) ? this.project.getPrimaryRotation(false) : null;
    if (primaryRotation != null) {
      this.metadata +=
        strings[7] + Angles.toText(primaryRotation) + strings[30];
    }
    
    RotationProvider secondaryRotation = (this.project != null) ? this.project.getSecondaryRotation(false) : null;
    if (secondaryRotation != null) {
      this.metadata +=
        strings[11] + Angles.toText(secondaryRotation) + strings[30];
    }
    
    if (primaryRotation != null || secondaryRotation != null) {
      RotationProvider tertiaryRotation = (this.project != null) ? this.project.getTertiaryRotation(false) : null;
      RotationProvider preference = Angles.average(new RotationProvider[] { secondaryRotation, tertiaryRotation });
      this.metadata +=
        strings[13] + Angles.toText(preference) + strings[30];
    } 
    
    if (this.rotation != null) {
      this.metadata +=
        strings[19] + Angles.toText(this.rotation) + strings[30];
    }
  }
  
  
  @Tracked
  private String buildMetadata() {
    if (this.context == null) {
      this.context = PathResolver.current();
    }
    
    String workspaceName = this.context.getWorkDir();
    String creatorName = this.context.getHomeDir();
    String stringDate = TimeUtils.formatDateWith(this.date, strings[18]);
    String result = "";
    result += strings[14] + this.label + strings[0];
    result += ConfigStore.getHeader() + strings[29];
    result += strings[28] + LicenseState.current().getName() + strings[30];
    result += strings[26] + workspaceName + strings[30];
    result += strings[15] + this.author + strings[30];
    result += strings[2] + creatorName + strings[30];
    result += strings[9] + stringDate + strings[30];
    
    if (this.project != null) {
      result += strings[27] + this.project.getTitle() + strings[30];
      result += strings[12] + this.project.getSummary(true) + strings[30];
    } 
    
    result += strings[6] + this.document.getCreator() + strings[30];
    result += strings[4] + this.document.getVersion() + strings[30];
    
    Date today = new Date();
    Date modifiedDate = this.document.getModifiedDate();
    Date modified = (modifiedDate != null) ? modifiedDate : today;
    result += strings[8] + modified.getTime() + strings[30];
    
    Date created = (this.document.getCreatedDate() != null) ? this.document.getCreatedDate() : today;
    result += strings[16] + created.getTime() + strings[30];
    result += strings[23] + CheckType.Sharing2All.describe() + strings[30];
    result += strings[1] + ((this.note != null) ? this.note : "") + strings[30];
    return result += strings[31] + this.clientId + strings[30];
  }
  
  
  private CompletableFuture<Boolean> runAsync() {
    return CompletableFuture.supplyAsync(() -> exportFile());
  }
  
  
  @SneakyThrows
  private boolean exportFile() {
    if (this.document == null)
      return false; 
    Workspace3 workspace = Workspace3.current();
    if (this.progressListener == null) {
      this.progressListener = this.status;
    }
    
    FileExtension recordExt = ReportExporter.loadFile;
    String baseName = FilenameUtils.getBaseName(this.sourceFile.getName());
    
    if (CollectionUtil.isArchive(
        FilenameUtils.getExtension(this.sourceFile.getName()))) {
      ReportExporter.faceFile.prepare();
    }
    
    File dir = this.sourceFile.getParentFile();
    if (this.outputDir != null && !this.outputDir.getAbsolutePath().equals("")) {
      dir = this.outputDir;
    }
    
    File output = new File(dir, baseName);
    AppPaths.prepare(output.toPath(), false);
    if (this.data == null) {
      boolean isComponent = this.document instanceof ActiveComponent;
      this.data = Strings2.serializeRecord(this.document, 
          true, 
          isComponent, (
          (workspace != null) ? workspace
          .getName() : ""), output
          .toPath(), baseName, recordExt, this.clientId, this.title, workspace, this.secure, this.progressListener, this.replace, this.fullRecord, 
          false);
    } else {
      // Data supplied up front is written out directly
      File target = new File(output.toPath() + "" + baseName + recordExt.getExtension());
      try (FileOutputStream stream = new FileOutputStream(target)) {
        stream.write(this.data);
      } catch (FileNotFoundException e) {
        Log.logger.error(strings[24]);
        Log.logger.error(Log.describe(e));
      } catch (IOException e) {
        Log.logger.error(strings[25]);
        Log.logger.error(Log.describe(e));
      } 
    }
    
    if (this.data == null) {
      if (this.status != null) {
        this.status.report(strings[33]);
      }
      Log.logger.error(strings[17]);
      return false;
    } 
    
    return finalizeFile(this.document, true, this.data, this.metadata, this.sourceFile, output, this.status);
  }
  
  
  @SneakyThrows
  private static boolean finalizeFile(@Tracked Constraint document, boolean repair, byte[] data, String metadata, @Tracked File source, @Tracked File output, ProgressReporter statusReporter) {
    boolean success = true;
    FileEntry type = new FileEntry(
        FilenameUtils.getExtension(source
          .getName()));
    if (CollectionUtil.isSpecial(type)) {
      type = ReportExporter.faceFile;
    }
    File dir = source.getParentFile();
    try {
      if (repair) {
        Path updateFrom = Paths.get(strings[10], new String[0]);
        HashMap modifications = new HashMap<>();
        if (document instanceof ActiveComponent) {
          ((ActiveComponent)document).exportTo(modifications, source, output.toPath(), updateFrom);
        } else if (document instanceof Item) {
          ((Item)document).forEachBranch(i -> i.exportTo(modifications, source, output.toPath(), updateFrom));
        } 
      } 
      
      if (document != null) {
        Strings2.writeRecord(document, output);
      }
    } catch (Exception e) {
      if (statusReporter != null) {
        statusReporter.report(strings[3]);
      }
      Log.logger.error(Log.describe(e));
      return false;
    } 
    
    Boolean isSuccess = FileReader2.check(output
        .toPath().toAbsolutePath(), metadata, type);
    if (output.exists()) {
      AppPaths.cleanup(output.toPath(), true);
    }
    
    if (!isSuccess.booleanValue()) {
      if (statusReporter != null) {
        statusReporter.report(strings[20] + output);
      }
      return false;
    } 
    
    File resultFile = new File(output.getAbsolutePath() + type);
    if (resultFile.exists()) {
      File processed = new File(dir, resultFile.getName());
      try {
        Files.move(resultFile
            .toPath(), processed.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
        success = false;
        if (statusReporter != null) {
          statusReporter.report(strings[22] + processed.toPath());
        }
        Log.logger.error(Log.describe(e));
      } 
    } 
    
    return success;
  }
  
  
  public byte[] getData() {
    return this.data;
  }
  
  
  public void setData(byte[] data) {
    this.data = data;
  }
  
  
  public boolean getFinished() {
    return this.finished;
  }
  
  
  public void setFinished(boolean finished) {
    this.finished = finished;
  }
  
  
  // Decodes the string table from two length-prefixed encoded blocks
  static {
    String[] arr = new String[34];
    int arr_i = 0;
    String str = "";
    int strLength = "".length();
    char chr = '\u0002';
    int str_i = -1;
    int key = 126;
    boolean lastPart = false;
    while (true) {
      str_i++;
      char[] l = str.substring(str_i, str_i + chr).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 49;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 18;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 51;
            break;
          default:
            mask = 127;
            break;
        }
        l[i] = (char)(l[i] ^ (key ^ mask));
        i++;
      } while (i < l.length);
      arr[arr_i++] = (new String(l)).intern();
      if ((str_i += chr) < strLength) {
        chr = str.charAt(str_i);
        continue;
      }
      if (lastPart)
        break;
      str = "";
      strLength = "".length();
      chr = '\u0010';
      str_i = -1;
      key = 20;
      lastPart = true;
    } 
    strings = arr;
  }
}
