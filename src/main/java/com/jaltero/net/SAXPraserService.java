package com.jaltero.net;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import android.util.Log;

/**
 * Runs one of the SAXPraserHelper handlers over a reply that is already decoded to a String.
 * The parse is namespace-aware, since the helpers match on localName. A reply that does not
 * parse, or that a helper fails on, gives null.
 */
public class SAXPraserService {

	private DefaultHandler handler;

	public void setContentHandler(DefaultHandler handler) {
		this.handler = handler;
	}

	/** Parses with a SAXPraserHelper and returns its flat list of records. */
	public List<Map<String, Object>> execute(String xml) {
		return parse(xml) ? ((SAXPraserHelper) handler).getContent() : null;
	}

	/** Parses with a SAXPraserHelper2 (or SAXPraserHelper1) and returns its lists of records. */
	public List<List<Map<String, Object>>> execute(String xml, boolean multiple) {
		if (!parse(xml)) {
			return null;
		}
		if (handler instanceof SAXPraserHelper1) {
			return ((SAXPraserHelper1) handler).getContentsList();
		}
		return ((SAXPraserHelper2) handler).getContentsList();
	}

	private boolean parse(String xml) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			Log.d("SAXPraserService", "parse failed: " + e);
			return false;
		}
	}
}
