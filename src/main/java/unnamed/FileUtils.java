/*
 * Static helpers for files and bitmaps: zipping a file or folder tree, recursive deletion, saving
 * a Bitmap as JPEG, copying, writing text, measuring sizes and splitting names at dots. Both zip
 * entry points open a ZipOutputStream and pass the source's parent directory and its name to the
 * recursive addToZip, so archive entries are named relative to that parent. getFileSize chooses
 * getDirectorySize or getFileLength and passes the byte count to formatSize. Most errors are
 * printed and swallowed, so callers learn of a failure only through a null or false return, or not
 * at all.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /** 压缩为ZIP
     * @param srcFileString 要压缩的文件或文件夹
     * @param zipFileString 压缩完成的Zip路径
     */
    public static void zipFile(String srcFileString, String zipFileString) {
        //创建Zip
        ZipOutputStream outZip = null;
        try {
            // Opening the stream creates or truncates the zip before the source is examined, so a
            // missing source still leaves an archive with no entries; for /data/logs the call
            // becomes addToZip("/data/", "logs", ...), giving entries such as logs/a.txt.
            outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
            //创建文件
            File file = new File(srcFileString);
            //压缩
            addToZip(file.getParent()+ File.separator, file.getName(), outZip);
        } catch (Exception e) {
            //压缩异常
            e.printStackTrace();
        }finally {
            //关闭流
            if (outZip != null) {
                // finish and close sit in separate try blocks, so a failure in finish still lets
                // close release the file.
                try {
                    //完成和关闭
                    outZip.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    //关闭ZipOutputStream
                    outZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩文件和文件夹
     * @param folderString 父文件夹路径
     * @param fileString   文件或文件夹名称
     * @param zipOutputSteam    Zip压缩输出流
     */
    public static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputSteam) {
        // Without a stream nothing is written and no error is reported.
        if(zipOutputSteam == null)
            return;
        try {
            // folderString is joined directly to the name, so it must end with a separator; both
            // zip methods pass the parent path plus File.separator.
            File file = new File(folderString+fileString);
            if (file.isFile()) {
                // The entry name is the path relative to folderString, e.g. logs/2/a.txt, which
                // keeps the folder structure inside the archive.
                ZipEntry zipEntry =  new ZipEntry(fileString);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    zipOutputSteam.putNextEntry(zipEntry);
                    int len;
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1 at end of file.
                    while((len=inputStream.read(buffer)) != -1) {
                        zipOutputSteam.write(buffer, 0, len);
                    }
                    zipOutputSteam.closeEntry();
                } finally {
                    // The input is closed even when writing the entry fails; the exception then
                    // reaches the catch below.
                    inputStream.close();
                }
            } else {
                //文件夹
                String fileList[] = file.list();
                // list() returns null when the path is not a directory or cannot be read, so a
                // missing path adds nothing.
                if (fileList != null) {
                    //没有子文件和压缩
                    if (fileList.length <= 0) {
                        // Only an empty folder gets its own entry, ending in a separator so that
                        // it survives in the archive; non-empty folders appear only through their
                        // children's paths.
                        ZipEntry zipEntry =  new ZipEntry(fileString+File.separator);
                        zipOutputSteam.putNextEntry(zipEntry);
                        zipOutputSteam.closeEntry();
                    }
                    //子文件和递归
                    for (String child : fileList) {
                        // folderString stays fixed while the relative name grows by one level,
                        // e.g. logs, then logs/a.txt.
                        addToZip(folderString, fileString+"/"+child, zipOutputSteam);
                    }
                }
            }
        } catch (Exception e) {
            // Each call catches its own exceptions, so one unreadable file is skipped while its
            // siblings are still added.
            e.printStackTrace();
        }
    }

    /**
     * 删除传递进来的 FILE
     */
    public static void deleteFiles(List<File> file) {
        // The list must not be null; deleteFile removes each element.
        for (File file1 : file) {
            deleteFile(file1);
        }
    }
    public static void deleteFile(File f) {
        // A null or missing path matches neither branch and is left alone.
        if (f !=null && f.isFile()) {
            f.delete();
        } else if (f !=null && f.isDirectory()) {
            // File.delete removes only empty folders, so children are deleted depth-first before
            // the folder itself; an empty listing, or a null one from an I/O error, goes straight
            // to delete.
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            f.delete();
        }
    }

    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bitmap, String filePath, String fileName, int quality) {
        // Missing parent folders are created first; if mkdirs fails, opening the stream throws and
        // the method returns null.
        File fileFolder = new File(filePath);
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdirs();
        }
        FileOutputStream fos = null;
        String filepath = null;
        try {
            File file = new File(filePath, fileName);
            fos = new FileOutputStream(file);
            // The bitmap is always encoded as JPEG, whatever extension fileName has; quality runs
            // from 0 to 100 as Bitmap.compress defines it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            filepath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is the absolute path of the written file, or null when the output file could not be
        // opened.
        return filepath;
    }

    public static void deleteIfExists(File file) {
        // deleteFile handles single files and whole folder trees alike.
        if (file != null && file.exists()) {
            deleteFile(file);
        }
    }


    /**
     * 复制文件
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        boolean status = false;

        File sourceFile = new File(sourcePath);
        // Only an existing, readable regular file is copied; anything else returns false without
        // touching the target.
        if (sourceFile.exists()  &&  sourceFile.isFile() && sourceFile.canRead()) {
            File targetFile = new File(targetPath);
            File targetFileParent = new File(targetFile.getParentFile().getPath());
            // Missing target folders are created, and a failure to create them returns false
            // before any stream is opened.
            if (!targetFileParent.exists()) {
                if (!targetFileParent.mkdirs()) {
                    return false;
                }
            }

            FileInputStream input = null;
            FileOutputStream output = null;
            try {
                input = new FileInputStream(sourcePath);
                // An existing target is overwritten from the start.
                output = new FileOutputStream(targetPath);
                byte[] buf = new byte[1024];
                int n;
                while ((n = input.read(buf)) != -1) {
                    output.write(buf, 0, n);
                }
                // true is set only after the whole copy loop ends; errors while closing afterwards
                // are printed but leave it true.
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != output) {
                    try {
                        output.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return status;
    }

    /**
     * 写文件
     */
    public static boolean writeStringToFile(String filePath, String fileName, String content) {
        boolean status = false;
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            File file = new File(filePath, fileName);
            out = new FileOutputStream(file);
            // getBytes uses the platform default charset, and any existing file is replaced; true
            // means the bytes were written, even if close then fails.
            out.write(content.getBytes());
            status = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * 缩放图片
     * @param bmp
     *      原始图片Bitmap
     * @param sc
     *      要缩放的比例
     * @return
     *      返回缩放后的图片
     */
    public static Bitmap scaleBitmap(Bitmap bmp, float sc) {
        Matrix m = new Matrix();
        m.setScale(sc, sc);
        // Both axes use the same factor, and filter=true smooths the result; e.g. a 200x100 bitmap
        // with sc 0.5 becomes 100x50.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    /**
     * sizeType picks the unit in formatSize: 1 bytes, 2 KB, 3 MB, 4 GB. Any exception while
     * measuring is printed, and the size is reported as 0.
     */
    public static double getFileSize(String pathName,int sizeType){
        File f=new File(pathName);
        long blockSize = 0;
        try {
            if(f.isDirectory()){
                blockSize = getDirectorySize(f);
            }else{
                blockSize = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(blockSize, sizeType);
    }

    /**
     * 获取文件的字节大小
     */
    public static long getFileLength(File f)throws Exception
    {
        long size = 0;
        if(f.exists())
        {
            FileInputStream fis;
            fis = new FileInputStream(f);
            try {
                // The value of available() on a freshly opened stream is taken as the file length.
                size = fis.available();
            } finally {
                fis.close();
            }
        }else{
            // A missing path is created as an empty file and reported as 0 bytes, so measuring has
            // a side effect.
            f.createNewFile();
        }
        return size;
    }

    /**
     * 获取文件夹的字节大小
     */
    public static long getDirectorySize(File f) throws Exception
    {
        long size = 0;
        // Sizes are summed recursively; a null listing for an unreadable folder makes the loop
        // throw, and getFileSize catches that and reports 0.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                size = size + getDirectorySize(flist[i]);
            } else
            {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 字节换算出自己想要的字节单位
     */
    public static double formatSize(long size,int sizeType) {
        // Locale.US keeps the decimal separator a dot so parseDouble can read the formatted text
        // back; #.00 rounds to two places, e.g. 1536 bytes with sizeType 2 gives 1536/1024 = 1.5.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double blockSize = 0.0;
        // A sizeType outside 1 to 4 returns 0.0.
        switch (sizeType){
            case 1:
                blockSize = Double.parseDouble(df.format((double) size));
                break;
            case 2:
                blockSize = Double.parseDouble(df.format((double) size / 1024));
                break;
            case 3:
                blockSize = Double.parseDouble(df.format((double) size / 1048576));
                break;
            case 4:
                blockSize = Double.parseDouble(df.format((double) size / 1073741824));
                break;
        }
        return blockSize;
    }

    /**
     * 获取文件的拓展名
     */
    public static String getFileExtension(String fileName) {
        // The extension is the text after the last dot: a.tar.gz gives gz, and .bashrc gives
        // bashrc because the leading empty part still counts; readme and a. give an empty string,
        // since split drops trailing empty parts.
        String[] tempStr = fileName.split("\\.");
        if (tempStr.length >= 2) {
            return tempStr[tempStr.length -1];
        } else {
            return "";
        }
    }

    /**
     * 获取文件名
     */
    public static String getBaseName(String fileName) {
        // The base name is the text before the first dot: a.tar.gz gives a, and .bashrc gives an
        // empty string.
        String[] tempStr = fileName.split("\\.");
        if (tempStr.length > 0) {
            return tempStr[0];
        } else {
            return "";
        }
    }

    /**
     * 默认的压缩文件
     *
     * @param path
     *            压缩的文件地址（文件或者文件夹）
     * @param zipName
     *            压缩后的文件名称
     */
    @Deprecated
    public static void zipFileLegacy(String path, String zipName) {
        //创建Zip
        ZipOutputStream outZip = null;
        try {
            outZip = new ZipOutputStream(new FileOutputStream(zipName));
            //创建文件
            File file = new File(path);
            // Same steps as zipFile, with the parent path held in a local first.
            String folderPath = file.getParent();
            //压缩
            addToZip(folderPath+ File.separator, file.getName(), outZip);
        } catch (Exception e) {
            //压缩异常
            e.printStackTrace();
        }finally {
            //关闭流
            if (outZip != null) {
                try {
                    //完成和关闭
                    outZip.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    //关闭ZipOutputStream
                    outZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
