/*
 * File helpers that write a byte array to a path, read a whole file or stream as a string, and
 * check whether a path exists. writeBytes relies on prepareFile to remove any old file and create
 * parent directories first. readFile opens a stream and hands it to readStream, which decodes it
 * and copies it through a 4 KB char buffer. Failures are printed and reported as false or null
 * rather than thrown.
 */
package com.go.flo.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtils {
    /**
     * Root of shared external storage, read once when the class loads.
     */
    public final static String externalStoragePath; // 手机存储器路径
    static {
        externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns true only after write, flush and close all succeed; any exception leaves it false.
     */
    public static boolean writeBytes(byte[] bytes, String targetPath) {
        boolean succuss = false;

        try {
            // Passing false makes prepareFile remove any existing file and recreate it empty
            // before writing.
            final File f = prepareFile(targetPath, false);
            final FileOutputStream outS = new FileOutputStream(f);

            try {
                outS.write(bytes);
                outS.flush();
                outS.close();
                succuss = true;
            } finally {
                outS.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return succuss;
    }

    /**
     * With isCompletedDownload false, an existing file at the path is deleted, or, if there is
     * none, a sibling with ".png" appended is deleted instead; for "/a/b/img" that sibling is
     * "/a/b/img.png". If nothing exists at the path afterwards, parent directories and an empty
     * file are created. Creation errors are printed and the File is returned either way.
     */
    public static File prepareFile(String targetPath, boolean isCompletedDownload) {
        final File f = new File(targetPath);
        if (!isCompletedDownload) {
            if (f.exists()) {
                f.delete();
            } else {
                // false and not exits
                File completedDown = new File(targetPath + ".png");
                if (completedDown != null && completedDown.exists()) {
                    completedDown.delete();
                }
            }
        }
        if (f.exists() == false) {
            try {
                File dir = f.getParentFile();
                if (dir != null && dir.exists() == false) {
                    dir.mkdirs();
                }
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * Any exception from the check, such as the one from a null path, yields false.
     */
    public static boolean fileExists(String targetPath) { // 判断一个资源文件是存在否
        boolean exists = false;
        try {
            exists = new File(targetPath).exists();
        } catch (Exception e) {
        }
        return exists;
    }

    /**
     * Null, empty or missing paths return null; otherwise the file is decoded as UTF-8, and null
     * is also returned when reading fails.
     */
    public static String readFile(String filePath) {
        String content = null;

        if (filePath == null || "".equals(filePath)) {
            return content;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return content;
        }

        InputStream is = null;

        try {
            is = new FileInputStream(file);
            content = readStream(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * Decodes the whole stream with the given charset name; an unknown charset or a read failure
     * is printed and gives null. Closing the reader also closes the wrapped stream.
     */
    public static String readStream(InputStream is, String code) {

        String theString = null;

        InputStreamReader reader = null;
        try {
            StringWriter writer = new StringWriter();
            reader = new InputStreamReader(is, code);
            copy(reader, writer);
            theString = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return theString;
    }

    /**
     * Copies until read returns -1 and returns the number of characters copied.
     */
    private static int copy(Reader input, Writer output) throws IOException {
        char[] buffer = new char[1024 * 4];
        int count = 0;
        int n = 0;

        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }
}
