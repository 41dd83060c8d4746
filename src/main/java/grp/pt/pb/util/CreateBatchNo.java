/*
 * Issues per-day counters kept in text files under batchno/ and seqno/, relative to the working
 * directory and named by today's yyyyMMdd date. Each file holds the last number issued; a call
 * reads it, adds one, deletes the file and writes it again with the new number. Both methods are
 * synchronized on the class, so calls within one JVM run one at a time.
 */
package grp.pt.pb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateBatchNo {
	
	/**
	 * Returns the date followed by the counter padded to four digits, so the third call on a day
	 * ends in 0003.
	 */
	public static synchronized String createNo() throws IOException{
		
		String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
		File file = new File("batchno/" + now +".txt");
		int no = 1;
		StringBuffer sb = new StringBuffer();
		if(file.exists()) {
			BufferedReader br = new BufferedReader(new FileReader("batchno/" + now +".txt"));
		    try {
		    	no = no + Integer.parseInt(br.readLine());
		    } finally {
		        if(br!=null)
					try {
						br.close();
					} catch (Exception e) {
						// ignore
					}
		    }
		    //左补0到4位
		    int len = 4 - String.valueOf(no).length();
		    // Numbers above 9999 get no padding, so the result grows longer.
		    for(int j = 0;j<len;j++){
		    	sb.append(0);
		    }
		    sb.append(no);
		    // The old file is deleted before the new number is written.
		    FileUtil.deleteDir(file);
		} else {
			sb.append("0001");
		}
		FileUtil.createFile(file, String.valueOf(no));
		return now + sb.toString();
	}
	
	/**
	 * Uses the same scheme under seqno/, but returns the bare number without the date or padding,
	 * starting again at 1 on each new day.
	 */
	public static synchronized String seqNo() throws IOException{
		
		String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
		File file = new File("seqno/" + now +".txt");
		int no = 1;
		StringBuffer sb = new StringBuffer();
		if(file.exists()) {
			BufferedReader br = new BufferedReader(new FileReader("seqno/" + now +".txt"));
		    try {
		    	no = no + Integer.parseInt(br.readLine());
		    } finally {
		        if(br!=null)
					try {
						br.close();
					} catch (Exception e) {
						// ignore
					}
		    }
		    sb.append(no);
		    FileUtil.deleteDir(file);
		} else {
			sb.append("1");
		}
		FileUtil.createFile(file, String.valueOf(no));
		return sb.toString();
	}
	
	/**
	 * Prints one seqNo, which also advances today's counter file.
	 */
	public static void main(String args[]){
		try {
			System.out.println(seqNo());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
