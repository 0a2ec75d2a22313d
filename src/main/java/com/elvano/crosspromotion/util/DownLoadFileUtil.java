/*
 * Downloads a file from a URL into the ad directory on a background task and reports the outcome
 * through toasts. The file is named after the last path segment of the URL. DownLoadFile starts a
 * task only for a non-empty URL. doInBackground returns 0 when the file already exists; otherwise
 * it streams the body to disk and returns 1 or -1. onPostExecute maps that code to a toast and
 * deletes the file for -1 or any unexpected code.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.elvano.crosspromotion.define.AdConstantData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadFileUtil {

	public static void DownLoadFile(Activity activity,String urlStr){
		if(urlStr != "" && !urlStr.isEmpty())
			new DownloadFileFromURLTask(activity).execute(urlStr);
	}



	static class DownloadFileFromURLTask extends AsyncTask<String, String, Integer> {

		File file = null ;
		String filePath ;
		Activity activity;

		public DownloadFileFromURLTask(Activity activity){
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(String... urls) {
			int result = 0 ;
			int lengthOfFile = 0 ;
			long total =0 ;
			String adPath = AdConstantData.getAdPath(activity);
			String fileName = urls[0].split("/")[urls[0].split("/").length -1] ;
			File dir = new File(adPath);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			// The ad path is joined to the name without adding a separator, so getAdPath must end
			// with one for the file to land inside dir.
			filePath = adPath + fileName;
			file = new File( adPath + fileName );
			if(!file.exists())
			{
				/**** 开始下载 ********/
				ToastShowUtil.show(activity, "开始下载:" + fileName);

				try {
					URL url = new URL(urls[0]);
					URLConnection connection = url.openConnection();
					connection.connect();
					lengthOfFile = connection.getContentLength();

					InputStream input = new BufferedInputStream(url.openStream(),8192);
					file.createNewFile();
					OutputStream output = new FileOutputStream(file);
					byte data[] = new byte[1024];
					int count ;
					while ((count = input.read(data)) != -1) {
						total += count ;
						publishProgress("" + (int)((total*100)/lengthOfFile)) ;
						output.write(data, 0, count);
					}
					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					ToastShowUtil.show(activity, "下载错误:" + e.getMessage());
					file.delete();
				}
				// lengthOfFile stays 0 if the connection failed before its length was read, which
				// gives -1. With a reported length of 5000 and 3000 bytes read the result is -1,
				// and with 5000 of 5000 it is 1. An unknown length of -1 passes both tests and
				// gives 1.
				if(lengthOfFile != 0 && total >= lengthOfFile)
					result = 1 ;
				else
					result = -1 ;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}


		@Override
		protected void onPostExecute(Integer result) {

			// 0 means doInBackground found the file already on disk and did not download it.
			switch (result) {
			case 1:
				ToastShowUtil.show(activity, "下载成功");
				break;
			case -1:
				ToastShowUtil.show(activity, "下载失败");
				file.delete();
				break;
			case 0:
				ToastShowUtil.show(activity, "已经下载");
				break;
			default:
				ToastShowUtil.show(activity, "下载异常 default");
				file.delete();
				break;
			}

		}

	}

}
