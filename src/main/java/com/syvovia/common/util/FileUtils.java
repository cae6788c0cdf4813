/*
 * Static file helpers for Android: creating directories, copying streams, files and asset folders,
 * deleting trees, saving bitmaps and byte arrays, reading files and assets, appending text lines
 * and writing a stream to a file. The write helpers call createDirs to prepare parent directories.
 * closeQuietly releases streams in finally blocks so that a close failure cannot hide the earlier
 * result. deleteFile and deleteFiles call each other to remove directory trees. Error handling
 * differs from method to method: some throw IOException, some return false or null, and some only
 * log or print.
 */
package com.syvovia.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.syvovia.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * 文件操作工具类
 * <p/>
 * 实现文件操作常用的工具类，他提供了文件的删除、复制、保存等方法。
 */
public class FileUtils
{
    /** 日志TAG文件 */
    private static final String TAG = "FileUtils";
    
    /** 缓冲区大小 */
    private static final int BUFFER_SIZE = 8192;
    
    /**
     * 创建文件夹路径
     *
     * @param path 文件夹路径
     * @return 是否创建成功
     */
    public static boolean createDirs(String path)
    {
        // A null path yields false rather than an exception.
        if (path == null)
        {
            return false;
        }
        return createDirs(new File(path));
    }
    
    /**
     * 创建文件夹路径
     *
     * @param dir 文件夹
     * @return 是否创建成功
     */
    public static boolean createDirs(File dir)
    {
        if (dir == null)
        {
            return false;
        }
        // An existing directory counts as success. mkdirs also creates missing parents, and it
        // returns false when the path exists as a regular file.
        return dir.isDirectory() ? true : dir.mkdirs();
    }

