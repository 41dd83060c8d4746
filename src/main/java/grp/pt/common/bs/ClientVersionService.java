/*
 * Lists the client files that should be downloaded to bring a client up from a given version. Each
 * direct subfolder of the web app's /clientapp folder is treated as a version. Every file under a
 * version newer than the current one is returned as a path relative to /clientapp. A missing or
 * empty folder yields an empty list.
 */
package grp.pt.common.bs;

import grp.pt.common.GapServlet;
import grp.pt.util.IClientVersionService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

public class ClientVersionService implements IClientVersionService {

	/*
	 * (non-Javadoc)
	 * 
	 * @see grp.pt.util.IClientVersionService#getUpdateVersion(java.lang.String)
	 */
	public List<String> getUpdateVersion(String curVersion) throws Exception {
		List versionFileList = new ArrayList();
		
		// Uses the servlet context held statically by GapServlet, so it must have been set before
		// this is called.
		ServletContext servletContext = GapServlet.servletConext;
		String path = servletContext.getRealPath("/clientapp");
		
        File rootFolder = new File(path); 
        if(!rootFolder.exists()){
        	return versionFileList;
        }
        
        File[] folders = rootFolder.listFiles();
        if (folders == null || folders.length == 0)
        	return versionFileList;

        for (int i = 0; i < folders.length; i++) {
        	File folder = folders[i];
        	if (folder.isDirectory())            {        		
            	String folderName = folder.getName();
            	// The comparison is lexical, not numeric. For example, "1.10".compareTo("1.9") is
            	// negative because '1' < '9' at index 2, so "1.10" counts as older.
            	if (folderName.compareTo(curVersion) > 0) {
            		versionFileList.addAll(getFile(path, folderName));
            	}
            }
        }
        return versionFileList;        
	}
	
	/**
	 * Recurses depth-first and returns paths relative to baseDir, for example "2.0" + separator +
	 * "lib" + separator + "a.jar". Directories themselves are never added.
	 */
	private List getFile(String baseDir, String filePath) {
		List fileList = new ArrayList();
        File file = new File(baseDir + File.separator + filePath);
        if (file.isDirectory()) {
        	File[] subFiles = file.listFiles();
        	if (subFiles != null) {
        		for (int i = 0; i < subFiles.length; i ++){
        			fileList.addAll(getFile(baseDir,
        					filePath + File.separator + subFiles[i].getName()));
        		}
        	}
        } else {
        	fileList.add(filePath);
        }
    	return fileList;	    	
	}

}
