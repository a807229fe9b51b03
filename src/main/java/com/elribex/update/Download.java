/*
 * Static entry points for downloading files and calling server servlets. Each file download
 * creates a new HttpDownLoard, which fetches webAddress+path+fileName and stores it under the same
 * relative path in the storage folder. setFilePath downloads a list and records each file's size
 * from the static HttpDownLoard.contentLength, so that value and the arrays here are shared state.
 * query, login and the general queries build request URLs and pass them to HttpUtil.
 */
package com.elribex.update;

import android.net.Uri;

/**
 * 下载工作类
 */
public class Download {
	
	/**
	 * Results of setFilePath, kept in static fields so they outlive the call; files[i] and
	 * contentLength[i] describe the same file.
	 */
	public static String[] pathandfileslist = null;
	public static String[] files;
	public static int[] contentLength;
	public static String userId;
	public static String password;

	/**
	 * @Description 只下载单个文件
	 * @param webAddress
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static int downloadFile(String webAddress, String path, String fileName) {

		HttpDownLoard httpdownload = new HttpDownLoard();
		// 调用方法下载文件
		int returnInt = httpdownload.downFile(webAddress, path, fileName);
		System.out.println(returnInt);
		// 0 on success, -1 on failure, as returned by HttpDownLoard.downFile.
		return returnInt;
	}

	public static String downloadTxt(String webAddress, String path, String fileName) {

		HttpDownLoard httpdownload = new HttpDownLoard();
		// 调用方法下载文件
		String update = httpdownload.download(webAddress + path + fileName);
		System.out.println(update);
		return update;
	}

	public static void setFilePath(String webAddress, String pathandfiles) {

		// Expects "path;file1,file2", e.g. "img/;a.png,b.png" gives path "img/" and files
		// {"a.png","b.png"}; input without ';' throws ArrayIndexOutOfBoundsException at
		// pathandfileslist[1].
		pathandfileslist = pathandfiles.split(";");
		String path = pathandfileslist[0];
		
		
		files = pathandfileslist[1].split(",");
		
		contentLength = new int[files.length];
		// 调用方法下载文件
		for (int i = 0; i < files.length; i++) {
			HttpDownLoard.contentLength = 0;// 下载失败时不沿用上一个文件的大小
			downloadFile(webAddress, path, files[i]);
			
				// Read right after downloadFile because the next download overwrites it; it holds
				// the server's Content-Length, -1 when that is unknown, and 0 when the connection
				// failed before the length was read.
				contentLength[i] = HttpDownLoard.contentLength;
			
		}

	}

	/**
	 * @Description 查询
	 * @param webAddress
	 * @param path
	 * @param files
	 * @return
	 */
	public static String query(String webAddress, String path, String files) {
		String params = "path=" + path + "&files=" + files;
		return HttpUtil.queryStringForPost(webAddress + "servlet/ResourceServlet?" + params);
	}
	
	/**
	 * @Description 登录
	 * @param webAddress
	 * @param userId
	 * @param password
	 * @return
	 */
	public static String login(String webAddress, String userId,String password) {
		// Uri.encode escapes characters such as '&' and '=' so a user id or password cannot split
		// the query string.
		String params = "userId=" + Uri.encode(userId) + "&password=" + Uri.encode(password);
		return HttpUtil.queryStringForPost(webAddress + "servlet/LoginServlet?" + params);
	}
	
	public static void setUser(String userIdAndPassword) {
		// Expects "userId;password;id". With only two parts, the static fields and Const's user id
		// are already set when the access to index 2 throws.
		String [] userIdAndPasswordlist = userIdAndPassword.split(";");
		userId=userIdAndPasswordlist[0];
		password=userIdAndPasswordlist[1];
		Const.getInstance().setUserId(userIdAndPasswordlist[0]);
		Const.getInstance().setId(userIdAndPasswordlist[2]);
	}
	
	public static String generalquery(String webAddress,String servelet,String params) {
		// Nothing is added between the parts, so servelet and params carry their own separators,
		// e.g. "servlet/X?" and "a=1".
		return HttpUtil.queryStringForPost(webAddress + servelet + params);
	}
	
	public static String generaljsonquery(String webAddress,String servelet,String params) {
		return HttpUtil.queryJsonForPost(webAddress + servelet + params);
	}
	/**
	 * @Description 下载同一目录下以逗号分隔的多个文件
	 * @param webAddress
	 * @param path
	 * @param file
	 */
	public static void downloadFiles(String webAddress, String path, String file) {

		// 调用方法下载文件
				String[] files = file.split(",");
				for (int i = 0; i < files.length; i++) {
						// downloadFile catches its own failures and returns -1, so one failed file
						// does not stop the rest.
						downloadFile(webAddress, path, files[i]);
				}
				
	}
	

	/**
	 * @Description 下载以逗号分隔的多个文件，每项包含路径和文件名
	 * @param webAddress
	 * @param file
	 */
	public static void downloadFiles(String webAddress,  String file) {

		// 调用方法下载文件
				String[] files = file.split(",");
				for (int i = 0; i < files.length; i++) {
					// Splits at the last '/': "img/a.png" gives path "img/" and name "a.png". An
					// entry without '/' gives path "" and the whole entry as the name.
					String path = files[i].substring(0,files[i].lastIndexOf("/")+1);
					String filename=files[i].substring(files[i].lastIndexOf("/")+1);
						downloadFile(webAddress, path, filename);
				}
				
	}
}
