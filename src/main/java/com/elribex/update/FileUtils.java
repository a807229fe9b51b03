/*
 * Writes downloaded streams under the storage folder taken from Const. Names are appended to that
 * folder as plain strings. resolveInPath checks by canonical path that a name stays inside the
 * folder. write2SDFromInput checks both the folder and the file, creates the folders and the file,
 * then copies the stream.
 */
package com.elribex.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 访问文件的工具类
 * 
 */
public class FileUtils {
	/**
	 * Captured at construction, so a later setACCESSPOSITION affects only FileUtils objects
	 * created afterwards.
	 */
	private String PATH=Const.getInstance().getACCESSPOSITION();

	/**
	 * @category 在SD卡上创建文件
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = resolveInPath(fileName);
		// createNewFile returns false if the file already exists; that file is still returned, and
		// FileOutputStream then truncates it.
		file.createNewFile();
		return file;
	}

	/**
	 * 解析相对于存储目录的文件，并确认其位于该目录之内
	 */
	private File resolveInPath(String name) throws IOException {
		// Canonical paths resolve ".." and symbolic links, so "a/../../x" is judged by where it
		// really points, not by its text.
		String basePath = new File(PATH).getCanonicalPath();
		File file = new File(PATH + name);
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a sibling such as "/sdcard2" does not pass as being
		// inside "/sdcard".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Path outside of storage folder: " + name);
		}
		return file;
	}

	/**
	 * @category 在SD卡上创建目录
	 * @param dirName
	 * @return
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(PATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * @category 判断SD卡上的文件夹是否存在
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(PATH + fileName);
		return file.exists();
	}

	/**
	 * @category 将一个InputStream里面的数据写入到SD卡中
	 * @param path
	 * @param fileName
	 * @param input
	 * @return
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// Both checks run before anything is created, so a rejected name leaves no folders
			// behind.
			resolveInPath(path);
			resolveInPath(path + fileName);
			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			// read returns -1 at end of stream; each pass writes only the len bytes read into the
			// 4 KB buffer.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			file = null;// 写入失败（如读到一半断开）不返回不完整的文件
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
