/*
 * Fetches data over HttpURLConnection. download returns a whole text response, and downFile saves
 * a response to a file through FileUtils. getInputStreamFromUrl opens the connection and records
 * the response size in the static contentLength, which Download reads after each file. Each call
 * overwrites the url and urlConn fields, and Download creates one object per call.
 */
package com.elribex.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description HTTP下载方式
 */
public class HttpDownLoard {

	/**
	 * 最近一次下载的文件大小
	 */
	public static int contentLength = 0;
	private URL url = null;
	HttpURLConnection urlConn;

	/**
	 * 查询服务器的文件
	 * 
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		BufferedReader bufferedReader = null;
		try {
			// 创建一个URL对象
			url = new URL(urlStr);
			// 创建一个Http连接
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("X-Online-Host", "www.baidu.com");
			urlConn.setDoInput(true);
			urlConn.connect();

			// 使用IO流读取数据
			bufferedReader = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream(), "GB2312"));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line breaks and nothing is put back, so a body "a\nb" yields
				// "ab".
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;// 失败时不把空的或不完整的内容当结果
		} finally {
			try {
				urlConn.disconnect();
				bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only when reading finished; an empty body gives "", while a failure gives null.
		return sb.toString();
	}

	/**
	 * @Description 方法downFile 负责下载文件
	 * @param urlStr
	 *            下载的地址
	 * @param path
	 *            存放的相对路径
	 * @param fileName
	 *            存放的文件名 return int 0-下载成功 -1-下载失败
	 */
	public int downFile(String urlStr, String path, String fileName) {
		// Stays -1 if any step throws, because the catch does not change it.
		int result = -1;
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			if (!fileUtils.isFileExist(path + fileName)) {
				File file = new File(path + fileName);
				file.delete();
			}

			// The URL and the local relative path use the same path and fileName, so "img/" and
			// "a.png" fetch urlStr+"img/a.png" and save to "img/a.png" in the storage folder.
			inputStream = getInputStreamFromUrl(urlStr + path + fileName);
			File resultFile = fileUtils.write2SDFromInput(path, fileName,
					inputStream);
			if (resultFile == null) {
				// Returning inside try still runs the finally block, which closes the stream.
				return -1;
			} else {
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @category 根据URL得到输入流
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		// Set only after getInputStream succeeds; getContentLength gives -1 when the server sends
		// no length or the length exceeds int range.
		contentLength = urlConn.getContentLength();
		return inputStream;
	}
}
