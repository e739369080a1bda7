/*
 * Unpacks a RAR archive with junrar into a target directory, writing each entry that resolves
 * inside that directory and skipping the rest. Lifecycle and progress callbacks are posted through
 * the inherited handler, so they run on the thread whose Looper it was bound to, not on the
 * extracting thread.
 */
package com.obdera.accmobile.home.activities.datafree.extract;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import com.obdera.accmobile.app.stat.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RarExtractor
  extends BaseExtractor
{
  public RarExtractor() {}
  
  /**
   * Compares canonical paths; the trailing separator keeps "/out2/x" from matching the directory
   * "/out", while "/out/x" or "/out" itself passes.
   */
  private static boolean isInsideDir(File dir, File file) throws IOException
  {
    String dirPath = dir.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    return filePath.equals(dirPath) || filePath.startsWith(prefix);
  }
  
  @Override
  public void extract(String archivePath, String destDir, String extra, final ExtractListener listener)
  {
    File archiveFile = new File(archivePath);
    // An empty destination means the archive's own folder.
    if ((destDir == null) || ("".equals(destDir))) {
      destDir = archiveFile.getParentFile().getPath();
    }
    // Entry names are appended straight onto destDir, so it must end in a separator.
    char c = destDir.charAt(destDir.length() - 1);
    if ((c != '/') && (c != '\\')) {
      destDir = destDir + File.separator;
    }
    LogUtil.info(">>>>" + this.tag + "unrar file to :" + destDir);
    if (listener != null) {
      this.handler.post(new Runnable()
      {
        public void run()
        {
          listener.onStart();
        }
      });
    }
    FileOutputStream outputStream = null;
    Archive archive = null;
    try
    {
      archive = new Archive(archiveFile);
      // total counts every header, including directories and skipped entries, so a complete run
      // reports total of total.
      final int total = archive.getFileHeaders().size();
      File destFolder = new File(destDir);
      for (int i = 0; i < archive.getFileHeaders().size(); i++)
      {
        FileHeader header = archive.getFileHeaders().get(i);
        // Backslashes become slashes so that names stored with either separator resolve to
        // subfolders.
        String entryName = (header.isUnicode() ? header.getFileNameW() : header.getFileNameString()).trim().replaceAll("\\\\", "/");
        File entryFile = new File(destDir + entryName);
        LogUtil.info(">>>>" + this.tag + "unrar entry file :" + entryFile.getPath());
        if (!isInsideDir(destFolder, entryFile))
        {
          LogUtil.info(">>>>" + this.tag + "skip entry outside target dir :" + entryName);
        }
        else if (header.isDirectory())
        {
          entryFile.mkdirs();
        }
        else
        {
          File parentFile = entryFile.getParentFile();
          if ((parentFile != null) && (!parentFile.exists())) {
            parentFile.mkdirs();
          }
          outputStream = new FileOutputStream(entryFile);
          archive.extractFile(header, outputStream);
          outputStream.close();
        }
        if (listener != null)
        {
          // Copied into a final local so the posted Runnable can capture it; the third header, for
          // example, reports 3 of total.
          final int index = i;
          this.handler.post(new Runnable()
          {
            public void run()
            {
              listener.onProgress(index + 1, total);
            }
          });
        }
      }
      archive.close();
    }
    catch (Exception e)
    {
      // Any failure ends the loop, so later entries are not written, and the error is only
      // printed.
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (archive != null) {
        try
        {
          archive.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // Once the try block is entered, onFinish is posted whether extraction succeeded or failed.
      if (listener != null) {
        this.handler.post(new Runnable()
        {
          public void run()
          {
            listener.onFinish();
          }
        });
      }
    }
  }
}
