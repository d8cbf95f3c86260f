/*
 * Contract for turning an XML stream into a list of URLConfigure entries, and a list back into an
 * XML string.
 */
package com.garnevex.http.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public interface URLConfigureParser {

	/*
	 * 解析XML文件
	 * 
	 * @return 配置集合
	 */
	List<URLConfigure> parse(InputStream is) throws IOException, XmlPullParserException;

	/*
	 * 将配置集合转化为XML字符串
	 */
	String serialize(List<URLConfigure> persons);
	
}
