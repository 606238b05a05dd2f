/*
 * Base for parsers that turn an XML string rooted at a data element into an entity: a caller sets
 * the text with setXml, calls parse, then reads getEntity. Subclasses build the element tree in
 * getContentHandler, either by hand or through the array form that binds each child element's text
 * to a named setter on a target object.
 */
package com.jalvaza.doudizhu.xml;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.jalvaza.doudizhu.common.AppUtils;

import org.xml.sax.ContentHandler;

public abstract class XMLParser {

	private String xml;

	/**
	 * Null or blank input returns without parsing and leaves the entity as it was; otherwise a
	 * UTF-8 declaration is prepended and any parse failure is rethrown unchecked.
	 */
	public void parse() {
		String xml = getXml();
		if (xml == null || "".equals(xml.trim()))
			return;
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xml;
		try {
			ContentHandler contentHandler = getContentHandler();
			Xml.parse(xml, contentHandler);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected RootElement getRoot() {
		return new RootElement("data");
	}

	protected void setValueToObject(Element element, final Object object,
			String prop, final String methodName) {
		element.setEndTextElementListener(new EndTextElementListener() {

			// Errors from the reflective call are only printed, so one bad value does not stop the
			// rest of the document.
			public void end(String body) {
				String[] args = {body};
					try {
						AppUtils.invokeMethod(object, methodName, args);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

		});

	}

	/**
	 * 
	 * @param elements
	 * @param object
	 *            需要实例化的对象
	 * @param methodName
	 *            对应的方法名
	 */
	ContentHandler getContentHandler(String[] elements, Object object,
			String[] methodName) {
		RootElement root = getRoot();
		// elements[i] is paired with methodName[i], so methodName needs at least as many entries;
		// e.g. {"op"} with {"setOp"} sends the text of op under data to setOp.
		for (int i = 0; i < elements.length; i++) {
			Element e = root.getChild(elements[i]);
			setValueToObject(e, object, elements[i], methodName[i]);
		}
		return root.getContentHandler();
	}

	abstract ContentHandler getContentHandler();

	public abstract Object getEntity();

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
