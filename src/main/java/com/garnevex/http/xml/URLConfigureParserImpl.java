/*
 * Reads a URLConfigure list from an XML stream with an Android pull parser, one entry per item
 * element. Child elements with known names set the matching field on the current entry. The entry
 * is added to the list when its item element closes.
 */
package com.garnevex.http.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class URLConfigureParserImpl implements URLConfigureParser {

	/*
	 * 解析XML文件
	 * 
	 * @param is
	 * 
	 * @return URLConfigure集合
	 */
	@Override
	public List<URLConfigure> parse(InputStream is) throws XmlPullParserException,
			IOException {
		List<URLConfigure> persons = null;// 接收解析内容的集合
		URLConfigure person = null;// URLConfigure对象

		// 得到解析器实例
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		// 触发第一个事件
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			// 判断事件类型
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:// 开始文档事件
				// After setInput the first event is START_DOCUMENT, so the list exists before any
				// item is seen; a document with no item returns an empty list.
				persons = new ArrayList<URLConfigure>();// 在这初始化List
				break;
			case XmlPullParser.START_TAG:// XML开始元素事件
				if (parser.getName().equals("item")) {// 开始解析URLConfigure对象
					person = new URLConfigure();
					break;
				}
				if (parser.getName().equals("url")) {// URLConfigure中的属性
					// Steps onto the text event inside the element. The loop's own next() below
					// then moves past it to the element's end tag, which the END_TAG case ignores.
					eventType = parser.next();
					person.setUrl(parser.getText());
					break;
				}
				if (parser.getName().equals("socket_timeout")) {
					eventType = parser.next();
					// For example <socket_timeout>30</socket_timeout> stores 30; non-numeric text
					// makes Integer.parseInt throw NumberFormatException.
					person.setSocket_TimeOut(Integer.parseInt(parser.getText()));
					break;
				}
				if (parser.getName().equals("connetion_timeout")) {
					eventType = parser.next();
					person.setConnetion_TimeOut(Integer.parseInt(parser
							.getText()));
					break;
				}
				if (parser.getName().equals("head_host")) {
					eventType = parser.next();
					person.setHead_host(parser.getText());
					break;
				}
				if (parser.getName().equals("soapaction_host")) {
					eventType = parser.next();
					person.setSOAPAction_host(parser.getText());
					break;
				}
				if (parser.getName().equals("http_method")) {
					eventType = parser.next();
					person.setHttp_Method(parser.getText());
					break;
				}
				if (parser.getName().equals("user_agent")) {
					eventType = parser.next();
					person.setUser_Agent(parser.getText());
					break;
				}
				if (parser.getName().equals("max_total_connetion")) {
					eventType = parser.next();
					person.setMax_Total_Connetion(Integer.parseInt(parser
							.getText()));
				}
				break;
			case XmlPullParser.END_TAG:// 结束元素事件
				if (parser.getName().equals("item")) {
					persons.add(person);
					// Cleared so the next item starts from a fresh object.
					person = null;
				}
				break;
			}
			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		return persons;
	}

	@Override
	public String serialize(List<URLConfigure> persons) {
		return null;
	}

}
