/*
 * Stores a city name plus float longitude and latitude, and maps them to and from a loc element
 * with city, long and lat children. Reading works from a DOM node or from an XmlPullParser
 * positioned inside loc. locationToXML writes the same three tags, so either reader can load its
 * output.
 */
package com.briribex.android.noteledge.model;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class Location {

	public Location() {
		super();
	}

	/**
	 * 解析Node中内容对Location进行设置
	 * @param node
	 */
	public Location(Node node) {
		// Element children without a text child are skipped, so an empty long or lat keeps its
		// current value, which starts at 0.
		Node Child = node.getFirstChild();

		while (Child != null) {
			if (Child.getNodeType() == Node.ELEMENT_NODE) {
				if(Child.getFirstChild() == null){
					Child = Child.getNextSibling();
					continue;
				}

				if (Child.getNodeName().equals("city")) {
					setCityName(Child.getFirstChild().getNodeValue());
				} else if (Child.getNodeName().equals("long")) {
					setLongitude(Float.parseFloat(Child.getFirstChild()
							.getNodeValue()));
				} else if (Child.getNodeName().equals("lat")) {
					setLatitude(Float.parseFloat(Child.getFirstChild()
							.getNodeValue()));
				}
			}
			Child = Child.getNextSibling();
		}
	}
	
	/**
	 * 由xmlPullParser解析内容完成初始化
	 * @param xmlPullParser 
	 * @param xmlEventType
	 * @throws Exception
	 */
	public void init(XmlPullParser xmlPullParser,int xmlEventType) throws Exception{
		// For each recognised start tag, one next() moves onto the text event so it can be read,
		// and the loop's own next() then reaches the end tag. The loop ends at the closing loc
		// tag, and parser exceptions propagate to the caller.
		boolean flag = true;
		while(flag)
		{
			switch(xmlEventType)
			{
			case XmlPullParser.START_TAG:
				if(xmlPullParser.getName().equals("city"))
				{
					xmlEventType = xmlPullParser.next();
					// An empty city element produces no text event, and getText on the end tag is
					// null, so the city name can be set to null here.
					setCityName(xmlPullParser.getText());
				}
				else if(xmlPullParser.getName().equals("long"))
				{
					xmlEventType = xmlPullParser.next();
					String value = xmlPullParser.getText();
					// Empty coordinates are skipped instead of being passed to parseFloat, which
					// would throw on them.
					if(value!= null && !value.equals(""))
					{
						setLongitude(Float.parseFloat(value));
					}
				}
				else if(xmlPullParser.getName().equals("lat"))
				{
					xmlEventType = xmlPullParser.next();
					String value = xmlPullParser.getText();
					if(value!= null && !value.equals(""))
					{
						setLatitude(Float.parseFloat(xmlPullParser.getText()));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if(xmlPullParser.getName().equals("loc"))
				{
					flag = false;
				}
				break;
			}
			if(flag)
			{
				xmlEventType = xmlPullParser.next();
			}
		}

	}
	/**
	 * 按照KM文件格式保存Location信息
	 * @param serializer
	 * @throws Exception
	 */
	public void locationToXML(XmlSerializer serializer) throws Exception{
		serializer.startTag("", "loc");
		serializer.startTag("", "city");
		if(cityName != null) 
		{
			serializer.text(cityName);
		}
		serializer.endTag("", "city");
		serializer.startTag("", "long");
		// String.valueOf writes unset coordinates as 0.0, which both readers parse back to 0.
		serializer.text(String.valueOf(longitude));
		serializer.endTag("", "long");
		serializer.startTag("", "lat");
		serializer.text(String.valueOf(latitude));
		serializer.endTag("", "lat");
		serializer.endTag("", "loc");
	}
	/**
	 * 城市名称
	 */
	String cityName;
	/**
	 * 经度
	 */
	float longitude;
	/**
	 * 纬度
	 */
	float latitude;
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLatitude() {
		return latitude;
	}
	
}
