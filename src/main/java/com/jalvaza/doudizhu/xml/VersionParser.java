/*
 * Builds a SAX handler that copies the text of the state and url elements, nested in version under
 * the data root, into one VersionEntity. The entity is created once with the parser, so getEntity
 * returns it after parse, and a second parse on the same instance overwrites its fields.
 */
package com.jalvaza.doudizhu.xml;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.jalvaza.entity.VersionEntity;

import org.xml.sax.ContentHandler;

public class VersionParser extends XMLParser {

	private VersionEntity entity = new VersionEntity();
	
	
	@Override
	ContentHandler getContentHandler() {
		RootElement root = getRoot();
		Element vesion = root.getChild("version");
		Element state = vesion.getChild("state");
		state.setEndTextElementListener(new EndTextElementListener() {
			
			public void end(String body) {
				entity.setState(body);
			}
		});
		Element url = vesion.getChild("url");
		url.setEndTextElementListener(new EndTextElementListener() {
			
			public void end(String body) {
				entity.setUrl(body);
			}
		});
		return root.getContentHandler();
	}

	@Override
	public VersionEntity getEntity() {
		return entity;
	}
	
}
