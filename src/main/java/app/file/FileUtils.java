/*
 * Static file helpers: quiet close overloads that swallow IOException, recursive zipping of a file
 * or folder tree, in-memory GZIP compression, and reading a stream fully into bytes. zipFile opens
 * the target and hands a fresh ZipOutputStream to addToZip, which walks folders recursively and
 * copies file contents, while the closeQuietly overloads end each stream in finally blocks. Errors
 * are logged or swallowed, so none of these methods passes an IOException to its caller.
 */
package app.file;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

  /*
  * Extensions for typical Media type
  */
  public static final String[] imageExtensions = new String[]{"jpg", "png", "bmp", "gif", "webp"};

  /**
   * Null is ignored and a failure on close is swallowed.
   */
  public static void closeQuietly(ParcelFileDescriptor fd) {
    if (null != fd) {
      try {
        fd.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * 压缩 单个/多个文件 或文件夹
   */
  public static void zipFile(File outFile, File inputFile) {
    FileOutputStream f_out = null;
    ZipOutputStream zipOut = null;
    try {
      // Overwrites outFile; a target that cannot be opened is logged.
      f_out = new FileOutputStream(outFile, false);
      zipOut = new ZipOutputStream(f_out);
      // A null entry name makes the input the zip root: a folder's children land at top level, and
      // a lone file gets a timestamp-based .txt name.
      addToZip(zipOut, inputFile, null, null);
    } catch (FileNotFoundException e) {
      LogUtils.e("zip file failure + " + e.getMessage());
    } catch (IOException e) {
      LogUtils.e("zip file failure + " + e.getMessage());
    } finally {
      // Closing the ZipOutputStream writes the zip's central directory and also closes f_out;
      // closeQuietly flushes first.
      closeQuietly(zipOut);
    }
  }

  /**
   * inStream读取完成后关闭
   */
  public static void closeQuietly(InputStream inStream) {
    if (null != inStream) {
      try {
        inStream.close();
      } catch (IOException e) {
        //ignore
      }
    }
  }

  /**
   * outStream写入完成后调用close()
   */
  public static void closeQuietly(OutputStream outStream) {
    if (null != outStream) {
      try {
        // Flush is tried on its own so that a flush failure still lets close run.
        outStream.flush();
      } catch (IOException e) {
        //ignore
      }
      try {
        outStream.close();
      } catch (IOException e) {
        //ignore
      }
    }
  }

  /**
   * reader关闭
   */
  public static void closeQuietly(Reader reader) {
    if (null != reader) {
      try {
        reader.close();
      } catch (IOException e) {
        //ignore
      }
    }
  }

  /**
   * writer关闭
   */
  public static void closeQuietly(Writer writer) {
    if (null != writer) {
      try {
        writer.close();
      } catch (IOException e) {
        //ignore
      }
    }
  }

  /**
   * Writes fileToZip under zipEntryName into zipOut, recursing into folders, and leaves zipOut
   * open for the caller. Example with name photos and a tree holding a.jpg and sub/b.jpg, with
   * separator /: the entries are photos/, photos/a.jpg, photos/sub/, photos/sub/b.jpg.
   */
  public static void addToZip(ZipOutputStream zipOut, File fileToZip, String zipEntryName, FileFilter fileFilter) {
    if (zipEntryName == null) {
      zipEntryName = "";
    }
    InputStream in = null;
    try {
      if (fileToZip.isDirectory()) {
        File[] children;
        if (null != fileFilter) {
          // The filter limits which files of this folder are zipped; directories in this list are
          // skipped by the loop below.
          children = fileToZip.listFiles(fileFilter);
        } else {
          children = fileToZip.listFiles();
        }
        // Folder entries end with the separator, so with an empty name the root entry is the
        // separator alone.
        zipOut.putNextEntry(new ZipEntry(zipEntryName + File.separator));
        String tempZipPath = "";
        if (!TextUtils.isEmpty(zipEntryName)) {
          tempZipPath = zipEntryName + File.separator;
        }

        // Files here; sub-folders below, each once and with the caller's filter.
        if (null != children) {
          for (int i = 0; i < children.length; i++) {
            if (!children[i].isDirectory()) {
              // Null filter, since a plain file has no children to filter.
              addToZip(zipOut, children[i], tempZipPath + children[i].getName(), null);
            }
          }
        }

        // Sub-folders come from DirectoryFilter rather than the caller's filter, so every
        // sub-folder is kept and only the files inside it are filtered.
        File[] childDirFiles = fileToZip.listFiles(new DirectoryFilter());
        if (null != childDirFiles) {
          for (File dir : childDirFiles) {
            String dirZipPath = tempZipPath + dir.getName();
            addToZip(zipOut, dir, dirZipPath, fileFilter);
          }
        }

        // Folders carry no data, so the file-copy path below is skipped.
        return;
      }

      ZipEntry entry;
      //非文件夹
      if (!TextUtils.isEmpty(zipEntryName)) {
        entry = new ZipEntry(zipEntryName);
      } else {
        Date date = new Date();
        // An unnamed lone file gets the current milliseconds plus .txt as its entry name, whatever
        // its real extension.
        entry = new ZipEntry(String.valueOf(date.getTime()) + ".txt");
      }
      // putNextEntry also closes the previous entry, so no closeEntry call is needed between
      // files.
      zipOut.putNextEntry(entry);
      in = new FileInputStream(fileToZip);
      // Copies in 1 KB chunks until read returns -1.
      byte[] buffer = new byte[1024];
      while (true) {
        int readLen = in.read(buffer);
        if (readLen == -1) {
          break;
        }
        zipOut.write(buffer, 0, readLen);
      }
    } catch (IOException e) {
      // The failure is only logged at debug level; a parent call's loop goes on with the next
      // child.
      LogUtils.d("zipFiction failed with exception:" + e.toString());
    } finally {
      // Only the input file is closed here.
      closeQuietly(in);
    }
  }

  /**
   * @desc 处理数组为数组之后的字节数组进行GZIP压缩
   */
  public static byte[] gzipCompress(byte[] src) {
    // Compresses src as one GZIP stream in memory. On any exception the input comes back
    // unchanged, so a caller cannot tell compressed output from the fallback; a null src is
    // returned as null.
    ByteArrayOutputStream byteArrayOutputStream = null;
    GZIPOutputStream gzipOutputStream = null;
    try {

      byteArrayOutputStream = new ByteArrayOutputStream();
      gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
      gzipOutputStream.write(src);
      // finish and close write the remaining deflated data and the GZIP trailer before the buffer
      // is read.
      gzipOutputStream.finish();
      gzipOutputStream.close();
      byte[] buffer = byteArrayOutputStream.toByteArray();
      byteArrayOutputStream.close();
      return buffer;
    } catch (Exception e) {
    }

    return src;
  }

  /**
   * inputstream 转 bytes
   */
  public static byte[] readBytes(InputStream inputstream) {
    // Reads the stream to its end in 8 KB chunks and closes it in every case; returns null on
    // error.
    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
    byte[] data = new byte[1024 * 8];
    int count;
    try {
      // read returns -1 at end of stream; 0 cannot occur because the requested length is non-zero.
      while ((count = inputstream.read(data, 0, data.length)) > 0) {
        outputstream.write(data, 0, count);
      }
      return outputstream.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(inputstream);
      closeQuietly(outputstream);
    }
    return null;
  }
}
