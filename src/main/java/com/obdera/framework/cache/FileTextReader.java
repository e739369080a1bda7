/*
 * Reads a file or stream as text in the platform default charset and ends every line with \r\n;
 * readFile opens the file and passes the stream to readStream.
 */
package com.obdera.framework.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文本文件读取工具
 *
 */
public class FileTextReader {

  /**
   * 按平台默认编码读取文件内容，每行以\r\n结尾
   * @param file 要读取的文件
   * @return 文件的文本内容
   * @throws IOException 读取失败时抛出
   */
	public static String readFile(File file) throws IOException {
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			return readStream(input);
		} finally {
			if(input != null) {
				input.close();
			}
		}
	}

	

  /**
   * 按平台默认编码读取流内容，每行以\r\n结尾
   * @param input 要读取的流
   * @return 流的文本内容
   * @throws IOException 读取失败时抛出
   */
	public static String readStream(InputStream input) throws IOException {
		StringBuffer buffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
                // No charset is given, so bytes are decoded with the platform default.
                bufferedReader = new BufferedReader(new InputStreamReader(
                        input));
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                        buffer.append(str);
                        // readLine strips \n, \r or \r\n, and \r\n is appended after every line,
                        // the last one included: "a\nb" becomes "a\r\nb\r\n", and an empty stream
                        // gives "".
                        buffer.append("\r\n");
                }
        } finally {
                if (bufferedReader != null) {
                        bufferedReader.close();
                }
        }
        return buffer.toString();
	}
}
