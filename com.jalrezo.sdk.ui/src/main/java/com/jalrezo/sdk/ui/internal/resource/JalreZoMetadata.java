/*
 * Keeps one metadata object per project path, backed by a .ljfiles properties file in the project
 * folder, with keys of the form project.<key> or resource.<name>.<key>. Writes go into in-memory
 * staging maps and reach the file only through update, which first merges in the file's entries,
 * with staged values winning, then rewrites the whole file and clears the staging state. Reads
 * come from a bundle cached from the file and reset by update, so getAttribute sees a value only
 * after update. The expire flag and the expired kind make update drop all resource entries, or
 * those of one kind, from the file.
 */
package com.jalrezo.sdk.ui.internal.resource;

import com.jalrezo.sdk.common.constants.ILJumpCommonConstants;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

public class JalreZoMetadata {
	public static String PROJECT_SCOPE = "project";
	public static String RESOURCE_SCOPE = "resource";

	/**
	 * Instances by project path, so every caller with the same path shares one object and its
	 * staged values.
	 */
	private static Map<String, JalreZoMetadata>  metadataMap = new Hashtable<String, JalreZoMetadata>();
	
	private String path;
	/**
	 * Staged project values waiting for update; Hashtable refuses null keys and values, which
	 * addAttribute guards against.
	 */
	private Map<String, String>  projectdata;
	private Map<String, Map<String, String>>  resourcedata;
	private ResourceBundle propertyBundle;
	
	/**
	 * Resource names whose entries update leaves out of the file, whether they were staged or
	 * loaded.
	 */
	private Set<String> deletedResources;
	
	/**
	 * When true, load skips every resource line of the file, so only resources staged since then
	 * are written back; update resets it to false.
	 */
	private boolean expireResourceData;
	
	/**
	 * First segment of a resource name; load skips resource lines whose name starts with it, so
	 * kind "com" drops resource.com.a.B.java.objectid.
	 */
	private String expiredResourceKind;
	
	private JalreZoMetadata(String path) {
		this.path = path;
		this.projectdata = new Hashtable<String, String>();
		this.resourcedata = new Hashtable<String, Map<String, String>>();
		this.deletedResources = new HashSet<String>();
	}
	
	public static JalreZoMetadata getInstance(String projectPath) {
		JalreZoMetadata metadata = metadataMap.get(projectPath);
		if (metadata != null) {
			return metadata;
		}
		
		// The file path is the project path followed by "/.ljfiles".
		String metadataPath = JalreZoCommonUtil.concat(new String[] {projectPath,
				"/",
				".ljfiles"});
		
		File metadataFile = new File(metadataPath);
		// A missing file is created empty; a failure to create it is only logged, and the instance
		// is still returned.
		if (!metadataFile.exists()) {
			try {
				metadataFile.createNewFile();
			} catch (IOException e) {
				LongJumpUIPlugin.logError("Error creating the meta-data file",e);
			}
		}
		
		metadata = new JalreZoMetadata(metadataPath);
		metadataMap.put(projectPath, metadata);
		return metadata;
	}
	
	public void addAttribute(String scope, String resourceName, String key, String value) {
		// A null key or value is ignored, as is an unknown scope or a resource scope with no name.
		if (key == null || value == null) {
			return;
		}
		
		Map<String, String> container = null;
		if (PROJECT_SCOPE.equals(scope)) {
			container = projectdata;
		}
		else if (RESOURCE_SCOPE.equals(scope)) {
			if (resourceName != null) {
				// A resource's map is created the first time that name is used.
				container = resourcedata.get(resourceName);
				if (container == null) {
					container = new Hashtable<String, String>();
					resourcedata.put(resourceName, container);
				}
				
			}
		}
		
		if (container != null && key != null && value != null) {
			container.put(key, value);
		}
	}
	
