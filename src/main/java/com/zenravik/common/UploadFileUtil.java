package com.zenravik.common;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * 文件访问工具类
 */
public class UploadFileUtil {
	
	/**
	 * 上传文件
	 * @param uploadFileName 上传文件原名称
	 * @param upload 上传后文件所在地址
	 * @param outPath 上传文件的存放路径(路径不存在会自动创建)
	 * @return 上传后文件存放的绝对路径（存放路径 + 自动生成的文件名称）
	 * @throws IOException
	 */
	public String upload(String uploadFileName,File upload,String outPath) throws IOException {
		//返回值
		String filePath = "";
		//获取文件后缀，无后缀时为空
		int beginIndex = uploadFileName.lastIndexOf(".");
		// Only the part from the last dot is kept: "a.b.txt" gives ".txt", and a name without a
		// dot gives no extension.
		String fileExtName = beginIndex < 0 ? "" : uploadFileName.substring(beginIndex);
		//文件名称
		String pathName  = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "") + fileExtName;
		//上传到指定文件夹
		File target = new File(outPath,pathName);
		FileUtils.copyFile(upload, target);
		//返回值
		filePath = outPath+File.separator+pathName;
		return filePath;
	}
	
	/**
	 * 获取资源文件
	 * @param path 文件默认路径classpath
	 * @param name 配置文件的key
	 * @return 获取配置文件中配置的value
	 */
	public static String getFromPro(String path,String name) {
		ResourceBundle rb =ResourceBundle.getBundle(path);
		// A missing bundle or key throws MissingResourceException rather than returning null.
		return rb.getString(name);
	}

}
