/*
 * Models a table object with row and column counts, a layer number and a list of KMCell. It is
 * built either from a DOM element or by continuing an XmlPullParser pass. tableToXML writes an
 * object element whose cells element holds each cell's own XML in list order.
 */
package com.briribex.android.noteledge.model;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KMTable extends KMObject
{
	protected int rows;
	protected int columns;
	
	ArrayList<KMCell> cells = new ArrayList<KMCell>();
	int layerNumber = 1;
	public KMTable(){}
	/**
	 * Copies matrix, frame and name from the already-parsed generic object and fixes the type at
	 * 4. It then reads events until the end tag of cells, not object. The parser is left on cells'
	 * end tag, and the table's closing object tag remains for the caller.
	 */
	public KMTable(KMObject oldTable,XmlPullParser parser,int type) {
		this.setMatrix(oldTable.getMatrix());
		this.setFrame(oldTable.getFrame());
		this.setName(oldTable.getName());
		this.setType(4);
		boolean isRead = true;
		while(isRead){
			try {
				switch (type) {
				case XmlPullParser.START_TAG:
					if(parser.getName().equals("rows")){
						String rows = parser.nextText();
						if(!rows.equals("")){
							this.setRows(Integer.parseInt(rows));
						}
					}else if(parser.getName().equals("columns")){
						String columns = parser.nextText();
						if(!columns.equals("")){
							this.setColumns(Integer.parseInt(columns));
						}
					}else if(parser.getName().equals("object")){
						KMCell kmCell = new KMCell(parser, type);
						cells.add(kmCell);
					}
					else if(parser.getName().equals("layerNumber")){
						String layerNumber = parser.nextText();
						if(!layerNumber.equals("")){
							this.setLayerNumber(Integer.parseInt(layerNumber));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Ending on cells lets the cells' own object end tags pass without stopping
					// the loop.
					if(parser.getName().equals("cells")){
						isRead = false;
					}
					break;
				default:
					break;
				}
				if(isRead){
				type = parser.next();}
			} catch (XmlPullParserException e) {
				// A parse or I/O error stops reading with the cells gathered so far.
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		} ;
			}
	/**
	 * 从外部读取表格对象，并记录
	 * @param tableNode
	 */
	public KMTable(Node tableNode)
	{
		for (Node node = tableNode.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{	
				if (node.getFirstChild() != null)
				{
					if (node.getNodeName().equals("transform"))
					{
						this.setMatrix(Cofig.matrixFromString(node
								.getFirstChild().getNodeValue()));
					} else if (node.getNodeName().equals("frame"))
					{
						this.setFrame(Cofig.rectFromString(node.getFirstChild()
								.getNodeValue()));
					} else if (node.getNodeName().equals("name"))
					{
						String name = node.getFirstChild().getNodeValue();
						this.setName(name);
					} else if (node.getNodeName().equals("type"))
					{
						int type = Integer.parseInt(node.getFirstChild()
								.getNodeValue());
						this.setType(type);
					} else if (node.getNodeName().equals("rows"))
					{
						int rows = Integer.parseInt(node.getFirstChild()
								.getNodeValue());
						this.setRows(rows);
					} else if (node.getNodeName().equals("columns"))
					{
						int columns = Integer.parseInt(node.getFirstChild()
								.getNodeValue());
						this.setColumns(columns);
					} else if (node.getNodeName().equals("cells"))
					{
						// Only element children of "cells" are passed to KMCell.
						NodeList cels = node.getChildNodes();
						for (int i = 0; i < cels.getLength(); i++)
						{
							if (cels.item(i).getNodeType() != Node.ELEMENT_NODE)
								continue;
							KMCell cell = new KMCell(cels.item(i));
							cells.add(cell);
						}
					}
				}
			}
		}
	}
	
	public int getRows() {
		return rows;
	}
	
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public int getColumns() {
		return columns;
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}
	
	public ArrayList<KMCell> getCells() 
	{
		return cells;
	}
	
	public int getLayerNumber() {
		return layerNumber;
	}
	public void setLayerNumber(int layerNumber) {
		this.layerNumber = layerNumber;
	}
	/**
	 * 把表格对象缓存成xml格式,按照XML输出的顺序对数据成员排序
	 */
	public void tableToXML(XmlSerializer xs) throws Exception 
	{
		xs.startTag("", "object");
		objectToXML(xs);
		
		xs.startTag("", "layerNumber");
		xs.text(String.valueOf(layerNumber));
		xs.endTag("", "layerNumber");
		
		xs.startTag("", "rows");
		// Zero rows or columns is written as an empty element. Both constructors skip empty text,
		// so the value reads back as 0.
		if(rows != 0)
			xs.text("" + rows);
		xs.endTag("", "rows");
		
		xs.startTag("", "columns");
		if(columns != 0)
			xs.text("" + columns);
		xs.endTag("", "columns");
		
		xs.startTag("", "cells");
		if(getCells() != null)
		for (KMCell cell : getCells()) {
			cell.cellToXML(xs);
		}
		xs.endTag("", "cells");
		xs.endTag("","object");
	}
}