	public String getAttribute(String scope, String resourceName, String key) {
		// Reads see only what is in the file, not staged values, until update() resets the cached
		// bundle. The bundle is read from the file itself, in UTF-8, so a '.' in a folder of the
		// path does not change which file is read.
		if (propertyBundle == null) {
			try (FileInputStream in = new FileInputStream(path)) {
				propertyBundle = new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			catch (IOException e) {
				LongJumpUIPlugin.logError("Error reading the meta-data file", e);
			}
		}
		if (propertyBundle == null) {
			return null;
		}
		try {
			return propertyBundle.getString(buildBundleKey(scope, resourceName, key));
		}
		catch (MissingResourceException mre) {
			// A missing key prints the exception and yields null, the same result as an unreadable
			// file.
			System.out.println(mre);
			return null;
		}
	}
	
	/**
	 * Example: ("project", null, "baseuri") gives "project.baseuri", and ("resource", "a.B.java",
	 * "objectid") gives "resource.a.B.java.objectid".
	 */
	private String buildBundleKey(String scope, String resourceName, String key) {
		return JalreZoCommonUtil.concat(new String[] {
								scope,
								".",
								(JalreZoCommonUtil.isEmptyOrNull(resourceName)?"":resourceName+".")
								,key}
		);
	}
	
	/**
	 * Convenience method
	 * @param key
	 * @param value
	 */
	public void addProjectAttribute(String key, String value) {
		addAttribute(PROJECT_SCOPE, null, key, value);
	}

	/**
	 * Convenience method
	 * @param key
	 * @return
	 */
	public String getProjectAttribute(String key) {
		return getAttribute(PROJECT_SCOPE,null, key);
	}
	
	/**
	 * Convenience method
	 * @param resourceName
	 * @param key
	 * @param value
	 */
	public void addResourceAttribute(String resourceName, String key, String value) {
		addAttribute(RESOURCE_SCOPE, resourceName, key, value);
	}

	/**
	 * Convenience method
	 * @param resourceName
	 * @param key
	 * @return
	 */
	public String getResourceAttribute(String resourceName, String key) {
		return getAttribute(RESOURCE_SCOPE, resourceName, key);
	}
	
	/**
	 * Only recorded here; the entries leave the file at the next update.
	 */
	public void deleteResource(String resourceName) {
		deletedResources.add(resourceName);
	}
	
	public synchronized void update()
	throws IOException {
		// With nothing staged there is no write, so setting the expire flag or kind alone changes
		// nothing on disk.
		if (projectdata.isEmpty() && resourcedata.isEmpty() && deletedResources.isEmpty()) {
			return;
		}
		
		// Merges the file into the staging maps first, because opening the output stream below
		// truncates the file and only the maps are written back.
		load();
		
		FileOutputStream fos = null;
		
		try {
			File file = new File(path);
			fos = new FileOutputStream(file);
			
			writeMap(PROJECT_SCOPE, fos, null, projectdata);
			
			Set<Entry<String, Map<String, String>>> entries = resourcedata.entrySet();
			Iterator<Entry<String, Map<String, String>>> iterator = entries.iterator();
			while(iterator.hasNext()) {
				Entry<String, Map<String, String>> entry = iterator.next();
				
				if (deletedResources.contains(entry.getKey())) {
					continue;
				}
				
				writeMap(RESOURCE_SCOPE, fos, entry.getKey(), entry.getValue());
			}
			
			// Reset the property resource bundle
			propertyBundle = null;
			
			// Cleared only after every map was written; if a write throws, the staged and merged
			// values remain for the next update.
			projectdata.clear();
			resourcedata.clear();
			deletedResources.clear();
			expireResourceData = false;
			expiredResourceKind = null;
		}
		finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	/**
	 * Whether all meta data class versions are expired and need to be overwritten with the latest server
	 * version.
	 * @return
	 */
	public boolean isExpireResourceData() {
		return expireResourceData;
	}

	/**
	 * Set this to true if all meta-data class versions are expired and need to refreshed with the
	 * latest version available on the server.
	 * Can be triggered by authentication updates.
	 * setExpireResourceData(true) takes precedence over setExpiredResourceKind(kind).
	 * @param expireResourceData
	 */
	public void setExpireResourceData(boolean expireResourceData) {
		this.expireResourceData = expireResourceData;
	}

	/**
	 * Lines without '=' or without a dot in the key are skipped. The value is all that follows the
	 * first '=', with the backslashes writeMap doubled made single again.
	 */
	private void load()
	throws IOException {
		
		File metadata = new File(path);
		if (!metadata.exists()) {
			return;
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(metadata), StandardCharsets.UTF_8));
		
		try {
			String currentLine = null;
			while ((currentLine = br.readLine()) != null) {
				
				// Splits at the first '=' only, so a value may itself contain '='.
				String[] keyValue = currentLine.split("=", 2);
				
				String[] tokenizedKey = (keyValue == null || keyValue.length < 2) ? null
						: keyValue[0].split("\\.");
				if(tokenizedKey == null || tokenizedKey.length < 2) {
					continue;
				}
				
				if (PROJECT_SCOPE.equals(tokenizedKey[0])) {
					// Staged values win: a file value is taken only when the key is not staged.
					// Only the second key segment is used, so project.baseuri yields baseuri.
					if(projectdata.get(tokenizedKey[1]) == null) {
						projectdata.put(tokenizedKey[1], keyValue[1].replace("\\\\", "\\"));
					}
					
				}
				else if(!expireResourceData && RESOURCE_SCOPE.equals(tokenizedKey[0])){
					
					if (expiredResourceKind != null 
							&& expiredResourceKind.equals(tokenizedKey[1])) {
						continue;
					}
					
					StringBuilder key = new StringBuilder();
					// Example: resource.com.a.B.java.objectid splits into six segments; segments 1
					// to 4 rejoin as the resource name com.a.B.java, and the last one, objectid,
					// is the attribute key.
					for (int i = 1; i < (tokenizedKey.length-1); i++) {
						key.append(tokenizedKey[i]);
						key.append(".");
					}
					
					String resourceName = key.toString().substring(0, key.length()-1);
					
					Map<String, String> nestedMap = resourcedata.get(resourceName);
					if (nestedMap == null) {
						nestedMap = new Hashtable<String, String>();
						resourcedata.put(resourceName, nestedMap);
					}
					
					if (nestedMap.get(tokenizedKey[tokenizedKey.length-1]) == null) {
						nestedMap.put(tokenizedKey[tokenizedKey.length-1], keyValue[1].replace("\\\\", "\\"));
					}
				}
			}
		}
		finally {
			if (br != null) {
				br.close();
			}
		}
		
	}
	
	/**
	 * Writes properties text in UTF-8, as the bundle reads it; a backslash in a value is doubled.
	 */
	private void writeMap(String scope, FileOutputStream fos, String resourceName, Map<String, String> map)
	throws IOException {
		Set<Entry<String, String>> entries = map.entrySet();
		Iterator<Entry<String, String>> iterator = entries.iterator();
		while(iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			
			String keyValue = JalreZoCommonUtil.concat(new String[] {
										buildBundleKey(scope, resourceName, entry.getKey())
										,"="
										,entry.getValue().replace("\\", "\\\\")
										,ILJumpCommonConstants.LINE_SEPARATOR
									});
			
			fos.write(keyValue.getBytes(StandardCharsets.UTF_8));
		}
	}

	public String getExpiredResourceKind() {
		return expiredResourceKind;
	}

	public void setExpiredResourceKind(String expiredResourceKind) {
		this.expiredResourceKind = expiredResourceKind;
	}
	
	/**
	 * Test main
	 */
	public static void main(String[] args) throws IOException {
		// Stages one project value and one resource value, writes them, then reads them back
		// through the bundle reloaded from the file.
		JalreZoMetadata metadata = JalreZoMetadata.getInstance("C:/LongJump/workspaces/runtime-New_configuration/MyProject");
		metadata.addProjectAttribute(ILJumpMetadataAttributes.BASE_URI, "UpdatedBaseURI");
		metadata.addResourceAttribute("com.platform.c1555611998.application.JobApplicationController.java",
				ILJumpMetadataAttributes.OBJECT_ID, "UpdatedObjectId");
		metadata.update();
		
		System.out.println(metadata.getProjectAttribute(ILJumpMetadataAttributes.BASE_URI));
		System.out.println(metadata.getResourceAttribute("com.platform.c1555611998.application.JobApplicationController.java", 
				ILJumpMetadataAttributes.OBJECT_ID));
	}

}
