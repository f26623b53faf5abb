package com.jalrezo.sdk.ui.internal.resource;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves every requested resource to ".ljfiles" in the same directory, so ResourceBundle's
 * ".properties" lookups all load the metadata file.
 */
public class MetadataClassLoader extends ClassLoader {
	@Override
	protected URL findResource(String name) {
		try {
			int inx = name.lastIndexOf("/");
			if(inx>=0) {
				name = JalreZoCommonUtil.concat(new String[] {name.substring(0,inx+1), ".ljfiles"});
			}
			File f = new File(name);
			return f.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
