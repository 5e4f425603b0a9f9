/*
 * Fetches a URL's text and reads whole streams into strings, reporting failures as returned text
 * that starts with "##" rather than as exceptions. read(String) passes the opened connection
 * through HttpInstrumentation.openConnection, connects, and hands the stream to read(InputStream),
 * which reads it line by line and closes it.
 */
package com.umeng.socialize.weixin;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * http读取工具类
 *
 */
public class HttpReader {
	/**
	 * Reads the content at the given address
	 *
	 * @param path the address to read
	 * @return the content, or "##" followed by the error message on failure
	 */
	static public String read(String path) {
		// Stays empty when no connection or no stream is obtained, so an empty result is not the
		// same as an error.
		String content = "";
		try {
			URL url = new URL(path);
			URLConnection connection = HttpInstrumentation.openConnection(url.openConnection());
			if (connection != null) {
				//得到输入流
				connection.connect();
				InputStream stream = connection.getInputStream();
				if (stream != null) {
					// A read failure here comes back from read(InputStream) already as "##" text,
					// so it never reaches the catch below.
					content = read(stream);
				}
			}
		} catch (Exception e) {
			// Any failure, including a malformed path, is returned as text starting with "##"
			// instead of thrown, so callers must check that prefix.
			content = "##" + e.getMessage();
		}
		return content;
	}

	/**
	 * Get the content of the stream, lines joined without separators
	 *
	 * @param input content of stream
	 */
	private static String readJoined(InputStream input) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(input));
		String line;
		String content = "";
		while ((line = br.readLine()) != null) {
			// Lines are joined with no separator, so "a\nb" becomes "ab".
			content += line;
		}
		input.close();
		return content;
	}


	/**
	 * 读取输入流的全部内容，读取结束后关闭输入流
	 *
	 * @param input
	 */
	public static String read(InputStream input) {
		// Always closes the caller's stream; a read error is returned as "##" followed by its
		// message, as read(String) does.
		BufferedReader br = new BufferedReader(new InputStreamReader(input));
		String line = null;
		StringBuilder builder = new StringBuilder();

		try {
			while ((line = br.readLine()) != null) {
				// Every line gets "\n", the last one included, so "a\r\nb" comes back as "a\nb\n".
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			return "##" + e.getMessage();
		} finally {
			try {
				// Closing runs after a full read and after a read error alike; a close failure is
				// only printed, and the text read so far is still returned.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
}
