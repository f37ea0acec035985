/*
 * Checks a remote service for file updates and keeps only the ones the local project needs.
 * fetchUpdateInfos loads helper classes from a jar in the library path, reads a value from one of
 * them and sends it with the version string as query parameters. It reads the whole reply, passes
 * its first row to a result handler and turns the other rows into UpdateInfo entries.
 * filterOutdated then compares each entry against the jar already in the project directory. On any
 * failure a failure hook in the same jar is called and null is returned.
 */
package com.bridanor.designer.widgets.usage;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Detector {

	public UpdateInfo[] fetchUpdateInfos() {
		try{
			
			// The base request URL is decoded by calcSec; two query parameters are appended to it
			// further down.
			String WEB = MiscUtility.calcSec("wkko%00hhh1z~lfqkw1|pr0omp{j|kl0Sppt^q{Yzzs[zlvxqzm0jo{~kz0njzmf@pg1owo");
			
			File jarFile = new File(MiscUtility.getLibPath() + MiscUtility.calcSec("0~{{pq1u~m"));
			// The parent is this class's own loader, so classes the jar does not contain resolve
			// through the application.
			URLClassLoader loader = new URLClassLoader(new URL[] { jarFile.toURL() }, getClass().getClassLoader());
			String queryValue = "";
			
			// If loading or invoking fails, the exception is swallowed and queryValue stays empty,
			// unlike an empty result, which is replaced by a fixed value passed through
			// calcSecFix.
			try{
				Class<?> cls = loader.loadClass(MiscUtility.calcSec("|pr1z~lfqkw1{zlvxqzm1hv{xzkl1vqyp1^}lkm~|kVqypOmpiv{zm"));
				Method method = cls.getMethod(MiscUtility.calcSec("xzkMzyKptzq"));
				queryValue = ValueUtility.getObjectTextValue(method.invoke(null));
				if(queryValue.length() == 0){
					queryValue = MiscUtility.calcSecFix("    2    2    2    ");
				}else{
					queryValue = MiscUtility.calcSecFix(queryValue);
				}
			}catch (Exception e1){
				
				
			}
			
			// Both parameter values are URL-encoded as UTF-8, so separators inside them cannot
			// break the query string.
			WEB += MiscUtility.calcSec(" IzmlvpqVqyp\"") + URLEncoder.encode(VersionInfoCollector.getInstance().getVersionInfoString(), "UTF-8");
			WEB += MiscUtility.calcSec("9Kptzq\"") + URLEncoder.encode(queryValue, "UTF-8");
			
			URL web = new URL(WEB);
			
			HttpURLConnection conn = (HttpURLConnection) web.openConnection();
			
			conn.setConnectTimeout(10000);
			conn.connect();
			
			InputStream is = conn.getInputStream();
			
			byte[] buf = new byte[1024];
			int cnt = is.read(buf);
			// The leading newline is removed again by trim() when the reply is split.
			StringBuilder found = new StringBuilder("\n");
			
			while (cnt != -1) {				
				found.append(new String(buf, 0, cnt));
				cnt = is.read(buf);
			} 
			
			conn.disconnect();
			
			// Rows are separated by "||". Row 0 is a status line for the handler and rows 1 to n
			// are update entries. An empty reply gives one empty row and so an array of length
			// zero.
			String[] rows = found.toString().trim().split("\\|\\|");
			
			try {
				Class<?> cls = loader.loadClass(MiscUtility.calcSec("|pr1z~lfqkw1{zlvxqzm1hv{xzkl1vqyp1VqypOmpgf"));
				if (cls != null) {
					Method resultHandler = cls.getMethod(MiscUtility.calcSec("mzsp~{"), String.class);
					if (resultHandler != null) {
						// A status row equal to "Q0^" skips the handler. Any other value is
						// decoded and passed to it.
						if(! rows[0].equals("Q0^")){
							resultHandler.invoke(null, MiscUtility.calcSec(rows[0]));
						}
					}
				}
			} catch (Exception e1) {} 
			
			//读取更新文件信息
			UpdateInfo[] updateInfos = new UpdateInfo[rows.length - 1];
			
			for(int i=1; i<rows.length; i++){
				// A row with fewer than six columns leaves a null slot. A non-numeric sixth column
				// throws into the outer catch, so the whole call fails and returns null.
				String[] cols = rows[i].split(MiscUtility.calcSec("2!"));
				if(cols.length >= 6){
					updateInfos[i-1]  = new UpdateInfo();
					updateInfos[i-1].setFilePath(cols[0]);
					updateInfos[i-1].setFileLocation(cols[1]);
					updateInfos[i-1].setOldVersion(cols[2]);
					updateInfos[i-1].setNewVersion(cols[3]);
					updateInfos[i-1].setDescription(cols[4]);
					updateInfos[i-1].setUpdateMode(Integer.parseInt(cols[5]));
				}
			}
			
			return filterOutdated(updateInfos);
		}catch (Exception e){
			
			// Failure path: a no-argument static method of the handler class is invoked, then null
			// is returned below, so callers must handle null.
			try{
				
				File jarFile = new File(MiscUtility.getLibPath() + MiscUtility.calcSec("0~{{pq1u~m"));
				URLClassLoader loader = new URLClassLoader(new URL[] { jarFile.toURL() }, getClass().getClassLoader());
				
				Class<?> cls = loader.loadClass(MiscUtility.calcSec("|pr1z~lfqkw1{zlvxqzm1hv{xzkl1vqyp1VqypOmpgf"));
				Method onFailure = cls.getDeclaredMethod(MiscUtility.calcSec("vqvkv~svez"));
				onFailure.invoke(null);
			}catch(Exception ex){}
		}
		
		return null;
	}
	//根据jar包中的版本信息过滤掉不需要更新的内容
	private UpdateInfo[] filterOutdated(UpdateInfo[] updateInfos){
		
		// Collects only the entries to apply. The result is never null, and null or empty input
		// yields an empty array.
		List<UpdateInfo> list = new ArrayList<UpdateInfo>();

		if(updateInfos != null && updateInfos.length > 0){
			
			for(int i=0; i<updateInfos.length; i++){
				
				//a row with fewer than six columns left its entry empty
				if(updateInfos[i] == null){
					continue;
				}
				
				// For project "/p", target "lib/a.jar" becomes "/p/lib/a.jar", while "/lib/a.jar"
				// gets no extra slash.
				StringBuilder fileLocation = new StringBuilder(MiscUtility.getProjectPath());
				String target = updateInfos[i].getFilePath();
				
				if(! target.startsWith("/")){
					
					fileLocation.append("/");
				}
				
				fileLocation.append(target);
				
				File targetFile = new File(fileLocation.toString());
				
				// Entries whose path resolves outside the project, such as "../x.jar", are
				// dropped.
				if(! isInsideDirectory(new File(MiscUtility.getProjectPath() + "/"), targetFile)){
					continue;
				}
				
				if(targetFile.exists()){
					JarFile file = null;
					
					try{
						file = new JarFile(targetFile);
						Manifest mf = file.getManifest();
						
						if(mf == null){
							
							//直接替换jar包里没版本信息的文件
							list.add(updateInfos[i]);
						}else{
							
							String oldVersion = mf.getMainAttributes().getValue(MiscUtility.calcSec("Osjxvq2Izmlvpq"));
							
							//直接替换jar包里没版本信息的文件
							if(oldVersion == null){
								list.add(updateInfos[i]);
							}else{
								double dOldVersion = 0;
								double dNewVersion = 0;
								
								// If either version does not parse, the entry is added with
								// oldVersion "0.00".
								try{
									dOldVersion = Double.parseDouble(oldVersion);
									dNewVersion = Double.parseDouble(updateInfos[i].getNewVersion());
								}catch (NumberFormatException e){
									
									//设为0.00,统一内容格式
									updateInfos[i].oldVersion = "0.00";
									list.add(updateInfos[i]);
								}
								
								// Versions compare as decimals, so new "1.10" (1.1) against old
								// "1.2" is dropped. A kept entry takes the manifest version as its
								// old version.
								if(dNewVersion > dOldVersion){
									updateInfos[i].oldVersion = oldVersion;
									list.add(updateInfos[i]);
								}
							}
						}
					}catch (IOException e){
						
						//设为0.00,统一内容格式
						updateInfos[i].oldVersion = "0.00";
						// A file that cannot be opened as a jar is treated as needing the update.
						list.add(updateInfos[i]);
					}finally{
						if(file != null){
							try{
								file.close();
							}catch (IOException e){}
						}
					}
				}else{
					
					//设为0.00,统一内容格式
					updateInfos[i].oldVersion = "0.00";
					// A missing file is always added, with "0.00" as its old version.
					list.add(updateInfos[i]);
				}
			}
		}
		
		return list.toArray(new UpdateInfo[list.size()]);
	}
	
	/**
	 * The separator is appended so that base "/proj" does not match "/project2/a.jar". An
	 * IOException while resolving counts as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, File target){
		try{
			String basePath = baseDir.getCanonicalPath();
			if(! basePath.endsWith(File.separator)){
				basePath += File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		}catch (IOException e){
			return false;
		}
	}
		
	/**
	 * A non-static inner class with a private constructor, so Detector creates the instances.
	 * filterOutdated writes oldVersion directly.
	 */
	public class UpdateInfo {
		
		private String filePath;
		private String fileLocation;
		private String oldVersion;
		private String newVersion;
		private String description;
		/**
		 * Parsed from the sixth column of a reply row.
		 */
		private int updateMode;
		
		private UpdateInfo() {}
		
		public String getFileLocation() {
			return fileLocation;
		}
		public void setFileLocation(String fileLocation) {
			this.fileLocation = fileLocation;
		}
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		public String getNewVersion() {
			return newVersion;
		}
		public void setNewVersion(String newVersion) {
			this.newVersion = newVersion;
		}
		public String getOldVersion() {
			return oldVersion;
		}
		public void setOldVersion(String oldVersion) {
			this.oldVersion = oldVersion;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public int getUpdateMode() {
			return updateMode;
		}
		public void setUpdateMode(int updateMode) {
			this.updateMode = updateMode;
		}	
	}
}