    /**
     * Catches every Throwable from close, not only IOException, so cleanup in finally blocks never
     * throws.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // Empty
        }
    }

    /**
     * On IOException, returns null. toString decodes with the platform default charset.
     */
    public static String readAssetAsString(Context context, String filePath) {
        ByteArrayOutputStream out = null;
        BufferedInputStream in = null;
        try {
            out = new ByteArrayOutputStream();
            in = new BufferedInputStream(context.getAssets().open(filePath));
            byte[] buffer = new byte[4096];
            // Reads the asset in 4096-byte chunks until read returns a count of 0 or less.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
        return out.toString();
    }

    public static void appendLine(File file, String content)
    {
        // A parent that cannot be created throws at once. A bare name such as new File("log.txt")
        // has no parent, so createDirs(null) returns false and this throws too.
        if (!FileUtils.createDirs(file.getParentFile()))
        {
            throw new RuntimeException("Create Folder(" + file.getParent() + ") Failed.");
        }
        PrintWriter pw = null;

        try
        {
            // Opens in append mode with UTF-8 encoding; println adds the platform line separator.
            // Open failures are printed, not thrown.
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "utf-8"));
            pw.println(content);
            pw.flush();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (pw != null) pw.close();
        }
    }

    public static void appendLine(String path, String file, String content) {
        appendLine(new File(path, file), content);
    }

    /**
     * copy Assets到其他路径，已存在的文件跳过
     *
     * @param context
     * @param srcPath    asset路径
     * @param targetPath 拷贝asset资源文件后生成的目标文件夹路径
     * @return 拷贝失败时返回false
     */
    public static boolean copyAssetFolder(Context context , String srcPath , String targetPath){
        // Copies only the entries that list returns directly under srcPath. If listing fails,
        // files stays null, the loop is skipped and the method still returns true.
        boolean success = true;
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try
        {
            files = assetManager.list(srcPath);
        }
        catch (IOException e)
        {
            LogUtil.logError("tag","Failed to get asset file list. :" + e.toString());
            success = true;
        }
        if (files != null)
        {
            for (String fileName : files)
            {
                InputStream in = null;
                OutputStream out = null;
                try
                {
                    // The result is ignored; a missing target folder shows up as an IOException
                    // when the output stream is opened.
                    FileUtils.createDirs(targetPath);
                    in = assetManager.open(srcPath + "/" + fileName);
                    File f = new File(targetPath, fileName);
                    // The asset stream is already open here; continue still runs the finally
                    // block, which closes it.
                    if(f.exists()){
                        success = true;
                        continue;
                    }
                    out = new FileOutputStream(f);
                    copyStream(in,out);
                }
                catch (IOException e)
                {
                    Log.e("tag" , "Failed to copy asset file: " + fileName , e);
                    // The first failure stops the loop, so files copied before it stay and later
                    // files are not copied.
                    return false;
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * 覆盖方法，使用此方法可不判断要复制文件是否存在。
     * 此方法要谨慎使用
     */
    public static boolean overwriteAssetFolder(Context context , String srcPath , String targetPath){
        // Same flow as copyAssetFolder, except that existing target files are not skipped.
        boolean success = true;
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try
        {
            files = assetManager.list(srcPath);
        }
        catch (IOException e)
        {
            LogUtil.logError("tag","Failed to get asset file list. :" + e.toString());
            success = true;
        }
        if (files != null)
        {
            for (String fileName : files)
            {
                InputStream in = null;
                OutputStream out = null;
                try
                {
                    FileUtils.createDirs(targetPath);
                    in = assetManager.open(srcPath + "/" + fileName);
                    File f = new File(targetPath, fileName);
                    // FileOutputStream truncates an existing target, so its old content is
                    // replaced.
                    out = new FileOutputStream(f);
                    copyStream(in,out);
                }
                catch (IOException e)
                {
                    Log.e("tag" , "Failed to copy asset file: " + fileName , e);
                    return false;
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Copies in 1024-byte chunks until end of stream; it neither flushes nor closes, so both
     * streams stay with the caller.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException{
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    public static void copyFile(String srcPath, String destPath) throws IOException {
        if (srcPath == null || destPath == null) {
            // Both paths are put in the message so the failing one can be seen.
            throw new IOException("path is Null, srcPath=" + srcPath
                    + ",destPath=" + destPath);
        }
        copyFile(new File(srcPath), new File(destPath));
    }

    /**
     * copy source file to the destination file
     */
    public static void copyFile(File src, File dest) throws IOException {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        final File parentFile = dest.getParentFile();

        // The destination's parent folder is created before anything is opened.
        if (!FileUtils.createDirs(parentFile)) {
            throw new IOException("Create Folder("
                    + parentFile.getAbsolutePath() + ") Failed!");
        }
        try {
            inputStream = new BufferedInputStream(new FileInputStream(src));
            // The destination is truncated if it exists; data goes through BUFFER_SIZE (8192-byte)
            // chunks.
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            outputStream.flush();
        } finally {
            // The output is closed first so that buffered bytes are written even if closing the
            // input then fails.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * delete the file at the given path
     */
    public static void deleteFile(String path)
    {
        // A null or empty path is logged and ignored instead of throwing.
        if (path == null || "".equals(path))
        {
            LogUtil.logError(TAG,
                    "File path is null or not exist, delete file fail!");
            return;
        }
        deleteFile(new File(path));
    }
    
    /**
     * 删除path所表示的文件
     *
     * @param file 文件
     */
    public static void deleteFile(File file)
    {
        if (file != null && file.exists())
        {
            // File.delete fails on a non-empty directory, so the children are deleted first,
            // recursively.
            if (file.isDirectory())
            {
                // An empty directory gives an empty array, which deleteFiles logs and skips; the
                // directory itself is still deleted below.
                deleteFiles(file.listFiles());
            }
            boolean result = file.delete();
            // A failed delete is logged at info level only; callers get no result.
            if (!result)
            {
                LogUtil.logInfo(TAG, "delete (" + file.getPath()
                        + ") failed!");
            }
        }
        else
        {
            LogUtil.logError(TAG,
                    "File is null or not exist, delete file fail!");
            return;
        }
    }
    
    /**
     * 删除文件列表中的文件
     *
     * @param files 文件列表
     */
    public static void deleteFiles(File[] files)
    {
        // A null or empty array is logged and returns without deleting anything.
        if (files == null || files.length == 0)
        {
            LogUtil.logError(TAG, "Files is null or empty, delete fail!");
            return;
        }
        for (File f : files)
        {
            deleteFile(f);
        }
    }

    public static void saveBitmap(String path , Bitmap bitmap , int quality) throws IOException {
        // An empty or null path or a null bitmap is reported as an IOException that carries both
        // values.
        if (TextUtils.isEmpty(path) || null == bitmap)
        {
            throw new IOException("参数错误:path=" + path + " /bitmap:" + bitmap);
        }
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(path);
            // Always JPEG whatever the path's extension; quality is Bitmap.compress's 0–100 scale.
            // When compress returns false the stream is only closed, and no exception is thrown.
            if( bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos))
            {
                fos.flush();
            }
        }finally {
            closeQuietly(fos);
        }
    }

//======save file=======
    /**
     * 将bytes保存保存到指定文件
     *
     * @param data     要保存的数据
     * @param filePath 路径名
     * @throws IOException 流错误
     */
    public static void saveBytes(byte[] data, String filePath) throws IOException
    {
        if (data == null)
        {
            throw new IOException("data is null");
        }
        if (filePath == null)
        {
            throw new IOException("path is null");
        }
        // The parent folder is created first; an existing file at filePath is overwritten.
        final File parentFile = new File(filePath).getParentFile();
        if (!FileUtils.createDirs(parentFile))
        {
            throw new IOException("Create Folder("
                    + parentFile.getAbsolutePath() + ") Failed!");
        }
        
        BufferedOutputStream bos = null;
        try
        {
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bos.write(data);
        }
        finally
        {
            closeQuietly(bos);
        }
    }
//======read file=======

    public static byte[] readFileBytes(String filePath) throws IOException {
        // A path that is not a regular file throws, and so does a failure to read it.
        File file = new File(filePath);
        byte[] content = null;
        // The whole file is buffered in memory in 1024-byte reads and returned as one array.
        if(file.isFile()){
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] tempbytes = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int byteread =-1; (byteread = in.read(tempbytes)) != -1;){
                    out.write(tempbytes, 0, byteread);
                }
                content = out.toByteArray();
            } finally {
                closeQuietly(in);
            }
        }else{
            throw new IOException("path is no exit");
        }
        return content;
    }

    /**
     * 从输入流写数据到文件
     *
     * @param is 输入流
     * @param f 文件
     * @return 是否写入成功
     */
    public static boolean writeStreamToFile(InputStream is, File f)
    {
        // Deletes any existing file first. Read errors are caught inside, and the partial data is
        // still flushed, synced to storage and closed before false is returned. Open, flush or
        // close failures return false too. A failed sync is ignored.
        try
        {
            if (f.exists())
            {
                boolean result = f.delete();
                // A failed delete is only logged; opening the stream below truncates the file
                // anyway.
                if (!result)
                {
                    LogUtil.logDebug(TAG, "Delete file failed!");
                }
            }
            FileOutputStream fos = new FileOutputStream(f);
            try
            {
                byte[] data = new byte[1024 * 4];
                int length;
                // Loops while read returns 0 or more, so only -1 ends the copy; the input stream
                // is left open for the caller.
                while ((length = is.read(data)) >= 0)
                {
                    fos.write(data, 0, length);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                fos.flush();
                try
                {
                    // sync asks the system to push the written bytes to the storage device before
                    // close.
                    fos.getFD().sync();
                }
                catch (IOException ignored)
                {
                }
                fos.close();
            }
            return true;
        }
        catch (IOException ignored)
        {
        }
        return false;
    }
    
}
