/*
 * Scans folders recursively for image files and collects Records filtered by a scan mode, converts
 * an image according to a job's color mode and preset, and rewrites text files by writing a new
 * copy beside the original and then swapping it in, keeping the original as a backup. A string
 * table built once in the static initializer supplies the match text, file suffixes and messages
 * the methods use by fixed index. The shared fileFilter is created in the same initializer and
 * limits every directory listing made by scanDirectory.
 */
package unnamed;

import annotation.Marked;

import unnamed.Imaging.ResizeMode;
import unnamed.Imaging.Resizer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class FileScanner2
{
   /**
    * Applied to each directory listing in scanDirectory, so it decides both which files become
    * Records and which subdirectories are descended into.
    */
   public final static FileFilter fileFilter;

   /**
    * Filled only by the static initializer and read by fixed index in the methods below, so every
    * index used must stay below the 22 slots allocated there.
    */
   private final static String[] strings;

   static
   {
      // Decodes the packed string table: two blocks of length-prefixed parts, each XOR-masked
      final String[] decoded = new String[22];
      // Next free slot in decoded; it advances once per decoded part across both blocks.
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int partLength = 21;
      int pos = -1;
      int key = 63;
      boolean lastBlock = false;
      while( true )
      {
         pos++;
         // Each part starts one position after its length character; on the first pass pos goes
         // from -1 to 0 and partLength is the preset first length.
         final char[] chars = packed.substring( pos, pos + partLength ).toCharArray();
         int index = 0;
         do
         {
            int mask;
            // The mask cycles with period 7 over positions within a part, so index 8 uses case 8 %
            // 7 = 1 and mask 103.
            switch( index % 7 )
            {
               case 0:
                  mask = 70;
                  break;
               case 1:
                  mask = 103;
                  break;
               case 2:
                  mask = 125;
                  break;
               case 3:
                  mask = 77;
                  break;
               case 4:
                  mask = 115;
                  break;
               case 5:
                  mask = 64;
                  break;
               default:
                  mask = 109;
                  break;
            }
            // XOR with the combined key and mask is its own inverse, so the same step that
            // produced the packed text restores it.
            chars[index] = ( char )( chars[index] ^ ( key ^ mask ) );
            index++;
         }
         while( index < chars.length );
         // Interned so equal table entries share one String instance.
         decoded[count++] = new String( chars ).intern();

         // After skipping the part just read, the character at pos holds the next part's length;
         // the pos++ at the top of the loop then steps past that length character.
         if( ( pos += partLength ) < packedLength )
         {
            partLength = packed.charAt( pos );
            continue;
         }
         // When the first block is used up, the loop restarts on the second block with its own
         // first length ('\t', which is 9) and key 26; lastBlock makes the end of that block stop
         // the loop.
         if( lastBlock )
         {
            break;
         }
         packed = "";
         packedLength = "".length();
         partLength = '\t';
         pos = -1;
         key = 26;
         lastBlock = true;
      }

      strings = decoded;
      fileFilter = new ImageFileFilter2();
   }

   // -------------------------------------------------------------------------------
   /**
    * Writes an updated copy of the file with the entry for expectCodePoint set to langCode, then
    * swaps it in place of the original and keeps the original as a backup.
    */
   public static boolean updateFileEntry( File idxFile, String expectCodePoint, String langCode, boolean backupMode )
   {
      // The base path without extension is shared by the temporary output name and the backup
      // name, so all three files sit in the same folder.
      final String extension = FilenameUtils.getExtension( idxFile.getName() );
      final String basePath = FilenameUtils.removeExtension( idxFile.getAbsolutePath() );
      boolean found = false;
      final String marker = FileScanner2.strings[2];
      try
      {
         final FileReader fileReader = new FileReader( idxFile );
         final BufferedReader bufferedReader = new BufferedReader( fileReader );
         PrintWriter printWriter = null;
         try
         {
            printWriter = new PrintWriter( new FileWriter( basePath + FileScanner2.strings[5] ) );
         }
         catch( IOException e )
         {
            Log.logger.debug( Log.stackTraceOf( e ) );
         }

         if( printWriter != null )
         {
            String line = bufferedReader.readLine();
            while( line != null )
            {
               // Once an entry has been written, the remaining lines are copied unchanged, so only
               // the first matching line is replaced.
               if( found )
               {
                  printWriter.println( line );
               }
               else if( line.contains( FileScanner2.strings[8] ) )
               {
                  // The key is the text before the first separator match, compared with
                  // expectCodePoint ignoring case.
                  if( line.split( FileScanner2.strings[1] )[0].toUpperCase().equals( expectCodePoint.toUpperCase() ) )
                  {
                     found = true;
                     printWriter.println( expectCodePoint + FileScanner2.strings[15] + langCode );
                  }
                  else
                  {
                     printWriter.println( line );
                  }
               }
               else if( backupMode && line.toUpperCase().equals( marker ) )
               {
                  // Insert the entry in front of the marker line
                  printWriter.println( expectCodePoint + FileScanner2.strings[11] + langCode );
                  // Setting found here also stops any later line with the same key from being
                  // replaced.
                  found = true;
                  printWriter.println( marker );
               }
               else
               {
                  printWriter.println( line );
               }
               line = bufferedReader.readLine();
            }

            // With no matching line, and no marker seen in backupMode, the entry is appended at
            // the end of the file.
            if( !found )
            {
               printWriter.println( expectCodePoint + FileScanner2.strings[11] + langCode );
            }
         }

         // The streams are closed before the renames so the new content is flushed to disk and no
         // handle stays open on the files being renamed.
         bufferedReader.close();
         fileReader.close();
         printWriter.close();

         // Any old backup is deleted first so that renaming the original onto that name has no
         // existing target.
         final File backupFile = FileFactory.toFile( basePath + FileScanner2.strings[14] );
         if( backupFile.exists() )
         {
            backupFile.delete();
         }
         final File originalFile = FileFactory.toFile( basePath + "" + extension );
         originalFile.renameTo( backupFile );
         FileFactory.toFile( basePath + FileScanner2.strings[4] ).renameTo( originalFile );
         // True is returned whenever no exception was thrown; the results of the two renameTo
         // calls are not checked.
         return true;
      }
      catch( Exception e )
      {
         System.err.println( e.getMessage() );
         // Any failure is printed, shown to the user in a modal error dialog, and reported as
         // false.
         JOptionPane.showMessageDialog( null, e.getMessage(), FileScanner2.strings[7], JOptionPane.ERROR_MESSAGE );
         return false;
      }
   }

   // -------------------------------------------------------------------------------
   public static boolean isComplete( final Record record )
   {
      // True only when the record carries both the PRIMARY and the SECONDARY flag.
      return record.hasFlag( ImageJob.PRIMARY ) && record.hasFlag( ImageJob.SECONDARY );
   }

   // -------------------------------------------------------------------------------
   public static BufferedImage convertImage( final ImageJob job, BufferedImage src, final ImageFormat fmt )
   {
      final Preset preset = job.getPreset();
      BufferedImage result;
      switch( job.getColorMode() )
      {
         // For JPG output the alpha channel is stripped first, and COLOR then falls through to
         // share the scaling code with GRAY.
         case COLOR:
            // Remove alpha transparency
            if( fmt == ImageFormat.JPG )
            {
               src = ImageWriter.removeAlpha( src );
            }
            // fall through
         case GRAY:
            if( preset == Preset.ORIG )
            {
               result = src;
            }
            else
            {
               result = ImageWriter.scale( src, preset.getHeight(), preset.getDpi() );
            }
            // Grayscale conversion runs after scaling and only for GRAY, because COLOR also
            // reaches this branch.
            if( job.getColorMode() == ColorMode.GRAY )
            {
               result = ImageWriter.grayscale( result, false );
            }
            break;
         case DEPTH:
         {
            // DEPTH resizes to the preset width instead of the height and skips the work when the
            // width already matches; if no Resizer can be created, the result is null.
            if( preset == Preset.ORIG || preset.getWidth() == src.getWidth() )
            {
               result = src;
               break;
            }
            final Resizer resizer = Resizer.create( src, ResizeMode.SMOOTH );
            result = resizer == null ? null : resizer.resize( preset.getWidth(), false ).getImage();
            break;
         }
         // Any other color mode is logged together with the job, and null is returned.
         default:
            Log.logger.error( FileScanner2.strings[17] + job );
            return null;
      }

      return result;
   }

   // -------------------------------------------------------------------------------
   public static String formatElapsed( final long start, final long end )
   {
      // The difference is multiplied by one millionth and truncated toward zero, so a difference
      // of 2,500,000 gives 2 followed by the suffix.
      return String.valueOf( ( int )( ( end - start ) * 0.000001d ) ) + FileScanner2.strings[16];
   }

   // -------------------------------------------------------------------------------
   public static List<Record> scanDirectory( final File srcFolder, final ScanMode filter )
   {
      // Passing null makes scanDirectory start a fresh list.
      return scanDirectory( srcFolder, null, filter );
   }

   // -------------------------------------------------------------------------------
   public static List<Record> scanFiles( final File srcFolder )
   {
      return FileScanner2.scanDirectory( srcFolder, ScanMode.SCAN_ONLY );
   }

   // -------------------------------------------------------------------------------
   public static List<Record> scanFiles( final File srcFolder, final List<Record> list )
   {
      return scanDirectory( srcFolder, list, ScanMode.SCAN_ONLY );
   }

   // -------------------------------------------------------------------------------
   public static List<Record> scanDirectory( final File srcFolder, @Marked final List<Record> list, final ScanMode filter )
   {
      // A caller's list is appended to and returned as the same object; null gets a new ArrayList.
      final List<Record> list2 = ( ( list == null ) ? new ArrayList<>() : list );

      File[] listFiles = null;

      if( srcFolder != null && srcFolder.isDirectory() )
      {
         listFiles = srcFolder.listFiles( FileScanner2.fileFilter );
      }
      else
      {
         Log.logger.error( FileScanner2.strings[9] );
      }

      // listFiles also returns null on an I/O error, so both an invalid folder and a failed
      // listing log an error and return the list unchanged.
      if( listFiles == null )
      {
         Log.logger.error( FileScanner2.strings[3] );
         return list2;
      }

      for( final File listFile : listFiles )
      {
         if( listFile.isDirectory() )
         {
            // Recursion passes the same list, so matches from every depth accumulate in a single
            // result in listing order.
            scanDirectory( listFile, list2, filter );
         }
         else
         {
            final Record record = new Record( listFile.toPath(), null, true );
            if( FileScanner2.matchesFilter( record, filter ) )
            {
               list2.add( record );
            }
         }
      }

      return list2;
   }

   // -------------------------------------------------------------------------------
   public static boolean matchesFilter( @Marked final Record record, @Marked final ScanMode scanMode )
   {
      // Null or invalid records are rejected; a null mode or BOTH accepts any valid record, UHD
      // records pass unless the mode is SCAN_ONLY, and other records pass unless it is UHD_ONLY,
      // so a UHD record under SCAN_ONLY is dropped.
      return record != null && record.isValid()
            && ( scanMode == null || scanMode == ScanMode.BOTH
                  || record.isUhd() && scanMode != ScanMode.SCAN_ONLY
                  || !record.isUhd() && scanMode != ScanMode.UHD_ONLY );
   }

   // -------------------------------------------------------------------------------
   /**
    * Rewrites the file with the matching line replaced by one carrying the given number, then swaps
    * the new file in and keeps the original as a backup.
    */
   public static boolean renumberSubtitles( final Path src, final int number )
   {
      final String baseName = FilenameUtils.removeExtension( src.getFileName().toString() );
      final Path parent = src.getParent();
      // The new file and the backup are created next to src, named from its base name plus fixed
      // suffixes.
      final File outfile = parent.resolve( baseName + FileScanner2.strings[4] ).toFile();
      final File backfile = parent.resolve( baseName + FileScanner2.strings[18] ).toFile();
      boolean found = false;

      // Try-with-resources closes both streams before the move step below, so the new file is
      // complete when it replaces src.
      try ( BufferedReader reader = new BufferedReader( new FileReader( src.toFile() ) );
            PrintWriter writer = new PrintWriter( new FileWriter( outfile ) ) )
      {
         String line;
         while( ( line = reader.readLine() ) != null )
         {
            if( line.startsWith( FileScanner2.strings[19] ) )
            {
               if( found )
               {
                  if( Log.logger != null )
                  {
                     Log.logger.error( FileScanner2.strings[10] + src + FileScanner2.strings[12] );
                  }
               }
               else
               {
                  found = true;
               }
               // Every line with the matching prefix is replaced with the new number, even after
               // the first one; further matches are only logged as errors.
               writer.println( FileScanner2.strings[21] + number );
            }
            else
            {
               writer.println( line );
            }
         }

         // Without a matching line the original stays untouched, the written copy is left in
         // place, and false is returned.
         if( !found )
         {
            if( Log.logger != null )
            {
               Log.logger.error( FileScanner2.strings[20] + src + FileScanner2.strings[13] );
            }
            return false;
         }
      }
      catch( Exception e )
      {
         if( Log.logger != null )
         {
            Log.logger.error( FileScanner2.strings[6] + src + " " + e.getMessage() );
         }

         return false;
      }

      try
      {
         // The original is moved to the backup name first, overwriting an older backup, and only
         // then is the new file moved onto the src name.
         Files.move( src, backfile.toPath(), StandardCopyOption.REPLACE_EXISTING );
         Files.move( outfile.toPath(), src, StandardCopyOption.REPLACE_EXISTING );
         return true;
      }
      catch( IOException e )
      {
         if( Log.logger != null )
         {
            Log.logger.error( FileScanner2.strings[0] + src + " " + e.getMessage() );
         }

         return false;
      }
   }
}
