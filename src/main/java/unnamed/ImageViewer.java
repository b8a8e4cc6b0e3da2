package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.LoadMode;

public class ImageViewer extends JFrame 
{
   private PovPanel viewer;
   private BufferedImage loadedImage = null;
   private JButton openButton, saveButton, exportButton;
   private Component currentView = null;

   private static final String[] strings;

   // Decodes the string table in two passes, each chunk prefixed by its length
   static
   {
      String[] table=new String[42];
      int count=0;
      String data="";
      int dataLength=data.length();
      char chunkLength='\u0002';
      int pos=-1;
      int seed=103;
      boolean lastPass=false;
      while (true)
      {
         pos++;
         char[] chars=data.substring(pos,pos+chunkLength).toCharArray();
         int index=0;
         do
         {
            int key;
            switch (index%7)
            {
               case 0:
                  key=47;
                  break;
               case 1:
                  key=85;
                  break;
               case 2:
                  key=66;
                  break;
               case 3:
                  key=77;
                  break;
               case 4:
                  key=7;
                  break;
               case 5:
                  key=33;
                  break;
               default:
                  key=74;
                  break;
            }
            chars[index]=(char)(chars[index]^(seed^key));
            index++;
         }
         while (index<chars.length);
         table[count++]=new String(chars).intern();
         pos+=chunkLength;
         if (pos<dataLength)
         {
            chunkLength=data.charAt(pos);
            continue;
         }
         if (lastPass)
         {
            break;
         }
         data="";
         dataLength=data.length();
         chunkLength='\u0017';
         pos=-1;
         seed=54;
         lastPass=true;
      }
      strings=table;
   }

   public ImageViewer() 
   {
      JPanel cont=new JPanel();
      cont.setLayout(new BoxLayout(cont,BoxLayout.Y_AXIS));
      viewer=new PovPanel(null,null,true,false);
      viewer.getCanvas().getView().setFrontClipPolicy(2);
      viewer.getCanvas().getView().setBackClipPolicy(2);
      viewer.getCanvas().setBackClipDistance(136.0);
      viewer.getCanvas().setFrontClipDistance(0.1);
      openButton=createOpenButton();
      saveButton=createSaveButton();
      exportButton=createExportButton();
      JToolBar toolBar=new JToolBar(JToolBar.HORIZONTAL);
      toolBar.add(openButton);
      toolBar.add(saveButton);
      toolBar.add(exportButton);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(strings[11],toolBar);
      getContentPane().add(strings[26],viewer);
      currentView=viewer;
      pack();
   }

   private JButton createButton(String text, String tooltip, ActionListener listener) 
   {
      JButton button=new JButton(text);
      button.setToolTipText(tooltip);
      button.addActionListener(listener);
      return button;
   }

   private JButton createOpenButton() 
   {
      if (System.getenv(strings[29]) !=null)
      {
         return createButton(strings[30],strings[28],e -> showFileDialog(e,strings[2],
         strings[41],strings[5]));
      }
      return createButton(strings[34],strings[36],e -> showFileDialog(e,strings[2],
      strings[35],strings[5]));
   }

   private JButton createSaveButton() 
   {
      if (System.getenv(strings[16]) != null)
      {
         return createButton(strings[27],strings[24],e -> showFileDialog(e,strings[37],
         strings[41],strings[7]));
      }
      return createButton(strings[21],strings[38],e -> showFileDialog(e,strings[2],
      strings[14],strings[0]));
   }

   private JButton createExportButton() 
   {
      if (System.getenv(strings[29]) != null)
      {
         return createButton(strings[33],strings[12],e -> showFileDialog(e,Messages2.getString(strings[40]),strings[6],strings[20]));
      }
      else 
      {
         return createButton(strings[4],strings[22],e -> showFileDialog
         (e,Messages2.getString(strings[18]),strings[35],strings[32]));
      }
   }

   private void showFileDialog(ActionEvent e,String title,String startDir,String action)
   {
      AppFileChooser chooser=new AppFileChooser();
      chooser.setCurrentDirectory(new File(startDir));
      chooser.setDialogTitle(title);
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      chooser.setAcceptAllFileFilterUsed(false);
      if (chooser.showDialog(this,strings[39])==JFileChooser.APPROVE_OPTION) 
      {
         File selectedDir=chooser.getSelectedFile();
         if (action.equals(strings[10]))
         {
            loadFile(selectedDir);
         }
         if (action.equals(strings[0]))
         {
            showImage(selectedDir);
         }
         if (action.equals(strings[32]))
         {
            ImageBundler ib=new ImageBundler();
            ib.processDirectory(selectedDir);
         }
      }
   }

   public boolean loadScene(Record record)
   {
      if (viewer !=null)
      {
         viewer.display(record,null,null,true,null,null,null,true);
         if (record !=null) return true;
      }
      return false;
   }

   public boolean loadFile(File file)
   {
     String[] table=StringTable.load();
     if (CollectionUtil.isEmpty(file))
     {
        return false;
     }
     setTitle(strings[3]+file.getPath());
     Record record=new Record(file.toPath().toAbsolutePath(),null,true);
     try
     {
        Path path=file.isDirectory()?file.toPath():file.getParentFile().toPath();
        if (path.startsWith(Paths.get(strings[17]).toAbsolutePath()))
        {
           ImageRecord ir=record.getImageRecord();
           ImageResource wr=null;
           if (ir==null) 
           {
              Log.logger.error(strings[23]);
              if (table !=null)
              {
                 wr=ir.getImage(ImageJob.ORIGINAL,LoadMode.NONE);
              }
           }
           else 
           {
              wr=ir.getImage(ImageJob.ORIGINAL,LoadMode.NONE);
           }
           if (wr !=null && wr.isValid()) 
           {
              Path backupDir=wr.getPath();
              Condition filterBackup=Condition.weakRef(new Object());
              wr.withFilter(filterBackup);
              BufferedImage image=wr.getImage();
              Imaging.Resizer srcOriginal=Imaging.Resizer.create(image,Imaging.ResizeMode.DEFAULT);
              if (image.getWidth()>4096)
              {
                 setTitle(strings[25]);
                 File backupFile2=AppPaths.resolve(backupDir,strings[8]).toFile();
                 ImageWriter.write(image,backupFile2,ImageFormat.PNG);
                 Imaging.Resizer srcResized=srcOriginal.resize(4096,false);
                 setTitle(strings[1]);
                 image=srcResized.getImage();
                 ImageWriter.write(image,backupDir.toFile(),ImageFormat.PNG);
              }
              wr.removeFilter(filterBackup);
           }
        }
     }
     catch (Exception ex)
     {
        Log.logger.debug(Log.stackTrace(ex));
     }
     return loadScene(record);
   }

   private void showImage(File file) 
   {
      try 
      {
         String filePath=file.getAbsolutePath();
         String fileExtension=filePath.substring(filePath.length()-3,filePath.length());
         new ImageBundler();
         if (fileExtension.equals(strings[9]))
         {
            loadedImage=ImageIO.read(file);
         }
         fileExtension.equals(strings[15]);
         getContentPane().remove(currentView);
         currentView=new ImagePanel(loadedImage);
         getContentPane().add(strings[31],currentView);
         repaint();
      }
      catch (IOException e) 
      {
         Log.logger.debug(Log.stackTrace(e));
      }
   }

   public static void main(String[] args) 
   {
      Log.init(strings[19]);
      ImageViewer viewer=new ImageViewer();
      viewer.setTitle(strings[13]);
      viewer.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      viewer.setSize(new Dimension(1600,900));
      viewer.setVisible(true);
   }
}
