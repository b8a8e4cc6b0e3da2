package unnamed;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportExportTask extends BackgroundTask {
   private ReportSource source;
   private final String title = messages[8];
   private Path directory = null;
   private static final String[] messages;

   public ReportExportTask(ReportSource source, ProgressPanel progressPanel, Path directory) {
      super(progressPanel);
      this.source = source;
      this.progressPanel = progressPanel;
      this.progressPanel.getProgressBar().setForeground(Color.ORANGE);
      this.progressPanel.getProgressBar().setStringPainted(true);
      this.directory = directory;
      PropertyMap properties = new PropertyMap();
      this.addCallback(() -> this.printStatus(properties));
   }

   @Override
   public Integer doInBackground() {
      String[] flags = controlFlags();
      Path target = this.directory;
      if (this.directory == null) {
         target = this.source.getFile().toPath().toAbsolutePath().getParent();
         if (flags == null) {
            target = this.directory;
         }
      }

      try {
         this.setProgress(0);
         this.source.setState(1);
         export: {
            if (this.source.getFormat().toString().startsWith(UploadManager.E57.toString())) {
               if (this.source instanceof NumberedReportSource) {
                  NumberedReportSource numbered = (NumberedReportSource)this.source;
                  String fileName = numbered.getNumber() + messages[10];
                  Path renamed = target.resolve(fileName);
                  if (numbered.getFile().renameTo(renamed.toFile())) {
                     this.appendLog(numbered.getName() + messages[4] + fileName, target);
                     if (flags != null) {
                        break export;
                     }
                  }

                  this.appendLog(messages[1] + numbered.getFile().getAbsolutePath() + messages[11] + numbered.getNumber(), target);
                  if (flags != null) {
                     break export;
                  }
               }

               this.appendLog(messages[6] + this.source.getName(), target);
               if (flags != null) {
                  break export;
               }
            }

            this.appendLog(messages[7] + this.source.getName(), target);
         }

         this.setProgress(100);
      } catch (Exception e) {
         this.appendLog(messages[2] + this.source.getName(), target);
      }

      return null;
   }

   public void appendLog(String line, Path path) {
      path = path.resolve(messages[12]);

      try (FileWriter fileWriter = new FileWriter(path.toFile(), true)) {
         PrintWriter printWriter = new PrintWriter(fileWriter);
         printWriter.println(line);
         printWriter.flush();
      } catch (IOException e) {
         Log.logger.error(messages[5] + Log.describe(e));
      }
   }

   private void writeEntry(ReportSource source, String messagePrimary, long elapsed, PrintWriter writer) {
      long startMillis = Calendar.getInstance().getTimeInMillis() - elapsed - 3600000L;
      Date date = new Date(startMillis);
      String timeString = DateFormat.getTimeInstance().format(date);
      Log.logger.info(messages[9] + timeString + messages[3] + messagePrimary);
      if (writer != null) {
         writer.println(timeString + "\t");
         writer.close();
      }
   }

   public void printStatus(PropertyMap properties) {
      System.err.println(messages[0] + this.source.getName());
   }

   static {
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0015';
      int index = -1;
      int key = 58;
      boolean lastPart = false;

      // Each chunk is preceded by its length and masked with the part key and a 7-step pattern.
      while (true) {
         index++;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         int position = 0;
         do {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 85;
                  break;
               case 1:
                  mask = 16;
                  break;
               case 2:
                  mask = 80;
                  break;
               case 3:
                  mask = 85;
                  break;
               case 4:
                  mask = 127;
                  break;
               case 5:
                  mask = 31;
                  break;
               default:
                  mask = 105;
                  break;
            }

            chars[position] = (char)(chars[position] ^ (key ^ mask));
            position++;
         } while (position < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((index += chunkLength) < packedLength) {
            chunkLength = packed.charAt(index);
            continue;
         }

         if (lastPart) {
            break;
         }

         lastPart = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0005';
         index = -1;
         key = 106;
      }

      messages = decoded;
   }
}
